/*
 * Follows the launcher start. It resolves the launcher activity from the manifest, builds it, runs
 * the AppInitService intent it queued on the test thread, then advances time past the splash and
 * builds the PagerActivity it started. The pager is stepped through its three pages, the alarm
 * list is checked to be empty, the clock format is checked and every visible text in the window is
 * printed. findFirst and collectTexts both walk the view tree depth first.
 */
package com.garlano.myalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.myalarm.activities.SplashActivity;
import com.garlano.testutil.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The start as a device's launcher makes it: the launcher activity, AppInitService, then the main
 * screen. Prints what the main screen shows (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void launcherStartEndsOnMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An implicit launcher intent restricted to this package, resolved the same way a launcher
        // queries for it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first resolved activity must be the splash.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);
        // Setting the resolved class makes the intent explicit while keeping the launcher's action
        // and category, and adds the new-task flag.
        launch.setClassName(app, launchers.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The splash starts AppInitService: the database is set up and the device registered.
        Intent init = shadowOf(app).getNextStartedService();
        assertEquals(AppInitService.class.getName(), init.getComponent().getClassName());
        // onHandleIntent runs on the test thread, so initialisation has finished before the token
        // is checked.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        assertTrue(Preferences.getDeviceToken() != null && !Preferences.getDeviceToken().isEmpty());

        // Moves the main looper's clock forward three seconds, so the splash's pending start of
        // the main screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), main.getComponent().getClassName());

        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager viewPager = findFirst(pager.getWindow().getDecorView(), ViewPager.class);
        assertNotNull(viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            // Selected without animation, and the looper is drained so the page's views exist
            // before they are checked.
            viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, viewPager.getCurrentItem());
            // Page index 1 holds the alarm list.
            if (page == 1) {
                // A first run has no alarm.
                RecyclerView alarms = pager.findViewById(R.id.rv_alarms_list);
                assertEquals(0, alarms.getAdapter().getItemCount());
            }
        }
        // Back to page 0, where the clock is read.
        viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        TextView clock = pager.findViewById(R.id.digital_clock);
        // One or two hour digits, a colon and two minute digits, such as 7:05 or 19:05; seconds or
        // an AM/PM suffix would fail the match.
        assertTrue(clock.getText().toString().matches("\\d{1,2}:\\d{2}"));

        StringBuilder texts = new StringBuilder();
        collectTexts(pager.getWindow().getDecorView(), texts);
        // Printed for whoever reads the test output; nothing is asserted on it.
        System.out.println("Main screen shows:\n" + texts);
    }

    /**
     * Pre-order: returns v itself if it matches, otherwise the first match found among its
     * children in order, or null.
     */
    private static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectTexts(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Each non-empty
        // TextView adds its text on its own line, indented by two spaces.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
