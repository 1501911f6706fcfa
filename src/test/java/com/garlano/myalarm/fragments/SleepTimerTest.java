/*
 * Follows one sleep timer from its setup screen to the end of its countdown. The timer screen is
 * built straight from an intent carrying a TimerPreferenceEntity, then filled in through number
 * pickers, a text dialog, a list dialog and the ringtone picker, and saved; the stored AlarmTimer
 * is read back by id "0". The app sends its playback and countdown commands to MediaService;
 * runService takes them from the started-services queue and delivers them to one service instance
 * kept in the service field, so playing state carries across commands. The main looper's fake
 * clock is advanced to move the countdown forward.
 */
package com.garlano.myalarm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationExtras;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.GeneralActivity;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.myalarm.activities.RingToneActivity;
import com.garlano.myalarm.navigation.entities.alarm.TimerPreferenceEntity;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNumberPicker;

import java.time.Duration;

/** The sleep timer: set up on its screen, started from the alarms page, counted down, stopped. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    /**
     * Created by the first runService call and reused for every later command.
     */
    private ServiceController<MediaService> service;

    @Before
    public void setUp() {
        app = Screens.start();
        // Each media source reports 600000 ms, longer than the one-minute timer, so the sound does
        // not end on its own before the countdown stops it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @Test
    public void timerPlaysItsSoundForItsDurationThenStops() throws Exception {
        // The timer screen, as the alarms page's timer button opens it.
        Intent open = new Intent(app, GeneralActivity.class)
                .putExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY, new TimerPreferenceEntity(30));
        // The controller is kept so the screen can be paused and resumed around the ringtone
        // picker.
        ActivityController<GeneralActivity> screen = Robolectric.buildActivity(GeneralActivity.class, open).setup();
        Screens.idle();
        TimerPreferenceFragment timer = Screens.find(screen.get().getSupportFragmentManager(), TimerPreferenceFragment.class);

        // Duration 0:01:00 on the pickers.
        turn(timer.getView().findViewById(R.id.np_minute), 1);
        turn(timer.getView().findViewById(R.id.np_second), 0);
        // Label.
        Screens.tapRow(timer, R.string.pref_key_newtimer_label);
        ((EditTextPreference) timer.findPreference(app.getString(R.string.pref_key_newtimer_label))).getEditText().setText("Nap");
        // Confirms the label dialog so the text is saved to the preference.
        Screens.ok();
        // Sound type "Alarm songs", then its sound in the ringtone list (a dialog over the screen).
        Screens.tapRow(timer, R.string.pref_key_newtimer_soundType);
        Screens.pick(1);
        Screens.tapRow(timer, R.string.pref_key_newtimer_sound_ringTone);
        // Paused as it would be when the picker covers it.
        screen.pause();
        RingToneActivity picker = Screens.open(screen.get(), RingToneActivity.class);
        ListView list = picker.findViewById(R.id.ringtone_list);
        // The ringtone list fills later, so this waits until it has at least one row.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        // The first ringtone is chosen; the saved timer is expected to hold "Bell".
        list.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_save_ringtone).performClick();
        Screens.idle();
        screen.resume();

        assertTrue(screen.get().findViewById(R.id.btn_add_timer).isEnabled());
        screen.get().findViewById(R.id.btn_add_timer).performClick();
        Screens.idle();
        assertTrue(screen.get().isFinishing());
        // Timers are looked up from id "0", not "1" as alarms are.
        AlarmTimer saved = RealmController.getInstance().getTimer("0");
        assertEquals("Nap", saved.getmLabel());
        assertEquals(0, saved.getmTimeHour());
        assertEquals(1, saved.getmTimeMinute());
        assertEquals(0, saved.getmTimeSecond());
        assertEquals("1", saved.getmSoundType());
        assertEquals("Bell", saved.getmRingTone());
        // Saving sends a MediaService command; it has to be taken from the queue so the next
        // runService gets the play command.
        runService(); // saving stops any timer still running

        // Play on the alarms page.
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Screens.idle();
        pager.findViewById(R.id.btn_timer_play).performClick();
        runService();
        Screens.idle();
        MediaService media = service.get();
        assertTrue(media.isPlaying());
        assertEquals(MediaService.SLEEPTIMER_STATE_PLAYING, media.getSleepTimerState());

        // idleFor moves the fake clock 20 s and runs due tasks: 60 s minus 20 s shows 00:00:40, or
        // 00:00:39 if a tick lands on the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        TextView time = pager.findViewById(R.id.tv_timer_time);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:00:(39|40)"));

        // 41 more seconds make 61 in all, past the one-minute end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        runService(); // the countdown's stop command
        Screens.idle();
        assertTrue(media.isStoped());
        assertEquals(MediaService.SLEEPTIMER_STATE_STOPED, media.getSleepTimerState());
        // Once stopped, the display returns to the full duration.
        assertEquals("00:01:00", time.getText().toString());
    }

    /**
     * NumberPicker.setValue does not notify its listener, so the listener is called by hand with
     * the old and new values, then setValue keeps the picker in step.
     */
    private static void turn(NumberPicker picker, int value) {
        ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
        picker.setValue(value);
    }

    /** Runs the command the app sent to MediaService, in the one service instance. */
    private void runService() {
        Intent command = shadowOf(app).getNextStartedService();
        while (!MediaService.class.getName().equals(command.getComponent().getClassName())) {
            command = shadowOf(app).getNextStartedService(); // the main screen also starts the sync
        }
        // Built only once, so later commands reach the same instance and see its playing state.
        if (service == null) {
            service = Robolectric.buildService(MediaService.class, command).create();
        }
        // withIntent replaces the intent that startCommand delivers, so each call runs the latest
        // command.
        service.withIntent(command).startCommand(0, 1);
    }
}
