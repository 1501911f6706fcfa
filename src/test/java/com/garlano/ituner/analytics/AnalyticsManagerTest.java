/*
 * The first test opens `BottomBarMainActivity` after a synchronous app start. It then checks the
 * session counter, the `FirebaseAnalytics` log lines captured by `ShadowLog` and the stored
 * `AppUsageEvent` rows. New sessions are forced by back-dating the time the app was last left,
 * then resuming. The second test sends the rater event once per session on `PagerActivity` and
 * expects `RaterActivity` to start only in the third session.
 */
package com.garlano.ituner.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.application.activities.RaterActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.testutil.BackendRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The radio and alarm main screens: their sessions are counted (the rater waits for the third), and
 * the radio screen's events and screen views reach the analytics adapter (the Firebase stand-in logs them).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void mainScreenCountsSessionsAndReportsScreensAndEvents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, AppInitService.class);
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        ActivityController<BottomBarMainActivity> main = Robolectric.buildActivity(BottomBarMainActivity.class).setup();
        idle();
        assertEquals(1, AnalyticsManager.getInstance().getSessionsCount());
        assertLogged("user property SessionsCount=1");
        // A prefix match, because the logged bundle carries more keys after `action`.
        assertLogged("event INTERSTITIAL_WRAPPER Bundle[{action=ON_START");

        main.get().findViewById(R.id.tab_tops).performClick();
        idle();
        assertLogged("event screen Bundle[{name=TOPS}]");

        // Back within two hours: the same session. After more than two hours away: a new one, and
        // from the third on the one before is kept for the statistics.
        main.pause().resume();
        assertEquals(1, AnalyticsManager.getInstance().getSessionsCount());
        for (int session = 2; session <= 3; session++) {
            main.pause();
            // 3 * 3600 seconds is three hours ago, past the two-hour gap, so the following resume
            // counts a new session.
            Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, Utils.getCurrentTimeInSeconds() - 3 * 3600);
            main.resume();
            assertEquals(session, AnalyticsManager.getInstance().getSessionsCount());
        }
        // Reads the stored usage rows straight from the DAO session to count the kept sessions.
        assertEquals(2, AppUsageEvent.getAll(MyApplication.getInstance().getDaoSession()).size());
        main.pause().stop().destroy();
    }

    @Test
    public void alarmMainScreenCountsSessionsAndTheRaterShowsFromTheThird() {
        ActivityController<PagerActivity> main = Robolectric.buildActivity(PagerActivity.class).setup();
        for (int session = 1; session <= 3; session++) {
            // An alarm was created: the rater is asked for.
            EventsHelper.sendEvent(main.get(), "com.garlano.mytuner.events.SHOW_RATER");
            idle();
            boolean raterShown = false;
            // Drains every activity started since the last check. `filterEquals` compares action,
            // data, type, class, package and categories, but not extras.
            for (Intent started; (started = shadowOf(main.get()).getNextStartedActivity()) != null; )
                raterShown |= new Intent(main.get(), RaterActivity.class).filterEquals(started);
            // Sessions 1 and 2 must start no rater; session 3 must.
            assertEquals(session == 3, raterShown);
            main.pause();
            Preferences.setLongSetting(R.string.pref_key_other_last_left_app_at, Utils.getCurrentTimeInSeconds() - 3 * 3600);
            main.resume();
        }
        main.pause().stop().destroy();
    }

    /**
     * True if any message under the `FirebaseAnalytics` tag starts with the text. On failure, the
     * expected text is the assertion message.
     */
    private static void assertLogged(String text) {
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            found |= item.msg.startsWith(text);
        }
        assertTrue(text, found);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
