// Stand-in for Google Mobile Ads (play-services-ads, not served): SDK set-up calls; nothing to
// start, the stand-in ads load locally.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static float appVolume = 1.0f;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * The volume is only stored here; the SDK applies it to the sound of video ads.
     */
    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
