/*
 * Checks favourites, recents and custom stations end to end. UI actions write to the app's DAO
 * session, which is read through MyApplication, and APISyncService then pushes the queued changes
 * to the BackendRule backend. The test reads that backend back over HTTP. setUp runs
 * AppInitService's work directly on the test thread before any activity exists. pending counts
 * queued operations without removing them, and sync starts the sync service and polls the backend
 * until it agrees. waitFor and idle alternate real sleeps with looper time so that loaders running
 * on worker threads can deliver to the main thread.
 */
package com.garlano.ituner.application.fragments.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.application.activities.ContentListBottomBarActivity;
import com.garlano.ituner.data.APISyncService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.ituner.application.activities.AdCustomStationActivity;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.entities.FavoriteEntity;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;

/**
 * Favourites, recents and custom stations, started from the radio screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * Kept for the DAO query that checks custom stations at the end.
     */
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The host's part: Picasso.get() takes its context from the library's provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent init = new Intent(mApp, AppInitService.class);
        // Calling onHandleIntent directly makes the initialisation finish synchronously before any
        // screen is built.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
    }

    @Test
    public void radioFavouriteFromListShowsInHomeTabAndSyncs() throws Exception {
        // A user's taps put the screens in touch mode: no focused list selects its first row (which would select its star too).
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        // idle(2) is 20 rounds of a 10 ms real sleep plus 100 ms of looper time: 2 s simulated.
        idle(2);
        // The tab is selected through the activity's callback instead of a click on the tab view.
        main.onTabSelected(R.id.tab_stations);
        idle(2);
        ListView menu = main.findViewById(R.id.list_view);
        // Opens the first entry of the stations menu; the list it starts is then built from the
        // recorded intent.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idle(2);
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ContentListBottomBarActivity.class, next).setup().get();
        idle(2);
        View row = ((ListView) list.findViewById(R.id.list_view)).getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The row's right icon toggles the favourite; the change is queued as one pending
        // operation until a sync runs.
        row.findViewById(R.id.ib_right_icon).performClick();
        assertEquals(1, pending());

        // Home: the favourites tab shows the radio, one item per cell.
        main.onTabSelected(R.id.tab_home);
        idle(2);
        RecyclerView favourites = main.findViewById(R.id.rv_items);
        // waitFor gives up quietly after its limit; the assertions that follow then report the
        // failure.
        waitFor(() -> favourites.getAdapter().getItemCount() > 0);
        // The free app puts a native ad cell first; the radio has a cell of its own.
        assertEquals(2, favourites.getAdapter().getItemCount());
        // titles skips cells without a visible R.id.tv_title, so the two cells counted above yield
        // one name.
        assertEquals(java.util.Collections.singletonList(name), titles(favourites));

        // The queued addition reaches the backend.
        sync(true);
        // A successful sync empties the queue of pending operations.
        assertEquals(0, pending());

        // Removed from the list: the favourites tab empties and the backend follows.
        row.findViewById(R.id.ib_right_icon).performClick();
        main.onTabSelected(R.id.tab_stations);
        // Switching away and back makes the home tab load its favourites again.
        main.onTabSelected(R.id.tab_home);
        // R.id.rv_items is looked up afresh on every check, since the home tab's views may be
        // rebuilt after the switch.
        waitFor(() -> main.findViewById(R.id.rv_items) != null && titles(main.findViewById(R.id.rv_items)).isEmpty());
        assertTrue(titles(main.findViewById(R.id.rv_items)).isEmpty());
        // sync(false) fails unless the backend stops listing a radio within its polling time.
        sync(false);
    }

    @Test
    public void customStationAddedPlaysFillsRecentsAndIsRemoved() throws Exception {
        AdCustomStationActivity add = Robolectric.buildActivity(AdCustomStationActivity.class).setup().get();
        idle(1);
        // The form is the first child of the container; its children 0, 1 and 2 are the name
        // field, the stream URL field and the save button.
        ViewGroup form = (ViewGroup) ((ViewGroup) add.findViewById(R.id.container)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("My Station");
        ((EditText) form.getChildAt(1)).setText(BACKEND.baseUrl() + "streams/801");
        // The activity finishing after save shows that the station was accepted.
        form.getChildAt(2).performClick();
        assertTrue(add.isFinishing());

        BottomBarMainActivity main = Robolectric.buildActivity(BottomBarMainActivity.class).setup().get();
        // The service is created before the station is tapped, so the playable can be read from
        // MediaService.sService.
        Robolectric.buildService(MediaService.class).create();
        RecyclerView favourites = main.findViewById(R.id.rv_items);
        waitFor(() -> titles(favourites).contains("My Station"));
        assertEquals(Collections.singletonList("My Station"), titles(favourites));
        // It belongs to the radio favourites only, not to the podcast or song lists.
        android.os.Bundle favouritesList = new android.os.Bundle();
        favouritesList.putString("ListType", "FAVORITES");
        // Asking for the podcast and music types of the favourites list returns nothing, so the
        // custom station is stored as a radio only.
        assertTrue(new FavoriteEntity(new String[]{"FAVORITES"}, new int[]{UserSelectedEntity.TYPE_PODCAST, UserSelectedEntity.TYPE_MUSIC}, "")
                .getEntityItems(main, favouritesList).isEmpty());

        // A tap plays it, and the recents get it.
        for (int i = 0; i < favourites.getChildCount(); i++) {
            // Every cell with a title is clicked; here only the custom station has one.
            View cell = favourites.getChildAt(i);
            if (cell.findViewById(R.id.tv_title) != null) cell.performClick();
        }
        assertTrue(MediaService.sService.getCurrentPlayable() instanceof CustomRadio);
        // The recents check reads the DAO, so playing the station recorded it there.
        assertTrue(UserSelectedEntity.isRecent(MyApplication.getInstance().getDaoSession(), (CustomRadio) MediaService.sService.getCurrentPlayable()));

        // Delete from the cell's context menu, confirmed in the dialog.
        FavoritesPageFragment page = (FavoritesPageFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoritesPagerFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        // The station is the adapter's last item, after the ad cell, so its position is the item
        // count minus one.
        final int position = favourites.getAdapter().getItemCount() - 1;
        MenuItem delete = (MenuItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MenuItem.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getItemId": return 1;
                case "getGroupId": return 0;
                case "getMenuInfo": return new ContextMenuRecyclerView.RecyclerViewContextMenuInfo(position, 0);
                default: return null;
            }
        });
        page.setUserVisibleHint(true);
        page.onContextItemSelected(delete);
        // The deletion happens only once the dialog is confirmed with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // The station is gone from the DAO, not only from the list.
        assertTrue(CustomRadio.getAll(MyApplication.getInstance().getDaoSession(), mApp).isEmpty());
        waitFor(() -> titles(favourites).isEmpty());
        assertTrue(titles(favourites).isEmpty());
    }

    /**
     * Only the RecyclerView's attached children are read, so cells that are not laid out are not
     * counted.
     */
    private static java.util.List<String> titles(RecyclerView rv) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && rv.getChildAt(i).getVisibility() == View.VISIBLE) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Runs the sync service and waits until the backend holds (or no longer holds) a radio. */
    private void sync(boolean radioExpected) throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1 to the service's onStartCommand.
        Robolectric.buildService(APISyncService.class).create().startCommand(0, 1);
        // At most 100 polls of 50 ms, so about 5 s of real time; the loop stops as soon as the
        // backend's reply matches.
        for (int i = 0; i < 100 && backendFavourites().contains("\"radio\"") != radioExpected; i++) {
            Thread.sleep(50);
        }
        // The backend reply is tested as text, by whether it contains the quoted word radio.
        assertEquals(radioExpected, backendFavourites().contains("\"radio\""));
    }

    /** Queued operations (PendingOperation.getAll drains the queue, so it is not used here). */
    private static long pending() {
        // count() only reads the table, so the queue stays intact for the sync that follows.
        return MyApplication.getInstance().getDaoSession().getGDAOOperationDao().count();
    }

    private String backendFavourites() throws Exception {
        // The device token selects this device's favourites on the backend.
        try (InputStream in = new URL(BACKEND.baseUrl() + "api/favorites?device_token=" + Preferences.getDeviceToken()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the loaders' worker threads have delivered (at most 5 s). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 100 ms of looper time: about 5 s real and 25 s
        // simulated.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lets the loaders' worker threads finish and the main looper run for the given time. */
    private static void idle(int seconds) throws InterruptedException {
        // Ten rounds per second: idle(1) sleeps 100 ms in total and moves the looper 1 s forward.
        for (int i = 0; i < 10 * seconds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
