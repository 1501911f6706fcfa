/*
 * Wraps one AdMob AdView behind the BannerBase contract. The constructor looks up the ad unit id
 * in the application's metadata bundle. load() picks a size, builds a fresh AdView and requests an
 * ad. The shared AdListener then reports the outcome to the manager listener held in the base
 * class. getView() exposes the current AdView for the caller to attach, and destroy() drops the
 * listener at once and releases the AdView on the main thread.
 */
package com.garlano.ituner.ad.banners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdMobBanner extends BannerBase {

    /**
     * String resource id whose text is the metadata key under which the ad unit id is stored;
     * loadKeys() reads it.
     */
    private final int mKeyStringId;

    private String mAdMobBannerKey;
    private AdView mBannerView;

    /**
     * Forwards load results to the manager. The null checks matter because destroy() clears the
     * listener while a request may still be pending.
     */
    private AdListener mAdListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            if (mManagerListener != null) {
                mManagerListener.onLoadError();
            }
        }

        @Override
        public void onAdLoaded() {
            if (mManagerListener != null) {
                mManagerListener.onLoadSuccess();
            }
        }
    };

    public AdMobBanner(String type, Activity activity, int width, int height, BannerListener managerListener, int key) {
        super(type, activity, width, height, managerListener);

        mKeyStringId = key;

        loadKeys();
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density and truncating, e.g. 1080
     * px at density 2.625 gives 411 dp. It then asks the SDK for an anchored adaptive size for
     * that width in the current orientation.
     */
    private AdSize calculateAdaptiveBannerSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The AdView teardown is posted to the main looper, while super.destroy() has already
        // cleared the listener synchronously, so no result reaches the manager after this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        });
    }

    @Override
    public View getView() {
        return mBannerView;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void load(boolean personalizedAdsDisabled) {
        // Without a key no request is made and the failure is reported right away, so the manager
        // moves on to its next banner type.
        if (mAdMobBannerKey == null || mAdMobBannerKey.isEmpty()) {
            if (mManagerListener != null) {
                mManagerListener.onLoadError();
            }
            return;
        }


        if (mActivity == null) {
            return;
        }

        AdSize adSize;

        // Tablets in landscape get a fixed size: LEADERBOARD (728 dp wide) when the container
        // width converted to dp fits it, otherwise the standard BANNER. Every other case uses the
        // adaptive size.
        if (MyApplication.getInstance().isTablet() && MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Utils.pxToDp(MyApplication.getInstance().getApplicationContext(), mWidth) >= AdSize.LEADERBOARD.getWidth()) {
                adSize = AdSize.LEADERBOARD;
            } else {
                adSize = AdSize.BANNER;
            }
        } else {
            adSize = calculateAdaptiveBannerSize();
        }

        // Any earlier AdView is destroyed before a new one replaces it, so each load() works on a
        // fresh view.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        mBannerView = new AdView(mActivity);
        mBannerView.setAdListener(mAdListener);
        mBannerView.setAdUnitId(mAdMobBannerKey);
        mBannerView.setAdSize(adSize);

        AdRequest.Builder builder = new AdRequest.Builder();

        // The "npa" network extra set to "1" is how the AdMob adapter is asked to serve
        // non-personalized ads.
        if (personalizedAdsDisabled) {
            Bundle extras = new Bundle(1);
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        final AdView bannerView = mBannerView;
        if (bannerView != null) {
            bannerView.loadAd(builder.build());
        }
    }

    @Override
    public void loadKeys() {
        // If the bundle is missing the key stays null, and load() then reports an error instead of
        // requesting.
        Bundle bundle = MyApplication.getInstance().getMetadataBundle();
        if (bundle != null) {
            mAdMobBannerKey = bundle.getString(MyApplication.getInstance().getString(mKeyStringId));
        }
    }
}
