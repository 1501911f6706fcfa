// Stand-in for the legacy Google AdMob SDK (com.google.ads, not served): a custom event that serves
// interstitials.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {

    void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
                               String serverParameter, MediationAdRequest mediationAdRequest,
                               Object customEventExtra);

    void showInterstitial();

    void destroy();
}
