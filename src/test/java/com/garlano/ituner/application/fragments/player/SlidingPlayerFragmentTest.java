/*
 * Tests drive the player panel of BottomBarMainActivity while a MediaService that setUp builds
 * plays in the same Robolectric runtime. Each test taps panel views by id, then moves the service
 * forward with MediaServiceTest's pump and pumpUntil helpers until its state matches. Live
 * stations come from a MediaServiceTest.LiveRadio server, and each test points one stream row of
 * the DAO at it first. The DAO session, service controller and activity are per-test fields.
 * tearDown shuts them down in the reverse order of setUp: screen first, then service.
 */
package com.garlano.ituner.application.fragments.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.garlano.ituner.media.service.MediaServiceTest.pump;
import static com.garlano.ituner.media.service.MediaServiceTest.pumpUntil;
import static com.garlano.ituner.media.service.MediaServiceTest.setStreamUrl;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.activities.BottomBarMainActivity;
import com.garlano.ituner.application.activities.SettingsDialogActivity;
import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceTest;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


/**
 * The player panel of the radio screens (BottomBarMainActivity's SlidingPlayerFragment) while
 * MediaService plays, as a user taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingPlayerFragmentTest {

    /**
     * One backend is shared by every test of the class, as a class rule.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private DaoSession dao;
    private ServiceController<MediaService> controller;
    private MediaService service;
    private ActivityController<BottomBarMainActivity> screen;
    private BottomBarMainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        dao = MyApplication.getInstance().getDaoSession();
        // create() only runs onCreate, so no start command reaches the service here. Commands the
        // panel starts later are handed to it by pump.
        controller = Robolectric.buildService(MediaService.class).create();
        service = controller.get();
        // setup() takes the activity through create, start and resume and makes it visible. The
        // panel's views therefore exist for findViewById in every test.
        screen = Robolectric.buildActivity(BottomBarMainActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void tearDown() {
        // The activity goes down before the service it shows, which is the reverse of setUp.
        screen.pause().stop().destroy();
        controller.destroy();
    }

    @Test
    public void panelShowsTheSongAndRelatedItemsAndControlsPlayback() throws Exception {
        // The server lives only inside this try block. Closing it ends its accept loop before the
        // chart part below runs.
        try (MediaServiceTest.LiveRadio live = new MediaServiceTest.LiveRadio("The Oscillators - Sine in A", "Phase Pair - Beat Frequency")) {
            // The stream row is redirected before the radio is opened, so the player reads the ICY
            // titles from the local server.
            setStreamUrl(dao, 101, live.url());
            Radio toneFm = Radio.get(dao, 1);
            service.open(toneFm, "LIST");
            // The stream's current title, looked up as a song
            pumpUntil(controller, () -> service.getCurrentMusic() != null && service.getCurrentMusic().getId() == 502);
            // The radio's podcasts and its song history
            pumpUntil(controller, () -> texts(R.id.rv_suggestion_items).contains("Morning Tones") && texts(R.id.rv_suggestion_items).contains("Sine in A"));
            // The title line shows the station name, while the subtitle shows the current stream
            // title.
            assertEquals("Tone FM", text(R.id.tv_sp_title));
            assertEquals("Phase Pair - Beat Frequency", text(R.id.tv_sp_subtitle));

            // The play button toggles. The first tap stops a playing station and the second starts
            // it again. pumpUntil fails the test if neither state comes within its 1000 rounds.
            click(R.id.ib_sp_detail_play);
            pumpUntil(controller, service::isStoped);
            click(R.id.ib_sp_detail_play);
            pumpUntil(controller, service::isPlaying);

            // The favourite toggle is checked straight after each tap, with no pump. The DAO
            // change is made during the click itself.
            click(R.id.ib_sp_station_favs);
            assertTrue(UserSelectedEntity.isFavorite(dao, toneFm));
            click(R.id.ib_sp_station_favs);
            assertFalse(UserSelectedEntity.isFavorite(dao, toneFm));

            // A single pump is enough here, because the check only needs the current playable to
            // differ from radio 1.
            click(R.id.ib_sp_scan);
            pump(controller);
            assertNotEquals(1L, service.getCurrentPlayable().getObjectId());
            // Previous returns to the station played before the scan, so the object id is 1 again
            // once playback resumes.
            click(R.id.ib_sp_previous);
            pumpUntil(controller, service::isPlaying);
            assertEquals(1L, service.getCurrentPlayable().getObjectId());

            // Share, from the "more" menu
            activity.findViewById(R.id.ib_sp_station_more).showContextMenu();
            // The context menu appears as an alert dialog, and item 0 is the share entry.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // The share is wrapped in a chooser, so the text sits in the inner intent under
            // EXTRA_INTENT.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Tone FM"));

            click(R.id.iv_volume);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_volume_controls).getVisibility());
            ((SeekBar) activity.findViewById(R.id.sb_volume)).setProgress(3);
            assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

            // The equaliser of the free app leads to the purchase
            ShadowAlertDialog.reset();
            click(R.id.ib_icon_pro);
            // The free build sends this tap to an ACTION_VIEW page instead of opening any dialog.
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        // A song of the charts: the panel lists the charts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The panel's suggestion list switches from the station's items to the charts once a chart
        // song is opened.
        service.open(API.getCharts("us", "most-played-on-radio").get(0), "LIST");
        pumpUntil(controller, () -> texts(R.id.rv_suggestion_items).contains("Fog Hum"));
    }

    @Test
    public void sleepTimerStopsThePlayback() throws Exception {
        // This LiveRadio is used only so that radio 3 has a live stream that keeps playing until
        // the timer acts.
        try (MediaServiceTest.LiveRadio live = new MediaServiceTest.LiveRadio("The Oscillators - Sine in A", "Phase Pair - Beat Frequency")) {
            setStreamUrl(dao, 301, live.url());
            service.open(Radio.get(dao, 3), "LIST");
            pumpUntil(controller, service::isPlaying);

            click(R.id.ib_sp_station_zzz);
            // Item 1 of the sleep timer dialog schedules an alarm. Its delay is checked below
            // against 15 × 60000 = 900000 ms, with 5000 ms of slack for the time spent in between.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
            assertEquals(15 * 60000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000); // 15 minutes
            // One more pump while the service still plays shows that scheduling alone does not
            // stop playback.
            pump(controller);
            assertTrue(service.isPlaying());

            // The time comes: the alarm manager fires the timer's intent.
            alarm.operation.send();
            // Whatever the fired intent starts is delivered through pump until the service reports
            // that it has stopped.
            pumpUntil(controller, service::isStoped);
        }
    }

    @Test
    public void alarmButtonOpensTheAlarmSettingsWhereAChoiceIsStored() {
        // Starts left over from setUp are cleared, so the next started activity is the one this
        // tap opens.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.ib_sp_alarm);
        // The settings screen is built from the exact intent the alarm button started, extras
        // included.
        SettingsDialogActivity settings = Robolectric.buildActivity(SettingsDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the fragment transaction commit, so R.id.container holds the
        // fragment below.
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesFragment prefs = (PreferencesFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        // The alarm's preferences only.
        assertNull(prefs.findPreference(settings.getString(R.string.pref_key_sleep_timer)));
        ((CheckBoxPreference) prefs.findPreference(settings.getString(R.string.pref_key_alarm))).setChecked(true);
        // Checking the box writes through to the shared preferences, which Preferences then reads
        // back as true.
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_alarm, false));
    }

    private void click(int id) {
        // Throws NullPointerException if the id is not in the current layout.
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a list laid out at full length. */
    private String texts(int id) {
        // Each call measures the list again at 1080 × 10000 px, exactly, and lays it out. The list
        // then builds rows for that whole height, and new data shows up during pumpUntil.
        View list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        StringBuilder out = new StringBuilder();
        collect(list, out);
        return out.toString();
    }

    /**
     * The view tree is walked depth first, appending each TextView's text on its own line. Callers
     * use contains, so a match may fall inside a longer text.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
