package com.garlano.mytuner.dataprovider.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.data.APISyncService;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.Setting;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmRadioObject;
import com.garlano.testutil.BackendRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The backend client's jobs against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application mApp;
    private DaoSession mDao;
    private String mCodename;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mDao = MyApplication.getInstance().getDaoSession();
        mCodename = AppSettingsManager.getInstance().getAppCodename();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(BACKEND.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> names(List<? extends NavigationEntityItem> items) {
        List<String> names = new ArrayList<>();
        for (NavigationEntityItem item : items) names.add(item.getTitle(null).toString());
        return names;
    }

    @Test
    public void deviceRegistrationStoresTheToken() throws Exception {
        Intent intent = new Intent(mApp, AppInitService.class);
        Robolectric.buildService(AppInitService.class, intent).create().get().onHandleIntent(intent);
        String token = Preferences.getDeviceToken();
        assertEquals(32, token.length());
        assertTrue(get("api/devices").contains("\"" + token + "\""));
    }

    @Test
    public void geolocationSetsTheLocationSettings() throws Exception {
        // The application's start asked for it (AppSettingsManager.init); the answer comes on a network thread.
        for (int i = 0; i < 50 && (MytunerLocationManager.getLatitude() == null || MytunerLocationManager.getLongitude() == null); i++) Thread.sleep(100);
        assertEquals(40.7128, MytunerLocationManager.getLatitude(), 1e-9);
        assertEquals(-74.006, MytunerLocationManager.getLongitude(), 1e-9);
        assertEquals(40.7128, AppSettingsManager.getInstance().getLatitude(), 1e-9);
    }

    @Test
    public void searchFindsRadiosAndPodcasts() {
        // Radios of the country first, read from the local database; then the podcasts.
        List<NavigationEntityItem> found = API.search(mDao, "jazz", mCodename, "gb", "en_GB");
        assertEquals(List.of("Thames Jazz", "Sine Jazz", "Spree Jazz", "Jazz in Sine"), names(found));
        assertTrue(found.get(0) instanceof Radio && found.get(3) instanceof Podcast);
    }

    @Test
    public void podcastsOfAGenreAndTheirEpisodes() {
        // Of Morning Tones' three episodes, the limit asks for the newest two.
        List<Podcast> podcasts = API.getPodcasts("us", "1310");
        List<PodcastEpisode> episodes = API.getPodcastEpisodes(podcasts.get(0), 2);
        assertEquals(List.of("Tone of Monday", "Tone of Sunday"), names(episodes));
    }

    @Test
    public void charts() {
        // The song look-up's chart: the entry's preview link becomes the song's stream.
        List<Music> top = AppleSongsAPI.getCharts("pt", 2L);
        assertEquals("Onda Quadrada", top.get(0).getName());
        assertEquals(BACKEND.baseUrl() + "streams/song-505.wav", top.get(0).getStreamUrl());
    }

    @Test
    public void radioDetailsForAnAlarm() {
        AlarmRadioObject radio = API.getRadio(mCodename, "de", 18);
        assertEquals("Berlin Welle", radio.getTitle(mApp).toString());
        assertEquals(BACKEND.baseUrl() + "streams/1801.wav", radio.getUrls().get(0).getNextUnresolved().mURLs.get(0));
        assertEquals(BACKEND.baseUrl() + "streams/1802.m3u", radio.getUrls().get(1).getNextUnresolved().mURLs.get(0));
    }

    @Test
    public void syncServiceUpdatesRadiosAndSendsFavouritesAndStatistics() throws Exception {
        Preferences.setDeviceToken("device-of-the-sync-test");
        UserSelectedEntity.createFavoriteAndSync(mApp, mDao, mCodename, Radio.get(mDao, 6));
        AppSongEvent.report(mDao, 1, 501, "The Oscillators - Sine in A", false, false, new Date());
        assertEquals(1, mDao.getGDAOOperationDao().count());

        ServiceController<APISyncService> service = Robolectric.buildService(APISyncService.class,
                new Intent(mApp, APISyncService.class)).create().startCommand(0, 1);
        // The radio update starts 20 s later; the service stops itself when both jobs are done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        for (int i = 0; i < 50 && !shadowOf(service.get()).isStoppedBySelf(); i++) Thread.sleep(100);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        assertEquals(0, mDao.getGDAOOperationDao().count());
        assertTrue(get("api/favorites?device_token=device-of-the-sync-test").contains("{\"radio\":6,"));
        assertTrue(get("api/statistics?device_token=device-of-the-sync-test").contains("\"song_id\":501"));
        // The updates: radio 7 became inactive, image URLs point at the backend, the newest timestamp is kept.
        assertEquals("inactive", Radio.get(mDao, 7).getStatus());
        assertEquals(BACKEND.baseUrl() + "images/radio-18.png", Radio.get(mDao, 18).getImageURL(false));
        assertEquals(Long.valueOf(1765950000L), Setting.getLongSetting(mDao, Setting.SETTING_SERVER_TIMESTAMP, 0L));
    }
}
