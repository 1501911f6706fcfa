/*
 * Forwards app lifecycle callbacks and report calls to registered analytics adapters, and tracks
 * usage sessions in Preferences. One shared instance holds a map from Network to adapter, which
 * init fills. The broadcast methods loop over every entry, and the overloads that take a Network
 * call only that adapter. Activity resume and pause also run enteredApp and leftApp, which store
 * entry and exit times in seconds and decide whether a new session has begun. When one does, the
 * previous session's bounds are written as AppUsageEvent rows, per-session counters are reset, and
 * the new count goes to Firebase as a user property.
 */
package com.garlano.ituner.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.adapters.AnalyticsNetworkAdapter;
import com.garlano.ituner.analytics.adapters.FirebaseAdapter;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.HashMap;

public class AnalyticsManager {

    /**
     * Keys of the adapter map; init registers an adapter only for Firebase.
     */
    public enum Network {
        Firebase
    }

    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static AnalyticsManager sInstance;

    /**
     * Empty until init runs. While it is empty, the broadcast methods do nothing and the Network
     * overloads have no adapter to call.
     */
    private HashMap<Network, AnalyticsNetworkAdapter> mAnalyticsNetworkAdapters = new HashMap<>();
    /**
     * Two hours in seconds (7200). A gap longer than this between leaving and re-entering starts a
     * new session.
     */
    private static final int SESSION_THRESHOLD = 2 * 60 * 60;
    /**
     * Seconds timestamp set in onMainActivityStart and read in onMainActivityStop to measure time
     * in the foreground.
     */
    private long mForegroundStart;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }

        return sInstance;
    }

    /**
     * Records the session that just ended as a startup and end AppUsageEvent pair, both tagged
     * with the current sessions count as a string. The stored times are seconds, so they are
     * multiplied by 1000 for Date: 5000 becomes 5000000 ms.
     */
    private void saveLastSession() {
        int sessionsCount = getSessionsCount();
        long startedLastSessionAt = Preferences.getLongSetting(R.string.pref_key_other_started_last_session_at, 0);
        long lastLeftAppAt = Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0);

        AppUsageEvent.createSessionStartupEvent(
                MyApplication.getInstance().getDaoSession(),
                sessionsCount + "",
                new Date(startedLastSessionAt * 1000));

        AppUsageEvent.createSessionEndEvent(
                MyApplication.getInstance().getDaoSession(),
                sessionsCount + "",
                new Date(lastLeftAppAt * 1000));
    }

    /**
     * Runs on every activity resume and compares now with the stored leave time. Leaving at 1000
     * and returning at 8500 gives 7500 > 7200, so a new session starts. Returning at 8000 gives
     * 7000, and the current session continues. With the default leave time of 0, the gap is simply
     * the current time.
     */
    public void enteredApp(Context context) {
        int sessionsCount = Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0);
        long lastLeftAppAt = Preferences.getLongSetting(R.string.pref_key_other_last_left_app_at, 0);
        long nowInSeconds = Utils.getCurrentTimeInSeconds();
        if ((nowInSeconds - lastLeftAppAt) > SESSION_THRESHOLD) {
            // saveLastSession reads the old count and the old leave time, so it must run before
            // the count is bumped and the leave time is zeroed below. Counts of 0 and 1 skip
            // saving.
            if (sessionsCount > 1)
                saveLastSession();//first session doesn't count

            sessionsCount++;
            Preferences.setIntSetting(R.string.pref_key_other_sessions_count, sessionsCount);
            // The new session starts now, and the leave time stays cleared until leftApp next
            // records one.
            Preferences.setLongSetting(R.string.pref_key_other_started_last_session_at, nowInSeconds);
            Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, 0);

            // Played time, audio ad time and the rater counters restart at zero for each new
            // session.
            Preferences.setLongSetting(R.string.pref_key_other_session_played_time, 0);
            Preferences.setLongSetting(R.string.pref_key_other_last_audio_ad_time, 0);

            Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, 0);
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, false);
            Preferences.setBooleanSetting(R.string.pref_key_other_rater_interstitials, false);

            //Analytics
            FirebaseAnalytics.getInstance(context).setUserProperty("SessionsCount", sessionsCount + "");
        }

        // Updated on every entry, whether or not a new session started.
        long nowInSecondsAgain = Utils.getCurrentTimeInSeconds();
        Preferences.setLongSetting(R.string.pref_key_other_last_started_app_at, nowInSecondsAgain);
    }

    public int getSessionsCount() {
        return Preferences.getIntSetting(R.string.pref_key_other_sessions_count, 0);
    }

    /**
     * Without a metadata bundle no adapter is registered and the map stays empty. Calling init
     * again replaces the Firebase adapter with a new one.
     */
    public void init(Context c) {
        if (MyApplication.getInstance().getMetadataBundle() == null) return;
        mAnalyticsNetworkAdapters.put(Network.Firebase, new FirebaseAdapter(c));
    }

    /**
     * Stores the exit time in seconds; enteredApp later compares against it to detect a new
     * session.
     */
    public void leftApp(Context context) {
        long nowInSecondsAgain = Utils.getCurrentTimeInSeconds();
        Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, nowInSecondsAgain);
    }

    /**
     * Adapters are notified before the exit time is stored.
     */
    public void onActivityPause(Activity activity) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onActivityPause(activity);

        leftApp(activity);
    }

    /**
     * Adapters are notified first, then enteredApp may open a new session.
     */
    public void onActivityResume(Activity activity) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onActivityResume(activity);

        enteredApp(activity);
    }

    public void onActivityStart(Activity activity) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onActivityStart(activity);
    }

    public void onActivityStop(Activity activity) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onActivityStop(activity);
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onConfigChanged(configuration);
    }

    public void onMainActivityPause(Activity activity) {
        onActivityPause(activity);
    }

    public void onMainActivityResume(Activity activity) {
        onActivityResume(activity);
    }

    /**
     * Reports CAME_FROM_BACKGROUND only when the static MediaService instance exists and is
     * playing, then starts the foreground timer.
     */
    public void onMainActivityStart(Activity activity) {
        MediaService service = MediaService.sService;
        if (service != null && service.isPlaying())
            reportEvent("BACKGROUND_STATE", "CAME_FROM_BACKGROUND",
                    "", 0);

        mForegroundStart = Utils.getCurrentTimeInSeconds();
        onActivityStart(activity);
    }

    /**
     * Foreground time is whole seconds times 1000: a start at 100 and a stop at 160 reports 60000.
     */
    public void onMainActivityStop(Activity activity) {
        MediaService service = MediaService.sService;
        if (service != null && service.isPlaying())
            reportEvent("BACKGROUND_STATE", "PLAYING_IN_BACKGROUND",
                    "", 0);

        // time in foreground, reported in milliseconds
        AnalyticsManager.getInstance().reportTimedEvent("TIME_ON_FOREGROUND", "TIME_ON_FOREGROUND", "",
                (Utils.getCurrentTimeInSeconds() - mForegroundStart) * 1000);
        onActivityStop(activity);
    }

    public void onServiceCreate(Service service) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onServiceCreate(service);
    }

    public void onServiceDestroy(Service service) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).onServiceDestroy(service);
    }

    /**
     * Sends only to the given network's adapter, which init must have registered.
     */
    public void reportAlarmEvent(Network network, String event, String alarmTimeString,
                                 String soundType, boolean autoStopAfter, boolean snoozeEnabled) {
        AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(network);
        adapter.reportAlarm(event, alarmTimeString, soundType, autoStopAfter, snoozeEnabled);
    }

    public void reportEcommerceCheckoutStep(Network network, int checkoutStep) {
        AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(network);
        adapter.reportEcommerceCheckoutStep(checkoutStep);
    }

    public void reportEcommerceTransaction(String transactionId, String itemId,
                                           String itemName, double price, String currency) {
        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportEcommerceTransaction(transactionId, itemId, itemName, price, currency);
        }
    }

    public void reportEvent(String event, String action, String label, long value) {
        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportEvent(event, action, label, value);
        }
    }

    /**
     * @param goalName Name of the goal to report in the server
     * @param goalId   Goal id
     * @param prefID   If the setting with prefID is true, the goal is not reported
     */
    public void reportGoalReached(String goalName, int goalId, int prefID) {
        // This method only reads the flag and never sets it itself.
        if (Preferences.getBooleanSetting(prefID, false)) return;

        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportGoal(goalName, goalId);
        }
    }

    public void reportScreenView(String eventName) {
        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportScreenView(eventName);
        }
    }

    /**
     * Each adapter gets both a timed event and a plain event with the same arguments;
     * FirebaseAdapter logs only the plain one.
     */
    public void reportTimedEvent(String event, String action, String label, long value) {
        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportTimedEvent(event, action, label, value);
            adapter.reportEvent(event, action, label, value);
        }
    }

    /**
     * networkType is passed unchanged to every adapter; FirebaseAdapter ignores it.
     */
    public void setProperty(int networkType, String propertyName, String value) {
        for (Network key : mAnalyticsNetworkAdapters.keySet())
            mAnalyticsNetworkAdapters.get(key).setProperty(networkType, propertyName, value);
    }


    /**
     * Unlike the Network overload above, this reaches every registered adapter.
     */
    public void reportEcommerceCheckoutStep(int checkoutStep) {
        for (Network key : mAnalyticsNetworkAdapters.keySet()) {
            AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(key);
            adapter.reportEcommerceCheckoutStep(checkoutStep);
        }
    }

    /**
     * These overloads target one network and look its adapter up directly, so init must already
     * have registered it.
     */
    public void reportEcommerceTransaction(Network network, String transactionId, String itemId,
                                           String itemName, double price, String currency) {
        mAnalyticsNetworkAdapters.get(network)
                .reportEcommerceTransaction(transactionId, itemId, itemName, price, currency);
    }

    public void reportEvent(Network network, String event, String action, String label, long value) {
        mAnalyticsNetworkAdapters.get(network).reportEvent(event, action, label, value);
    }

    public void reportScreenView(Network network, String eventName) {
        AnalyticsNetworkAdapter analyticsNetworkAdapter = mAnalyticsNetworkAdapters.get(network);
        analyticsNetworkAdapter.reportScreenView(eventName);
    }

    /**
     * Same prefID check as the broadcast version, but for one network.
     */
    public void reportGoalReached(Network network, String goalName, int goalId, int prefID) {
        if (Preferences.getBooleanSetting(prefID, false)) return;
        AnalyticsNetworkAdapter analyticsNetworkAdapter = mAnalyticsNetworkAdapters.get(network);
        analyticsNetworkAdapter.reportGoal(goalName, goalId);
    }

    public void reportTimedEvent(Network network, String event, String action, String label, long value) {
        AnalyticsNetworkAdapter adapter = mAnalyticsNetworkAdapters.get(network);
        adapter.reportTimedEvent(event, action, label, value);
        adapter.reportEvent(event, action, label, value);
    }
}
