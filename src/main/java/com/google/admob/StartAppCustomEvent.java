/*
 * Registers as both a banner and an interstitial custom event for the Google Mobile Ads mediation
 * API, while the StartApp SDK does the actual display. The request methods only raise the public
 * static flags, which all instances share and which other code can read or reset through the
 * static accessors. The interstitial request also stores its Context. showInterstitial shows a
 * StartApp ad with that Context, so it depends on requestInterstitialAd having run first on the
 * same instance.
 */
package com.google.admob;

import android.content.Context;
import android.os.Bundle;

import com.garlano.ituner.ad.interstitials.InterstitialBase;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartAppCustomEvent implements CustomEventBanner, CustomEventInterstitial {

    /**
     * Set true by requestInterstitialAd. Nothing in this class sets it back to false; only the
     * static setter can reset it.
     */
    public static boolean startAppInterstitialRequest = false;

    public static boolean startAppBannerRequest = false;

    private InterstitialBase mInterstitialAd;

    private Context mContext;

    private AdView sampleAdView;

    public static boolean isStartAppInterstitialRequest() {
        return startAppInterstitialRequest;
    }

    public static void setStartAppInterstitialRequest(boolean startAppInterstitialRequest) {
        StartAppCustomEvent.startAppInterstitialRequest = startAppInterstitialRequest;
    }

    public static boolean isStartAppBannerRequest() {
        return startAppBannerRequest;
    }

    public static void setStartAppBannerRequest(boolean startAppBannerRequest) {
        StartAppCustomEvent.startAppBannerRequest = startAppBannerRequest;
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Records only that a banner was requested. The listener, size and extras passed in are
        // not used here.
        startAppBannerRequest = true;
    }

    @Override
    public void onDestroy() {
        // Null checks make onDestroy a no-op for fields that were never assigned.
        if (sampleAdView != null) {
            sampleAdView.destroy();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestInterstitialAd(Context context, final CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // Static flag, so one request on any instance marks the whole class.
        startAppInterstitialRequest = true;
        // Keep the context for showInterstitial
        mContext = context;
    }

    @Override
    public void showInterstitial() {
        // The static showAd takes just the Context, so the ad shown comes from the StartApp SDK
        // rather than from an object this instance holds. mContext is null unless an interstitial
        // request came first.
        StartAppAd.showAd(mContext);
    }
}
