/*
 * Drives loading and showing of interstitials across an ordered list of ad network types for one
 * activity. It is the listener of each InterstitialBase it creates through the factory: load tries
 * the type at mCurrentTypeIndex, load errors advance through the list, and a success either waits
 * in the Loaded state or is shown at once if a show request arrived while loading. onStart, onStop
 * and onDestroy start and stop a retry timer that refetches from the top of the list whenever no
 * ad is loaded. forceShowInterstitial gates showing on play time, a cooldown after dismissal, a
 * session-based interval and a persisted click count, while the other two show methods apply fewer
 * or none of these checks. Each dismissal is recorded in preferences before the next ad is
 * fetched.
 */
package com.garlano.ituner.ad.interstitials;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.garlano.coreprovider.consent.AdsConsent;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Base InterstitialBase wrapper to display several interstitials.
 */
public class InterstitialWrapper implements InterstitialListener {

    /**
     * Set by setup(); every load and show path returns early while it is null.
     */
    private Activity mActivity;
    /**
     * The one ad being loaded or held loaded; destroyInterstitial discards it before each new load
     * so only this instance has the wrapper as listener.
     */
    private InterstitialBase mInterstitial;

    /**
     * The no-arg constructor binds this handler to the constructing thread's looper; all retry
     * runnables are posted here and cleared together with removeCallbacksAndMessages(null).
     */
    private final Handler mRetryHandler = new Handler();

    /**
     * Divided by log10(sessions + 1) in calcInterstitialInterval, then clamped to the two limits
     * below.
     */
    private static final long INTERVAL = 90000; // base interval of 90 seconds
    private static final long MIN_INTERVAL = 120000; // interval is never shorter than 2 minutes
    private static final long MAX_INTERVAL = 300000; // interval is never longer than 5 minutes

    private static final long RETRY_TIME = 10000; // if takes to long to load, re-fetch the ad
    private static final long MINIMUM_PLAY_TIME = 600000; // app must have been first launched at least 10 minutes ago

    /**
     * Counted from the last dismissal of any origin, unlike the timer interval, which counts from
     * the last Timer-origin dismissal.
     */
    private static final long COOLDOWN_TIME = 60000; // 1 minute blocked after dismissing an ad

    private static final String TAG = "InterstitialWrapper";

    /**
     * Copied into mCurrentPrioritiesList on each fetch, so a new setup only takes effect from the
     * next fetch.
     */
    private String[] mPriorities;
    private final List<String> mCurrentPrioritiesList = new ArrayList<>();
    /**
     * Index of the type being loaded or held loaded; the listener callbacks also use it to label
     * analytics events.
     */
    private int mCurrentTypeIndex = 0;
    /**
     * True only between onStart and onStop or onDestroy; while false the retry timer stops
     * reposting and showInterstitial does nothing.
     */
    private boolean mIsRunning = false;
    private AdsConsent mAdsConsent;

    public enum LoadingState { NotLoaded, Loading, Loaded }
    /**
     * Moves NotLoaded to Loading in load(), Loading to Loaded in onLoadSuccess, and back to
     * NotLoaded when every type failed or on a forced reset.
     */
    private LoadingState mLoadingState = LoadingState.NotLoaded;
    /**
     * A show request that arrived while Loading; onLoadSuccess applies it as the ad's origin,
     * shows the ad and clears it back to None.
     */
    private InterstitialBase.Origin mNextToShowOrigin = InterstitialBase.Origin.None;

    /**
     * Constructor.
     * The wrapper must be set up using setup() or onStart() before being used.
     */
    public InterstitialWrapper(AdsConsent adsConsent) {
        mAdsConsent = adsConsent;
    }

    /**
     * Sets the context and interstitial priorities for this InterstitialBase manager.
     * Preferred interstitials must be FIRST in the array.
     */
    public void setup(Activity activity, String[] priorities) {
        mActivity = activity;
        mPriorities = priorities;
    }

    @Override
    public void onLoadError() {
        // Callbacks arriving when no load is in progress, for example after a forced reset to
        // NotLoaded, are ignored.
        if (mActivity == null || mCurrentPrioritiesList.isEmpty() || mLoadingState != LoadingState.Loading) // leave
            return;

        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_REQUESTS", mCurrentPrioritiesList.get(mCurrentTypeIndex),
                "FAILED", 0);

        // Cycles through the list: with admob then admob_5, a failure at index 0 moves to 1, and a
        // failure at 1 wraps back to 0.
        mCurrentTypeIndex = (mCurrentTypeIndex >= mCurrentPrioritiesList.size()-1 ? 0 : mCurrentTypeIndex + 1);

        // Wrapping to 0 means every type failed this round, so the timer fetches again from the
        // top after RETRY_TIME; otherwise the next type loads now, with the restarted timer giving
        // it a full RETRY_TIME.
        if (mCurrentTypeIndex == 0) {
            mLoadingState = LoadingState.NotLoaded;
            startRetryTimer();
        } else {
            startRetryTimer();
            load();
        }
    }

    @Override
    public void onLoadSuccess() {
        // mInterstitial is checked because it is dereferenced below when a show is pending.
        if (mActivity == null || mCurrentPrioritiesList.isEmpty() || mInterstitial == null)
            return;

        mLoadingState = LoadingState.Loaded;

        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_REQUESTS", mCurrentPrioritiesList.get(mCurrentTypeIndex),
                "SUCCEEDED", 0);

        Log.e(TAG, String.format(Locale.US, "Interstitial for \"%s\" loaded", mCurrentPrioritiesList.get(mCurrentTypeIndex)));

        // A pending show is honoured only while running; otherwise the ad stays Loaded for a later
        // show call.
        if (mNextToShowOrigin != InterstitialBase.Origin.None && mIsRunning) {
            mInterstitial.setOrigin(mNextToShowOrigin);
            showInterstitial(mInterstitial);

            mNextToShowOrigin = InterstitialBase.Origin.None;
        }
    }

    @Override
    public void onDismiss() {
        // One timestamp feeds both preferences, so the cooldown and the timer interval start from
        // the same moment.
        long currentTime = System.currentTimeMillis();

        Preferences.setLongSetting(
                R.string.pref_key_other_last_interstitial_dismissed,
                currentTime
        );

        // Only Timer-origin dismissals restart the timed interval; Zapping-origin dismissals
        // affect only the cooldown.
        if (mInterstitial != null && mInterstitial.getOrigin() == InterstitialBase.Origin.Timer)
            Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, currentTime);

        // Forces a fresh load from the first priority so an ad is ready for the next show.
        fetchInterstitial(true);
    }

    /**
     * Calculates the interval that must wait before an interstitial can be showed.
     * Between MIN_INTERVAL and MAX_INTERVAL, according to the logarithm of the sessions count.
     *
     * @return The amount of time needed to wait before showing an interstitial.
     */
    private long calcInterstitialInterval() {
        // Example: 1 session gives 90000 / log10(2), about 299,000 ms; 4 sessions give about
        // 128,800 ms; from 5 sessions on the quotient falls below 120,000 and MIN_INTERVAL is
        // used.
        long timeUsedUp = AnalyticsManager.getInstance().getSessionsCount();

        long intervalToUse = Math.max(
                Math.min(
                        (int) Math.round(
                                INTERVAL / Math.log10(timeUsedUp + 1)),
                        MAX_INTERVAL), MIN_INTERVAL);

        return intervalToUse;
    }

    /**
     * Destroys the interstitial and detaches its listener.
     */
    private void destroyInterstitial() {
        if (mInterstitial != null) {
            // Cleared before destroy so a discarded ad's later callbacks find no listener;
            // AdMobInterstitial checks for null before notifying.
            mInterstitial.setManagerListener(null);
            mInterstitial.destroy();
            mInterstitial = null;
        }
    }

    /**
     * Timer to check if interstitial finished loading or elapsed RETRY_TIME.
     */
    private void startRetryTimer() {
        // Clearing first keeps a single pending runnable, since the timer is restarted from
        // onStart, onLoadError and its own run.
        mRetryHandler.removeCallbacksAndMessages(null);

        mRetryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsRunning) {
                    // Any state other than Loaded after RETRY_TIME, including a load still in
                    // progress, triggers a forced fetch from the first priority.
                    if (mLoadingState != LoadingState.Loaded) { // if we have waited for more time
                        fetchInterstitial(true);

                        Log.e(TAG, "Interstitial took to long to load. Retrying...");
                    }

                    // Reposts itself, so the check repeats every RETRY_TIME for as long as the
                    // wrapper runs, whether or not an ad is loaded.
                    startRetryTimer(); // keep trying to load later if no interstitials are showed
                }
            }
        }, RETRY_TIME);
    }

    /**
     * Destroys the current ad and starts loading the interstitial of the current priority type.
     */
    private void load() {
        // A Loaded ad is kept; a caller that wants a new one first resets the state to NotLoaded,
        // as fetchInterstitial(true) does.
        if (mActivity == null || mCurrentPrioritiesList.isEmpty() || mLoadingState == LoadingState.Loaded)
            return;

        destroyInterstitial();
        // Set before the factory call so that onLoadError, which acts only in the Loading state,
        // handles a failure from the catch block.
        mLoadingState = LoadingState.Loading;

        String type = mCurrentPrioritiesList.get(mCurrentTypeIndex);

        try {
            Log.e(TAG, String.format(Locale.US, "Loading interstitial for \"%s\"", type));
            // The factory throws IllegalArgumentException for an unknown type, which the catch
            // treats like a network failure, moving on to the next type.
            mInterstitial = InterstitialBase.Factory.createInstance(type, mActivity);

            mInterstitial.setManagerListener(this);
            // The consent setting is passed straight through as the subclass's
            // non-personalized-ads flag.
            mInterstitial.load(mAdsConsent.arePersonalizedAdsDisabled());

            AnalyticsManager.getInstance().reportEvent(
                    "INTERSTITIAL_REQUESTS", type,
                    "STARTED", 0
            );
        } catch (Exception e) {
            Log.e(TAG, String.format(Locale.US, "Error when loading interstitial for \"%s\"", type), e);
            onLoadError();
        }
    }

    private void fetchInterstitial(boolean bForceReload) {
        // Without forcing, a loaded ad is left alone; with forcing, the current ad is always
        // discarded.
        if (mLoadingState == LoadingState.Loaded && mInterstitial != null && !bForceReload) return; // nothing to do here

        destroyInterstitial();
        resetState(bForceReload);
        mCurrentPrioritiesList.clear();
        Collections.addAll(mCurrentPrioritiesList, mPriorities);

        load();
    }

    /**
     * Always rewinds to the first priority and drops any pending show; only when includeMoney is
     * true does it also discard the ad and return to NotLoaded.
     */
    private void resetState(boolean includeMoney) {
        if (includeMoney) {
            destroyInterstitial();
            mLoadingState = LoadingState.NotLoaded;
        }

        mCurrentTypeIndex = 0;
        mNextToShowOrigin = InterstitialBase.Origin.None;
    }

    public synchronized void onCreate() {
        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_WRAPPER", "ON_CREATE", "",
                0
        );
        // Only reports and marks the wrapper stopped; loading starts in onStart.
        mIsRunning = false;
    }

    public synchronized void onStart(Activity activity, String[] priorities) {
        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_WRAPPER", "ON_START", "",
                0
        );

        setup(activity, priorities);
        mIsRunning = true;

        // set last zapping interstitial if not set.
        if (Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0) == 0)
            Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, System.currentTimeMillis());

        // Not forced, so an ad still loaded from before onStop is reused, because onStop leaves
        // the ad and loading state in place.
        fetchInterstitial(false);
        startRetryTimer();
    }

    public synchronized void onStop() {
        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_WRAPPER", "ON_STOP", "",
                0
        );

        // Keeps the ad and loading state for the next onStart; only the index and pending show are
        // cleared.
        resetState(false);
        mRetryHandler.removeCallbacksAndMessages(null);
        mIsRunning = false;
    }

    public synchronized void onDestroy() {
        AnalyticsManager.getInstance().reportEvent(
                "INTERSTITIAL_WRAPPER", "ON_DESTROY", "",
                0
        );

        destroyInterstitial();
        // Unlike onStop, returns to NotLoaded so the next onStart loads anew.
        resetState(true);

        mRetryHandler.removeCallbacksAndMessages(null);
        mIsRunning = false;
    }

    private static int incrementAndGetClickCount() {
        // The count is persisted, so it accumulates across sessions until a successful show resets
        // it.
        int clickCount = Preferences.getIntSetting(R.string.pref_key_other_zapping_click_count, 0) + 1;
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, clickCount);

        return clickCount;
    }

    private static void resetClickCount() {
        Preferences.setIntSetting(R.string.pref_key_other_zapping_click_count, 0);
    }

    /**
     * Applies only the minimum-play-time gate, without the cooldown, interval or click checks,
     * then shows, queues or drops the request with Zapping origin.
     */
    public synchronized void forceShowCreatedAlarmInterstitial() {
        if (mActivity == null) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "null activity", 0);
            return;
        }

        if (!mIsRunning) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "interstitial wrapper not running", 0);
            return;
        }

        long now = System.currentTimeMillis();
        long firstLaunch = Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1);

        // Passes when the first-launch time is unset (-1), lies in the future, or is at least
        // MINIMUM_PLAY_TIME old.
        if ((firstLaunch == -1 || firstLaunch > now || (now - firstLaunch) >= MINIMUM_PLAY_TIME)) {
            if (mLoadingState == LoadingState.Loading) {
                // Queued; onLoadSuccess shows it when the current load completes.
                mNextToShowOrigin = InterstitialBase.Origin.Zapping;
            } else if (mLoadingState == LoadingState.NotLoaded) {
                // Nothing is loaded, so the request is dropped; the missed ad is reported only
                // when the network is available.
                mNextToShowOrigin = InterstitialBase.Origin.None;

                if (MyApplication.getInstance().isNetworkAvailable()) {
                    AnalyticsManager.getInstance().reportEvent("ZAPPING", "DID_NOT_SHOW", "", 0);
                    AnalyticsManager.getInstance().reportEvent("NO_AD_SERVED", "INTERSTITIAL", "", 0);
                    AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "NO_INTERSTITIAL_TO_SHOW", null, null, 0);
                }

            } else {
                mNextToShowOrigin = InterstitialBase.Origin.None;

                mInterstitial.setOrigin(InterstitialBase.Origin.Zapping);
                showInterstitial(mInterstitial);
            }
        } else {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "did not play enough yet", 0);
        }
    }

    /**
     * Same show, queue or drop handling as above, but with no play-time gate.
     */
    public synchronized void forceShowDismissInterstitial() {
        if (mActivity == null) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "null activity", 0);
            return;
        }

        if (!mIsRunning) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "interstitial wrapper not running", 0);
            return;
        }

        if (mLoadingState == LoadingState.Loading) {
            mNextToShowOrigin = InterstitialBase.Origin.Zapping;
        } else if (mLoadingState == LoadingState.NotLoaded) {
            mNextToShowOrigin = InterstitialBase.Origin.None;

            if (MyApplication.getInstance().isNetworkAvailable()) {
                AnalyticsManager.getInstance().reportEvent("ZAPPING", "DID_NOT_SHOW", "", 0);
                AnalyticsManager.getInstance().reportEvent("NO_AD_SERVED", "INTERSTITIAL", "", 0);
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "NO_INTERSTITIAL_TO_SHOW", null, null, 0);
            }

        } else {
            mNextToShowOrigin = InterstitialBase.Origin.None;

            mInterstitial.setOrigin(InterstitialBase.Origin.Zapping);
            showInterstitial(mInterstitial);
        }
    }

    /**
     * The fully gated show path; the click count grows on every call that passes the activity,
     * priority and running checks, even when nothing is shown.
     */
    public synchronized void forceShowInterstitial() {
        if (mActivity == null) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "null activity", 0);
            return;
        }

        if (mCurrentPrioritiesList.isEmpty()) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "empty priorities", 0);
            return;
        }

        if (!mIsRunning) {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "interstitial wrapper not running", 0);
            return;
        }

        int clickCount = incrementAndGetClickCount();

        InterstitialBase.Origin origin;

        long now = System.currentTimeMillis();

        long firstLaunch = Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1);

        if ((firstLaunch == -1 || firstLaunch > now || (now - firstLaunch) >= MINIMUM_PLAY_TIME)) {
            long willShowTime = calcInterstitialInterval();

            long lastInterstitialDismissed = Preferences.getLongSetting(R.string.pref_key_other_last_interstitial_dismissed, 0);

            long lastZappingInterstitialDismissed = Preferences.getLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, 0);
            if (lastZappingInterstitialDismissed == 0) { // set last zapping interstitial if not set.
                Preferences.setLongSetting(R.string.pref_key_other_last_timed_interstitial_dismissed, now);
                lastZappingInterstitialDismissed = now;
            }


            int clicksNeeded = AdManager.getInstance().getClicksNeededForZapping();

            long elapsedTime = now - lastZappingInterstitialDismissed;
            // Example: an interval of 120,000 ms with the last timed dismissal 100,000 ms ago
            // leaves 20,000 ms; the log clamps negative values to 0.
            long msLeftUntilTimerIsReached = willShowTime - elapsedTime;

            int clicksLeftUntilZappingIsReached = clicksNeeded - clickCount;

            Log.e(TAG, String.format(Locale.US, "Still %d seconds or %d clicks missing", msLeftUntilTimerIsReached < 0 ? 0 : msLeftUntilTimerIsReached, clicksLeftUntilZappingIsReached));

            // show it or not?
            boolean showByTime = (elapsedTime >= willShowTime || lastInterstitialDismissed > now);
            // Example: a dismissal 30,000 ms ago keeps this true, so neither the timer nor the
            // clicks can trigger a show for another 30,000 ms.
            boolean isStillBlocked = ((now - lastInterstitialDismissed) < COOLDOWN_TIME);
            boolean showByTimerCondition = showByTime && !isStillBlocked;

            // Example: with 5 clicks needed, the fifth counted call qualifies once the cooldown
            // has passed.
            boolean showByClicksCondition = (clickCount >= clicksNeeded) && !isStillBlocked;

            if (showByTimerCondition || showByClicksCondition) {

                // When both conditions hold the click condition wins, so the origin is Zapping and
                // the later dismissal does not restart the timed interval.
                if (showByClicksCondition) {
                    origin = InterstitialBase.Origin.Zapping;
                } else {
                    origin = InterstitialBase.Origin.Timer;
                }

            } else {
                AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "", 0);

                return;
            }

            // The chosen origin is queued for a load in progress, dropped when nothing is loaded,
            // or applied and shown at once.
            if (mLoadingState == LoadingState.Loading) {
                mNextToShowOrigin = origin;
            } else if (mLoadingState == LoadingState.NotLoaded) {
                mNextToShowOrigin = InterstitialBase.Origin.None;

                if (MyApplication.getInstance().isNetworkAvailable()) {
                    AnalyticsManager.getInstance().reportEvent("ZAPPING", "DID_NOT_SHOW", "", 0);
                    AnalyticsManager.getInstance().reportEvent("NO_AD_SERVED", "INTERSTITIAL", "", 0);
                    AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "NO_INTERSTITIAL_TO_SHOW", null, null, 0);
                }

            } else {
                mNextToShowOrigin = InterstitialBase.Origin.None;

                mInterstitial.setOrigin(origin);
                showInterstitial(mInterstitial);
            }
        } else {
            AnalyticsManager.getInstance().reportEvent("ZAPPING", "SHOULD_NOT_SHOW", "did not play enough yet", 0);
        }
    }

    /**
     * Shows the interstitial if possible, otherwise reports the failure and reloads it.
     *
     * @param typeBase InterstitialBase to be shown.
     */
    private void showInterstitial(InterstitialBase typeBase) {
        // A show that reaches here after onStop does nothing and leaves the ad Loaded.
        if (!mIsRunning) return;

        // show returns false when the subclass holds no ad; for AdMobInterstitial that means no
        // successful load has been stored.
        if (typeBase.show(mActivity)) {
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_interstitials, true);
            // Resetting the persisted count makes the click condition count again from zero.
            resetClickCount();

            AnalyticsManager.getInstance().reportEvent("VIEW_ADS", "INTERSTITIAL", typeBase.getType(), 0);

            AnalyticsManager.getInstance().reportEvent(
                    AnalyticsManager.Network.Firebase, "SAW_INTERSTITIAL",
                    null, null, 0
            );

            AnalyticsManager.getInstance().reportEvent("ZAPPING", "DID_SHOW", "", 0);

            Log.e(TAG, String.format(Locale.US, "Showing interstitial for origin %s!", typeBase.getOrigin()));

            // Persisted lifetime count of interstitials shown.
            Preferences.setIntSetting(
                    R.string.pref_key_other_interstitial_count,
                    Preferences.getIntSetting(R.string.pref_key_other_interstitial_count, 0) + 1
            );
        } else {
            // attach the logcat output to the crash report log
            FirebaseCrashlytics.getInstance().log(Utils.getLogcatDump());

            FirebaseCrashlytics.getInstance().recordException(
                    new Exception(
                            "Failed to show interstitial for " + typeBase.getType())
            );

            AnalyticsManager.getInstance().reportEvent("ZAPPING", "DID_NOT_SHOW", "", 0);

            // After a failed show the ad is discarded and loading restarts from the first
            // priority.
            fetchInterstitial(true);
        }
    }
}
