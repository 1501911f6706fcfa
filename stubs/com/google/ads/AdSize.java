// Stand-in for the legacy Google AdMob SDK (com.google.ads, not served): a banner size in dp.
package com.google.ads;

import android.content.Context;

/**
 * There are no preset sizes here, unlike the legacy SDK's AdSize with constants such as BANNER.
 */
public final class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
