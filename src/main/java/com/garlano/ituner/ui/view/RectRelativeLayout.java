/*
 * Sizes a rounded-corner relative layout so that one side is derived from the other by a ratio.
 * init reads the ratio and the driving side from the SquareView attributes, and setRatio and
 * setDimensionToUse can change them later. onMeasure fixes the derived side to an exact size and
 * passes the other spec through to the parent class.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

public class RectRelativeLayout extends RoundedCornersRelative {

    private boolean mTablet;

    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;

    public static final float DEFAULT_RATIO = 1.0f;

    /**
     * Replaced in init: without a dimension_to_use attribute, the width drives the measure rather
     * than the height.
     */
    private int mDimensionToUse = DIMENSION_HEIGHT;
    private float mRatio = DEFAULT_RATIO;

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = typedArray.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        mRatio = typedArray.getFloat(R.styleable.SquareView_dimension_ratio, DEFAULT_RATIO);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout params must be MarginLayoutParams, because margins enter both formulas.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            // Width = (height + 10 - factor × vertical margins) × ratio. With ratio 0.5 the factor
            // is 1, so a 200 px height and 20 px of margins give (210 - 20) × 0.5 = 95 px.
            int height = MeasureSpec.getSize(heightMeasureSpec) + 10;
            int marginTopBottom = params.topMargin + params.bottomMargin;
            // For ratios of 1 or more, the factor clamps to 0 and margins drop out of the result.
            float heightFactor = Math.max(0, 1 / mRatio - 1);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) ((height - heightFactor * marginTopBottom) * mRatio), MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
        } else {
            // Height is the scaled width plus a tenth of it by integer division; for example,
            // width 300 at ratio 1 gives 300 + 30 = 330 px.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int marginLeftRight = params.leftMargin + params.rightMargin;
            float widthFactor = Math.max(0, 1 / mRatio - 1);
            width = (int) ((width - widthFactor * marginLeftRight) * mRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width + width / 10, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Takes effect on the next measure pass, since nothing here requests a new layout.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setDimensionToUse(int dimension) {
        this.mDimensionToUse = dimension;
    }

    public void setTablet(boolean tablet) {
        this.mTablet = tablet;
    }
}
