/*
 * A podcast episode is followed from the podcasts tab to its download, then to offline playback
 * and deletion. The test finishes with a download that fails. Screens are opened by tapping list
 * rows: open() reads the started intent and builds the next ContentListBottomBarActivity from it,
 * while the previous controller is stopped. NavigationRVFragmentAdapter.DownloadRequestsCounter is
 * a static count that goes to 1 while a download runs and back to 0 when it ends, whether it
 * succeeds or fails. PodcastProgress rows in the DAO and files under the app's "/podcast"
 * directory are the download's lasting results.
 */
package com.garlano.ituner.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.garlano.testutil.Screens.find;
import static com.garlano.testutil.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.application.activities.ContentListBottomBarActivity;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * A podcast episode downloaded from its list, then found and played offline among the downloaded
 * podcasts, and deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastDownloadTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void episodeDownloadsPlaysOfflineAndIsDeletedFromDownloadedPodcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: Picasso.get() takes its context from the library's provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent init = new Intent(app, AppInitService.class);
        // onHandleIntent runs on this thread, so initialisation is complete before any screen is
        // built.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);

        // Podcasts tab -> Music -> the first podcast -> its episodes.
        ActivityController<BottomBarMainActivity> mainController = Robolectric.buildActivity(BottomBarMainActivity.class).setup();
        BottomBarMainActivity main = mainController.get();
        // The tab is switched before the first row lookup, so open() finds "Music" in the podcasts
        // list.
        main.onTabSelected(R.id.tab_podcasts);
        ActivityController<ContentListBottomBarActivity> podcasts = open(mainController, "Music");
        Activity episodes = open(podcasts, "Morning Tones").get();
        RecyclerView list = find(episodes.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> list.getChildCount() > 0);
        String title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();

        // Played from the list, the episode goes to the favourites from the player and back out,
        // each with its own message.
        Robolectric.buildService(MediaService.class).create();
        list.getChildAt(0).performClick();
        // The playable is checked right after the tap, with no pump, so it is set during the click
        // itself.
        assertTrue(MediaService.sService.getCurrentPlayable() instanceof PodcastEpisode);
        String podcast = ((PodcastEpisode) MediaService.sService.getCurrentPlayable()).getPodcast().getName();
        View favourite = episodes.findViewById(R.id.ib_icon_fav);
        favourite.performClick();
        assertEquals(episodes.getString(R.string.TRANS_PODCAST_ADDED_FAVORITES, podcast), ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        assertEquals(episodes.getString(R.string.TRANS_PODCAST_REMOVED_FAVORITES, podcast), ShadowToast.getTextOfLatestToast());

        list.getChildAt(0).findViewById(R.id.ib_right_icon).performClick();
        // The counter is 1 while the download runs.
        assertEquals(1, NavigationRVFragmentAdapter.DownloadRequestsCounter);
        waitFor(() -> !PodcastProgress.getAll(MyApplication.getInstance().getDaoSession(), app).isEmpty());
        PodcastProgress saved = PodcastProgress.getAll(MyApplication.getInstance().getDaoSession(), app).get(0);
        // The file is named after the saved episode's object id, with ".mp3", inside the
        // "/podcast" external files directory.
        File file = new File(app.getExternalFilesDir("/podcast"), saved.getObjectId() + ".mp3");
        assertTrue(file.length() > 0);
        // The finished download no longer holds the screen (Back is allowed again).
        assertEquals(0, NavigationRVFragmentAdapter.DownloadRequestsCounter);

        // Offline, the podcasts tab lists the downloaded episodes; a tap plays the file.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline to the screens built after this.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Restarting and resuming the main screen makes it check connectivity again.
        mainController.restart().resume();
        // Leaving the tab and coming back reloads its list, which now shows the downloaded
        // episodes.
        main.onTabSelected(R.id.tab_home);
        main.onTabSelected(R.id.tab_podcasts);
        waitFor(() -> row(main, title) != null);
        ListView downloaded = main.findViewById(R.id.container).findViewById(R.id.list_view);
        View row = row(main, title);
        // The position passed is the row's index among the visible children, the same way open()
        // taps rows.
        downloaded.performItemClick(row, downloaded.indexOfChild(row), 0);
        assertTrue(MediaService.sService.getCurrentPlayable() instanceof PodcastProgress);
        assertEquals(title, MediaService.sService.getCurrentPlayable().getTitle(app).toString());
        // Its trash icon deletes the download: the file goes and the row leaves the list.
        row.findViewById(R.id.ib_right_icon).performClick();
        assertTrue(!file.exists());
        waitFor(() -> row(main, title) == null);

        // A failed download (the server is gone) releases the screen as a finished one does.
        BACKEND.stop();
        // list still belongs to the episodes screen from before, so its second row's download runs
        // against the stopped backend.
        list.getChildAt(1).findViewById(R.id.ib_right_icon).performClick();
        assertEquals(1, NavigationRVFragmentAdapter.DownloadRequestsCounter);
        waitFor(() -> NavigationRVFragmentAdapter.DownloadRequestsCounter == 0);
    }

    /** Taps the row with this title and opens the list screen it starts (the first one goes to the back stack). */
    private static ActivityController<ContentListBottomBarActivity> open(ActivityController<? extends Activity> controller, String title) throws Exception {
        // The previous screen is paused and stopped only after its intent is read. The new screen
        // is then built from that intent and set up.
        Activity from = controller.get();
        waitFor(() -> row(from, title) != null);
        ListView list = from.findViewById(R.id.container).findViewById(R.id.list_view);
        View row = row(from, title);
        list.performItemClick(row, list.indexOfChild(row), 0);
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        controller.pause().stop();
        return Robolectric.buildActivity(ContentListBottomBarActivity.class, next).setup();
    }

    private static View row(Activity activity, String title) {
        // This returns null until the container holds a ListView, so waitFor keeps polling while
        // the list is still loading.
        View list = activity.findViewById(R.id.container).findViewById(R.id.list_view);
        if (!(list instanceof ListView)) return null;
        for (int i = 0; i < ((ListView) list).getChildCount(); i++) {
            TextView tv = ((ListView) list).getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares the full text, so a title that merely contains the given one
            // does not match.
            if (tv != null && title.contentEquals(tv.getText())) return ((ListView) list).getChildAt(i);
        }
        return null;
    }

    private static void idle() {
        // Each call moves the main looper forward 1 s of virtual time, enough for the row tap to
        // start its activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
