/*
 * Makes an image view square by measuring it normally and then copying one measured side onto the
 * other.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView kept square: the side given by setDimensionToUse (0 = width, 1 = height, as in
 * SquareRelativeLayout) sets the other one.
 */
public class SquareImageView extends AppCompatImageView {

    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;

    private int mDimensionToUse = DIMENSION_WIDTH;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure must run first so that the measured sizes exist to copy.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any value other than DIMENSION_HEIGHT uses the width; for example, a view measured at
        // 300 x 200 with the width chosen becomes 300 x 300.
        int side = mDimensionToUse == DIMENSION_HEIGHT ? getMeasuredHeight() : getMeasuredWidth();
        setMeasuredDimension(side, side);
    }

    public void setDimensionToUse(int dimension) {
        this.mDimensionToUse = dimension;
    }
}
