// Stand-in for the legacy Google AdMob SDK (com.google.ads, not served): what a banner custom event
// reports to the mediation layer.
package com.google.ads.mediation.customevent;

import android.view.View;

/**
 * The SDK's onClick() and onLeaveApplication() callbacks are missing here.
 */
public interface CustomEventBannerListener {

    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onPresentScreen();

    void onDismissScreen();
}
