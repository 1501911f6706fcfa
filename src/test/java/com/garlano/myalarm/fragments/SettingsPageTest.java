package com.garlano.myalarm.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.CountryCodeActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.ClockChooseActivity;
import com.garlano.myalarm.activities.DialogActivity;
import com.garlano.myalarm.activities.HeadlinesCountryCodeActivity;
import com.garlano.myalarm.activities.PagerActivity;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.myalarm.preference.SupportPreference;
import com.garlano.myalarm.utils.CustomAnalogClock;
import com.garlano.coreprovider.consent.ConsentActivity;
import com.garlano.testutil.BackendRule;
import com.garlano.testutil.Screens;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings page (third page of the main screen) and what its rows change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<PagerActivity> mainScreen;
    private PagerActivity main;
    private AlarmPreferenceFragment settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        RealmController.with(app).clearAll();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A phone with a camera flash, the app allowed to use it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", camera);

        mainScreen = Robolectric.buildActivity(PagerActivity.class).setup();
        main = mainScreen.get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        Screens.idle();
        settings = Screens.find(main.getSupportFragmentManager(), AlarmPreferenceFragment.class);
    }

    @Test
    public void themeColourAndClockShowOnHomePage() throws Exception {
        // Theme: a colour for the digital clock.
        Screens.tapRow(settings, app.getString(R.string.pref_key_settings_theme));
        FragmentActivity theme = open(main, DialogActivity.class);
        AlarmPreferenceFragment themeScreen = Screens.find(theme.getSupportFragmentManager(), AlarmPreferenceFragment.class);
        Screens.tapRow(themeScreen, app.getString(R.string.pref_key_settings_theme_color));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Screens.idle();
        int colour = prefs.getInt(app.getString(R.string.pref_key_settings_theme_color), 0);
        TextClock digital = main.findViewById(R.id.digital_clock);

        // Clock: an analog face, then back to a digital one, drawn in the theme colour.
        pickClock(themeScreen, theme, DemoFragment.WATCH_TYPE_ANALOG);
        ViewGroup analog = main.findViewById(R.id.AnalogClockContainer);
        assertEquals(View.VISIBLE, analog.getVisibility());
        assertTrue(analog.getChildAt(analog.getChildCount() - 1) instanceof CustomAnalogClock);
        assertEquals(View.GONE, digital.getVisibility());
        pickClock(themeScreen, theme, DemoFragment.WATCH_TYPE_DIGITAL);
        assertEquals(View.VISIBLE, digital.getVisibility());
        assertEquals(View.GONE, analog.getVisibility());
        assertEquals(colour, digital.getCurrentTextColor());
    }

    @Test
    public void weatherCountriesNightLightProPrivacyAndSupport() throws Exception {
        // Weather: off, and units in Fahrenheit.
        Screens.tapRow(settings, app.getString(R.string.pref_key_settings_weather));
        FragmentActivity weather = open(main, DialogActivity.class);
        AlarmPreferenceFragment weatherScreen = Screens.find(weather.getSupportFragmentManager(), AlarmPreferenceFragment.class);
        Screens.tapRow(weatherScreen, app.getString(R.string.pref_key_settings_weather_enable));
        Screens.tapRow(weatherScreen, app.getString(R.string.pref_key_settings_weather_degrees));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Screens.idle();
        assertEquals(2, Preferences.getWeatherUnits());
        mainScreen.resume();
        PagerActivity reopened = Robolectric.buildActivity(PagerActivity.class).setup().get();
        Screens.idle();
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.ll_weather_container).getVisibility());

        // Default country and headlines country: Portugal.
        List<Country> countries = Country.getAll(MyApplication.getInstance().getDaoSession());
        int portugal = -1;
        for (int i = 0; i < countries.size(); i++) if (countries.get(i).getCode().equals("pt")) portugal = i;
        Screens.tapRow(settings, app.getString(R.string.pref_key_default_country));
        ListView list = open(main, CountryCodeActivity.class).findViewById(android.R.id.list);
        list.performItemClick(null, portugal, portugal);
        assertEquals("pt", Preferences.getDefaultCountry().getCode());
        mainScreen.resume();
        Screens.tapRow(settings, app.getString(R.string.pref_key_settings_headlines_country));
        Intent headlines = shadowOf(main).getNextStartedActivity();
        mainScreen.pause();
        assertEquals(HeadlinesCountryCodeActivity.class.getName(), headlines.getComponent().getClassName());
        HeadlinesCountryCodeActivity headlinesScreen = Robolectric.buildActivity(HeadlinesCountryCodeActivity.class, headlines).setup().get();
        headlinesScreen.getListView().performItemClick(null, portugal, portugal);
        assertEquals("pt", prefs.getString(app.getString(R.string.pref_key_settings_headlines_country), ""));
        mainScreen.resume();

        // Night light: the home page's torch goes off when the setting is turned off.
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        main.findViewById(R.id.ib_nigth_ligth).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        Screens.tapRow(settings, app.getString(R.string.pref_key_settings_nightlight));
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // Buy pro opens the store page; no purchase arrives, so the app stays free.
        Screens.tapRow(settings, app.getString(R.string.pref_key_buy_pro));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppSettingsManager.getInstance().getProUrl(), store.getDataString());
        assertTrue(AppSettingsManager.getInstance().isFree());

        // Privacy: the consent screen (the consent stand-in places the user inside the EEA).
        Screens.tapRow(settings, app.getString(R.string.pref_key_consent_sdk));
        Intent consent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());

        // Support: a mail to the support address.
        ListView rows = settings.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof SupportPreference) rows.performItemClick(null, i, i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
    }

    /** The screen the last tap started from this activity, over it (the main screen pauses). */
    private <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (from == main) mainScreen.pause();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.idle();
        return screen;
    }

    private void pickClock(AlarmPreferenceFragment themeScreen, FragmentActivity theme, int watchType) {
        Screens.tapRow(themeScreen, app.getString(R.string.pref_key_settings_theme_clock));
        ClockChooseActivity chooser = open(theme, ClockChooseActivity.class);
        for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
            if (((DemoFragment) f).getData().type == watchType) {
                ListView faces = f.getView().findViewById(R.id.clock_list);
                faces.performItemClick(null, 0, 0);
            }
        }
        Screens.idle();
        assertTrue(chooser.isFinishing());
    }
}
