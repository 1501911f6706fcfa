// Stand-in for the Amazon Mobile Ads SDK (com.amazon.device.ads, not served): an ad (a banner or an
// interstitial).
package com.amazon.device.ads;

public interface Ad {
}
