/*
 * Drives an armed alarm end to end under Robolectric. Each test stores an Alarm in the Realm
 * database and arms it through MyAlarmScheduler. fire() then finds the armed START PendingIntent
 * by its alarm id, sends it, replays the MediaService commands that follow and builds the
 * MyAlarmActivity the service started. Assertions read the shadow AlarmManager's scheduled alarms,
 * the started-service queue and the database to see what a dismiss, snooze, reboot or reminder
 * left behind. setUp clears the database and the static MediaService.sService before every test,
 * so each test starts with no alarms and creates a fresh service on its first command.
 */
package com.garlano.ituner.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlano.ituner.application.NoAlarmCreatedReceiver;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.myalarm.activities.MyAlarmActivity;
import com.garlano.itunerlib.R;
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An armed alarm goes off (MyAlarmScheduler, MediaService MY_ALARM, MyAlarmActivity); reboot; reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    /**
     * A JUnit class rule, so it is set up once for the whole class rather than once per test.
     */
    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    /**
     * These are compared with the action and extra key of each scheduled PendingIntent's saved
     * intent. They must match what MyAlarmScheduler puts on its intents, or armed() and fire()
     * find nothing.
     */
    private static final String START = "MyAlarmScheduler.ACTION_ALARM_START";
    private static final String RESCHEDULE = "MyAlarmScheduler.ACTION_ALARM_RESCHEDULE";
    private static final String ITEM = "MyAlarmScheduler.EXTRA_ITEM_TO_PLAY";

    private Application app;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Empties the alarm table so that alarms stored by an earlier test are neither found by
        // getAlarm nor re-armed by the reboot test.
        RealmController.with(app).clearAll();
        // Resetting the static handle makes runStartedService create a new MediaService on the
        // first command instead of reusing one left by a previous test.
        MediaService.sService = null;
        // The library's manifest provider that Picasso.get() relies on (a Gradle build merges it in).
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every data source given to the shadow media player reports 60000 ms long with no
        // preparation delay, so a prepared sound can start playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void firedAlarmPlaysItsSoundOpensRingingScreenAndTapDismisses() throws Exception {
        // The alarm repeats on all seven days, with dismiss method 0 and no snooze.
        store("1", "1, 2, 3, 4, 5, 6, 7", 0, false);
        MyAlarmActivity ringing = fire("1");
        MediaService service = MediaService.sService;
        assertTrue(service.isPlaying());
        assertEquals("Bell", service.getCurrentPlayable().getSubTitle(app));
        assertEquals("Work", ((TextView) ringing.findViewById(R.id.tv_alarm_title)).getText().toString());

        ringing.findViewById(R.id.btn_dismiss_alarm).performClick();
        assertTrue(ringing.isFinishing());
        // The dismiss only queues a stop command, which takes effect once runStartedService
        // replays it, so isPlaying is checked after that call.
        runStartedService();
        assertFalse(service.isPlaying());
        // All seven days stay armed, and the full re-arm runs 31 minutes later.
        assertEquals(7, armed(START).size());
        assertEquals(1, armed(RESCHEDULE).size());
    }

    @Test
    public void eachDismissMethodEndsTheRinging() throws Exception {
        // 2: shake
        store("1", "2", 2, false);
        // Id "1" is stored again with new settings and overwrites the previous row, and it is
        // armed again. fire() takes the last matching START it sees.
        MyAlarmActivity ringing = fire("1");
        // Calls the shake callback directly; no sensor data is simulated.
        ringing.hearShake();
        assertTrue(ringing.isFinishing());

        // 3: double tap
        store("1", "2", 3, false);
        ringing = fire("1");
        View target = ringing.findViewById(R.id.btn_dismiss_alarm);
        // Two taps 100 ms apart, each a down and then an up 30 ms later at (10,10). Event times
        // use uptimeMillis because MotionEvent times are measured on that clock.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            target.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
            target.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertTrue(ringing.isFinishing());

        // 4: math sum; a wrong answer keeps it ringing, the right one dismisses once.
        store("1", "", 4, false);
        ringing = fire("1");
        // The equation reads as "a + b", and splitting on " + " yields the two addends; for
        // example "12 + 7" gives an answer of 19.
        String[] sum = ((TextView) ringing.findViewById(R.id.tv_math_equation)).getText().toString().split(" \\+ ");
        int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        EditText result = ringing.findViewById(R.id.et_math_equation_result);
        // One more than the answer is wrong, so the screen must stay open and the sound must keep
        // playing.
        result.setText(String.valueOf(answer + 1));
        assertFalse(ringing.isFinishing());
        assertTrue(MediaService.sService.isPlaying());
        result.setText(String.valueOf(answer));
        assertTrue(ringing.isFinishing());
        // getNextStartedService removes the single stop command, and the peek that follows proves
        // no second command was queued.
        assertNotNull(shadowOf(app).getNextStartedService());
        assertEquals(null, shadowOf(app).peekNextStartedService()); // one stop, not two
        // A dismissed one-time alarm is switched off and not armed again.
        assertFalse(db().getAlarm("1").ismEnable());
    }

    @Test
    public void snoozeRearmsAndCountsDown() throws Exception {
        // A one-time alarm with snooze on: a 2400 s interval and three snoozes allowed.
        store("1", "", 0, true);
        // left is the number of snoozes remaining after this press: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            MyAlarmActivity ringing = fire("1");
            View snooze = ringing.findViewById(R.id.btn_snooze_alarm);
            assertEquals(View.VISIBLE, snooze.getVisibility());
            long before = System.currentTimeMillis();
            snooze.performClick();
            assertTrue(ringing.isFinishing());
            // fire() cancelled the START it sent, so the only START left is the one the snooze
            // armed.
            ScheduledAlarm next = armed(START).get(0);
            // The trigger minus the time just before the click, rounded to whole seconds, must
            // equal the 2400 s snooze. The rounding absorbs the milliseconds the click takes.
            assertEquals(2400, Math.round((next.getTriggerAtMs() - before) / 1000.0));
            assertTrue(db().getAlarm("1").ismEnable());
        }
        // No snooze left: the button is gone. The fired snooze armed no weekly repeat.
        assertEquals(View.GONE, fire("1").findViewById(R.id.btn_snooze_alarm).getVisibility());
        assertTrue(armed(START).isEmpty());
    }

    @Test
    public void longSnoozeRingsAtItsTimeAndItsDismissalRearmsTheAlarm() throws Exception {
        // Repeats only on today's Calendar DAY_OF_WEEK number, ten minutes ahead, so exactly one
        // START exists.
        store("1", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), 0, true);
        // Saved before any snooze, because after the dismissal the re-arm must come back to this
        // exact trigger.
        long alarmTime = armed(START).get(0).getTriggerAtMs();
        long before = System.currentTimeMillis();
        fire("1").findViewById(R.id.btn_snooze_alarm).performClick();
        // Runs every pending RESCHEDULE now. The START still at 40 minutes shows that the
        // reschedules left the snoozed ring in place.
        runArmed(RESCHEDULE);
        assertEquals(2400, Math.round((armed(START).get(0).getTriggerAtMs() - before) / 1000.0)); // 40 minutes

        fire("1").findViewById(R.id.btn_dismiss_alarm).performClick();
        runArmed(RESCHEDULE);
        // After the dismissal, the reschedule arms today's weekly time again, identical to the
        // first trigger.
        assertEquals(alarmTime, armed(START).get(0).getTriggerAtMs());
    }

    @Test
    public void rebootRearmsEnabledAlarms() {
        // Alarm 1 repeats on two days and alarm 2 on one. Alarm 2 is then switched off in the
        // database only, so its START stays armed until the cancel loop below.
        store("1", "1, 7", 0, false);
        store("2", "3", 0, false);
        realm().beginTransaction();
        db().getAlarm("2").setmEnable(false);
        realm().commitTransaction();
        // Clears every scheduled alarm, as a reboot would. The loop walks a copy so that
        // cancelling doesn't change the list being iterated.
        for (ScheduledAlarm a : new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms()))
            alarmManager.cancel(a.operation);

        // setPackage makes the broadcast explicit to this app, so only its own receivers get it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        List<ScheduledAlarm> starts = armed(START);
        // Two STARTs, one for each repeat day of alarm 1; the disabled alarm 2 adds none.
        assertEquals(2, starts.size());
        for (ScheduledAlarm a : starts)
            assertEquals("1", saved(a).getStringExtra(ITEM));
    }

    @Test
    public void weeklyReminderOnlyWhenNoAlarmIsOn() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder the app arms at start.
        PendingIntent reminder = null;
        // The reminder is found by the receiver class named in its saved intent, not by action.
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms())
            if (NoAlarmCreatedReceiver.class.getName().equals(saved(a).getComponent().getClassName()))
                reminder = a.operation;
        assertNotNull(reminder);

        store("1", "2", 0, false);
        // With an enabled alarm stored, firing the reminder posts no notification.
        reminder.send();
        idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // Once no alarm is left, the same reminder posts exactly one notification.
        db().clearAll();
        reminder.send();
        idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Within the same week nothing more is shown.
        nm.cancelAll();
        reminder.send();
        idle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void afterAlarmActionOpensTheChosenStationOnDismiss() throws Exception {
        store("1", "2", 0, false);
        realm().beginTransaction();
        Alarm alarm = db().getAlarm("1");
        // Sound type "3" is the station type on the sound screen; the ringtone name becomes the
        // playable's title.
        alarm.setmAfterAlarmEnable(true); alarm.setmAfterAlarmSoundType("3"); alarm.setmAfterAlarmRingTone("Tone FM");
        alarm.setmAfterAlarmRingToneId("1"); alarm.setmAfterAlarmCountryCode("us");
        realm().commitTransaction();

        MyAlarmActivity ringing = fire("1");
        ringing.findViewById(R.id.btn_dismiss_alarm).performClick();
        // The dismissal's queued commands, including opening the chosen station, are replayed
        // here.
        MediaService service = runStartedService();
        // The chosen station is opened (its stream's playing is the media service's own test).
        assertTrue(service.isLoading() || service.isPlaying());
        assertEquals("Tone FM", service.getCurrentPlayable().getTitle(app).toString());
    }

    @Test
    public void oneTimeAlarmIsArmedForItsNextOccurrence() {
        Calendar now = Calendar.getInstance();
        // Minus 10 minutes has already passed today and plus 10 has not, so both branches of the
        // next-occurrence rule are covered.
        for (int minutes : new int[]{-10, 10}) {
            Calendar at = (Calendar) now.clone();
            at.add(Calendar.MINUTE, minutes);
            // Arms (true) a one-time alarm for id "5"; peekNextScheduledAlarm reads it without
            // removing it.
            MyAlarmScheduler.scheduleAlarmOnce(app, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), true, "5");
            // The next time the clock shows that hour and minute: tomorrow when it has passed today.
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // For example, at 08:00:30 with -10 the target 07:50:00 is before now, so it moves to
            // tomorrow; with +10 the target 08:10:00 stays today.
            if (at.before(now)) at.add(Calendar.DAY_OF_YEAR, 1);
            assertEquals(at.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().getTriggerAtMs());
            // Passing false cancels the alarm for that id, so the next pass starts with no START
            // armed.
            MyAlarmScheduler.scheduleAlarmOnce(app, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), false, "5");
            assertTrue(armed(START).isEmpty());
        }
    }

    /** The armed start of this alarm fires; runs the service commands, opens the ringing screen. */
    private MyAlarmActivity fire(String id) throws Exception {
        // Keeps the last START whose saved intent carries this id, and fails the test if there is
        // none.
        ScheduledAlarm slot = null;
        for (ScheduledAlarm a : armed(START))
            if (id.equals(saved(a).getStringExtra(ITEM))) slot = a;
        assertNotNull(slot);
        // Cancelled before sending, as a fired one-shot alarm leaves the schedule, so later
        // armed() calls see only what the handlers armed again.
        alarmManager.cancel(slot.operation);
        // send() delivers the saved intent, and idle() runs the receiver on the main looper, which
        // queues the MediaService commands.
        slot.operation.send();
        idle();
        MediaService service = runStartedService();
        assertTrue(service.isPlaying());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAlarmActivity.class.getName(), screen.getComponent().getClassName());
        // The ringing screen is built from the very intent the service started, so it gets that
        // intent's extras.
        return Robolectric.buildActivity(MyAlarmActivity.class, screen).setup().get();
    }

    /** Runs the commands sent to MediaService so far, in order. */
    private MediaService runStartedService() {
        // Drains the started-service queue in order until it is empty; every intent must target
        // MediaService.
        for (Intent command; (command = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(MediaService.class.getName(), command.getComponent().getClassName());
            // Relies on create() setting MediaService.sService, which the next line then uses for
            // this and all later commands.
            if (MediaService.sService == null) Robolectric.buildService(MediaService.class, command).create();
            MediaService.sService.onStartCommand(command, 0, 1);
            // The looper is drained after each command so that work the service posted finishes
            // before the next command arrives.
            idle();
        }
        return MediaService.sService;
    }

    /** The armed alarms of this action go off. */
    private void runArmed(String action) throws Exception {
        // armed() returns a new list, so cancelling inside the loop is harmless. Each alarm is
        // cancelled before sending so that only newly armed ones remain afterwards.
        for (ScheduledAlarm a : armed(action)) {
            alarmManager.cancel(a.operation);
            a.operation.send();
            idle();
        }
    }

    /**
     * Filters every scheduled alarm by the action of its saved intent, preserving the shadow's
     * order.
     */
    private List<ScheduledAlarm> armed(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms())
            if (action.equals(saved(a).getAction())) found.add(a);
        return found;
    }

    /** An alarm as the new-alarm screen stores and arms it (asset sound "Bell"). */
    private void store(String id, String repeatDays, int dismissMethod, boolean snooze) {
        Calendar in = Calendar.getInstance();
        // Ten minutes from now, so the time is still to come (just after midnight when now is late
        // evening).
        in.add(Calendar.MINUTE, 10);
        Alarm alarm = new Alarm();
        alarm.setId(id); alarm.setmEnable(true); alarm.setmLabel("Work");
        alarm.setmTimeHour(in.get(Calendar.HOUR_OF_DAY)); alarm.setmTimeMinute(in.get(Calendar.MINUTE)); alarm.setmRepeatDays(repeatDays);
        alarm.setmSoundType("1"); alarm.setmRingTone("Bell"); alarm.setmRingToneId("");
        alarm.setmVolume(5); alarm.setmTotalTime("0"); alarm.setmSnoozeEnable(snooze);
        // Snooze on means a 2400 s interval and three snoozes; snooze off means "0" and zero.
        alarm.setmSnoozeTime(snooze ? "2400" : "0"); alarm.setmSnoozeMaxNumber(snooze ? 3 : 0); alarm.setmDismissMethod(dismissMethod);
        realm().beginTransaction();
        // Replaces any alarm with the same id, which lets one test store id "1" again with new
        // settings.
        realm().copyToRealmOrUpdate(alarm);
        realm().commitTransaction();
        // An empty repeat list arms a one-time alarm; otherwise the weekly schedule for the listed
        // days is armed.
        if (repeatDays.isEmpty())
            MyAlarmScheduler.scheduleAlarmOnce(app, alarm.getmTimeHour(), alarm.getmTimeMinute(), true, id);
        else
            MyAlarmScheduler.scheduleAlarmForWeek(app, repeatDays, alarm.getmTimeHour(), alarm.getmTimeMinute(), true, id);
    }

    private static Intent saved(ScheduledAlarm a) {
        // The intent inside a PendingIntent, read from its shadow and used to match actions,
        // extras and target classes.
        return shadowOf(a.operation).getSavedIntent();
    }

    private static io.realm.Realm realm() {
        return db().getRealm();
    }

    private static RealmController db() {
        // The controller that setUp obtained through RealmController.with(app).
        return RealmController.getInstance();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so receivers and posted callbacks finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
