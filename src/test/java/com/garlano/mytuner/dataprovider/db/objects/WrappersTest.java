/*
 * Checks the data layer's wrappers against the database the app loads from its assets, through the
 * application's shared DaoSession. The tests cover country and radio queries by country, state,
 * city, genre and distance, reloading after the stored data version is lowered, and storing
 * playback and podcast events. The event tables are drained by their getAll reads.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.db.DatabaseManager;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The data layer's jobs through its wrappers, over the database the app loads from assets/db.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {

    private Application mApp;
    private DaoSession mDao;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mDao = MyApplication.getInstance().getDaoSession();
    }

    /**
     * Names are kept in query order, so assertions on the list also check the ordering the wrapper
     * returns.
     */
    private static List<String> names(List<? extends Radio> radios) {
        List<String> names = new ArrayList<>();
        for (Radio radio : radios) names.add(radio.getName());
        return names;
    }

    @Test
    public void defaultCountryAndCountryList() {
        assertEquals("us", Preferences.getDefaultCountry().getCode());
        List<String> countries = new ArrayList<>();
        for (Country country : Country.getAll(mDao)) countries.add(country.getName());
        // Country.getAll returns countries in alphabetical order of their names.
        assertEquals(List.of("Germany", "Portugal", "Spain", "United Kingdom", "United States"), countries);
    }

    @Test
    public void radiosOfCountryStateCityAndGenre() {
        // Country 2 is Portugal, state 3 California, city 4 London, genre 3 Jazz; hidden radios stay out.
        assertEquals(List.of("Rádio Onda", "Clássica Lisboa", "Porto Pop", "Norte Notícias"), names(Radio.getAllForCountry(mDao, 2)));
        assertEquals(List.of("Pacific Rock", "Hollywood Dance"), names(Radio.getAllForState(mDao, 3)));
        assertEquals(List.of("London Hum", "Thames Jazz", "BritRock One"), names(Radio.getAllForCity(mDao, 4)));
        assertEquals(List.of("Sine Jazz", "Thames Jazz", "Spree Jazz"), names(Radio.getAllForGenre(mDao, 3)));
    }

    @Test
    public void dataLoadedAgainAfterAVersionRaiseKeepsEachLinkOnce() throws Exception {
        // Row counts of the three link tables are taken before the reload to compare against
        // afterwards.
        long genres = mDao.getGDAORadioGenreDao().count(), cities = mDao.getGDAORadioCityDao().count(), lists = mDao.getGDAORadioListDetailDao().count();
        // A raised data version finds the stored one lower and loads the file over the database.
        Setting.setSetting(mDao, Setting.SETTING_DATABASE_VERSION, "0");
        DatabaseManager.initializeDatabase(mApp);
        // Equal counts show the reload replaced the links instead of adding a second copy of each.
        assertEquals(genres, mDao.getGDAORadioGenreDao().count());
        assertEquals(cities, mDao.getGDAORadioCityDao().count());
        assertEquals(lists, mDao.getGDAORadioListDetailDao().count());
    }

    @Test
    public void closestRadiosToAPoint() {
        // Near Porto: its two radios first, then Lisboa's; Madrid lies farther.
        List<Radio> closest = Radio.getClosest(mDao, 41.1, -8.6, 4);
        assertEquals(List.of("Porto Pop", "Norte Notícias", "Rádio Onda", "Clássica Lisboa"), names(closest));
        assertEquals("Porto - 99.2", closest.get(0).getSubTitle(mApp).toString());
    }

    @Test
    public void eventsStoredForTheStatistics() {
        // The first URL of radio 1 is stream 101, as the playback assertions below confirm.
        StreamWrapper stream = Radio.get(mDao, 1).getUrls().get(0);
        stream.setStartDateToNow();
        stream.setPlayDateToNow();
        stream.reportSuccess(mDao);
        Podcast podcast = new Podcast();
        podcast.setId(1L);
        PodcastEpisode episode = new PodcastEpisode();
        episode.setPodcast(podcast);
        episode.setStartDateToNow();
        episode.setPlayDateToNow();
        // The play time is passed in milliseconds and stored in whole seconds: 90500 becomes 90.
        episode.reportSuccess(mDao, 90500);

        List<AppPlaybackEvent> playback = AppPlaybackEvent.getAll(mDao);
        assertEquals(1, playback.size());
        assertEquals(Long.valueOf(1), playback.get(0).getRadio());
        assertEquals(Long.valueOf(101), playback.get(0).getStream());
        assertEquals(Long.valueOf(90), AppPodcastEvent.getAll(mDao).get(0).getTimePlayed());
        // The reads drain the tables, so each event is sent once.
        assertTrue(AppPlaybackEvent.getAll(mDao).isEmpty());
    }
}
