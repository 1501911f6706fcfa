/*
 * Drives the app's station, podcast and chart screens under Robolectric against the backend served
 * by BackendRule, following the same activity hops a user makes. Each test builds
 * BottomBarMainActivity and clicks its bottom-bar tabs. It then clicks list rows with tap, builds
 * the activity each click started with next, and reads the result back through titles. The static
 * helpers are shared with SearchTest. items collects the NavigationEntityItem rows of whichever
 * ListView or RecyclerView the fragment in R.id.container shows, and titles uses await to wait
 * until there are some. idle and await move the main looper forward so that loads from background
 * threads get delivered.
 */
package com.garlano.ituner.application.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.application.fragments.favorites.FavoritesPagerFragment;
import com.garlano.ituner.application.fragments.navigation.PreferencesWrapperFragment;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The radio screens, started as activities the way the app's navigation starts them. */
@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {

    /**
     * The rule is static, so one backend serves every test of the class; its baseUrl also builds
     * the expected stream URLs.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Before
    public void setUp() {
        // Repeated for every test because Robolectric gives each test a new application, which
        // needs the provider set up again.
        hostStart();
    }

    /** What a device does at app start and Robolectric leaves out: Picasso's provider gives Picasso its context. */
    static void hostStart() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void mainScreenOpensWithTabsAndSwitches() {
        // setup() takes the activity through create, start, resume and visible, so the tab bar
        // exists; idle then lets the first fragment transaction commit.
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        idle();
        assertTrue(shown(main) instanceof FavoritesPagerFragment);

        // No idle after these clicks: toolbarTitle and titles both run the looper themselves
        // before they read.
        main.findViewById(R.id.tab_stations).performClick();
        assertEquals("Stations", toolbarTitle(main));
        assertTrue(titles(main).contains("By genre"));
        main.findViewById(R.id.tab_podcasts).performClick();
        assertEquals("Podcasts", toolbarTitle(main));
        assertTrue(titles(main).contains("Music"));
        main.findViewById(R.id.tab_tops).performClick();
        assertEquals("Tops", toolbarTitle(main));
        // The tops tab lists exactly four charts; chartsOfTheCountryAndASongPreview checks their
        // names.
        assertEquals(4, titles(main).size());
        main.findViewById(R.id.tab_home).performClick();
        idle();
        assertTrue(shown(main) instanceof FavoritesPagerFragment);

        main.findViewById(R.id.tab_search).performClick();
        // The search tab swaps no fragment but starts PreSearchActivity, which Robolectric records
        // instead of launching; getNextStartedActivity consumes that record.
        assertEquals(PreSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The preferences screen is opened by its event.
        EventsHelper.sendEvent(main, "com.garlano.mytuner.events.START_PREFERENCES_BOTTOM_BAR_ACTIVITY");
        idle();
        // Once the event has been handled on the looper, the main activity has started the
        // preferences screen, which next builds and shows.
        FragmentActivity prefs = next(main);
        assertTrue(shown(prefs) instanceof PreferencesWrapperFragment);
    }

    @Test
    public void countriesStatesCitiesAndGenresLeadToRadiosThatPlay() {
        // The service is created before any tap so that the radio tapped at the end has a
        // MediaService whose current playable can be read.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        main.findViewById(R.id.tab_stations).performClick();

        // next consumes each started intent, so the same main activity can be tapped again for
        // every later branch while the earlier screens stay alive.
        tap(main, "By genre");
        FragmentActivity genres = next(main);
        assertTrue(genres instanceof ContentListBottomBarActivity);
        tap(genres, "Pop");
        FragmentActivity popRadios = next(genres);
        // Hollywood Dance also appears under Los Angeles below: one radio can belong to several
        // lists.
        assertEquals(Arrays.asList("Tone FM", "Hollywood Dance"), titles(popRadios));

        tap(main, "By state");
        FragmentActivity states = next(main);
        tap(states, "Illinois");
        assertEquals(Arrays.asList("Sine Jazz", "Lakeside Talk", "Windy City News"), titles(next(states)));

        tap(main, "By city");
        FragmentActivity cities = next(main);
        tap(cities, "Los Angeles");
        assertEquals(Arrays.asList("Pacific Rock", "Hollywood Dance"), titles(next(cities)));

        tap(main, "By country");
        FragmentActivity countries = next(main);
        tap(countries, "Portugal");
        FragmentActivity portugal = next(countries);
        // A country screen offers its own By city row, so Porto is reached country first, then
        // city.
        tap(portugal, "By city");
        FragmentActivity portugueseCities = next(portugal);
        tap(portugueseCities, "Porto");
        assertEquals(Arrays.asList("Porto Pop", "Norte Not\u00edcias"), titles(next(portugueseCities)));

        // The pop list built earlier is still usable; tapping a radio row plays it instead of
        // starting another activity.
        tap(popRadios, "Tone FM");
        assertEquals("Tone FM", String.valueOf(service.getCurrentPlayable().getTitle(popRadios)));
    }

    @Test
    public void nearMeListsTheClosestRadios() {
        // No fix from the device yet: the backend's geolocation of this address (New York).
        await(() -> MytunerLocationManager.getLatitude() != null);
        // The wait above makes sure a latitude is known before Near me is opened.
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        main.findViewById(R.id.tab_stations).performClick();
        tap(main, "Near me");
        // Only the first three, the closest, are checked; the list can hold more.
        assertEquals(Arrays.asList("Tone FM", "Square News", "Big Apple Country"), titles(next(main)).subList(0, 3));

        // The device's fix, stored as the location manager stores it (London), comes first.
        Preferences.setStringSetting(R.string.pref_key_location_latitude, "51.5");
        Preferences.setStringSetting(R.string.pref_key_location_longitude, "-0.12");
        // main still shows the stations tab, so Near me can be tapped again; the new activity is
        // taken with a second next.
        tap(main, "Near me");
        assertEquals(Arrays.asList("London Hum", "Thames Jazz", "BritRock One"), titles(next(main)).subList(0, 3));
    }

    @Test
    public void podcastGenresLeadToPodcastsAndTheirEpisodes() {
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        main.findViewById(R.id.tab_podcasts).performClick();
        // The podcasts tab starts with the downloaded-podcasts row, followed by the genres.
        assertEquals(Arrays.asList("Downloaded podcasts", "Arts", "Music", "News"), titles(main));
        tap(main, "Music");
        FragmentActivity podcasts = next(main);
        assertEquals(Arrays.asList("Morning Tones", "Jazz in Sine"), titles(podcasts));
        tap(podcasts, "Morning Tones");
        assertEquals(Arrays.asList("Tone of Monday", "Tone of Sunday", "Tone of Saturday"), titles(next(podcasts)));
    }

    @Test
    public void chartsOfTheCountryAndASongPreview() {
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        main.findViewById(R.id.tab_tops).performClick();
        assertEquals(Arrays.asList("Last year United States", "Most played United States", "New songs United States",
                "Local United States"), titles(main));
        tap(main, "Most played United States");
        FragmentActivity chart = next(main);
        assertEquals(Arrays.asList("Sine in A", "Beat Frequency", "Overtone Walk", "Blue Partial"), titles(chart));
        tap(chart, "Sine in A");
        // A chart entry plays as a Music playable, which carries its own stream URL.
        Music song = (Music) service.getCurrentPlayable();
        assertEquals("Sine in A", String.valueOf(song.getTitle(chart)));
        // The stream URL points at the test backend, so the song preview comes from BACKEND.
        assertEquals(BACKEND.baseUrl() + "streams/song-501.wav", song.getStreamUrl());
    }

    static String toolbarTitle(Activity a) {
        // Idling first lets the tab click's title change land before the text is read.
        idle();
        return ((android.widget.TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    // ----- helpers shared by the navigation tests -----

    static Fragment shown(FragmentActivity activity) {
        // Every activity these tests open shows its current screen as the fragment in
        // R.id.container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        // Ten steps of 20 ms move the main looper 200 ms of simulated time forward.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles until the condition holds (lists load on background threads), at most 5 s. */
    static void await(BooleanSupplier condition) {
        // Wall-clock time, since the lists load on real background threads that simulated looper
        // time does not speed up.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Asserting inside the loop makes a condition that never holds fail with "timed out"
            // after 5 s instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The short real sleep gives worker threads time to post their results to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the given one started, created and shown. */
    static FragmentActivity next(Activity from) {
        // The intent is consumed here, so each started activity can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> cls = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            // Built with the same intent so that its extras, such as the navigation entity, reach
            // the new activity.
            FragmentActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first and root first; returns the first view of the type that is itself VISIBLE, or
     * null when none is.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The titles of the rows of the screen's list, once loaded. */
    static List<String> titles(FragmentActivity a) {
        List<String> titles = new ArrayList<>();
        // Waits for at least one row, so a screen whose list stays empty fails with "timed out".
        await(() -> items(a).size() > 0);
        for (NavigationEntityItem item : items(a)) {
            titles.add(String.valueOf(item.getTitle(a)));
        }
        return titles;
    }

    static List<NavigationEntityItem> items(FragmentActivity a) {
        List<NavigationEntityItem> items = new ArrayList<>();
        // With no fragment in the container yet, or no view, both lookups are skipped and the list
        // stays empty, so await keeps waiting.
        View root = shown(a) != null ? shown(a).getView() : null;
        ListView list = root != null ? find(root, ListView.class) : null;
        RecyclerView recycler = root != null ? find(root, RecyclerView.class) : null;
        // Recycler rows count only when its adapter is a NavigationRVFragmentAdapter; any other
        // recycler is ignored.
        if (recycler != null && recycler.getAdapter() instanceof NavigationRVFragmentAdapter) {
            NavigationRVFragmentAdapter adapter = (NavigationRVFragmentAdapter) recycler.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) items.add((NavigationEntityItem) adapter.getItem(i));
        }
        // ListView rows are filtered by type, so rows that are not NavigationEntityItem are
        // skipped.
        if (list != null && list.getAdapter() != null) {
            Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof NavigationEntityItem) items.add((NavigationEntityItem) adapter.getItem(i));
            }
        }
        // When a screen has both kinds of list, the recycler rows come first.
        return items;
    }

    /** Taps the row with this title, as a user does. */
    static void tap(FragmentActivity a, String title) {
        // Called for its wait: returns only once the list has rows.
        titles(a);
        // Only ListView rows can be tapped by this helper.
        ListView list = find(shown(a).getView(), ListView.class);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NavigationEntityItem && title.equals(String.valueOf(((NavigationEntityItem) item).getTitle(a)))) {
                // A freshly built row view is handed to performItemClick, which calls the list's
                // item-click listener as a real tap would.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // Idling lets the click's activity start or playback get under way before the
                // caller checks.
                idle();
                return;
            }
        }
        // The failure message lists the titles that were on screen.
        throw new AssertionError("no row " + title + " in " + titles(a));
    }
}
