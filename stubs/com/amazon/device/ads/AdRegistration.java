// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): the application key.
package com.amazon.device.ads;

public final class AdRegistration {

    private static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
