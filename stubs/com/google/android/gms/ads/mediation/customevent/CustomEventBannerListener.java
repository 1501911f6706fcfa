// Stand-in for Google Mobile Ads (play-services-ads, not served): callbacks of a banner custom
// event (the app's custom event never calls them).
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventBannerListener {
}
