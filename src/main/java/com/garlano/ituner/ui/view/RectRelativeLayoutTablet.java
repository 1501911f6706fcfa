/*
 * Sizes a rounded-corner relative layout so that one side follows the other by a ratio, with the
 * derived side forced exact. The SquareView attributes set the ratio and the driving side in init.
 * The setters can change both later, and they apply on the next measure. Unlike the width-driven
 * case in the non-tablet variant, the derived height here is the scaled width with nothing added.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

public class RectRelativeLayoutTablet extends RoundedCornersRelative {

    private boolean mTablet;

    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;

    public static final float DEFAULT_RATIO = 1.0f;

    private int mDimensionToUse = DIMENSION_HEIGHT;
    /**
     * With the attribute absent, init sets 1.0, and the factor in onMeasure is then 0, making both
     * sides equal apart from the height offset.
     */
    private float mRatio = DEFAULT_RATIO;

    public RectRelativeLayoutTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RectRelativeLayoutTablet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        // Defaults to DIMENSION_WIDTH, overriding the field initializer whenever attributes are
        // read.
        mDimensionToUse = typedArray.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        mRatio = typedArray.getFloat(R.styleable.SquareView_dimension_ratio, DEFAULT_RATIO);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cast requires the parent to supply margin-aware layout params.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            // Height driven: a 300 px height at ratio 2 gives factor max(0, -0.5) = 0, so width =
            // 310 × 2 = 620 px, regardless of margins.
            int height = MeasureSpec.getSize(heightMeasureSpec) + 10;
            int marginTopBottom = params.topMargin + params.bottomMargin;
            float heightFactor = Math.max(0, 1 / mRatio - 1);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) ((height - heightFactor * marginTopBottom) * mRatio), MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
        } else {
            // Width driven: height = (width - factor × horizontal margins) × ratio. Ratio 0.5 with
            // width 400 and 40 px of margins gives (400 - 40) × 0.5 = 180 px.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int marginLeftRight = params.leftMargin + params.rightMargin;
            float widthFactor = Math.max(0, 1 / mRatio - 1);
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) ((width - widthFactor * marginLeftRight) * mRatio), MeasureSpec.EXACTLY)
            );
        }
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    /**
     * Expects DIMENSION_WIDTH or DIMENSION_HEIGHT; any value other than DIMENSION_HEIGHT takes the
     * width-driven branch.
     */
    public void setDimensionToUse(int dimension) {
        this.mDimensionToUse = dimension;
    }

    public void setTablet(boolean tablet) {
        this.mTablet = tablet;
    }
}
