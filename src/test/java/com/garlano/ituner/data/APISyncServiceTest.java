/*
 * A device-scoped favourite is made to reach the local database through the background sync that
 * the alarm app's main screen starts. AppInitService first runs synchronously, then a favourite is
 * posted straight to the backend under this device's token. Building PagerActivity queues service
 * starts, and the test picks out APISyncService's intent from them and runs it. The import happens
 * off the test thread, so the DAO is polled for up to 5 s.
 */
package com.garlano.ituner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.testutil.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The alarm main screen starts the background sync, which imports the favourites the backend holds.
 * (The sync's uploads and radio update are tested in APITest.)
 */
@RunWith(RobolectricTestRunner.class)
public class APISyncServiceTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void mainScreenStartsSyncThatImportsFavourites() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, AppInitService.class);
        // onHandleIntent is called directly, so the init work finishes on this thread before the
        // device token and radios are read below.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Index 1 picks the second stored radio, so at least two radios must exist after init.
        Radio radio = Radio.getAll(dao).get(1);
        // A favourite the backend holds for this device, e.g. from before a reinstall.
        post("api/favorites/sync", "{\"device_token\":\"" + Preferences.getDeviceToken()
                + "\",\"operations\":[{\"action\":\"add\",\"element\":{\"radio\":" + radio.getObjectId() + "}}]}");

        Robolectric.buildActivity(PagerActivity.class).setup();
        Intent sync;
        // Started services are drained and discarded until APISyncService's intent comes up. sync
        // ends up null if none was queued.
        while ((sync = shadowOf(app).getNextStartedService()) != null && !APISyncService.class.getName().equals(sync.getComponent().getClassName())) {
        }
        assertNotNull(sync);
        // startCommand hands the intent to the service. The import finishes later, hence the
        // polling below.
        Robolectric.buildService(APISyncService.class, sync).create().startCommand(0, 1);
        // The DAO is polled at most 50 times, 100 ms apart, for 5 s in all, and the loop stops
        // early once the favourite appears.
        for (int i = 0; i < 50 && !UserSelectedEntity.isFavorite(dao, radio); i++) Thread.sleep(100);
        assertTrue(UserSelectedEntity.isFavorite(dao, radio));
    }

    private static void post(String path, String json) throws Exception {
        // The URL is BACKEND's base URL joined to the path, so the path has no leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request, and any status but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }
}
