// Stand-in for the FlowingGradient library (com.dynamitechetan.flowinggradient, not served), in the
// shape its caller uses: the caller sets the fields d (an <animation-list> drawable) and rl (the
// layout it becomes the background of), then start() cross-fades its frames.
package com.dynamitechetan.flowinggradient;

import android.graphics.drawable.AnimationDrawable;
import android.widget.RelativeLayout;

public class FlowingGradientClass {

    public int d;
    public RelativeLayout rl;
    private int duration = 4000;

    public FlowingGradientClass setTransitionDuration(int time) {
        duration = time;
        return this;
    }

    /**
     * Only rl can take the gradient here, so an unset rl gives a NullPointerException; the library
     * also accepts a LinearLayout and other layouts.
     */
    public FlowingGradientClass start() {
        rl.setBackgroundResource(d);
        AnimationDrawable frameAnimation = (AnimationDrawable) rl.getBackground();
        frameAnimation.setEnterFadeDuration(duration);
        frameAnimation.setExitFadeDuration(duration);
        frameAnimation.start();
        return this;
    }
}
