/*
 * Keeps a rounded-corner relative layout at a fixed proportion by deriving one side from the
 * other. init takes the driving side and the ratio from the SquareView attributes, and setRatio
 * and setDimensionToUse can change them afterwards. onMeasure replaces the derived side with an
 * exact spec before measuring the children through the parent class.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

public class SquareRelativeLayout extends RoundedCornersRelative {

	public static final int DIMENSION_WIDTH = 0;
	public static final int DIMENSION_HEIGHT = 1;
	
	public static final float DEFAULT_RATIO = 1.0f;

    /**
     * Overwritten in init, where a missing attribute selects DIMENSION_WIDTH.
     */
    private int mDimensionToUse = DIMENSION_HEIGHT;
    private float mRatio = DEFAULT_RATIO;

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // Needs MarginLayoutParams from the parent, since margins shrink the derived side.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            // Uses the height with no offset: at ratio 0.75 the factor is about 0.33, so a 400 px
            // height with 30 px of margins yields (400 - 10) × 0.75 = 292 px of width.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int marginTopBottom = params.topMargin + params.bottomMargin;
            float heightFactor = Math.max(0, 1/mRatio - 1);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec((int) ((height - heightFactor * marginTopBottom) * mRatio), MeasureSpec.EXACTLY),
                    heightMeasureSpec
            );
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int marginLeftRight = params.leftMargin + params.rightMargin;
            float widthFactor = Math.max(0, 1 / mRatio - 1);
            // Height becomes the scaled width plus a fifteenth of it by integer division; for
            // example, width 300 at ratio 1 gives 300 + 20 = 320 px.
            width = (int) ((width - widthFactor * marginLeftRight) * mRatio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width + width / 15, MeasureSpec.EXACTLY));
        }
	}

    /**
     * Read only in onMeasure, so a new value shows on the next layout pass.
     */
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setDimensionToUse(int dimension) {
        this.mDimensionToUse = dimension;
    }
}
