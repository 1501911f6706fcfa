// Stand-in for ViewPagerIndicator's TitlePageIndicator (not served; built on the support-v4
// ViewPager): shows the title of the current page of the androidx ViewPager it follows, with an
// underline.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View {

    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        text.setColor(Color.WHITE);
        text.setTextSize(15 * density);
        text.setTextAlign(Paint.Align.CENTER);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (text.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        CharSequence title = viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());
        if (title == null) {
            title = "";
        }
        float cx = getWidth() / 2f;
        float baseline = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
        canvas.drawText(title.toString(), cx, baseline, text);
        float half = text.measureText(title.toString()) / 2f;
        canvas.drawLine(cx - half, getHeight() - line.getStrokeWidth(), cx + half,
                getHeight() - line.getStrokeWidth(), line);
    }
}
