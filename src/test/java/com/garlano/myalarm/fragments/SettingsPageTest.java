/*
 * Tests the settings list on the main screen's third page by tapping its rows and following each
 * screen they open. setUp gives the shadow system camera "0" with a flash, grants the CAMERA
 * permission, builds the pager, moves to page 2 and keeps the settings fragment. The Screens calls
 * tap preference rows, pick dialog entries, confirm dialogs and return the activity a tap started.
 * A screen opened from the page covers it, so the main controller is paused before such a screen
 * is opened and resumed before the page is used again.
 */
package com.garlano.myalarm.fragments;

import static com.garlano.testutil.Screens.open;
import static com.garlano.testutil.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextClock;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garlano.coreprovider.consent.ConsentActivity;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.CountryCodeActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.ClockChooseActivity;
import com.garlano.myalarm.activities.DialogActivity;
import com.garlano.myalarm.activities.HeadlinesCountryCodeActivity;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.myalarm.preference.SupportPreference;
import com.garlano.myalarm.utils.CustomAnalogClock;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.List;

/** The settings page (third page of the main screen); its screens open over it, which pauses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private CameraManager cameras;
    /**
     * The controller is kept, not only the activity, so the tests can pause and resume the main
     * screen.
     */
    private ActivityController<PagerActivity> mainScreen;
    private PagerActivity main;
    private AlarmPreferenceFragment settings;

    @Before
    public void setUp() {
        app = Screens.start();
        // A phone with a camera flash, the app allowed to use it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The package manager reports a flash feature, so the night-light path counts as
        // available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Camera "0" reports FLASH_INFO_AVAILABLE; the night-light test reads the torch mode of
        // that id.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera);

        mainScreen = Robolectric.buildActivity(PagerActivity.class).setup();
        main = mainScreen.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Lets the page switch finish so the settings fragment exists before it is looked up.
        Screens.idle();
        settings = Screens.find(main.getSupportFragmentManager(), AlarmPreferenceFragment.class);
    }

    @Test
    public void themeColourAndClockShowOnHomePage() throws Exception {
        tapRow(settings, R.string.pref_key_settings_theme);
        // Paused as it would be when the theme screen covers it.
        mainScreen.pause();
        DialogActivity theme = open(main, DialogActivity.class);
        AlarmPreferenceFragment themeScreen = Screens.find(theme.getSupportFragmentManager(), AlarmPreferenceFragment.class);
        tapRow(themeScreen, R.string.pref_key_settings_theme_color);
        // Picks the third entry of the colour dialog; the stored colour is read back, with 0 if
        // nothing was stored.
        Screens.pick(2);
        int colour = PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.pref_key_settings_theme_color), 0);

        // An analog face, then a digital one, drawn in the theme colour.
        TextClock digital = main.findViewById(R.id.digital_clock);
        ViewGroup analog = main.findViewById(R.id.AnalogClockContainer);
        pickClock(themeScreen, DemoFragment.WATCH_TYPE_ANALOG);
        assertEquals(View.VISIBLE, analog.getVisibility());
        // The custom analog clock is expected as the last child of its container.
        assertTrue(analog.getChildAt(analog.getChildCount() - 1) instanceof CustomAnalogClock);
        assertEquals(View.GONE, digital.getVisibility());
        pickClock(themeScreen, DemoFragment.WATCH_TYPE_DIGITAL);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(View.GONE, analog.getVisibility());
        // The digital clock's text colour must equal the colour stored by the pick.
        assertEquals(colour, digital.getCurrentTextColor());
    }

    @Test
    public void weatherCountriesNightLightProPrivacyAndSupport() throws Exception {
        // Weather off (gone from the home page when next shown), units Fahrenheit.
        tapRow(settings, R.string.pref_key_settings_weather);
        mainScreen.pause();
        AlarmPreferenceFragment weather = Screens.find(open(main, DialogActivity.class).getSupportFragmentManager(), AlarmPreferenceFragment.class);
        // Tapping the enable row turns weather off.
        tapRow(weather, R.string.pref_key_settings_weather_enable);
        tapRow(weather, R.string.pref_key_settings_weather_degrees);
        Screens.pick(1);
        // Picking the second units entry makes getWeatherUnits return 2.
        assertEquals(2, Preferences.getWeatherUnits());
        // A fresh main screen is built because the change only shows when the page is next shown,
        // and the original one is paused.
        PagerActivity reopened = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Screens.idle();
        // INVISIBLE, not GONE, is what the page sets.
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.ll_weather_container).getVisibility());

        // Default country and headlines country: Portugal.
        List<Country> countries = Country.getAll(MyApplication.getInstance().getDaoSession());
        int portugal = -1;
        // The index of "pt" in the DAO's country list is used as the row position in both country
        // screens, so both lists must share that order.
        for (int i = 0; i < countries.size(); i++) if (countries.get(i).getCode().equals("pt")) portugal = i;
        tapRow(settings, R.string.pref_key_default_country);
        ((ListView) open(main, CountryCodeActivity.class).findViewById(android.R.id.list)).performItemClick(null, portugal, portugal);
        assertEquals("pt", Preferences.getDefaultCountry().getCode());
        tapRow(settings, R.string.pref_key_settings_headlines_country);
        open(main, HeadlinesCountryCodeActivity.class).getListView().performItemClick(null, portugal, portugal);
        // The headlines country is stored as its code string under its preference key.
        assertEquals("pt", PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_key_settings_headlines_country), ""));
        // Resumed because the page's own buttons are used next.
        mainScreen.resume();

        // Night light: the home page's torch goes off when the setting is turned off.
        main.findViewById(R.id.ib_nigth_ligth).performClick();
        // The home page's night-light button turns on the torch of camera "0".
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tapRow(settings, R.string.pref_key_settings_nightlight);
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Buy pro opens the store page; no purchase arrives, so the app stays free.
        tapRow(settings, R.string.pref_key_buy_pro);
        Intent store = shadowOf(main).getNextStartedActivity();
        // The next activity started from main must carry the pro URL as its data.
        assertEquals(AppSettingsManager.getInstance().getProUrl(), store.getDataString());
        // With no purchase recorded, the app still reports itself free.
        assertTrue(AppSettingsManager.getInstance().isFree());

        // Privacy: the consent screen (the consent stand-in places the user inside the EEA).
        tapRow(settings, R.string.pref_key_consent_sdk);
        assertEquals(ConsentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Support: a mail to the support address.
        ListView rows = settings.getListView();
        // The support row is found by its preference type, since rows have no view ids.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof SupportPreference) rows.performItemClick(null, i, i);
        }
        // Confirms the dialog the support row opens.
        Screens.ok();
        // The started activity is a chooser wrapping the mail in EXTRA_INTENT, as
        // Intent.createChooser builds it.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the mailto scheme is checked, not the address.
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    private void pickClock(AlarmPreferenceFragment themeScreen, int watchType) {
        // The clock row on the theme screen starts the clock chooser, opened from the theme
        // screen's own activity.
        tapRow(themeScreen, R.string.pref_key_settings_theme_clock);
        ClockChooseActivity chooser = open(themeScreen.getActivity(), ClockChooseActivity.class);
        for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
            // Each fragment in the chooser is a DemoFragment whose data type names a watch kind;
            // only the fragment matching watchType gets a click, on its first list row.
            if (((DemoFragment) f).getData().type == watchType) {
                ((ListView) f.getView().findViewById(R.id.clock_list)).performItemClick(null, 0, 0);
            }
        }
        Screens.idle();
        // Choosing a clock must close the chooser.
        assertTrue(chooser.isFinishing());
    }
}
