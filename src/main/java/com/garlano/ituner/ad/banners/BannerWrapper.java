/*
 * Drives a rotating banner slot. It walks an ordered list of banner types and builds one banner at
 * a time through the factory, with itself as the listener. On success it moves the banner's view
 * into the container; on failure it advances to the next type. When a failure wraps back to the
 * first type, the container is hidden and the next attempt waits 20 seconds, while a separate
 * handler restarts the cycle from the top every two minutes. Nothing loads until onStart()
 * supplies an activity, container and priorities, and onStop() or onDestroy() cancel pending work.
 */
package com.garlano.ituner.ad.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garlano.coreprovider.consent.AdsConsent;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BannerWrapper implements BannerListener {

    private static final String TAG = BannerWrapper.class.getSimpleName();

    /**
     * Pause in milliseconds before retrying the first type after every type has failed.
     */
    private final static int DEFAULT_REFRESH_TIME = 20000;
    /**
     * Interval in milliseconds after which the rotation restarts from the first type.
     */
    private final static int RESET_TIME = 120000;

    private Activity mActivity;
    private String[] mPriorities;
    private BannerBase mBanner;
    private ViewGroup mContainer;

    /**
     * Working copy of the priorities, refilled on every load(); mCurrentType indexes into it.
     */
    private final List<String> mCurrentPrioritiesList = new ArrayList<>();

    private int mCurrentType = 0;

    /**
     * Both handlers bind to the looper of the thread that constructs the wrapper.
     */
    private final Handler mHandler = new Handler();
    private final Handler mResetHandler = new Handler();

    private boolean mIsRunning = false;

    private AdsConsent mAdsConsent;

    public BannerWrapper(AdsConsent adsConsent) {
        mAdsConsent = adsConsent;
    }

    private void destroyBanner() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }
    }

    /**
     * Cancels pending work and continues only when set up and running. It then discards the
     * current banner, restarts at index 0 and arms the periodic reset.
     */
    private void load() {
        stopAdRotation();

        if (mActivity == null ||
                mContainer == null ||
                !mIsRunning) {
            return;
        }

        destroyBanner();
        mCurrentPrioritiesList.clear();
        Collections.addAll(mCurrentPrioritiesList, mPriorities);

        loadNextBanner(false);

        scheduleReset();
    }

    /**
     * Builds the banner for the current index and posts its load. The delay applies only when the
     * index is 0 and delay is true, which happens after onLoadError() wraps around. For example,
     * with two types a failure at index 1 sets the index to 0, and the next attempt waits 20000 ms
     * with the container hidden.
     */
    private synchronized void loadNextBanner(final boolean delay) {
        if (mActivity == null ||
                mCurrentPrioritiesList.isEmpty() ||
                mContainer == null ||
                !mIsRunning) {
            stopAdRotation();
            return;
        }

        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }

        final int currentType = mCurrentType;
        try {
            // The container's current pixel size is passed to the banner, and results come back
            // through this wrapper's onLoadSuccess() and onLoadError().
            mBanner = BannerBase.Factory.createInstance(mCurrentPrioritiesList.get(currentType), mActivity, mContainer.getWidth(), mContainer.getHeight(), BannerWrapper.this);
            // Clearing the handler first keeps at most one pending load.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mBanner != null) {
                        mBanner.load(mAdsConsent.arePersonalizedAdsDisabled());
                    } else {
                        onLoadError();
                    }
                }

            }, (currentType == 0 && delay) ? DEFAULT_REFRESH_TIME : 0);

            if (currentType == 0 && delay) {
                if (MyApplication.getInstance().isNetworkAvailable()) {
                    AnalyticsManager.getInstance().reportEvent("NO_AD_SERVED", "BANNER", "", 0L);
                }
                mContainer.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException ex) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onLoadError();
                }

            }, (currentType == 0 && delay) ? DEFAULT_REFRESH_TIME : 0);
        }
    }

    private void scheduleReset() {
        mResetHandler.removeCallbacksAndMessages(null);
        // Each firing logs, reruns load() from the first type and reposts itself after another
        // RESET_TIME.
        mResetHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e(TAG, "BannerWrapper reset!");
                BannerWrapper.this.load();

                mResetHandler.postDelayed(this, RESET_TIME);
            }

        }, RESET_TIME);
    }

    /**
     * Runs on a successful load; if the banner has no view, it falls back to the error path.
     */
    private synchronized void showBanner() {
        if (mActivity == null ||
                mCurrentPrioritiesList.isEmpty() ||
                mContainer == null ||
                !mIsRunning) {
            stopAdRotation();
            return;
        }

        final View v;
        if (mBanner != null) {
            v = mBanner.getView();
        } else {
            v = null;
        }

        final String type;
        if (mBanner != null) {
            type = mBanner.getType();
        } else {
            type = null;
        }

        if (v != null) {
            Log.e(TAG, "showing " + type + " banner");

            // The view is detached from any previous parent first, because a view can have only
            // one parent.
            if ((v.getParent()) instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v.getParent();
                vg.removeView(v);
            }

            // Container changes are posted to the main looper. mCurrentType is reset to 0 there,
            // so a later failure moves on from the top of the list.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    mContainer.removeAllViews();
                    mContainer.addView(v, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    mContainer.setVisibility(View.VISIBLE);

                    mCurrentType = 0;

                    // Analytics
                    if (type != null && !type.isEmpty()) {
                        AnalyticsManager.getInstance().reportEvent("VIEW_ADS", "BANNER", type, 0L);
                    }
                }
            });
        } else {
            onLoadError();
        }

    }

    /**
     * Cancels pending loads and resets and rewinds the index, but leaves the current banner alone.
     */
    private void stopAdRotation() {
        mHandler.removeCallbacksAndMessages(null);
        mResetHandler.removeCallbacksAndMessages(null);
        mCurrentType = 0;
    }

    public synchronized void onCreate() {
        // Only clears the running flag; loading starts with onStart().
        mIsRunning = false;
    }

    public synchronized void onDestroy() {
        mIsRunning = false;
        stopAdRotation();
        destroyBanner();
    }

    @Override
    public void onLoadError() {
        Log.e(TAG, String.format(Locale.US, "Error when showing %s banner.",
                mCurrentType < mCurrentPrioritiesList.size() ? mCurrentPrioritiesList.get(mCurrentType) : "INVALID"));

        // Advances cyclically, e.g. with three types index 2 wraps to 0. An out-of-range index,
        // logged as INVALID, also goes back to 0.
        mCurrentType = mCurrentType < mCurrentPrioritiesList.size() - 1 ? mCurrentType + 1 : 0;

        loadNextBanner(true);
    }

    @Override
    public void onLoadSuccess() {
        showBanner();
    }

    /**
     * Stores the arguments, marks the wrapper running and starts a fresh cycle; calling it again
     * restarts from the first type.
     */
    public synchronized void onStart(Activity activity, ViewGroup container, String[] priorities) {
        setup(activity, container, priorities);

        mIsRunning = true;

        load();
    }

    /**
     * Stops rotation and destroys the banner; a later onStart() is needed to resume.
     */
    public synchronized void onStop() {
        mIsRunning = false;
        stopAdRotation();
        destroyBanner();
    }

    public synchronized void setup(Activity activity, ViewGroup container,
                                   String[] priorities) {
        mActivity = activity;
        mContainer = container;
        mPriorities = priorities;
    }

}
