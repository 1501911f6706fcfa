/*
 * Clips everything this relative layout draws for its children to a rectangle with separately
 * rounded corners. init reads either one corner_radius or four per-corner radii in pixels.
 * dispatchDraw builds a rounded path over the canvas bounds, clips to it, draws the children and
 * then restores the canvas. Start and end corners are mapped to left and right according to the
 * is_rtl boolean resource, read on each draw.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlano.itunerlib.R;

/**
 * This class is a simple RelativeLayout that supports rounded corners. The
 * purpose of this class is to apply a clip that will be shared by all child
 * views.
 */
public class RoundedCornersRelative extends RelativeLayout {

	/**
	 * Radii in pixels, named by start and end rather than left and right. They are set only in
	 * init, and 0 gives a square corner.
	 */
	private float mTopStartRadius;
	private float mTopEndRadius;
	private float mBottomEndRadius;
	private float mBottomStartRadius;

	public RoundedCornersRelative(Context context) {
		super(context);
		init(context, null);
	}

	public RoundedCornersRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundedCornersRelative(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context,AttributeSet attrs) {
		// Draws this view and its children into a software layer, where the path clip set in
		// dispatchDraw is applied by the canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// The code-only constructor passes null, so all corners stay square.
		if (attrs == null) {
			mTopStartRadius = 0;
			mTopEndRadius = 0;
			mBottomEndRadius = 0;
			mBottomStartRadius = 0;
		} else {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
			// Read as whole pixels; a zero or missing value means the four individual attributes
			// are used instead, each defaulting to 0.
			float cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundedCornersView_corner_radius, 0);
			
			if (cornerRadius > 0) { //Todas tienen el mismo radio
				mTopStartRadius = cornerRadius;
				mTopEndRadius = cornerRadius;
				mBottomEndRadius = cornerRadius;
				mBottomStartRadius = cornerRadius;
			} else { //Se busca por separado
				mTopStartRadius = typedArray.getDimensionPixelSize(
						R.styleable.RoundedCornersView_top_start_radius, 0);
				mTopEndRadius = typedArray.getDimensionPixelSize(
						R.styleable.RoundedCornersView_top_end_radius, 0);
				mBottomEndRadius = typedArray.getDimensionPixelSize(
						R.styleable.RoundedCornersView_bottom_end_radius, 0);
				mBottomStartRadius = typedArray.getDimensionPixelSize(
						R.styleable.RoundedCornersView_bottom_start_radius, 0);
			}

			typedArray.recycle();
		}

	}

	@Override
	public void dispatchDraw(final Canvas canvas) {
		// Saved so that the clip applies only while the children draw and is removed by
		// restoreToCount afterwards.
		final int count = canvas.save();

		final float[] radii;
		// addRoundRect takes an x and y radius per corner in the order top-left, top-right,
		// bottom-right, bottom-left. In right-to-left layouts the end corners lie on the left, so
		// mTopEndRadius comes first.
		if (getResources().getBoolean(R.bool.is_rtl)) {
	        radii = new float[] {
	                mTopEndRadius,   mTopEndRadius,
	                mTopStartRadius,   mTopStartRadius,
	                mBottomStartRadius, mBottomStartRadius,
	                mBottomEndRadius,  mBottomEndRadius
	        };
		}else{
			 radii = new float[] {
		                mTopStartRadius,   mTopStartRadius,
		                mTopEndRadius,   mTopEndRadius,
		                mBottomEndRadius, mBottomEndRadius,
		                mBottomStartRadius,  mBottomStartRadius
		       };
		}
		Path path = new Path();
        // The rectangle spans the whole canvas from the origin, so the corners follow the canvas
        // edges.
        path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radii, Path.Direction.CW);
        // INTERSECT combines the rounded rectangle with any clip already on the canvas.
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.clipPath(path);

		// Children drawn here are cut to the rounded shape, so content in the corners is hidden.
		super.dispatchDraw(canvas);

		canvas.restoreToCount(count);
	}
}
