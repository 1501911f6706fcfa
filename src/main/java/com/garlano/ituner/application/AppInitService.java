/*
 * Prepares the app on the service's background worker thread, one intent at a time. It initializes
 * the database, registers the device with the server if no token is stored yet, and records the
 * first launch time once. The steps run in that order. A database IOException is only printed and
 * does not stop the later steps. Registration blocks the worker for at most five seconds while it
 * waits for the server's answer.
 */
package com.garlano.ituner.application;

import android.app.IntentService;
import android.content.Intent;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.db.DatabaseManager;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppInitService extends IntentService {

    /**
     * Maximum wait in milliseconds for the registration result, used with TimeUnit.MILLISECONDS in
     * registerDevice.
     */
    private static final int REGISTER_DEVICE_TIMEOUT = 5000;

    public AppInitService() {
        super(AppInitService.class.getSimpleName());
    }

    private void registerDevice() {
        String code = Preferences.getDeviceToken();
        // A stored non-empty token means the device is already registered, so no request is sent.
        // A failed or timed-out attempt stores nothing, and the next intent tries again.
        if (code != null && !code.isEmpty()) {
            return;
        }

        Future<APIResponse.RegisterDevice> futureResult = API.registerDevice(AppSettingsManager.getInstance().getAppCodename(), MyApplication.getInstance().getVersionName());
        try {
            APIResponse.RegisterDevice registerDeviceResult = null;
            // A null future means no request was started, so the result stays null and no token is
            // saved.
            if (futureResult != null) {
                registerDeviceResult = futureResult.get(REGISTER_DEVICE_TIMEOUT, TimeUnit.MILLISECONDS);
            }

            if (registerDeviceResult != null &&
                    registerDeviceResult.mDeviceToken != null) {
                Preferences.setDeviceToken(registerDeviceResult.mDeviceToken);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        try {
            // Runs before registration, so the database is set up before anything else this
            // service does.
            DatabaseManager.initializeDatabase(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        registerDevice();

        // The first start is kept: interstitials wait until the app was first launched long enough ago.
        if (Preferences.getLongSetting(R.string.pref_key_first_launch_time, -1) == -1)
            Preferences.setLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis());
    }
}
