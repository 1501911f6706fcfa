// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): why an ad failed to load.
package com.amazon.device.ads;

public class AdError {

    AdError() {
    }
}
