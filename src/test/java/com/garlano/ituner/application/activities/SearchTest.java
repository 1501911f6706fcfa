/*
 * Tests PreSearchActivity against the BackendRule backend and reuses RadioScreensTest's helpers to
 * run the looper, read rows and tap them. setUp builds a fresh search screen for every test. type
 * sets the query in the SearchView, moves the looper past the search delay, and then waits for
 * rows. section splits the flat result list at its separator rows, so radios and podcasts can be
 * checked apart. Choosing a result is checked on a MediaService for radios, and on the started
 * intent's entity for podcasts.
 */
package com.garlano.ituner.application.activities;

import static com.garlano.ituner.application.activities.RadioScreensTest.await;
import static com.garlano.ituner.application.activities.RadioScreensTest.idle;
import static com.garlano.ituner.application.activities.RadioScreensTest.items;
import static com.garlano.ituner.application.activities.RadioScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationExtras;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.testutil.BackendRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The search screen that the search tab opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private PreSearchActivity mSearch;

    @Before
    public void setUp() {
        // Each test gets a new application, so the Picasso provider must be set up again before
        // the screen loads images.
        RadioScreensTest.hostStart();
        mSearch = Robolectric.buildActivity(PreSearchActivity.class).setup().get();
        idle();
    }

    @Test
    public void typingShowsRadiosAndPodcastsInTheirOwnLists() {
        // The empty query at the start finds nothing.
        await(() -> mSearch.findViewById(R.id.tv_list_noresults).getVisibility() == View.VISIBLE);
        // items is empty here: no result rows and no separator rows either.
        assertTrue(items(mSearch).isEmpty());

        type("jazz");
        // contains, not equals: other radios may also match the query.
        assertTrue(section("Radio", Radio.class).contains("Sine Jazz"));
        assertEquals(Collections.singletonList("Jazz in Sine"), section("Podcast", Podcast.class));

        // No podcast matches: no podcast list (the local search finds radios only).
        type("rock");
        // Both radios are listed in the order the screen shows them.
        assertEquals(Arrays.asList("Pacific Rock", "BritRock One"), section("Radio", Radio.class));
        assertEquals(Collections.emptyList(), section("Podcast", Podcast.class));

        // Clearing the query starts no search: the last results stay.
        type("");
        assertEquals(Arrays.asList("Pacific Rock", "BritRock One"), section("Radio", Radio.class));
    }

    @Test
    public void choosingAResultPlaysTheRadioOrOpensThePodcast() {
        // The service exists before the tap, so the radio that is played can be read from it.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        type("jazz");
        tap(mSearch, "Sine Jazz");
        assertEquals("Sine Jazz", String.valueOf(service.getCurrentPlayable().getTitle(mSearch)));

        // A podcast row does not play; it starts ContentListBottomBarActivity, which is checked by
        // its intent instead of being built.
        tap(mSearch, "Jazz in Sine");
        Intent next = shadowOf(mSearch).getNextStartedActivity();
        assertEquals(ContentListBottomBarActivity.class.getName(), next.getComponent().getClassName());
        // The episodes screen receives its entity as a Serializable extra under the shared
        // navigation key.
        PodcastEpisodeEntity episodes = (PodcastEpisodeEntity) next.getSerializableExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY);
        assertEquals("Jazz in Sine", episodes.getTitle(mSearch));
    }

    private void type(String query) {
        ((SearchView) mSearch.findViewById(R.id.sv_search)).setQuery(query, false);
        // The screen waits 500 ms after the last key before it searches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An empty query starts no search, so there are no new rows to wait for.
        if (!query.isEmpty()) {
            await(() -> !items(mSearch).isEmpty());
        }
    }

    /** The titles under the separator row with this title; each row must be of the given kind. */
    private List<String> section(String separator, Class<?> kind) {
        List<String> titles = new ArrayList<>();
        // in tells whether the rows being read sit under the wanted separator; every separator row
        // resets it, so a section ends at the next separator.
        boolean in = false;
        for (NavigationEntityItem item : items(mSearch)) {
            String title = String.valueOf(item.getTitle(mSearch));
            // Separator rows are told apart by an object name that starts with SEPARATOR_.
            if (item.getObjectName() != null && item.getObjectName().startsWith("SEPARATOR_")) {
                in = title.equals(separator);
            } else if (in) {
                // A row of the wrong class inside the section fails the test, naming the row and
                // the expected kind.
                assertTrue(title + " is no " + kind.getSimpleName(), kind.isInstance(item));
                titles.add(title);
            }
        }
        // Empty when no separator has this title, as for the podcasts of "rock".
        return titles;
    }
}
