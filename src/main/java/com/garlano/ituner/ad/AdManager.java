/*
 * Singleton that coordinates the AdMob banner and interstitial wrappers across activities. Each
 * activity forwards onCreate, onStart, onStop and onDestroy, and the creation and start counters
 * make sure only the last onStop or onDestroy tears things down. The state moves from
 * NotInitialized to Initialized in onCreate, then to Running in onStart, and back on stop and
 * destroy. Wrappers are set up or started only when the app is free. On TV the wrappers are never
 * created, so only the state changes. The show methods report an analytics event and force an
 * interstitial only while running.
 */
package com.garlano.ituner.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.banners.BannerWrapper;
import com.garlano.ituner.ad.interstitials.InterstitialWrapper;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class AdManager {
    /**
     * These arrays can name constants declared further down because those are compile-time String
     * constants, so their values are inlined rather than read as null. Both arrays are passed
     * unchanged to the wrappers on every setup and start.
     */
    private static final String[] INTERSTITIAL_PRIORITIES = new String[] {AdManager.NETWORK_ADMOB_1, AdManager.NETWORK_ADMOB_5};
    private static final String[] BANNER_PRIORITIES = new String[] {AdManager.NETWORK_ADMOB_1, AdManager.NETWORK_ADMOB_5};

    public static final String NETWORK_ADMOB_1 = "admob";
    public static final String NETWORK_ADMOB_5 = "admob_5";

    private static AdManager sInstance;

    public enum State {
        NotInitialized,
        Initialized,
        Running
    }

    private State mState = State.NotInitialized;

    private BannerWrapper mBannerWrapper;
    private InterstitialWrapper mInterstitialWrapper;

    /**
     * Counts of unmatched onCreate/onDestroy and onStart/onStop calls across all activities; a
     * teardown path runs only when its count drops to 0 or below.
     */
    private int mCreatedCount = 0;
    private int mStartedCount = 0;

    /**
     * Created lazily on the first call and kept for the whole process.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    private void initAdMob(Activity activity) {
        RequestConfiguration.Builder configurationBuilder = new RequestConfiguration.Builder();
        MobileAds.setRequestConfiguration(configurationBuilder.build());
        // Called on every onCreate, not only the first one.
        MobileAds.initialize(activity.getApplicationContext());
        // Volume 0 means ads play without sound.
        MobileAds.setAppVolume(0.0f); // Mute AdMob SDK
    }

    /**
     * Both this check and isRunning also require a free app, so in paid builds setup and start
     * never reach the wrappers.
     */
    private boolean isInitialized() {
        return mState == State.Initialized && AppSettingsManager.getInstance().isFree();
    }

    private boolean isRunning() {
        return mState == State.Running && AppSettingsManager.getInstance().isFree();
    }

    /**
     * Always 0.
     */
    public int getClicksNeededForZapping() {
        return 0;
    }

    /**
     * Each activity's onCreate increments the counter. The wrappers are created only the first
     * time (not on TV) but get onCreate on every call. Setup then runs only for a free app.
     */
    public synchronized void onCreate(Activity activity, int containerId) {
        mCreatedCount++;

        Utils.reportAdblockerPresence();

        initAdMob(activity);
        if (!MyApplication.getInstance().isTV()) {
            if (mInterstitialWrapper == null) {
                mInterstitialWrapper = new InterstitialWrapper(MyApplication.getInstance().getAdsConsent());
            }
            mInterstitialWrapper.onCreate();
            if (mBannerWrapper == null) {
                mBannerWrapper = new BannerWrapper(MyApplication.getInstance().getAdsConsent());
            }
            mBannerWrapper.onCreate();
        }
        mState = State.Initialized;
        if (isInitialized())
            setupWrappers(activity, containerId);
    }

    public synchronized void onDestroy() {
        mCreatedCount--;
        // For example, with two activities created, the first onDestroy leaves the count at 1 and
        // returns, so the wrappers survive for the second activity.
        if (mCreatedCount > 0) return;
        mState = State.NotInitialized;
        if (mInterstitialWrapper != null) {
            mInterstitialWrapper.onDestroy();
            mInterstitialWrapper = null;
        }
        if (mBannerWrapper != null) {
            mBannerWrapper.onDestroy();
            mBannerWrapper = null;
        }
    }

    /**
     * The state is set to Running before the check, so for a paid app the check fails only on
     * isFree. The banner container is then hidden, so no empty ad space remains.
     */
    public synchronized void onStart(Activity activity, int containerId) {
        mStartedCount++;
        mState = State.Running;
        ViewGroup bannerContainerLayout = activity.findViewById(containerId);
        if (!isRunning()) {
            if (bannerContainerLayout != null) {
                bannerContainerLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (mInterstitialWrapper != null)
            mInterstitialWrapper.onStart(activity, INTERSTITIAL_PRIORITIES);
        // The container becomes visible only when a banner wrapper exists, so on TV it keeps its
        // current visibility.
        if (mBannerWrapper != null && bannerContainerLayout != null) {
            bannerContainerLayout.setVisibility(View.VISIBLE);
            mBannerWrapper.onStart(activity, bannerContainerLayout, BANNER_PRIORITIES);
        }
    }

    public synchronized void onStop() {
        mStartedCount--;
        // For example, if A and B have started and A stops, the count is 1 and both wrappers keep
        // running for B.
        if (mStartedCount > 0) return;
        mState = State.Initialized;
        if (mInterstitialWrapper != null)
            mInterstitialWrapper.onStop();
        if (mBannerWrapper != null)
            mBannerWrapper.onStop();
    }

    /**
     * Public so that setup can be rerun for a given activity; onCreate calls it too, but only when
     * initialized and free.
     */
    public synchronized void setupWrappers(Activity activity, int containerId) {
        if (mInterstitialWrapper != null)
            mInterstitialWrapper.setup(activity, INTERSTITIAL_PRIORITIES);
        ViewGroup bannerContainerLayout = activity.findViewById(containerId);
        if (mBannerWrapper != null && bannerContainerLayout != null)
            mBannerWrapper.setup(activity, bannerContainerLayout, BANNER_PRIORITIES);
    }


    /**
     * The analytics event is reported even when no ad can be shown. All three show methods report
     * the same "PLAY" event and differ only in which interstitial they force.
     */
    public void showInterstitialForCreatedAlarm() {
        boolean buyInApp = Preferences.getBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
        AnalyticsManager.getInstance().reportEvent("USER_INTERACTION", "PLAY", buyInApp ? "INAPP" : "NO INAPP", 0L);
        if (isRunning() && mInterstitialWrapper != null) {
            mInterstitialWrapper.forceShowCreatedAlarmInterstitial();
        }
    }

    public void showInterstitialForDismissAlarm() {
        boolean buyInApp = Preferences.getBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
        AnalyticsManager.getInstance().reportEvent("USER_INTERACTION", "PLAY", buyInApp ? "INAPP" : "NO INAPP", 0L);
        if (isRunning() && mInterstitialWrapper != null) {
            mInterstitialWrapper.forceShowDismissInterstitial();
        }
    }

    public void showInterstitialForZapping() {
        boolean buyInApp = Preferences.getBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
        AnalyticsManager.getInstance().reportEvent("USER_INTERACTION", "PLAY", buyInApp ? "INAPP" : "NO INAPP", 0L);
        if (isRunning() && mInterstitialWrapper != null) {
            mInterstitialWrapper.forceShowInterstitial();
        }
    }

}
