// Stand-in for the legacy Google AdMob SDK (com.google.ads, not served): what an interstitial custom
// event reports to the mediation layer.
package com.google.ads.mediation.customevent;

/**
 * The SDK's onLeaveApplication() callback is missing here.
 */
public interface CustomEventInterstitialListener {

    void onReceivedAd();

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
