/*
 * Settings screen built from a preferences XML and a background color, both chosen through
 * fragment arguments. onCreate inflates the preferences. onStart hooks up the clock-type listener,
 * registers a broadcast receiver and asks for a location update. When a location update arrives,
 * the current position is reverse-geocoded on a worker thread and logged. Changing the clock type
 * stores the new value and then adds or removes the color category. Clicking certain keys opens
 * sub-screens in GeneralActivity. Listener registration is paired by lifecycle: the receiver
 * between onStart and onStop, the shared-preference listener between onResume and onPause.
 */
package com.garlano.myalarm.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.GeneralActivity;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.kizitonwose.colorpreference.ColorPreference;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SettingsPreferenceFragment
        extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener, View.OnClickListener
{
    /**
     * Argument keys; getBgColorRes and getPreferencesRes fall back to defaults when a key is
     * absent.
     */
    private static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";
    private static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    public static final int SLEEP_TIMER_NOTIFICATION_ID = 3;
    private static final String TAG = NewAlarmPreferenceFragment.class.getSimpleName();

    private OnFragmentInteractionListener mListener;

    private PreferenceCategory settingsColorPreferenceCategory;

    private Preference soundPreferences;

    private Button mSaveLocation;

    private Preference settingsThemeClockType;

    public static SettingsPreferenceFragment newInstance() {
        return newInstance(R.color.myalarm_main_color, R.xml.settings_preferences);
    }

    public static SettingsPreferenceFragment newInstance(int bgColorRes, int preferencesRes) {
        Bundle args = new Bundle();
        // Out-of-range values leave their key unset: newInstance(-1, 0) stores no arguments, so
        // the getters return backgroundcolor and settings_preferences.
        if (bgColorRes >= 0) {
            args.putInt(SettingsPreferenceFragment.ARG_BG_COLOR_RES, bgColorRes);
        }
        if (preferencesRes > 0) {
            args.putInt(SettingsPreferenceFragment.ARG_PREFS_RES, preferencesRes);
        }

        SettingsPreferenceFragment fragment = new SettingsPreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsPreferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated here, before init and onPreferenceChange look them up with
        // findPreference.
        addPreferencesFromResource(getPreferencesRes());
    }

    /**
     * Called from a worker thread started by mReceiver, because getFromLocation blocks while it
     * resolves the coordinates.
     */
    public void setupLocation(){
        Double latitude = MytunerLocationManager.getLatitude();
        Double longitude = MytunerLocationManager.getLongitude();

        Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());

        try {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

            // Only the first result is logged; a null or empty list logs nothing.
            if (addresses != null && addresses.size() > 0) {
                Log.d("LocationActivity", "País - " + addresses.get(0).getCountryName());
                Log.d("LocationActivity", "Localidade - " + addresses.get(0).getLocality());
                Log.d("LocationActivity", "SubLocalidade - " + addresses.toString());
            }
        } catch (IOException e) {
            // On an IOException, for example when the geocoding service can't be reached, the
            // stack trace is printed and nothing is logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to the location manager, which pairs with the location update
        // requested in onStart with this fragment as the caller.
        MytunerLocationManager.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, false);
    }

    public int getBgColorRes() {
        // The default is used both when there are no arguments and when the key is missing from
        // them.
        return getArguments() != null ? getArguments().getInt(ARG_BG_COLOR_RES, R.color.backgroundcolor) : R.color.backgroundcolor;
    }

    public int getPreferencesRes() {
        return getArguments() != null ? getArguments().getInt(ARG_PREFS_RES, R.xml.settings_preferences) : R.xml.settings_preferences;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            v.setBackgroundResource(getBgColorRes());
            v.findViewById(android.R.id.list);

            // mListener is set only outside the alarm app, so in the alarm app the title callback
            // is skipped.
            if (mListener != null) {
                mListener.onFragmentInteraction(getString(R.string.TRANS_DRAWER_ROW_PREFERENCES));
            }
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // In the alarm app the host need not implement the interface; in any other app, a host
        // that doesn't fails here with a ClassCastException that names the activity.
        if (!AppSettingsManager.getInstance().isAlarmApp()) {
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no title callback reaches an activity the fragment has left.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the clock-type listener is attached again after each stop.
        init();

        // Registration here is undone in onStop, so broadcasts reach mReceiver only while the
        // fragment is started.
        EventsHelper.registerReceiver(getContext(), mReceiver, "com.garlano.myalarm.events.SOUND_CHOOSED",
                "com.garlano.mytuner.location.LOCATION_UPDATED");

        MytunerLocationManager.triggerLocationUpdate(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }

    /**
     * Only the location-updated action is handled; any other action, and a null action, does
     * nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case "com.garlano.mytuner.location.LOCATION_UPDATED":
                        // The geocoder may wait on the network, so the lookup runs off the main
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setupLocation();
                            }
                        }).start();
                        break;
                }
            }
        }
    };

    private void init() {
        setupColorTheme();
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so list summaries update only while the screen
        // is in the foreground.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // isAdded guards findPreference against being called after the fragment has been detached.
        if (isAdded()) {
            Preference pref = findPreference(key);

            // Only a list preference gets its summary updated, set to the label of the entry now
            // selected rather than its stored value.
            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;
                pref.setSummary(listPref.getEntry());
            }

        }
    }

    private void setupColorTheme() {

        // findPreference returns null when the loaded XML lacks this key, for example with a
        // custom preferencesRes; no listener is attached then.
        settingsThemeClockType = findPreference(getString(R.string.pref_key_settings_theme_clock_type));

        if (settingsThemeClockType != null) {
            settingsThemeClockType.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Looked up once: a category removed from the screen is no longer found, and the kept
        // reference lets showColorTheme add it back.
        if (settingsColorPreferenceCategory == null) {
            settingsColorPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_settings_theme_color_category));
        }
        // The listener runs before the new value is saved, so it is stored first for
        // showColorTheme to read.
        Preferences.setDefaultClockType(Integer.parseInt(String.valueOf(newValue)));
        if (settingsColorPreferenceCategory != null) {
            showColorTheme(preferenceScreen);
        }
        // Setting the screen again refreshes the list after the category has been added or
        // removed.
        setPreferenceScreen(preferenceScreen);
        return true;
    }

    public void showColorTheme (PreferenceScreen preferenceScreen) {
        // Clock type 1 shows the color category and any other value removes it; an unset value
        // counts as 1.
        if (Preferences.getIntSetting(R.string.pref_key_settings_theme_clock_type, 1) == 1) {
            if (settingsColorPreferenceCategory != null) {
                preferenceScreen.addPreference(settingsColorPreferenceCategory);
                ColorPreference newColorpreference = (ColorPreference) findPreference(getString(R.string.pref_key_settings_theme_color));
                // If no color preference is found by key, one is created under that key, so it
                // reads and writes the same stored setting.
                if (newColorpreference == null) {
                    newColorpreference = new ColorPreference(preferenceScreen.getContext());

                    newColorpreference.setTitle("Color");
                    newColorpreference.setKey(getString(R.string.pref_key_settings_theme_color));
                    settingsColorPreferenceCategory.addPreference(newColorpreference);
                }
            }
        } else {
            if (settingsColorPreferenceCategory != null) {
                preferenceScreen.removePreference(settingsColorPreferenceCategory);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A null preference or one without a key returns false, and super is not called.
        boolean result = false;
        String key = null;
        if (preference != null) {
            key = preference.getKey();
        }

        if (key != null) {
            // Theme, weather and headlines open screens in GeneralActivity with entity values 7, 8
            // and 9; super is still called afterwards for every keyed preference.
            if (key.equals(getString(R.string.pref_key_settings_theme))) {
                AlarmPreferenceEntity newAlarmEntity = new AlarmPreferenceEntity(7);
                NavigationManager.showScreenAlarm(getActivity(), newAlarmEntity, GeneralActivity.class, R.id.frame_container, false, true, -1);
            } else if (key.equals(getString(R.string.pref_key_settings_weather))) {
                AlarmPreferenceEntity newAlarmEntity = new AlarmPreferenceEntity(8);
                NavigationManager.showScreenAlarm(getActivity(), newAlarmEntity, GeneralActivity.class, R.id.frame_container, false, true, -1);
            } else if (key.equals(getString(R.string.pref_key_settings_headlines))) {
                AlarmPreferenceEntity newAlarmEntity = new AlarmPreferenceEntity(9);
                NavigationManager.showScreenAlarm(getActivity(), newAlarmEntity, GeneralActivity.class, R.id.frame_container, false, true, -1);
            }
            result = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Only the location save button finishes the host activity; clicks on other views are
        // ignored.
        if (view.getId() == R.id.btn_location_save) {
            getActivity().finish();
        }
    }

    /**
     * Implemented by the host activity outside the alarm app; it is sent the preferences screen
     * title once the view is created.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(String title);
    }
}
