package com.garlano.ituner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.Setting;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.testutil.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * The main screen starts the background sync: the favourites go up and come back, the statistics
 * are uploaded and, 20 s later, the radios are updated.
 */
@RunWith(RobolectricTestRunner.class)
public class APISyncServiceTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void mainScreenStartsSyncOfFavouritesStatisticsAndRadios() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, AppInitService.class);
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        String token = Preferences.getDeviceToken();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        List<Radio> radios = Radio.getAll(dao);
        // A favourite added here, and one the backend already holds for this device.
        UserSelectedEntity.createFavoriteAndSync(app, dao, AppSettingsManager.getInstance().getAppCodename(), radios.get(0));
        post("api/favorites/sync", "{\"device_token\":\"" + token + "\",\"operations\":[{\"action\":\"add\",\"element\":{\"radio\":" + radios.get(1).getObjectId() + "}}]}");

        Robolectric.buildActivity(PagerActivity.class).setup();
        Intent sync;
        while ((sync = shadowOf(app).getNextStartedService()) != null && !APISyncService.class.getName().equals(sync.getComponent().getClassName())) {
        }
        assertNotNull(sync);
        Robolectric.buildService(APISyncService.class, sync).create().startCommand(0, 1);

        String statistics = "";
        for (int i = 0; i < 50 && !statistics.contains("received_at"); i++) {
            Thread.sleep(100);
            statistics = get("api/statistics?device_token=" + token);
        }
        assertTrue(statistics.contains("\"device_token\":\"" + token + "\""));
        assertTrue(get("api/favorites?device_token=" + token).contains("\"radio\":" + radios.get(0).getObjectId()));
        for (int i = 0; i < 50 && !UserSelectedEntity.isFavorite(dao, radios.get(1)); i++) Thread.sleep(100);
        assertTrue(UserSelectedEntity.isFavorite(dao, radios.get(1)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        String locale = app.getResources().getConfiguration().locale.toString();
        for (int i = 0; i < 50 && Setting.getStringSetting(dao, "setting_key.current_locale", null) == null; i++) Thread.sleep(100);
        assertEquals(locale, Setting.getStringSetting(dao, "setting_key.current_locale", null));
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BACKEND.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
