/*
 * Keeps app-wide settings in one lazily created instance. init reads the codename, URLs and free
 * flag from the manifest metadata. Until init runs, the codename is the built-in default and the
 * URLs are null. init also schedules the daily reminder alarm and starts an asynchronous IP
 * geolocation request; its result later decides which radios may play. The rater methods compare
 * the analytics session count with stored preference flags to decide whether RaterActivity opens.
 */
package com.garlano.ituner.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.activities.RaterActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AppSettingsManager {

    /**
     * Minimum number of sessions before the rater may open.
     */
    private static final int MYALARM_RATER_SESSION_COUNT = 3;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AppSettingsManager sInstance = null;

    private String mAppCodename;
    private String mProUrl;
    private String mAppUrl;
    private boolean mFree = false;
    /**
     * Filled only by the geolocation callback in init. It stays null until a request succeeds and
     * is left unchanged on failure.
     */
    private APIResponse.Geolocation mGeolocation;
    /**
     * The same list object is returned by getRemoteTabs and cleared by initHomeConfiguration, so
     * callers keep a live view of it.
     */
    private final List<APIResponse.HomeTab> mRemoteTabs = new ArrayList<>();

    private AppSettingsManager() {
        // Default codename, used until init overwrites it.
        mAppCodename = "mytuner_android_free";
    }

    public static AppSettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettingsManager();
        }
        return sInstance;
    }

    public String getAppCodename() {
        return this.mAppCodename;
    }

    public String getAppUrl() {
        return this.mAppUrl;
    }

    /**
     * Both coordinates are null until the geolocation result has arrived.
     */
    public Double getLatitude() {
        return (mGeolocation != null) ? mGeolocation.mLatitude : null;
    }

    public Double getLongitude() {
        return (mGeolocation != null) ? mGeolocation.mLongitude : null;
    }

    public String getProUrl() {
        return this.mProUrl;
    }

    public void init(final Context context) {
        Bundle myMetadata = MyApplication.getInstance().getMetadataBundle();
        // Missing metadata throws an Error, which stops startup instead of leaving the settings
        // half read.
        if (myMetadata == null) {
            throw new Error("could not access metadata");
        }

        // A key absent from the metadata makes getString return null. isAlarmApp then answers
        // false.
        mAppCodename = myMetadata.getString(context.getString(R.string.manifest_key_app_def_codename));
        // The URLs fall back to an empty string, and the free flag falls back to false, when their
        // keys are missing.
        mProUrl = myMetadata.getString(context.getString(R.string.manifest_key_app_def_pro_url), "");
        mAppUrl = myMetadata.getString(context.getString(R.string.manifest_key_app_def_app_url), "");
        mFree = myMetadata.getBoolean(context.getString(R.string.manifest_key_app_def_free));

        // Rescheduled on every init with the same PendingIntent, so AlarmManager replaces the
        // earlier alarm instead of adding one.
        this.scheduleNoAlarmNotification(context);

        // directExecutor runs the callback on whatever thread completes the future. The
        // coordinates are also saved as strings in preferences. LOCATION_UPDATED is sent after
        // every success, even when the result is null.
        Futures.addCallback(API.getGeolocationCodes(mAppCodename),
                new FutureCallback<APIResponse.Geolocation>() {
                    @Override
                    public void onSuccess(APIResponse.Geolocation result) {
                        mGeolocation = result;
                        if (mGeolocation != null) {
                            PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_ip_latitude, String.valueOf(mGeolocation.mLatitude));
                            PreferencesHelpers.setStringSetting(context, R.string.pref_key_location_ip_longitude, String.valueOf(mGeolocation.mLongitude));
                        }
                        EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED");
                    }
                    @Override
                    public void onFailure(Throwable thrown) {
                        // do nothing
                    }
                },
                MoreExecutors.directExecutor()
        );
    }

    public boolean isAlarmApp() {
        String alarmCodename = MyApplication.getInstance().getApplicationContext().getString(R.string.manifest_key_version_alarm);
        // Compares the codename read from the manifest with the alarm flavour's string resource.
        return (mAppCodename != null && mAppCodename.equals(alarmCodename));
    }

    // Only the alarm flavour's codename is known to this app (manifest_key_version_alarm); the
    // other flavours of the radio library are not built from this tree, so their tests answer no.
    public boolean isMusicApp() {
        return false;
    }

    public boolean isCountryRadioApp() {
        return false;
    }

    public boolean isHuaweiFreeRadio() {
        return false;
    }

    public boolean isAmazonRadio() {
        return false;
    }

    public boolean isSamsungRadio() {
        return false;
    }

    public boolean isRadioPro() {
        return false;
    }

    /**
     * Server-defined home tabs. No home configuration is served to this app, so the list stays
     * empty and the home shows its local tabs.
     */
    public List<APIResponse.HomeTab> getRemoteTabs() {
        return mRemoteTabs;
    }

    /**
     * Rebuilds the home configuration (called when the locale changes): with no served
     * configuration the remote tabs stay empty.
     */
    public void initHomeConfiguration(Context context) {
        mRemoteTabs.clear();
    }

    /**
     * The same rater rules as showRaterMyAlarm; RaterActivity picks the flavour's layouts.
     */
    public void showRater(Context context) {
        showRaterMyAlarm(context);
    }

    /**
     * This app ships no APK expansion file: its version is the app's version code and its
     * expected size 0, so BundledMusicNavigationListFragment finds none and uses assets/music.
     */
    public int getExpansionVersion() {
        return MyApplication.getInstance().getVersionCode();
    }

    public long getExpansionFilesize() {
        return 0L;
    }

    public boolean isFree() {
        boolean didBuyInApp = Preferences.getBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
        // Example: a free build (mFree true) after an in-app purchase (didBuyInApp true) answers
        // false.
        return (mFree && !didBuyInApp);
    }

    public boolean isGeolocationPermited(Playable playable) {
        // Anything that isn't a Radio is always allowed. So is a radio with no codes, and any
        // radio while the device's location codes are unknown.
        if (playable instanceof Radio) {
            String geolocationCodes = ((Radio) playable).getGeolocationCodes();

            if (mGeolocation != null && mGeolocation.mCodes != null &&
                    geolocationCodes != null && !geolocationCodes.isEmpty()) {

                List<String> intersection = new ArrayList<>();
                // The intersection starts from a copy of the device codes. retainAll then changes
                // only this copy and never the fixed-size list made by Arrays.asList. Example:
                // device {PT, ES} and radio "FR,ES" leave {ES}, so the radio is allowed. Radio
                // "FR" leaves nothing, so it is refused.
                Collections.addAll(intersection, mGeolocation.mCodes);
                // The codes are split on commas only, so any spaces around them stay part of each
                // code and must match exactly.
                List<String> radioCodes = Arrays.asList(geolocationCodes.split(","));
                intersection.retainAll(radioCodes);

                return !intersection.isEmpty();
            }
        }
        return true;
    }

    public void scheduleNoAlarmNotification(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NoAlarmCreatedReceiver.class);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        // Sets Saturday 21:00:00.000 of the current calendar week, which may already be past.
        // AlarmManager fires a past trigger at once. The alarm then repeats every day, and the
        // receiver's own one-week check limits how often a notification appears.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        date.set(Calendar.HOUR_OF_DAY, 21);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Opens the rater only when it hasn't been dismissed, no rater error is stored, at least three
     * sessions have passed, and the rater hasn't already opened in this session. Example: session
     * 3 with 0 stored saves 3 and opens. Another call in session 3 does nothing. Session 4 may
     * open it again unless it was dismissed.
     */
    public void showRaterMyAlarm(Context context) {
        int currentSessionCount = AnalyticsManager.getInstance().getSessionsCount();
        int lastSessionPrefKey = R.string.pref_key_other_rater_last_session;
        int lastSessionCount = Preferences.getIntSetting(lastSessionPrefKey, 0);
        boolean raterDismissed = Preferences.getBooleanSetting(R.string.pref_key_other_rater_dismissed, false);
        boolean raterErrors = Preferences.getBooleanSetting(R.string.pref_key_other_rater_errors, false);

        if ((!raterDismissed) && (!raterErrors) && (lastSessionCount != currentSessionCount) && (currentSessionCount >= MYALARM_RATER_SESSION_COUNT)) {
            // The session is saved before launching, so repeated calls in the same session skip.
            Preferences.setIntSetting(lastSessionPrefKey, currentSessionCount);
            Intent i = new Intent(context, RaterActivity.class);
            context.startActivity(i);
        }
    }
}
