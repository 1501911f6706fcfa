/*
 * Each test runs `AppInitService`'s work synchronously, opens `PagerActivity` and drains the main
 * looper. It then checks ads through the banner container, `ShadowDialog`'s latest dialog and the
 * preference values the ad rules read. Time limits are exercised by back-dating stored timestamps
 * instead of waiting. `tearDown` tears down the pager each test opened and clears the purchase
 * flag that `paidAppShowsNoAds` sets.
 */
package com.garlano.ituner.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.garlano.testutil.Screens.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garlano.ituner.application.AppInitService;
import com.garlano.ituner.application.activities.ContentListBottomBarActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.testutil.BackendRule;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ads of the free alarm app on its main screen: the banner, the interstitial after the sleep timer
 * is stopped and the zapping interstitial, by the rules of InterstitialWrapper; none when paid or on TV.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * Set only by `startApp`, so every test must call `startApp` before `tearDown` runs.
     */
    private ActivityController<PagerActivity> mPager;

    @After
    public void tearDown() {
        mPager.pause().stop().destroy();
        Preferences.setBooleanSetting(R.string.pref_key_other_did_buy_inapp, false);
    }

    private PagerActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent init = new Intent(app, AppInitService.class);
        // Calling `onHandleIntent` directly runs the initialisation on the test thread, and it
        // completes before the activity is built.
        Robolectric.buildService(AppInitService.class, init).create().get().onHandleIntent(init);
        // `setup()` takes the activity through create, start, post-create, resume and visible, so
        // the ad views exist once the looper is idled.
        mPager = Robolectric.buildActivity(PagerActivity.class).setup();
        idle();
        return mPager.get();
    }

    @Test
    public void freeAppShowsBannerAndInterstitialByItsRules() {
        PagerActivity pager = startApp();
        ViewGroup banner = pager.findViewById(com.garlano.myalarm.R.id.alarm_banner_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(find(banner, AdView.class));

        // Stopping the sleep timer asks for an interstitial: none within 10 minutes of the first launch.
        View stopTimer = pager.findViewById(com.garlano.myalarm.R.id.btn_timer_stop);
        stopTimer.performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Back-dates the first launch by 11 minutes, past the 10-minute window, so the same click
        // now opens a dialog.
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis() - 11 * 60000L);
        stopTimer.performClick();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();

        // Zapping: blocked for a minute after a dismissal, however often the user zaps; then shown.
        AdManager.getInstance().showInterstitialForZapping();
        AdManager.getInstance().showInterstitialForZapping();
        idle();
        assertSame(ad, ShadowDialog.getLatestDialog());
        // A dismissal 61000 ms ago is one second past the one-minute block, so the next zap is
        // allowed.
        Preferences.setLongSetting(R.string.pref_key_other_last_interstitial_dismissed, System.currentTimeMillis() - 61000L);
        AdManager.getInstance().showInterstitialForZapping();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
        // A count of 2: one interstitial after the timer was stopped and one for zapping.
        assertEquals(2, Preferences.getIntSetting(R.string.pref_key_other_interstitial_count, 0));
    }

    @Test
    public void aScreenClosedWithoutEntityLeavesTheAdsRunning() {
        // The pager is stopped while a list screen is created without an entity in its intent,
        // then destroyed. The pager is then resumed, and the interstitial after the timer stop
        // must still appear.
        startApp();
        mPager.pause().stop();
        ActivityController<ContentListBottomBarActivity> list = Robolectric.buildActivity(ContentListBottomBarActivity.class).create().start();
        list.stop().destroy();
        mPager.start().resume();
        idle();
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis() - 11 * 60000L);
        mPager.get().findViewById(com.garlano.myalarm.R.id.btn_timer_stop).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidAppShowsNoAds() {
        Preferences.setBooleanSetting(R.string.pref_key_other_did_buy_inapp, true);
        PagerActivity pager = startApp();
        assertNoAds(pager);
    }

    @Test
    public void tvShowsNoAds() throws Exception {
        // A TV runs the app in its own process: no ad manager left by the phone screens of other tests.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The leading `+` adds the television qualifier to the current configuration instead of
        // replacing it.
        RuntimeEnvironment.setQualifiers("+television");
        PagerActivity pager = startApp();
        assertNoAds(pager);
    }

    /**
     * Checks the banner and both interstitial triggers. The first launch is back-dated, so the
     * time rule alone would allow an interstitial.
     */
    private void assertNoAds(PagerActivity pager) {
        ViewGroup banner = pager.findViewById(com.garlano.myalarm.R.id.alarm_banner_container);
        assertNull(find(banner, AdView.class));
        Preferences.setLongSetting(R.string.pref_key_first_launch_time, System.currentTimeMillis() - 11 * 60000L);
        pager.findViewById(com.garlano.myalarm.R.id.btn_timer_stop).performClick();
        AdManager.getInstance().showInterstitialForZapping();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static void idle() {
        // Runs every task queued on the main looper without advancing the clock, so delayed posts
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
