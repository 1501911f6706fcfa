/*
 * Stops the backend and checks that app start, API lookups and the sync service fail softly: no
 * device token is stored, lookups return null, a queued favourite stays in the DAO, and the sync
 * service notes a request time but no received time before stopping itself. The DAO session is
 * shared through MyApplication, so its contents after the calls are what a later run would find.
 */
package com.garlano.mytuner.dataprovider.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.data.APISyncService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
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
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * With the backend down, calls give null and nothing is lost that the next run needs.
 */
@RunWith(RobolectricTestRunner.class)
public class APIServerDownTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void failedCallsLeaveCallersAsTheCodeExpects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession dao = MyApplication.getInstance().getDaoSession();
        // Stopped before any call, so every request in the test finds the backend down.
        BACKEND.stop();

        // No token is stored, so the next start registers again.
        Intent init = new Intent(app, AppInitService.class);
        // onHandleIntent is called directly, so the init work runs on the test thread and is done
        // before the next line.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        // An empty token is what the failed registration leaves.
        assertEquals("", Preferences.getDeviceToken());

        // Search, radio and podcast lookups each give null on failure instead of throwing.
        assertNull(API.search(dao, "jazz", "myalarm", "us", "en_US"));
        assertNull(API.getRadio("myalarm", "us", 1));
        assertNull(Podcast.get(dao, 1));

        // The queued favourite stays for the next sync; the radio update is asked again later.
        UserSelectedEntity.createFavoriteAndSync(app, dao, "myalarm", Radio.get(dao, 6));
        ServiceController<APISyncService> service = Robolectric.buildService(APISyncService.class,
                new Intent(app, APISyncService.class)).create().startCommand(0, 1);
        // Moves the fake clock 21 s so that delayed work on the main looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The stop is waited for with real sleeps, up to 50 × 100 ms = 5 s, because it can come
        // from work the looper does not drive.
        for (int i = 0; i < 50 && !shadowOf(service.get()).isStoppedBySelf(); i++) Thread.sleep(100);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The one queued operation, the favourite, is still stored for the next sync.
        assertEquals(1, dao.getGDAOOperationDao().count());
        assertTrue(Setting.getLongSetting(dao, Setting.SETTING_NETWORK_REQUESTS_LAST_REQUESTED, 0L) > 0);
        // The received time stays at its default of 0, so a later run still sees the radio update
        // as not received.
        assertEquals(Long.valueOf(0), Setting.getLongSetting(dao, Setting.SETTING_NETWORK_REQUESTS_LAST_RECEIVED, 0L));
    }
}
