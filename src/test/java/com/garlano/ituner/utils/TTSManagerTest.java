/*
 * Plays the spoken report as the sleep timer's sound and returns what the shadow text-to-speech
 * engine was asked to say. report() writes the location, degree unit and headlines country to the
 * default preferences, stores an AlarmTimer whose sound type is the report and whose ringtone id
 * lists the sections, then issues the timer play command and builds MediaService from that intent.
 * It steps the main looper by hand, answering the engine's init once an instance appears, until
 * enough utterances are spoken or the looper goes idle after speech began. Finally it stops the
 * timer with a second command sent to the same service.
 */
package com.garlano.ituner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.myalarm.R;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/** The spoken report, played as the sleep timer's sound: date and time, weather, headlines. */
@RunWith(RobolectricTestRunner.class)
public class TTSManagerTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;

    @Before
    public void setUp() {
        app = Screens.start();
        // The host's speech engine speaks English and Portuguese.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt"));
    }

    @Test
    public void reportSpeaksDateWeatherOfStoredPlaceInUnitsAndHeadlinesOfChosenCountry() throws Exception {
        // Sections 1, 2 and 3 in that order, one utterance each: index 0 is the date, 1 the
        // weather and 2 the headline.
        List<String> spoken = report("Date and time, Weather, Headlines", "1, 2, 3", "pt", 3);
        // Formatted in the default locale at check time; startsWith allows for the time spoken
        // after the date.
        String today = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault()).format(new Date());
        assertTrue(spoken.get(0), spoken.get(0).startsWith(today));
        // Weather for the stored coordinates, shown in the Celsius unit that the stored value
        // selects.
        assertEquals("Lisboa 14.0 \u00b0 C, light rain", spoken.get(1));
        assertEquals("Lisboa recebe festival de inverno", spoken.get(2));
    }

    @Test
    public void withoutDateTheWeatherIsReadOnceAndNoHeadlinesEndTheReport() throws Exception {
        // Without the date section, the weather becomes the first utterance and is said only once.
        assertEquals(Arrays.asList("Lisboa 14.0 \u00b0 C, light rain", "Lisboa recebe festival de inverno"),
                report("Weather, Headlines", "2, 3", "pt", 2));
        // The backend has no headlines for Germany: nothing is said, and the report stops.
        assertEquals(Collections.emptyList(), report("Headlines", "3", "de", 1));
    }

    /** Plays the report as the sleep timer's sound until it has said so many utterances or falls silent. */
    private List<String> report(String label, String types, String headlinesCountry, int utterances) throws Exception {
        // Stored location (Lisbon), Celsius, headlines of the country: what the settings page keeps.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_key_location_latitude), "38.7")
                .putString(app.getString(R.string.pref_key_location_longitude), "-9.1")
                .putInt(app.getString(R.string.pref_key_settings_weather_degrees_value), 3)
                .putString(app.getString(R.string.pref_key_settings_headlines_country), headlinesCountry)
                .commit();
        // The label lists section names and the ringtone id their numbers. Sound type "5" is the
        // spoken report, as on the sound screen.
        AlarmTimer timer = new AlarmTimer();
        timer.setId("0");
        timer.setmLabel("Report");
        timer.setmTimeMinute(10);
        timer.setmSoundType("5");
        timer.setmRingTone(label);
        timer.setmRingToneId(types);
        timer.setmVolume(-1);
        Screens.store(timer);

        // Queues the play command, then builds and starts the service from that exact intent with
        // startId 1.
        MediaServiceCommandHelper.issueMyTimerPlayPauseCommand(app, false);
        Intent play = shadowOf(app).getNextStartedService();
        MediaService service = Robolectric.buildService(MediaService.class, play).create().startCommand(0, 1).get();

        // The report loops; run the main thread task by task until it has said enough.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowTextToSpeech tts = null;
        // At most 2400 steps. Before an engine exists, an idle looper waits 25 ms for work from
        // other threads. After the engine exists, an idle looper ends the loop, so a report that
        // falls silent returns fewer utterances.
        for (int i = 0; i < 2400 && (tts == null || tts.getSpokenTextList().size() < utterances); i++) {
            if (looper.isIdle()) {
                if (tts != null) break;
                Thread.sleep(25);
            } else looper.runOneTask();
            // Captured only once, so the first engine instance seen is the one that is used and
            // initialised.
            if (tts == null && ShadowTextToSpeech.getLastTextToSpeechInstance() != null) {
                // The engine is bound: it reports ready, as a device's engine does.
                tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
                tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }
        List<String> spoken = tts.getSpokenTextList();
        // The user stops the timer, which ends the report.
        MediaServiceCommandHelper.issueMyTimerStopCommand(app);
        // The stop goes to the same service instance, with startId 2.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        return spoken;
    }
}
