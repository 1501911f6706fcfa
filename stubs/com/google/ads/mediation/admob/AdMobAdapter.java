// Stand-in for Google Mobile Ads (play-services-ads, not served): the AdMob mediation adapter,
// named by the app only as the key of its extras bundle.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
