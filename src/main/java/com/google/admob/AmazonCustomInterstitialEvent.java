/*
 * Adapts an Amazon InterstitialAd to the legacy AdMob CustomEventInterstitial contract.
 * requestInterstitialAd sets the app key from the server parameter, creates the ad, forwards its
 * load and display callbacks to the AdMob listener, and loads it with age targeting. AdMob later
 * calls showInterstitial, which displays the ad held in the shared field. destroy only clears that
 * field, after which showInterstitial does nothing.
 */
package com.google.admob;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.garlano.ituner.utils.LoginUtils;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class AmazonCustomInterstitialEvent implements CustomEventInterstitial {

    /**
     * Interstitial from the latest request, read by both showInterstitial and destroy. It is null
     * before the first request and after destroy.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void requestInterstitialAd(final CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtras) {
        AdRegistration.setAppKey(serverParameter);
        mInterstitialAd = new InterstitialAd(activity);

        mInterstitialAd.setListener(
                new AdListener() {
                    @Override
                    public final void onAdLoaded(final Ad ad, final AdProperties adProperties) {
                        // No view is passed here. The loaded ad stays in mInterstitialAd until
                        // AdMob asks for it through showInterstitial.
                        customEventInterstitialListener.onReceivedAd();
                    }

                    @Override
                    public final void onAdFailedToLoad(final Ad ad, final AdError error) {
                        customEventInterstitialListener.onFailedToReceiveAd();
                    }

                    // Expansion is reported as the interstitial screen opening, and collapse and
                    // dismissal both report it closing.
                    @Override
                    public final void onAdExpanded(final Ad ad) {
                        customEventInterstitialListener.onPresentScreen();
                    }

                    @Override
                    public final void onAdCollapsed(final Ad ad) {
                        customEventInterstitialListener.onDismissScreen();
                    }

                    @Override
                    public final void onAdDismissed(final Ad ad) {
                        customEventInterstitialListener.onDismissScreen();
                    }
                }
        );

        AdTargetingOptions options = new AdTargetingOptions();
        options.setAge(LoginUtils.getAge());

        mInterstitialAd.loadAd(options);
    }

    @Override
    public void showInterstitial() {
        // Showing is skipped when no request has run, after destroy, or while the ad is already on
        // screen, so repeated calls never show it twice at once.
        if (mInterstitialAd != null && !mInterstitialAd.isShowing()) {
            mInterstitialAd.showAd();
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped here, and the null check makes a repeated call harmless.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }
}
