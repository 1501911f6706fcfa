/*
 * Drives the alarms page of the main screen the way a user would and checks three places after
 * each action: the Realm store behind RealmController, the exact alarms held by the shadow
 * AlarmManager, and the rows of the on-screen list. Each test opens the pager and adds an alarm
 * through the add screen with addAlarm, then edits, toggles, deletes or demos it. Every click is
 * followed by idle(), so main-looper work posted by the app runs before anything is asserted.
 * armedDays keeps only the scheduled starts for one alarm id and turns their trigger times into
 * weekdays.
 */
package com.garlano.myalarm.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.myalarm.activities.MyAlarmActivity;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.GeneralActivity;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.myalarm.preference.AlarmTimePreference;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.testutil.BackendRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/** The alarm list jobs of the main screen's alarms page: create, edit, switch off/on, delete, demo. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /**
     * A class rule, so one backend instance serves every test in the class.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The tests look up their first saved alarm by id "1", which relies on the store being
        // empty at this point for every test, whatever order the tests run in.
        RealmController.with(app).clearAll();
        // Robolectric does not start content providers on its own; setupContentProvider creates
        // and attaches the Picasso provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every data source the shadow media player opens reports a 60000 ms duration with no
        // preparation delay, so demo playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void createdAlarmIsListedStoredAndArmedForEachRepeatDay() {
        PagerActivity main = openAlarmsPage();
        addAlarm(main, 7, 30, "2", "4");

        Alarm alarm = db().getAlarm("1");
        // In order: hour, minute, label, repeat days joined as "2, 4", sound type, ringtone,
        // volume, snooze on, snooze time, snooze count, dismiss method, enabled. Everything after
        // the label comes from the preferences addAlarm writes, and the dismiss choice "4" is
        // stored as the int 4.
        assertEquals(Arrays.asList(7, 30, "Work", "2, 4", "1", "Bell", 5, true, "60", 3, 4, true),
                Arrays.asList(alarm.getmTimeHour(), alarm.getmTimeMinute(), alarm.getmLabel(), alarm.getmRepeatDays(),
                        alarm.getmSoundType(), alarm.getmRingTone(), alarm.getmVolume(), alarm.ismSnoozeEnable(),
                        alarm.getmSnoozeTime(), alarm.getmSnoozeMaxNumber(), alarm.getmDismissMethod(), alarm.ismEnable()));
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY), armedDays("1", 7, 30));
        RecyclerView list = main.findViewById(R.id.rv_alarms_list);
        // Only the " - Work" label suffix is checked, so the test does not depend on how the time
        // itself is formatted.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_alarm_time)).getText().toString().endsWith(" - Work"));
    }

    @Test
    public void editSwitchAndDeleteRearmOrCancelTheSchedule() {
        PagerActivity main = openAlarmsPage();
        // Days "1" and "7" are SUNDAY and SATURDAY, the pair expected after the edit.
        addAlarm(main, 6, 0, "1", "7");

        // Edit: a tap on the row opens the alarm; the new time replaces the old schedule.
        RecyclerView list = main.findViewById(R.id.rv_alarms_list);
        list.getChildAt(0).performClick();
        // open() builds the edit screen from the intent the row tap started, so the screen gets
        // the same extras.
        GeneralActivity screen = open(main);
        ((AlarmTimePreference) pref(form(screen), R.string.pref_key_newalarm_alarmTime)).setSelectedAlarm(8, 15);
        screen.findViewById(R.id.btn_add_alarm).performClick();
        idle();
        assertEquals(8, db().getAlarm("1").getmTimeHour());
        // Saving an edit updates record "1" in place: there is still exactly one non-demo alarm.
        assertEquals(1, db().getNotDemoAlarms().size());
        // armedDays also asserts that every matching start fires at the requested time, so a start
        // left over at 6:00 would fail here instead of being counted.
        assertEquals(Arrays.asList(Calendar.SUNDAY, Calendar.SATURDAY), armedDays("1", 8, 15));

        // Switch off, then on again.
        list = main.findViewById(R.id.rv_alarms_list);
        list.getChildAt(0).findViewById(R.id.sw_alarm_enable).performClick();
        idle();
        assertFalse(db().getAlarm("1").ismEnable());
        // Switching off must cancel both repeat-day starts for id "1", not just mark the record.
        assertEquals(0, armedDays("1", 8, 15).size());
        list = main.findViewById(R.id.rv_alarms_list);
        list.getChildAt(0).findViewById(R.id.sw_alarm_enable).performClick();
        idle();
        assertTrue(db().getAlarm("1").ismEnable());
        // Switching back on arms both repeat days again, giving two entries.
        assertEquals(2, armedDays("1", 8, 15).size());

        // Delete from the row's context menu.
        list = main.findViewById(R.id.rv_alarms_list);
        // The long click must be consumed (true) for the row to take the context-menu route.
        assertTrue(list.getChildAt(0).performLongClick());
        // Robolectric shows no real context menu, so the delete item is built by hand with the
        // delete id, and its menu info is overridden to carry a RecyclerViewContextMenuInfo built
        // with (0, 0) for the first row.
        MenuItem delete = new RoboMenuItem(DemoFragment.CONTEXT_MENU_DELETE_ALARM) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new ContextMenuRecyclerView.RecyclerViewContextMenuInfo(0, 0);
            }
        };
        // FEATURE_CONTEXT_MENU makes the activity treat the item as a context-menu selection and
        // pass it on to onContextItemSelected.
        main.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, delete);
        idle();
        assertNull(db().getAlarm("1"));
        // Deleting removes the record, cancels its starts and empties the adapter.
        assertEquals(0, armedDays("1", 8, 15).size());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_alarms_list)).getAdapter().getItemCount());
    }

    @Test
    public void demoRingsTheNewAlarmAtOnceWithoutStoringOrArmingIt() {
        PagerActivity main = openAlarmsPage();
        // One stored alarm is made first, so a count of 1 afterwards shows the demo added nothing
        // to the list.
        addAlarm(main, 6, 0, "1");
        // Counts every scheduled alarm before the demo; the demo must leave this count unchanged.
        int armedBefore = shadowOf(alarmManager).getScheduledAlarms().size();
        // The add screen is opened again but never saved; only its Demo row is used.
        main.findViewById(R.id.btn_alarm_settings).performClick();
        GeneralActivity screen = open(main);
        AlarmPreferenceFragment form = form(screen);
        // The user picks tap-to-dismiss and taps the Demo row without having chosen a sound
        // (the default one rings).
        ((ListPreference) pref(form, R.string.pref_key_newalarm_alarmstop)).setValue("0");
        android.widget.ListView rows = form.getListView();
        Object demoRow = pref(form, R.string.pref_key_newalarm_demo);
        // Preference rows have no view ids, so the loop finds the adapter item that is the Demo
        // preference itself (compared by identity) and clicks at its position.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            if (rows.getAdapter().getItem(i) == demoRow) rows.performItemClick(null, i, i);
        idle();

        Intent command; // (the main screen also starts its sync service)
        // getNextStartedService pops recorded intents in start order; non-MediaService intents are
        // skipped until the MediaService command.
        do command = shadowOf(app).getNextStartedService();
        while (!MediaService.class.getName().equals(command.getComponent().getClassName()));
        assertTrue(command.getBooleanExtra("EXTRA_ALARM_ITEM_DEMO", false));
        // Robolectric only records started services, so the service is built from the command and
        // started by hand.
        MediaService service = Robolectric.buildService(MediaService.class, command).create().startCommand(0, 1).get();
        idle();
        assertTrue(service.isPlaying());
        // The ringing screen's intent is taken from the application's queue of started activities.
        Intent ringing = shadowOf(app).getNextStartedActivity();
        MyAlarmActivity demo =
                Robolectric.buildActivity(MyAlarmActivity.class, ringing).setup().get();
        // The demo's ringing screen hides the snooze button.
        assertEquals(View.GONE, demo.findViewById(com.garlano.itunerlib.R.id.btn_snooze_alarm).getVisibility());
        demo.findViewById(com.garlano.itunerlib.R.id.btn_dismiss_alarm).performClick();
        // Dismiss must close the ringing screen.
        assertTrue(demo.isFinishing());
        idle();
        // Nothing listed, nothing armed, no re-arm after a demo.
        assertEquals(1, db().getNotDemoAlarms().size());
        assertEquals(armedBefore, shadowOf(alarmManager).getScheduledAlarms().size());
        // The next new alarm gets a fresh id though the demo record was written last.
        addAlarm(main, 7, 0, "2");
        assertEquals(2, db().getNotDemoAlarms().size());
    }

    /** The user's way: the add button, the choices on the screen and its sound/snooze sub-screens, Add. */
    private void addAlarm(PagerActivity main, int hour, int minute, String... days) {
        // The settings button on the alarms page starts the add screen; open() takes that intent.
        main.findViewById(R.id.btn_alarm_settings).performClick();
        GeneralActivity screen = open(main);
        AlarmPreferenceFragment form = form(screen);
        ((AlarmTimePreference) pref(form, R.string.pref_key_newalarm_alarmTime)).setSelectedAlarm(hour, minute);
        ((EditTextPreference) pref(form, R.string.pref_key_newalarm_label)).setText("Work");
        ((MultiSelectListPreference) pref(form, R.string.pref_key_newalarm_repeat)).setValues(new HashSet<>(Arrays.asList(days)));
        ((ListPreference) pref(form, R.string.pref_key_newalarm_alarmstop)).setValue("4");
        // What the sound and snooze sub-screens store and announce on their save buttons.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_sound_soundType_name), "1")
                .putString(app.getString(R.string.pref_key_sound_ringTone), "Bell")
                .putInt(app.getString(R.string.pref_key_sound_volume), 5)
                .putBoolean(app.getString(R.string.pref_key_snooze_enable), true)
                .putString(app.getString(R.string.pref_key_snooze_time), "60")
                .putString(app.getString(R.string.pref_key_snooze_number), "3").commit();
        // commit() above writes synchronously, so the values are already stored when this event
        // goes out to whatever reacts to the sub-screens' save.
        EventsHelper.sendEvent(app, "com.garlano.myalarm.events.SOUND_CHOOSED");
        idle();

        screen.findViewById(R.id.btn_add_alarm).performClick();
        idle();
        // If the screen is still open, the add did not go through.
        assertTrue(screen.isFinishing());
    }

    private PagerActivity openAlarmsPage() {
        // setup() takes the activity through create, start, resume and becoming visible.
        PagerActivity main = Robolectric.buildActivity(PagerActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(PagerActivity.PAGE_GENERAL, false);
        idle();
        return main;
    }

    private GeneralActivity open(android.app.Activity from) {
        // Pops the oldest started activity not yet taken and fails unless it targets
        // GeneralActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), intent.getComponent().getClassName());
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Breadth-first walk: child fragments are appended to the list being walked, so nested
     * fragments are reached at any depth. Returns null if no AlarmPreferenceFragment exists.
     */
    private static AlarmPreferenceFragment form(GeneralActivity screen) {
        // Copied so that it can grow during the walk.
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof AlarmPreferenceFragment) return (AlarmPreferenceFragment) all.get(i);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Weekdays of the exact starts armed for this alarm (each at this time, in the future). */
    private List<Integer> armedDays(String id, int hour, int minute) {
        List<Integer> days = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            // The PendingIntent's saved intent shows what the alarm will deliver when it fires.
            Intent fire = shadowOf(a.operation).getSavedIntent();
            // Skips anything that is not a start for this alarm id, such as alarms armed by other
            // code.
            if (!"MyAlarmScheduler.ACTION_ALARM_START".equals(fire.getAction())
                    || !id.equals(fire.getStringExtra("MyAlarmScheduler.EXTRA_ITEM_TO_PLAY"))) continue;
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.getTriggerAtMs());
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertTrue(at.after(Calendar.getInstance()));
            // Compared as minutes of the day, e.g. 8:15 gives 8 * 60 + 15 = 495 on both sides.
            assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            days.add(at.get(Calendar.DAY_OF_WEEK));
        }
        // Sorted so the result equals an ascending expected list whatever order the starts were
        // scheduled in.
        java.util.Collections.sort(days);
        return days;
    }

    private static android.preference.Preference pref(AlarmPreferenceFragment form, int key) {
        // Preference keys are string resources, so the key is resolved before the lookup.
        return form.findPreference(form.getString(key));
    }

    private static RealmController db() {
        // The singleton that RealmController.with(app) set up in setUp.
        return RealmController.getInstance();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
