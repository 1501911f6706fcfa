/*
 * Walks the alarm sound screen, an AlarmPreferenceFragment inside DialogActivity, picking one
 * sound of each offered type and checking what lands in the default SharedPreferences. choose()
 * selects a type, opens the ringtone picker, waits for its list, saves a row and returns the
 * stored ringtone. The spoken-report and recorded-voice types first go through their own dialog or
 * mic screen. The sound and screen fields are set by the test before choose() and pickType() use
 * them.
 */
package com.garlano.myalarm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.garlano.ituner.navigation.NavigationExtras;
import com.garlano.myalarm.R;
import com.garlano.myalarm.fragments.AlarmPreferenceFragment;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The alarm's sound screen: one sound of each type the app offers. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<DialogActivity> sound;
    private AlarmPreferenceFragment screen;

    @Before
    public void setUp() {
        app = Screens.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void oneSoundOfEachType() throws Exception {
        // A song in the device's music folder (shared storage mounted).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // One byte is enough for the file to be listed by name.
        Files.write(new File(music, "Morning.mp3").toPath(), new byte[]{1});

        Intent open = new Intent(app, DialogActivity.class)
                .putExtra(NavigationExtras.EXTRA_NAVIGATION_ENTITY, new AlarmPreferenceEntity(1));
        sound = Robolectric.buildActivity(DialogActivity.class, open).setup();
        Screens.idle();
        screen = Screens.find(sound.get().getSupportFragmentManager(), AlarmPreferenceFragment.class);

        // A ringtone (alarm songs), a station of the default country, a podcast, a song.
        assertEquals("Bell", choose(1, 0));
        // Station and podcast names depend on the backend, so these are only checked to be
        // non-empty.
        assertFalse(choose(3, 0).isEmpty());
        assertFalse(choose(4, 0).isEmpty());
        // The file written above.
        assertEquals("Morning.mp3", choose(7, 0));

        // The spoken report: date and time, weather, headlines.
        pickType(5);
        Screens.tapRow(screen, R.string.pref_key_sound_tts);
        AlertDialog tts = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks rows 0, 1 and 2 of the multi-choice list, so all three sections are chosen and
        // saved as "1, 2, 3".
        for (int i = 0; i < 3; i++) tts.getListView().performItemClick(null, i, i);
        Screens.ok();
        assertEquals("5", prefs.getString(app.getString(R.string.pref_key_sound_soundType_name), ""));
        assertEquals("1, 2, 3", prefs.getString(app.getString(R.string.pref_key_sound_ringToneId), ""));

        // A recorded voice: the mic screen records and saves it, then it is chosen from the list.
        pickType(6);
        Screens.tapRow(screen, R.string.pref_key_sound_mic);
        // Granted before the record button is pressed, so recording isn't blocked on the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DialogActivity mic = Screens.open(sound.get(), DialogActivity.class);
        ((EditText) mic.findViewById(R.id.et_mic_filename)).setText("wake up");
        // The first click starts recording and the second, below, stops it.
        mic.findViewById(R.id.btn_mic_record).performClick();
        // The host's recorder writes the file.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "wake up.m4a").toPath(), new byte[]{1});
        mic.findViewById(R.id.btn_mic_record).performClick();
        mic.findViewById(R.id.btn_mic_save).performClick();
        assertTrue(mic.isFinishing());
        assertEquals("wake up.m4a", prefs.getString(app.getString(R.string.pref_key_sound_mic_filename), ""));
        // The recording just saved is row 0 of the list.
        assertEquals("wake up.m4a", choose(6, 0));
    }

    private void pickType(int type) {
        Screens.tapRow(screen, R.string.pref_key_sound_soundType);
        Screens.pick(type);
    }

    /** Picks the type, opens its list, saves the row; returns what the alarm will play. */
    private String choose(int type, int row) throws Exception {
        // Type 6 was already selected before recording, so it is not picked again.
        if (type != 6) pickType(type);
        Screens.tapRow(screen, R.string.pref_key_sound_ringTone);
        // The sound screen is paused while the picker covers it and resumed once the picker has
        // finished.
        sound.pause();
        RingToneActivity picker = Screens.open(sound.get(), RingToneActivity.class);
        ListView rows = picker.findViewById(R.id.ringtone_list);
        // Waits until the list holds at least row+1 entries, because some lists fill from the
        // backend or from storage.
        Screens.waitFor(() -> rows.getAdapter().getCount() > row);
        rows.performItemClick(null, row, row);
        picker.findViewById(R.id.btn_save_ringtone).performClick();
        Screens.idle();
        assertTrue(picker.isFinishing());
        sound.resume();
        // The picker must store the type alongside the ringtone.
        assertEquals(String.valueOf(type), prefs.getString(app.getString(R.string.pref_key_sound_soundType_name), ""));
        return prefs.getString(app.getString(R.string.pref_key_sound_ringTone), "");
    }
}
