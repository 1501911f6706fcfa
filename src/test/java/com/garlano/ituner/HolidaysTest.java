package com.garlano.ituner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.myalarm.activities.MyAlarmActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.HolidayObject;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;


/** Repeating alarms stay silent on a public holiday of the default country unless set to ring on holidays. */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

    // The backend knows today as a public holiday in the United States (the device's country).
    static {
        // Java runs static initialisers in source order, so this block finishes and sets the
        // property before the `BACKEND` rule field below is created.
        try {
            // The checked-in data is parsed whole and changed in memory. If it has no `holidays`
            // array, `getAsJsonArray` returns null and the `add` below fails inside this block.
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                    Paths.get("stubs/standin/backend/backend-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject today = new JsonObject();
            today.addProperty("country", "us");
            // `LocalDate.toString` gives the ISO `yyyy-MM-dd` form, the same string the test later
            // compares with `getmDate()`.
            today.addProperty("date", LocalDate.now().toString());
            today.addProperty("name", "Test Day");
            today.addProperty("public", true);
            data.getAsJsonArray("holidays").add(today);
            // A temporary copy leaves the checked-in file untouched; `deleteOnExit` removes the
            // copy when the JVM ends.
            File file = File.createTempFile("backend-holiday", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("standin.data", file.getPath());
        } catch (Exception e) {
            // A static initialiser cannot throw checked exceptions, so any failure is wrapped and
            // the class fails to load.
            throw new ExceptionInInitializerError(e);
        }
    }

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @AfterClass
    public static void restoreData() {
        // Clears the property so later test classes in the same JVM do not read the file that
        // contains the holiday.
        System.clearProperty("standin.data");
    }

    @Test
    public void repeatingAlarmSkipsHolidayUnlessHolidaysChosen() throws Exception {
        Application app = Screens.start();
        // Every data source reports a 60000 ms duration and a zero preparation delay, so the
        // ringtone player can prepare whatever source the alarm gives it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The app's start fetches the holidays of the default country.
        Screens.waitFor(() -> {
            List<HolidayObject> holidays = MyApplication.getInstance().getmHolidaysList();
            // A null list means the fetch has not finished yet, so the poll keeps waiting.
            if (holidays != null) for (HolidayObject h : holidays) if (LocalDate.now().toString().equals(h.getmDate())) return true;
            return false;
        });
        // This must match the `country` of the injected entry; otherwise today would not be a
        // holiday for the device.
        assertEquals("us", Preferences.getDefaultHolidayCountryCode());

        ServiceController<MediaService> service = null;
        // The two repeat strings differ only in the trailing 8.
        String[] repeats = {"1, 2, 3, 4, 5, 6, 7", "1, 2, 3, 4, 5, 6, 7, 8"};
        for (int i = 0; i < repeats.length; i++) {
            // The alarms get the ids "1" and "2", and the same id is then sent in that alarm's
            // command.
            save(String.valueOf(i + 1), repeats[i]);
            MediaServiceCommandHelper.issueMyAlarmCommand(app, String.valueOf(i + 1), false);
            // Robolectric records the started service instead of running it, so the test takes the
            // intent and drives the service by hand.
            Intent ring = shadowOf(app).getNextStartedService();
            // The service is created once, from the first intent. The second alarm reaches the
            // same instance through `startCommand`, with start id 2.
            if (service == null) service = Robolectric.buildService(MediaService.class, ring).create();
            service.withIntent(ring).startCommand(0, i + 1);
            Intent started = shadowOf(app).getNextStartedActivity();
            // First pass (no 8): nothing starts, because today is a holiday. Second pass: the
            // alarm screen opens.
            if (i == 0) {
                assertNull(started);
            } else {
                assertEquals(MyAlarmActivity.class.getName(), started.getComponent().getClassName());
            }
        }
    }

    /**
     * Builds an alarm with a fixed label and sound settings, so the id and repeat days are the
     * only values that differ between the two alarms.
     */
    private static void save(String id, String repeatDays) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setmLabel("Work");
        alarm.setmRepeatDays(repeatDays);
        alarm.setmSoundType("1");
        alarm.setmRingTone("Bell");
        alarm.setmVolume(-1);
        Screens.store(alarm);
    }
}
