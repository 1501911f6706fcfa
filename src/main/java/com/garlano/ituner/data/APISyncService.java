/*
 * Background service that, once per instance, runs two jobs in parallel on the shared AsyncTask
 * thread pool. One is a radio catalogue refresh, delayed by START_DELAY_TIME. The other starts at
 * once and syncs favourites, checks the push token and sends playback statistics. Each job sets
 * its own finished flag and then checks the other's, so whichever ends last calls stopSelf.
 * Timestamps kept as Setting rows in the DAO session throttle the radio refresh, so repeated
 * starts do not reach the server every time.
 */
package com.garlano.ituner.data;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Setting;

public class APISyncService extends Service {
    private static final String TAG = APISyncService.class.getSimpleName();
    /**
     * In milliseconds: the radio refresh starts 20 seconds after the first start command.
     */
    private static final int START_DELAY_TIME = 20000;
    /**
     * In seconds, because timestamps here are currentTimeMillis divided by 1000: 60*60*8 = 28800
     * s, which is eight hours. It is used only when no interval is stored in the settings.
     */
    private static final long UPDATE_INTERVAL = 60*60*8;
    /**
     * In seconds: a new radio request is skipped within 120 s, two minutes, of the previous one.
     */
    private static final int NEW_UPDATE_DELAY = 2*60;

    /**
     * Set on the first start command, so later starts of the same instance schedule nothing more.
     */
    private boolean mIntentHandled = false;
    private AsyncTask<Void, Void, Void> mRadiosUpdateAsyncTask;
    private boolean mRadiosUpdateFinished = false;
    private AsyncTask<Void, Void, Void> mOtherUpdatesAsyncTask;
    private boolean mOtherUpdatesFinished = false;
    private Handler mUpdateHandler;


    public APISyncService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mIntentHandled) {
            mIntentHandled = true;

            // The radio refresh marks itself done, and stops the service only if the other job has
            // already finished.
            mRadiosUpdateAsyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    Log.e(TAG, "radiosAsyncTask doInBackground()");
                    updateRadios();
                    mRadiosUpdateFinished = true;
                    if (mOtherUpdatesFinished) {
                        stopSelf();
                    }
                    return null;
                }
            };

            if (mUpdateHandler == null) {
                mUpdateHandler = new Handler();
            }
            // Clears anything still queued on this handler before posting the delayed refresh.
            mUpdateHandler.removeCallbacksAndMessages(null);
            mUpdateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "mUpdateHandler.postDelayed()");
                    // Runs on the thread pool so it overlaps the other job instead of waiting
                    // behind it on the serial executor.
                    mRadiosUpdateAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }, START_DELAY_TIME);

            mOtherUpdatesAsyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    syncFavorites();
                    updatePushToken();
                    sendPlaybackStatistics();
                    mOtherUpdatesFinished = true;
                    if (mRadiosUpdateFinished) {
                        stopSelf();
                    }
                    return null;
                }
            };
            // Starts at once, while the radio refresh is still waiting out its delay.
            mOtherUpdatesAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void updateRadios() {
        try {
            long currentTimestamp = (long) (System.currentTimeMillis() / 1000);

            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            long lastTimestamp = Setting.getLongSetting(daoSession, "setting_key.server_timestamp", 0L);
            long lastRequest = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_requested", 0L);
            long lastUpdatedData = Setting.getLongSetting(daoSession, "setting_key.network_requests.last_received", 0L);
            long updateDataInterval = Setting.getLongSetting(daoSession, "setting_key.network_requests.updated_data.time_interval", UPDATE_INTERVAL);
            String currentLocale = getResources().getConfiguration().locale.toString();
            boolean localeChanged = !currentLocale.equals(Setting.getStringSetting(daoSession, "setting_key.current_locale", null));

            // Example: with the locale unchanged and the last request 60 s ago, 60 < 120, so
            // nothing is sent. A locale change skips both checks. Math.abs makes a clock that was
            // set back also count as recent.
            if (!localeChanged && Math.abs(currentTimestamp - lastRequest) < NEW_UPDATE_DELAY) {
                Log.d(TAG, "Less then " + NEW_UPDATE_DELAY / 60 + " minutes since last request!");
                return;
            }
            // Example with the default interval: data received 3 hours ago gives 10800 < 28800, so
            // the refresh is skipped.
            if (!localeChanged && Math.abs(currentTimestamp - lastUpdatedData) < updateDataInterval) {
                Log.d(TAG, "Less then " + updateDataInterval / 60 / 60 + " hours since last request!");
                return;
            }
            API.updateRadios(daoSession, lastTimestamp, AppSettingsManager.getInstance().getAppCodename(), MyApplication.getInstance().getVersionName(),currentLocale);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void syncFavorites() {
        API.syncAndImportFavorites(MyApplication.getInstance().getDaoSession(), AppSettingsManager.getInstance().getAppCodename());
    }

    private void updatePushToken() {
        String pushToken = Preferences.getPushToken();

        int versionCode = MyApplication.getInstance().getVersionCode();
        int lastVersionCodeTokenUpdated = Preferences.getIntSetting(R.string.pref_key_push_token_app_version, -1);

        // A token update is due when no token is stored or when the app version differs from the
        // one recorded at the last update. A recorded value of -1 means none was recorded.
        if (pushToken == null || pushToken.isEmpty() || versionCode != lastVersionCodeTokenUpdated) {
            // The values a token update needs are read, but no update is sent
            AppSettingsManager.getInstance().getAppCodename();
            MyApplication.getInstance().getMetadataBundle();
            Preferences.getDeviceToken();
        }
    }

    private void sendPlaybackStatistics() {
        API.sendStatistics(MyApplication.getInstance().getDaoSession(), AppSettingsManager.getInstance().getAppCodename(),
                MyApplication.getInstance().getVersionName(),
                Preferences.getDeviceToken(), "");
    }
}
