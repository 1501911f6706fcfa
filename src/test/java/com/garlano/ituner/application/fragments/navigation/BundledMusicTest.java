/*
 * Checks the bundled-songs list, which is reached here by starting the main screen with a
 * BundledMusicEntity extra instead of from a tab. The test polls until the list shows its two
 * songs. It then checks the overlays, first with the songs available and then after the storage
 * permission is refused. Last, it plays each song on MediaService while ShadowMediaPlayer reports
 * a two-minute length, and moves the looper past 30 s to see which song stops. The local idle
 * moves only looper time; the 5 s wait loop supplies the real time needed by background loading.
 */
package com.garlano.ituner.application.fragments.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.entities.BundledMusicEntity;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.BundledMusic;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The bundled songs list. This build is not the music app, so no tab opens it; the main screen is
 * started with the list's entity, as its "launched from specific places" path takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledMusicTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void listsTheSongsPlaysThemAndLimitsTheNonFreeOneToItsPreview() {
        // Picasso's provider gives Picasso its context, which a device sets up at app start.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The service exists before any row is clicked, so the playing song can be read from it.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomBarMainActivity.class)
                .putExtra("EXTRA_MAIN_NAVIGATION_ENTITY", new BundledMusicEntity());
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class, intent).setup().get();
        // No tab opens this list in this build.
        assertNull(main.findViewById(R.id.tab_offline_songs));
        BundledMusicNavigationListFragment fragment =
                (BundledMusicNavigationListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = fragment.getView();
        ListView list = null;
        // Polls for at most 5 s of wall-clock time and stops once two BundledMusic rows are
        // present.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            idle();
            list = root.findViewById(R.id.list_view);
            if (list != null && list.getAdapter() != null && count(list) == 2) break;
        }
        Adapter adapter = list.getAdapter();
        // The two songs are the last rows: with one header row the count is 3, so first is 1.
        int first = adapter.getCount() - 2; // rows after the filter header
        assertEquals("Tone Study", ((BundledMusic) adapter.getItem(first)).mTitle);
        assertEquals("Tone Trial", ((BundledMusic) adapter.getItem(first + 1)).mTitle);

        // The songs are in the app's assets: no download overlay; the storage permission is asked.
        assertEquals(View.GONE, root.findViewById(R.id.overlay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.overlayread).getVisibility());
        // The storage request is read back from the activity's shadow, and the same permissions
        // are refused below.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Refused: the read overlay tells why.
        fragment.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, root.findViewById(R.id.overlayread).getVisibility());
        assertEquals("You need to allow " + main.getString(R.string.app_name) + " to access the storage",
                ((TextView) root.findViewById(R.id.read_permission_message)).getText().toString());

        // The free song plays on; the other stops after its first 30 s (the entry's own flag decides).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        for (int i = first; i < first + 2; i++) {
            list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            idle();
            BundledMusic song = (BundledMusic) service.getCurrentPlayable();
            assertEquals(((BundledMusic) adapter.getItem(i)).mTitle, song.mTitle);
            // After 29 s of looper time both songs still play.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29000));
            assertTrue(service.isPlaying());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // After 30.5 s only the first, free song plays: i == first is true for the first row
            // and false for the second.
            assertEquals(i == first, service.isPlaying());
        }
    }

    /**
     * Only BundledMusic rows are counted, so the filter header is left out.
     */
    private static int count(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof BundledMusic) n++;
        return n;
    }

    private static void idle() {
        // Ten steps of 20 ms: 200 ms of looper time, with no real sleep.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
