/*
 * Loads and shows one AdMob interstitial whose ad unit id is read from the application's metadata
 * bundle, under the name held by the string resource passed at construction. load builds a
 * request, optionally flagged for non-personalized ads, and issues it on the main thread. The load
 * callback stores the ad and reports success or failure to the manager listener held by the base
 * class. show only works once a load has succeeded, dismissal is reported back through the
 * full-screen callback, and show failures are only logged.
 */
package com.garlano.ituner.ad.interstitials;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitial extends InterstitialBase {

    /**
     * Set only by the load callback; show checks it for null to know whether a load succeeded.
     */
    private InterstitialAd mInterstitialAdView;

    private String mAdMobInterstitialKey;
    /**
     * String resource id whose text is the metadata name under which the ad unit id is stored.
     */
    private final int mKeyStringId;

    private static final String TAG= "AdMobInterstitial";

    public AdMobInterstitial(Activity activity, String type, int keyStringId) {
        super(type, activity);

        mKeyStringId = keyStringId;

        // The key is read once here; load reports an error instead of loading when it is missing
        // or empty.
        loadKeys();
    }

    @Override
    public void loadKeys() {

        Bundle metadata = MyApplication.getInstance().getMetadataBundle();

        if (metadata != null) {
            // Stays null when the bundle is null or has no entry under that name.
            mAdMobInterstitialKey = metadata.getString(MyApplication.getInstance().getString(mKeyStringId));
        }
    }

    @Override
    public void load(boolean requestNPA) {
        if (mAdMobInterstitialKey == null || mAdMobInterstitialKey.isEmpty()) {
            // Without a key nothing can be loaded, so report it as an error.
            if (mManagerListener != null) {
                mManagerListener.onLoadError();
            }
            return;
        }

        // Returns without notifying the manager, so no callback follows for this call.
        if (mActivity == null) { return; }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        if (requestNPA) {
            Bundle extras = new Bundle(1);
            // The "npa" = "1" network extra is the AdMob adapter's flag for requesting
            // non-personalized ads.
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        Handler handler = new Handler(Looper.getMainLooper());

        // Posting to the main looper makes the SDK load run on the main thread whatever thread
        // called load; the result arrives in mAdLoadedListener.
        handler.post(() -> InterstitialAd.load(mActivity, mAdMobInterstitialKey, adRequestBuilder.build(), mAdLoadedListener));
    }

    @Override
    public boolean show(Activity activity) {
        if (mInterstitialAdView != null) {
            mInterstitialAdView.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() { }

    private final InterstitialAdLoadCallback mAdLoadedListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.w(TAG, "onFailedToLoad() error=" + loadAdError);

            // Notify the manager that there was an error.
            if (mManagerListener != null) {
                mManagerListener.onLoadError();
            }
        }
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // Stored before the manager is notified, because the manager may call show from
            // onLoadSuccess.
            mInterstitialAdView = interstitialAd;

            if (mManagerListener != null) {
                mManagerListener.onLoadSuccess();
            }

            interstitialAd.setFullScreenContentCallback(mInterstitialShowListener);
        }
    };

    private final FullScreenContentCallback mInterstitialShowListener = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // Notify the manager.
            if (mManagerListener != null) {
                mManagerListener.onDismiss();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A show failure is only logged; the manager gets no callback for it.
            Log.w(TAG, "Failed to show interstitial. Error=" + adError);
        }
    };



}
