/*
 * Drives a family of alarm-editing and app-settings screens, all built from one preference XML
 * chosen through fragment arguments, and turns the choices made on them into a stored Alarm record
 * and scheduled alarm triggers. On the first start, each row is filled from the selected alarm's
 * Realm record, or from defaults for a new alarm. On every later start, the setup methods called
 * by init read shared preferences or the rows' own values instead. Most rows write their value
 * back to shared preferences or to the Preferences helper. The screens share state through those
 * stores and through broadcast events that mReceiver listens for. Saving runs init, CreateAlarm
 * and scheduleAlarm in that order, so the fields are fresh and the record and its ID exist before
 * scheduling reads them.
 */
package com.garlano.myalarm.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.garlano.coreprovider.consent.ConsentActivity;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.CountryCodeActivity;
import com.garlano.ituner.billing.BillingManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.ClockChooseActivity;
import com.garlano.myalarm.activities.DialogActivity;
import com.garlano.myalarm.activities.HeadlinesCountryCodeActivity;
import com.garlano.myalarm.activities.RingToneActivity;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.myalarm.navigation.entities.alarm.SoundTypeEntity;
import com.garlano.myalarm.preference.AlarmTimePreference;
import com.garlano.myalarm.utils.Utils;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kizitonwose.colorpreference.ColorPreference;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Listens for three kinds of input at once. It gets shared-preference writes (registered only
 * between onResume and onPause), clicks on the layout's action buttons, and value changes of the
 * two sound-type list rows that the setup methods hook up to it.
 */
public class AlarmPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, Preference.OnPreferenceChangeListener {
    private static final String TAG = AlarmPreferenceFragment.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back by the getPreferences getters. Each getter
     * falls back to a default when its key, or the whole bundle, is absent.
     */
    private static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    private static final String ARG_PREFS_TYPE = "PreferencesFragment.ARG_PREFS_TYPE";
    private static final String ARG_PREFS_RES_FRAGMENT = "PreferencesFragment.ARG_PREFS_RES_FRAGMENT";
    private static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";
    private static final String ARG_PREFS_SELECTED_ALARM = "PreferencesFragment.ARG_PREFS_SELECTED_ALARM";
    /**
     * Record filled by CreateAlarm. onPreferenceTreeClick also reassigns it when a row opens a
     * sub-screen for an existing alarm. scheduleAlarm(SharedPreferences) reads its ID, so
     * CreateAlarm has to run before that overload.
     */
    private Alarm alarm;
    private EditTextPreference labelPreference;
    private AlarmTimePreference alarmTimePreference;
    private Preference ringTonePreferences;
    private Preference afteralarmStopRingTonePreferences;
    private Preference locationPreference;
    private Preference snoozePreference;
    private Preference micPreference;
    private Preference soundPreferences;
    private Preference settingsThemeClockType;
    private Preference settingsHeadlinesCountryPreference;
    private ListPreference totalTimePreference;
    private ListPreference snoozeTimePreference;
    private ListPreference snoozeMaxNumberPreference;
    /**
     * Repeat-days row, left package-visible. Only setupRepeatPreference assigns it, and only on
     * type 0 screens. CreateAlarm builds the stored repeat string from it only when it is
     * non-null.
     */
    MultiSelectListPreference alarmDays;
    private SeekBarPreference volumePreference;
    private SwitchPreference increasedVolumePreference;
    private CheckBoxPreference vibrationPreference;
    private CheckBoxPreference snoozeEnablePreference;
    private CheckBoxPreference enableAlarmLocationPreferences;
    private CheckBoxPreference locationEnablePreference;
    private CheckBoxPreference wifilocationEnablePreference;
    /**
     * TTS multi-select rows for the alarm sound and for the after-stop sound, looked up again on
     * every setupTtsPreference call. Either is null when the current screen does not contain it.
     */
    MultiSelectListPreference ttsPreference;
    MultiSelectListPreference afteralarmstopTtsPreference;
    private CheckBoxPreference afteralarmstopEnablePreferences;
    private ListPreference soundTypePreferences;
    private ListPreference afteralarmstopSoundTypePreferences;
    private CheckBoxPreference ligthShowPreference;
    private CheckBoxPreference flashPreference;
    private PreferenceCategory settingsColorPreferenceCategory;
    private PreferenceCategory soundPreferenceCategory;
    private PreferenceCategory afteralarmstopSoundPreferenceCategory;
    private PreferenceCategory settingsCategory;
    private ListPreference dismissMethodPreference;
    private AudioManager mAudioManager;
    /**
     * Buttons looked up in the inflated layout. Any of them is null when the layout lacks its ID,
     * so every use is guarded by a null check. The two sound save buttons start disabled and are
     * switched on only once a complete sound choice exists.
     */
    private Button mSaveSound, mSaveAfterAlarmStopSound, mSaveSnooze, mSaveLocation, mAddAlarm, mCancelAlarm, mCancelSound;
    Uri pickedRingtoneUri;
    /**
     * Boxed so that null can mean "not read yet". CreateAlarm copies each one into the alarm only
     * when it is non-null, so an unread value leaves the record's earlier value untouched.
     */
    private Boolean selectedFlash, selectedLigthShow, selectedVibration, selectedIncreasedVolume, selectedLocationLocationEnable, selectedLocationWifiEnable, selectedSnoozeEnable, selectedMicEnable, afteralarmstopEnable;
    /**
     * Values gathered by the setup methods and the receiver for CreateAlarm. Several of them
     * (sound type, ringtone, ringtone ID) are reloaded from shared preferences on each setup call,
     * so the last call before saving decides what is stored.
     */
    private String selectedSoundType, selectedRingTone, selectedRingToneId, selectedTotalTime, selectedSnoozeTime, selectedLocationLocation, selectedLocationWifi, selectedMicFileName;
    /**
     * -1 marks "no value" for volume and snooze count, and CreateAlarm skips those setters on -1.
     * The dismiss method starts at 0, so it is written even when no setup call changed it.
     */
    private int selectedVolume = -1;
    private int selectedDismissMethod = 0;
    private int selectedSnoozeMaxNumber = -1;
    /**
     * After-stop sound fields plus the two country codes. The country codes are set only by the
     * ringtone-changed events in mReceiver, from the default country at that moment.
     */
    private String selectedAfterAlarmSoundType, selectedAfterAlarmRingTone, selectedAfterAlarmRingToneId, selectedAfterAlarmCountryCode, selectedAlarmCountryCode;

    /**
     * mchangedSoundType is the stored sound type name read from shared preferences. The two
     * selectedEntry strings hold the last type shown in each list; they are pushed into
     * Preferences when a ringtone or TTS choice is made.
     */
    private String mchangedSoundType, soundTypeselectedEntry, afteralarmSoundTypeselectedEntry;
    /**
     * Realm handle obtained in onCreate and used by CreateAlarm for its write transaction.
     */
    private Realm realm;
    /**
     * True until the first init. Only that first pass loads values from the selected alarm's
     * record. Later passes (every later onStart, and the ones run before demo or save) read shared
     * preferences, so edits made on sub-screens are not overwritten by the stored record.
     */
    private boolean isInitialConfig = true;


    /**
     * Falls back to the new-alarm XML both when there are no arguments and when newInstance
     * skipped the key because prefsRes was not positive.
     */
    public int getPreferencesRes() {
        if (getArguments() != null)
            return getArguments().getInt(ARG_PREFS_RES, R.xml.newalarm_preferences);
        return R.xml.newalarm_preferences;
    }

    /**
     * Background colour resource applied to the inflated view in onCreateView. It falls back to
     * the main colour when absent.
     */
    public int getBgColorRes() {
        if (getArguments() != null)
            return getArguments().getInt(ARG_BG_COLOR_RES, R.color.myalarm_main_color);
        return R.color.myalarm_main_color;
    }

    /**
     * Screen type that picks the layout branch in onCreateView and the branch most setup methods
     * take. It is 0 when absent, including when newInstance received 0 or a negative value.
     */
    public int getPreferencesType() {
        if (getArguments() != null)
            return getArguments().getInt(ARG_PREFS_TYPE, 0);
        return 0;
    }

    /**
     * Layout used by onCreateView for the inflating types. It falls back to the new-alarm layout
     * when the argument is missing or was not positive.
     */
    public int getPreferencesResFragment() {

        if (getArguments() != null)
            return getArguments().getInt(ARG_PREFS_RES_FRAGMENT, R.layout.fragment_newalarm_preference);
        return R.layout.fragment_newalarm_preference;
    }

    /**
     * Returns null when arguments exist but no ID was stored (Bundle.getString on a missing key),
     * and "" when there are no arguments at all. Every caller tests for both null and empty and
     * treats either as a new alarm.
     */
    public String getPreferencesSelectedAlarm() {

        if (getArguments() != null)
            return getArguments().getString(ARG_PREFS_SELECTED_ALARM);
        return "";
    }

    /**
     * Forwards with the default background colour and no alarm ID, which makes the screen treat
     * its alarm as new.
     */
    public static AlarmPreferenceFragment newInstance(int prefsRes, int prefsType, int prefsResFragment) {
        return newInstance(R.color.myalarm_main_color, prefsRes, prefsType, prefsResFragment, null);
    }

    /**
     * Same as the overload above, but carries the ID of the alarm to edit. A null ID is dropped by
     * the full overload and so also means a new alarm.
     */
    public static AlarmPreferenceFragment newInstance(int prefsRes, int prefsType, int prefsResFragment, String selectedAlarm) {
        return newInstance(R.color.myalarm_main_color, prefsRes, prefsType, prefsResFragment, selectedAlarm);
    }

    /**
     * Stores only positive resource and type values (zero or more for the colour), so the getters'
     * defaults apply for anything else. Example: newInstance(color, xmlRes, 0, 0, null) stores
     * just the colour and the XML, so getPreferencesType later returns 0 and the default layout is
     * used.
     */
    public static AlarmPreferenceFragment newInstance(int bgColorRes, int prefsRes, int prefsType, int prefsResFragment, String selectedAlarm) {
        Bundle arguments = new Bundle();
        if (bgColorRes >= 0) {
            arguments.putInt(ARG_BG_COLOR_RES, bgColorRes);
        }
        if (prefsRes > 0) {
            arguments.putInt(ARG_PREFS_RES, prefsRes);
        }
        if (prefsType > 0) {
            arguments.putInt(ARG_PREFS_TYPE, prefsType);
        }
        if (prefsResFragment > 0) {
            arguments.putInt(ARG_PREFS_RES_FRAGMENT, prefsResFragment);
        }
        if (selectedAlarm != null) {
            arguments.putString(ARG_PREFS_SELECTED_ALARM, selectedAlarm);
        }
        AlarmPreferenceFragment fragment = new AlarmPreferenceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML has to be inflated first, because setupFlashVisibility looks up one of its rows
        // and removes it.
        addPreferencesFromResource(getPreferencesRes());
        setupFlashVisibility();
        // Kept for CreateAlarm, which opens its transaction on this instance.
        realm = RealmController.with(getActivity()).getRealm();
    }


    /**
     * Types 0, 1, 2 and 11, and types 5, 7, 8 and 9, inflate the argument layout. Type 6 uses the
     * library's default list view. Any other type leaves v null, so no background, audio manager
     * or buttons are set up and null is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        switch (getPreferencesType()) {
            case 0:
            case 1:
            case 2:
            case 11:
                // Inflated with no parent, so the container's layout parameters are not applied
                // and the view is not attached here.
                v = inflater.inflate(getPreferencesResFragment(), null);
                break;
            case 5:
            case 7:
            case 8:
            case 9:
                v = inflater.inflate(getPreferencesResFragment(), null);
                break;
            case 6:
                v = super.onCreateView(inflater, container, savedInstanceState);
                break;
        }
        if (v != null) {
            v.setBackgroundResource(getBgColorRes());
            // mAudioManager is assigned only here. setupVolumePreference reads its stream maximum,
            // and init runs later, in onStart, once this has been set.
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            mSaveSound = v.findViewById(R.id.sound_add);
            if (mSaveSound != null) {
                // Starts disabled with the pressed look. mReceiver and the TTS and type handlers
                // switch it on once a choice is complete.
                mSaveSound.setEnabled(false);
                mSaveSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                mSaveSound.setOnClickListener(this);

            }

            mSaveAfterAlarmStopSound = v.findViewById(R.id.btn_afteralarmstop_save);
            if (mSaveAfterAlarmStopSound != null) {
                mSaveAfterAlarmStopSound.setEnabled(false);
                mSaveAfterAlarmStopSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                mSaveAfterAlarmStopSound.setOnClickListener(this);
            }

            mSaveLocation = v.findViewById(R.id.btn_location_save);
            if (mSaveLocation != null) {
                mSaveLocation.setOnClickListener(this);
            }

            mSaveSnooze = v.findViewById(R.id.btn_snooze_save);
            if (mSaveSnooze != null) {
                mSaveSnooze.setOnClickListener(this);
            }

            mCancelAlarm = v.findViewById(R.id.btn_cancel_alarm);
            if (mCancelAlarm != null) {
                mCancelAlarm.setOnClickListener(this);
            }

            mAddAlarm = v.findViewById(R.id.btn_add_alarm);
            if (mAddAlarm != null) {
                mAddAlarm.setOnClickListener(this);
            }
            // PreferenceFragment fills the standard android list ID with the rows. The small
            // bottom padding spaces the last row from the layout's buttons below it.
            ListView myList = v.findViewById(android.R.id.list);
            myList.setPadding(0, 0, 0, 10);
        }

        return v;
    }


    /**
     * init runs on every start, so rows reflect changes made on other screens while this one was
     * stopped. The receiver is registered here and removed in onStop, so events are handled only
     * while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        init();

        EventsHelper.registerReceiver(getContext(), mReceiver,
                "com.garlano.myalarm.events.SOUND_CHOOSED",
                "com.garlano.myalarm.events.SOUND_RESTORE",
                "com.garlano.myalarm.events.AFTERALARMSTOP_SOUND_CHOOSED",
                "com.garlano.myalarm.events.CHANGE_24HFORMAT",
                "com.garlano.myalarm.events.SOUND_RINGTONE_CHANGED",
                "com.garlano.myalarm.events.AFTERALARMSOUND_RINGTONE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                "com.garlano.myalarm.events.SNOOZE_SETTINGS_CHANGED",
                "com.garlano.myalarm.events.PERMISSION_DENIED",
                "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
                "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED");

        // On type 2 screens a fresh location update is requested, with this fragment passed along.
        // onRequestPermissionsResult forwards permission results to the same manager, also only
        // for type 2.
        if (getPreferencesType() == 2) {
            MytunerLocationManager.triggerLocationUpdate(this);
        }
    }

    /**
     * Keeps this screen in step with others: each handled event rebuilds only the rows it affects,
     * mostly from shared preferences. A null action is mapped to "" because a Java switch on a
     * null string throws. "" matches no case, so such an intent is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            switch (intent.getAction() != null ? intent.getAction() : "") {
                case "com.garlano.myalarm.events.SOUND_CHOOSED":
                    // When a sound is chosen from another preferencefragment, update this UI
                    setupSoundPreference(null, null, null);
                    setupSoundTypePreference(null, null, true);
                    break;
                // Re-applies the sound type, ringtone and ringtone ID this fragment last held.
                // setupSoundPreference pushes them back into the Preferences defaults when both
                // type and ringtone are non-null. The demo click sends this right after creating
                // the demo record.
                case "com.garlano.myalarm.events.SOUND_RESTORE":
                    setupSoundPreference(selectedSoundType, selectedRingTone, selectedRingToneId);
                    setupSoundTypePreference(selectedSoundType, selectedRingTone, false);
                    break;
                case "com.garlano.myalarm.events.AFTERALARMSTOP_SOUND_CHOOSED":
                    // When a sound is chosen from another preferencefragment, update this UI
                    setupAfterAlarmSoundPreference(null, null, null, null);
                    setupAfterAlarmStopSoundTypePreference(null, null, null);
                    break;
                // Refreshes the alarm ringtone row, records the current default country as the
                // alarm's country code for CreateAlarm, and enables the sound save button, since a
                // ringtone is now chosen.
                case "com.garlano.myalarm.events.SOUND_RINGTONE_CHANGED":
                    setupRingTonePreference(false);
                    selectedAlarmCountryCode = Preferences.getDefaultCountry().getCode();
                    if (mSaveSound != null) {
                        mSaveSound.setEnabled(true);
                        mSaveSound.setBackgroundResource(R.drawable.addbutton_item_selector);
                    }
                    break;
                // Same for the after-stop ringtone. It also stores the last shown after-stop type
                // as the default, so type and ringtone stay paired in Preferences.
                case "com.garlano.myalarm.events.AFTERALARMSOUND_RINGTONE_CHANGED":
                    setupRingTonePreference(true);
                    Preferences.setDefaultAfterAlarmSoundType(afteralarmSoundTypeselectedEntry);
                    selectedAfterAlarmCountryCode = Preferences.getDefaultCountry().getCode();
                    if (mSaveAfterAlarmStopSound != null) {
                        mSaveAfterAlarmStopSound.setEnabled(true);
                        mSaveAfterAlarmStopSound.setBackgroundResource(R.drawable.addbutton_item_selector);
                    }
                    break;
                // Null arguments make setupLocationPreference rebuild its summary from shared
                // preferences.
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    setupLocationPreference(null, null, null, null);
                    break;
                // The -1 count together with the nulls sends setupSnoozePreference to its
                // shared-preference branch, which also refreshes the three snooze fields.
                case "com.garlano.myalarm.events.SNOOZE_SETTINGS_CHANGED":
                    setupSnoozePreference(null, null, -1);
                    break;
                case "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED":
                    setupHeadlinesCountry();
                    break;
                case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                    setupDefaultCountryPreference();
                    break;
                case "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED":
                    showColorTheme();
                    break;
            }
        }
    };


    /**
     * On devices without a camera flash, the night-light row is removed from the top-level screen.
     * The null check covers XML resources that do not contain that row. Uses requireContext, so it
     * must run while attached, as it does from onCreate.
     */
    private void setupFlashVisibility() {
        boolean flashEnabled = requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!flashEnabled) {
            Preference preference = findPreference(getString(R.string.pref_key_settings_nightlight));
            if (preference != null)
                getPreferenceScreen().removePreference(preference);
        }
    }

    /**
     * On the first call each row is filled from the selected alarm's Realm record, or from
     * defaults when there is no ID. Later calls pass null or -1 everywhere, so every setup method
     * falls back to shared preferences or the rows' current values. The four calls after the
     * branch refresh settings rows on every call.
     */
    private void init(){
        if (isInitialConfig) {
            // Each argument repeats the ID test, so a new alarm passes null without querying
            // Realm. For an existing ID every argument fetches the record again, and all of them
            // read the same alarm.
            setupLocationPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismIsLocationLocked(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmLocation(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismIsWifiLocked(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmWifi());
            // The stored repeat days arrive as a comma-separated string such as "1, 3", which
            // setupRepeatPreference tokenises back into the row's value set.
            setupRepeatPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRepeatDays());
            setupSoundTypePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSoundType(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingTone(), false);
            setupAfterAlarmStopSoundTypePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismAfterAlarmEnable(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmSoundType(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmRingTone());
            setupTtsPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingTone(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingToneId());
            setupMicPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmMicFileName());
            setupSoundPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSoundType(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingTone(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingToneId());
            setupAfterAlarmSoundPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismAfterAlarmEnable(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmSoundType(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmRingTone(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmRingToneId());
            // Hour and minute use -1 for "no stored time", which makes setupAlarmTimePreference
            // use the current clock time.
            setupAlarmTimePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmTimeHour(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmTimeMinute());
            setupVolumePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmVolume());
            setupIncreasedVolumePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismIncreaseVolume());
            setupTotalTimePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmTotalTime());
            setupVibrationPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismVibration());
            setupFlashPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismFlash());
            setupLigthShowPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismLigthShow());
            setupLabelPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmLabel());
            setupDismissMethodPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmDismissMethod());
            // The snooze summary needs all three stored values. Any null or -1 among them sends
            // setupSnoozePreference to shared preferences instead.
            setupSnoozePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismSnoozeEnable(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSnoozeTime(),
                    getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSnoozeMaxNumber());
            setupSnoozeEnablePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismSnoozeEnable());
            setupSnoozeTimePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSnoozeTime());
            setupSnoozeMaxNumberPreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? -1 : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmSnoozeMaxNumber());
            setupLocationEnablePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismIsLocationLocked());
            setupLocationWifiEnablePreference(getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty() ? null : RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).ismIsWifiLocked());
            // Cleared only after every restore call, so each of them saw the record values. From
            // now on init takes the else branch.
            isInitialConfig = false;
        } else {
            setupLocationPreference(null,  null, null, null);
            setupRepeatPreference(null);
            setupSoundTypePreference(null, null, false);
            setupMicPreference(null);
            setupSoundPreference(null, null, null);
            setupAfterAlarmSoundPreference(null, null, null, null);
            setupAfterAlarmStopSoundTypePreference(null, null, null);
            setupTtsPreference(null, null);
            setupVolumePreference(-1);
            setupIncreasedVolumePreference(null);
            setupTotalTimePreference(null);
            setupVibrationPreference( null);
            setupFlashPreference(null);
            setupLigthShowPreference(null);
            setupLabelPreference( null);
            setupDismissMethodPreference(-1);
            setupSnoozePreference( null, null, -1);
            setupSnoozeEnablePreference(null);
            setupSnoozeTimePreference(null);
            setupSnoozeMaxNumberPreference(-1);
            setupLocationEnablePreference(null);
            setupLocationWifiEnablePreference(null);
        }

        setupVersionPreference();
        setupHeadlinesCountry();
        setupDefaultCountryPreference();
        showColorTheme();
    }

    /**
     * Shows the current default country's name. mReceiver reruns this on
     * PREF_DEFAULT_COUNTRY_CHANGED.
     */
    private void setupDefaultCountryPreference() {
        Preference defaultCountry = findPreference(getString(R.string.pref_key_default_country));
        if (defaultCountry != null) {
            defaultCountry.setSummary(Preferences.getDefaultCountry().getName());
        }
    }

    /**
     * Shows the stored headlines country name, falling back to the default country's name when
     * none is stored. mReceiver reruns this on DEFAULT_HEADLINES_COUNTRY_CHANGED.
     */
    private void setupHeadlinesCountry() {
        settingsHeadlinesCountryPreference = findPreference(getString(R.string.pref_key_settings_headlines_country));
        if (settingsHeadlinesCountryPreference != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String headlinesCountryName = prefs.getString(
                    getResources().getString(R.string.pref_key_settings_headlines_country_name), Preferences.getDefaultCountry().getName());
            settingsHeadlinesCountryPreference.setSummary(headlinesCountryName);
        }
    }

    /**
     * Removes the pro-upgrade row unless the app is free and billing reports that in-app purchase
     * should be used. Example: free true and shouldUseInApp false removes the row; free true and
     * shouldUseInApp true keeps it. Returns early when the fragment is not attached, because
     * findPreference and getResources need it added.
     */
    public void setupVersionPreference() {
        if (!isAdded()) return;

        String version = MyApplication.getInstance().getVersionName();
        boolean shouldUseInApp = BillingManager.getInstance().shouldUseInApp();

        AppSettingsManager appSettings = AppSettingsManager.getInstance();


        Preference appVersionPref = findPreference(getResources().getString(R.string.pref_key_buy_pro));
        String proUrl = appSettings.getProUrl();

        if (appVersionPref != null && (!appSettings.isFree() || !shouldUseInApp)) {
            getPreferenceScreen().removePreference(appVersionPref);
        }

    }

    @Override
    public void onResume() {
        // Registered before super.onResume and removed in onPause, so only writes made while this
        // screen is in front reach onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Pairs with the registration in onStart. Events sent while stopped are missed, but the next
     * onStart runs init and catches up from the stores.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }

    /**
     * Only type 0 screens take part. With a stored string, the days are tokenised, sorted and
     * shown as capitalised weekday names, with value 8 shown as the holidays label, and the set is
     * written back to the row. With null, the row's current values are summarised instead. An
     * empty result shows the "once" label.
     */
    private void setupRepeatPreference(String days) {
        if (getPreferencesType() == 0) {
            if (!isAdded()) return;

            alarmDays = (MultiSelectListPreference) findPreference(
                    getString(R.string.pref_key_newalarm_repeat));

            //Restore the repeat days from DataBase
            if (days != null) {
                HashSet<String> stringSet = new HashSet<String>();
                // StringTokenizer treats both the comma and the space as separators. So "1, 3"
                // yields "1" and "3", and "" yields no tokens, which leads to the "once" summary
                // below.
                StringTokenizer st2 = new StringTokenizer(days, ", ");
                while (st2.hasMoreTokens()) {
                    stringSet.add(st2.nextToken());
                }
                ArrayList<String> arrSort = new ArrayList<String>(stringSet);
                // Sorts strings, so the order matches numeric order only while every value is a
                // single digit. Example: {"3","1","8"} becomes "1","3","8", which is the order the
                // names appear in the summary.
                Collections.sort(arrSort);
                String json;
                ArrayList<String> arrSave = new ArrayList<String>();
                for (int i = 0; i < arrSort.size(); i++) {
                    // Each token is parsed as an int. A non-numeric token throws
                    // NumberFormatException.
                    int day = Integer.parseInt(arrSort.get(i));
                    if (day != 8) {
                        String weekday = com.garlano.ituner.utils.Utils.getWeekDayFromInt(day);
                        json = weekday.substring(0, 1).toUpperCase()
                                + weekday.substring(1);
                    } else {
                        json = getString(R.string.TRANS_ALARM_REPEAT_HOLIDAYS);
                    }
                    arrSave.add(json);
                }
                if (arrSort.size() == 0) {
                    alarmDays.setSummary(getString(R.string.TRANS_ALARM_REPEAT_ONCE));
                } else {
                    String join = TextUtils.join(", ", arrSave);
                    alarmDays.setSummary(join);
                }

                // Writes the unsorted set back, so the row's checked items match the stored alarm.
                alarmDays.setValues(stringSet);
            } else if (alarmDays != null) {
                Set<String> selections = alarmDays.getValues();
                if (!selections.isEmpty()) {
                    String json;
                    ArrayList<String> arrSort = new ArrayList<String>(selections);
                    Collections.sort(arrSort);
                    ArrayList<String> arrSave = new ArrayList<String>();
                    for (int i = 0; i < arrSort.size(); i++) {
                        int day = Integer.parseInt(arrSort.get(i));
                        if (day != 8) {
                            String weekday = com.garlano.ituner.utils.Utils.getWeekDayFromInt(day);
                            json = weekday.substring(0, 1).toUpperCase()
                                    + weekday.substring(1);
                        } else {
                            json = getString(R.string.TRANS_ALARM_REPEAT_HOLIDAYS);
                        }
                        arrSave.add(json);
                    }
                    String join = TextUtils.join(", ", arrSave);

                    alarmDays.setSummary(join);
                } else {
                    alarmDays.setSummary(getString(R.string.TRANS_ALARM_REPEAT_ONCE));
                }
            }
        }
    }

    /**
     * A given label wins. Otherwise the row keeps its own text. Missing or blank text is
     * normalised to "" with the "none" text as summary, so the summary is never left empty.
     */
    private void setupLabelPreference(String label) {

        labelPreference = (EditTextPreference) findPreference(
                getString(R.string.pref_key_newalarm_label));
        //Restore the label from DataBase
        if (labelPreference != null) {
            if (label != null) {
                labelPreference.setText(label);
                labelPreference.setSummary(label);
            } else if (labelPreference.getText() != null) {
                if (!labelPreference.getText().isEmpty()) {
                    labelPreference.setText(labelPreference.getText());
                    labelPreference.setSummary(labelPreference.getText());
                } else {
                    labelPreference.setText("");
                    labelPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                }
            } else {
                labelPreference.setText("");
                labelPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
            }
        }
    }

    /**
     * Either part at -1 means no stored time, and the current wall-clock hour and minute are used
     * instead. Example: opened at 07:45 for a new alarm, the row shows 7:45. refreshUI redraws the
     * row in both branches.
     */
    private void setupAlarmTimePreference(int selectedHour, int selectedMinute) {

        alarmTimePreference = (AlarmTimePreference) findPreference(
                getString(R.string.pref_key_newalarm_alarmTime));
        //Restore time from DataBase
        if (alarmTimePreference != null) {
            if (selectedHour != -1 && selectedMinute != -1) {
                alarmTimePreference.setSelectedAlarm(selectedHour, selectedMinute);
                alarmTimePreference.refreshUI(getContext());
            } else {
                Calendar currentCal = Calendar.getInstance();
                selectedHour = currentCal.get(Calendar.HOUR_OF_DAY);
                selectedMinute = currentCal.get(Calendar.MINUTE);
                alarmTimePreference.setSelectedAlarm(selectedHour, selectedMinute);
                alarmTimePreference.refreshUI(getContext());
            }
        }
    }

    /**
     * Builds the location summary from the given flags, or from shared preferences when either
     * flag is null. Only that fallback branch fills the four selectedLocation fields that
     * CreateAlarm saves. The restore branch just formats the summary.
     */
    private void setupLocationPreference(Boolean isLocted, String location, Boolean isWiFiLocked, String wifi) {

        if (!isAdded()) return;

        locationPreference = findPreference(getString(R.string.pref_key_newalarm_location));
        locationEnablePreference = (CheckBoxPreference) findPreference(
                getString(R.string.pref_key_location_mylocation_enable));
        wifilocationEnablePreference = (CheckBoxPreference) findPreference(
                getString(R.string.pref_key_location_mynetwork_enable));
        //Restore from DataBase
        if (locationPreference != null) {

            // Both flags are needed. Example: location locked and Wi-Fi not locked gives "<current
            // location label> - <location>". Neither locked gives the "disabled" text.
            if ((isLocted != null) && (isWiFiLocked != null))
                if (isLocted) {
                    if (isWiFiLocked) {
                        locationPreference.setSummary(getString(R.string.TRANS_ALARM_LOCATION_CURRENT_LOCATION) + " - " + location + " Wifi" + wifi);
                    } else {
                        locationPreference.setSummary(getString(R.string.TRANS_ALARM_LOCATION_CURRENT_LOCATION) + " - " + location);
                    }
                } else if (isWiFiLocked) {
                    locationPreference.setSummary("Wifi" + " - " + wifi);
                } else {
                    locationPreference.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                }
            else {
                // When nothing is stored yet, the stored location and network name fall back to
                // the live values from Utils.getLocation and Utils.getWifiSSID.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedLocationLocationEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_location_mylocation_enable), false);
                selectedLocationWifiEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_location_mynetwork_enable), false);
                selectedLocationLocation = prefs.getString(getResources().getString(R.string.pref_key_location_mylocation), Utils.getLocation(getContext()));
                selectedLocationWifi = prefs.getString(getResources().getString(R.string.pref_key_location_mynetwork), Utils.getWifiSSID(getContext()));
                if (selectedLocationLocationEnable) {
                    if (selectedLocationWifiEnable) {
                        locationPreference.setSummary(getString(R.string.TRANS_ALARM_LOCATION_CURRENT_LOCATION) + " - " + selectedLocationLocation + " Wifi" + " - " + selectedLocationWifi);
                    } else {
                        locationPreference.setSummary(getString(R.string.TRANS_ALARM_LOCATION_CURRENT_LOCATION) + " - " + selectedLocationLocation);
                    }
                } else if (selectedLocationWifiEnable) {
                    locationPreference.setSummary("Wifi" + " - " + selectedLocationWifi);
                } else {
                    locationPreference.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                }
            }

        }
    }


    /**
     * Always reloads the stored type, ringtone and ringtone ID first. When a stored type and
     * ringtone are given, they then override those and the Preferences defaults: type "0" needs no
     * ringtone, other types apply only with a non-empty ringtone. The summary is the type name,
     * plus " - ringtone" when one applies.
     */
    private void setupSoundPreference(String sound, String ringTone, String ringtoneId) {

        if (!isAdded()) return;
        soundPreferences = findPreference(getString(R.string.pref_key_newalarm_sound));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The "_name" key defaults to "0" when unset. Downstream, "0" is the type that shows no
        // ringtone in the summary.
        mchangedSoundType = prefs.getString(getResources().getString(R.string.pref_key_sound_soundType_name), "0");
        selectedRingTone = prefs.getString(getResources().getString(R.string.pref_key_sound_ringTone), "");
        selectedRingToneId = prefs.getString(getResources().getString(R.string.pref_key_sound_ringToneId), "");

        //Restore from DataBase
        if (soundPreferences != null) {
            if ((sound != null) && (ringTone != null)) {
                String soundTypeName = Utils.getSoundType(getContext(), sound);

                if (sound.equals("0")) {
                    Preferences.setDefaultSoundType(sound);
                    mchangedSoundType = sound;
                    soundPreferences.setSummary(soundTypeName);
                } else {
                    if (!ringTone.isEmpty()) {
                        Preferences.setDefaultSoundType(sound);
                        mchangedSoundType = sound;

                        Preferences.setDefaultRingTone(ringTone);
                        selectedRingTone = ringTone;
                        // The ringtone ID is replaced only with a non-empty value. Otherwise the
                        // ID loaded from shared preferences stays in selectedRingToneId.
                        if (ringtoneId != null && !ringtoneId.isEmpty()) {
                            Preferences.setDefaultRingToneId(ringtoneId);
                            selectedRingToneId = ringtoneId;
                        }
                        soundPreferences.setSummary(soundTypeName + " - " + ringTone);
                    }
                }
            } else {
                // A non-zero type with no stored ringtone leaves the summary as it was, rather
                // than showing only the type name.
                String soundTypeName = Utils.getSoundType(getContext(), mchangedSoundType);
                if (mchangedSoundType != null && mchangedSoundType.equals("0")) {
                    soundPreferences.setSummary(soundTypeName);

                } else {
                    if ((selectedRingTone != null) && (!selectedRingTone.isEmpty())) {
                        soundPreferences.setSummary(soundTypeName + " - " + selectedRingTone);
                    }
                }
            }

        }
        // The sound type saved with the alarm follows the shown one (else a never-opened sound screen saves none).
        selectedSoundType = mchangedSoundType;
    }

    /**
     * Refreshes one of two ringtone rows, chosen by the flag. The stored name defaults to "0" when
     * the key is absent, so only an explicitly stored empty string shows the "off" text and
     * disables the row. Nothing in this method enables the row again.
     */
    private void setupRingTonePreference(boolean afterAlarmStop) {

        if (!isAdded()) return;
        ringTonePreferences = findPreference(getString(R.string.pref_key_sound_ringTone));
        afteralarmStopRingTonePreferences = findPreference(getString(R.string.pref_key_afteralarmstop_ringTone));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (!afterAlarmStop) {
            if (ringTonePreferences != null) {
                String ringTone = prefs.getString(getResources().getString(R.string.pref_key_sound_ringTone), "0");
                if (ringTone != null && !ringTone.isEmpty()) {
                    ringTonePreferences.setSummary(ringTone);
                } else {
                    ringTonePreferences.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                    ringTonePreferences.setEnabled(false);
                }
            }
        } else if (afteralarmStopRingTonePreferences != null) {
            String ringTone = prefs.getString(getResources().getString(R.string.pref_key_afteralarmstop_ringTone), "0");
            if (ringTone != null && !ringTone.isEmpty()) {
                afteralarmStopRingTonePreferences.setSummary(ringTone);
            } else {
                afteralarmStopRingTonePreferences.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                afteralarmStopRingTonePreferences.setEnabled(false);
            }
        }
    }

    /**
     * Type 0 only records the stored mic flag. Type 1 enables the mic row only while the sound
     * type list holds "6", then stores that enabled state as the mic flag, so the flag follows the
     * selected type.
     */
    private void setupMicPreference(String micFileName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (getPreferencesType() == 0) {
            selectedMicEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_sound_mic_enable), false);
        } else if (getPreferencesType() == 1) {

            soundTypePreferences = (ListPreference) findPreference(getString(R.string.pref_key_sound_soundType));
            micPreference = findPreference(
                    this.getString(R.string.pref_key_sound_mic));
            if (soundTypePreferences != null) {
                String value = soundTypePreferences.getValue();
                if (micPreference != null) {
                    if (value.equals("6")) {
                        micPreference.setEnabled(true);
                    } else {
                        micPreference.setEnabled(false);
                    }
                } else if (micPreference != null) {
                    micPreference.setEnabled(false);
                }
            } else if (micPreference != null) {
                micPreference.setEnabled(false);
            }
            if (micPreference != null) {
                prefs.edit().putBoolean(getResources().getString(R.string.pref_key_sound_mic_enable), micPreference.isEnabled()).apply();
            }
        }
    }

    /**
     * With fromDatePicker true, the sound fields are first reloaded from shared preferences. A
     * given type is written to the list, its summary and the Preferences defaults with the given
     * ringtone, and changeSoundType rebuilds the rows. Without one, the stored type is shown.
     * Either way this fragment becomes the list's change listener.
     */
    private void setupSoundTypePreference(String soundType, String ringtone, boolean fromDatePicker) {

        if (!isAdded()) return;
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        soundPreferenceCategory = (PreferenceCategory) findPreference(
                getString(R.string.pref_key_sound)
        );

        soundTypePreferences = (ListPreference) findPreference(getString(R.string.pref_key_sound_soundType));
        ringTonePreferences = findPreference(getString(R.string.pref_key_sound_ringTone));
        if (fromDatePicker) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedSoundType = prefs.getString(getResources().getString(R.string.pref_key_sound_soundType_name), "0");
            selectedRingTone = prefs.getString(getResources().getString(R.string.pref_key_sound_ringTone), "");
            selectedRingToneId = prefs.getString(getResources().getString(R.string.pref_key_sound_ringToneId), "");
        }
        if (soundTypePreferences != null) {
            //Restore from DataBase
            if (soundType != null) {
                int soundTypeId = soundTypePreferences.findIndexOfValue(soundType);
                String[] soundEntries = getResources().getStringArray(
                        R.array.soundType_listentries);
                for (int i = 0; i < soundEntries.length; i++) {
                    if (soundEntries[i].contains(soundType)) {
                        soundTypeId = i;
                        break;
                    }
                }
                // An empty stored type is written as "0", so the parseInt below gets a number.
                // Example: "" becomes "0", and changeSoundType(0, ...) removes the TTS, ringtone
                // and mic rows.
                soundTypePreferences.setValue(soundType.isEmpty() ? "0" : soundType);
                soundTypePreferences.setSummary(Utils.getSoundType(getContext(), soundType));
                // The stored type and ringtone become the defaults that sub-screens and the save
                // path read.
                Preferences.setDefaultSoundType(soundType);
                Preferences.setDefaultRingTone(ringtone);
                changeSoundType(Integer.parseInt(soundTypePreferences.getValue()), preferenceScreen, ringtone);
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // The list's shown value follows the stored "_name" key rather than the list's own
                // key. onDestroy resets the list's own value to "0".
                mchangedSoundType = prefs.getString(getResources().getString(R.string.pref_key_sound_soundType_name), "0");
                int soundTypeId = Integer.parseInt(mchangedSoundType);
                if (soundTypeId != -1) {

                    soundTypeselectedEntry = mchangedSoundType;
                    soundTypePreferences.setValue(soundTypeselectedEntry);
                    soundTypePreferences.setSummary(Utils.getSoundType(getContext(), soundTypeselectedEntry));
                    changeSoundType(Integer.parseInt(soundTypePreferences.getValue()), preferenceScreen, null);
                }
            }

            // Registered on every call, so onPreferenceChange sees every later pick and can
            // rebuild rows before the value is stored.
            soundTypePreferences.setOnPreferenceChangeListener(this);
        }
    }


    /**
     * Keeps the sound category on screen and swaps its child rows by type. 0 removes the TTS,
     * ringtone and mic rows. 6 drops TTS and ensures ringtone and mic rows. 5 drops ringtone and
     * mic and ensures a TTS multi-select. Any other value drops mic and TTS and ensures a ringtone
     * row.
     */
    public void changeSoundType(int soundType, PreferenceScreen prefScreen, String ringtoneTimer) {

        switch (soundType) {
            case 0: {
                if (soundPreferenceCategory != null) {
                    // Re-adding the category keeps it on the screen whatever earlier calls did.
                    // Its child rows are what each case changes.
                    prefScreen.addPreference(soundPreferenceCategory);
                    MultiSelectListPreference ringtone = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_sound_tts));
                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_sound_ringTone));
                    Preference ringTonePreferenceMIC = findPreference(
                            this.getString(R.string.pref_key_sound_mic));

                    if (ringtone != null) {
                        soundPreferenceCategory.removePreference(ringtone);
                    }
                    if (ringTonePreferenceAux != null) {
                        soundPreferenceCategory.removePreference(
                                ringTonePreferenceAux);
                    }
                    if (ringTonePreferenceMIC != null) {
                        soundPreferenceCategory.removePreference(
                                ringTonePreferenceMIC);
                    }
                }
                break;
            }

            case 6: {
                if (soundPreferenceCategory != null) {
                    prefScreen.addPreference(soundPreferenceCategory);
                    MultiSelectListPreference ringtone = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_sound_tts));
                    if (ringtone != null) {
                        soundPreferenceCategory.removePreference(ringtone);
                    }
                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_sound_ringTone));
                    // Rows are created only when missing, so repeated calls do not stack
                    // duplicates. They get the same keys as the XML rows, so findPreference, click
                    // routing and shared preferences treat created and inflated rows alike.
                    if (ringTonePreferenceAux == null) {
                        ringTonePreferenceAux = new Preference(prefScreen.getContext());
                        ringTonePreferenceAux.setTitle(
                                this.getString(R.string.TRANS_ALARM_SOUNDTYPE_MIC));
                        ringTonePreferenceAux.setSummary(
                                getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                        ringTonePreferenceAux.setKey(
                                this.getString(R.string.pref_key_sound_ringTone));
                        soundPreferenceCategory.addPreference(ringTonePreferenceAux);
                    }
                    Preference preference2 = findPreference(
                            this.getString(R.string.pref_key_sound_mic));
                    if (preference2 == null) {
                        preference2 = new Preference(prefScreen.getContext());
                        preference2.setTitle("Mic");
                        preference2.setKey(this.getString(R.string.pref_key_sound_mic));
                        soundPreferenceCategory.addPreference(preference2);
                    }
                }
                break;
            }
            case 5: {
                if (soundPreferenceCategory != null) {
                    prefScreen.addPreference(soundPreferenceCategory);
                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_sound_ringTone));
                    Preference ringTonePreferenceMIC = findPreference(
                            this.getString(R.string.pref_key_sound_mic));

                    if (ringTonePreferenceAux != null) {
                        soundPreferenceCategory.removePreference(ringTonePreferenceAux);
                    }
                    if (ringTonePreferenceMIC != null) {
                        soundPreferenceCategory.removePreference(
                                ringTonePreferenceMIC);
                    }
                    MultiSelectListPreference ttsPreference = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_sound_tts));
                    if (ttsPreference == null) {
                        // The created TTS list takes its labels and values from the same arrays,
                        // so the values stored for it are the IDs that setupTtsPreference maps
                        // back to labels.
                        ttsPreference = new MultiSelectListPreference(prefScreen.getContext());
                        ttsPreference.setEntries(getResources().getStringArray(R.array.ringtone_tts));
                        ttsPreference.setEntryValues(getResources().getStringArray(R.array.ringtone_tts_values));
                        ttsPreference.setTitle(
                                this.getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));
                        ttsPreference.setSummary(
                                getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                        ttsPreference.setKey(this.getString(R.string.pref_key_sound_tts));
                        soundPreferenceCategory.addPreference(ttsPreference);
                    }

                }
                break;
            }
            default: {
                if (soundPreferenceCategory != null) {
                    prefScreen.addPreference(soundPreferenceCategory);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // Also refreshes selectedRingTone from shared preferences as a side effect.
                    // CreateAlarm later saves that field.
                    selectedRingTone = prefs.getString(getResources().getString(R.string.pref_key_sound_ringTone), "");
                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_sound_ringTone));
                    if (ringTonePreferenceAux == null) {
                        ringTonePreferenceAux = new Preference(prefScreen.getContext());
                        ringTonePreferenceAux.setTitle(
                                this.getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));

                        // Summary priority is the given ringtone text, then the stored ringtone,
                        // then "none". Example: no given text and a stored "Beep" shows "Beep".
                        // This applies only to a newly created row; an existing row keeps its
                        // summary.
                        if (ringtoneTimer != null && !ringtoneTimer.isEmpty()) {
                            ringTonePreferenceAux.setSummary(ringtoneTimer);
                        } else if (selectedRingTone != null && !selectedRingTone.isEmpty()) {
                            ringTonePreferenceAux.setSummary(selectedRingTone);
                        } else {
                            ringTonePreferenceAux.setSummary(
                                    getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                        }
                        ringTonePreferenceAux.setKey(
                                this.getString(R.string.pref_key_sound_ringTone));
                        soundPreferenceCategory.addPreference(ringTonePreferenceAux);
                    }
                    Preference preference2 = findPreference(
                            this.getString(R.string.pref_key_sound_mic));
                    MultiSelectListPreference ringtone = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_sound_tts));
                    if (preference2 != null) {
                        soundPreferenceCategory.removePreference(preference2);
                    }

                    if (ringtone != null) {
                        soundPreferenceCategory.removePreference(ringtone);
                    }
                }
                break;
            }
        }
    }


    /**
     * Loads the after-stop type, enable flag, ringtone and ID from shared preferences first. When
     * the enable flag, type and ringtone are all given, they override those. Disabled keeps only
     * the type and shows the "disabled" text. Enabled copies type, ringtone and ID into the fields
     * and the Preferences defaults, and shows "type - ringtone".
     */
    private void setupAfterAlarmSoundPreference(Boolean isEnable, String soundType, String ringTone, String ringtoneId) {

        if (!isAdded()) return;

        Preference afterAlarmPreferences = findPreference(getString(R.string.pref_key_newalarm_afteralarmstop));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        selectedAfterAlarmSoundType = prefs.getString(getResources().getString(R.string.pref_key_afteralarmstop_soundType_name), "0");
        afteralarmstopEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_afteralarmstop_enable), false);
        selectedAfterAlarmRingTone = prefs.getString(getResources().getString(R.string.pref_key_afteralarmstop_ringTone), "");
        selectedAfterAlarmRingToneId = prefs.getString(getResources().getString(R.string.pref_key_afteralarmstop_ringToneId), "");


        if (afterAlarmPreferences != null) {
            if ((soundType != null) && (ringTone != null) && (isEnable != null)) {
                if (!isEnable) {
                    afteralarmstopEnable = isEnable;
                    selectedAfterAlarmSoundType = soundType;
                    Preferences.setDefaultAfterAlarmSoundType(soundType);
                    afterAlarmPreferences.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                } else {
                    afteralarmstopEnable = isEnable;
                    selectedAfterAlarmSoundType = soundType;
                    Preferences.setDefaultAfterAlarmSoundType(soundType);
                    selectedAfterAlarmRingTone = ringTone;

                    Preferences.setDefaultAfterAlarmRingTone(ringTone);
                    selectedAfterAlarmRingToneId = ringtoneId;

                    Preferences.setDefaultAfterAlarmRingToneId(ringtoneId);

                    String soundTypeName = Utils.getSoundType(getContext(), soundType);
                    afterAlarmPreferences.setSummary(soundTypeName + " - " + ringTone);
                }
            } else {
                // Fallback summary from shared preferences. Enabled with an empty ringtone leaves
                // the summary unchanged.
                if (!afteralarmstopEnable) {
                    afterAlarmPreferences.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                } else {
                    if ((selectedAfterAlarmRingTone != null) && (!selectedAfterAlarmRingTone.isEmpty())) {
                        String soundTypeName = Utils.getSoundType(getContext(), selectedAfterAlarmSoundType);
                        afterAlarmPreferences.setSummary(soundTypeName + " - " + selectedAfterAlarmRingTone);
                    }
                }
            }
        }
    }

    /**
     * Restores the enable checkbox and the type list from stored values. Without them, it
     * re-applies the list's current value, unless that value is "0". The type list is enabled
     * exactly when after-stop sound is on, and changeAfterAlarmStopSoundType rebuilds the choice
     * rows. The enable flag field is refreshed from shared preferences every call.
     */
    private void setupAfterAlarmStopSoundTypePreference(Boolean isEnable, String soundType, String ringTone) {

        if (!isAdded()) return;
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        afteralarmstopSoundPreferenceCategory = (PreferenceCategory) findPreference(
                getString(R.string.pref_key_afteralarmstop_sound)
        );
        afteralarmstopSoundTypePreferences = (ListPreference) findPreference(getString(R.string.pref_key_afteralarmstop_soundType));

        afteralarmstopEnablePreferences = (CheckBoxPreference) findPreference(getString(R.string.pref_key_afteralarmstop_enable));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        afteralarmstopEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_afteralarmstop_enable), false);


        if (afteralarmstopSoundTypePreferences != null) {
            //Restore from DataBase
            if ((soundType != null) && (isEnable != null)) {
                if (isEnable) {
                    afteralarmstopEnablePreferences.setChecked(isEnable);
                    afteralarmstopSoundTypePreferences.setEnabled(isEnable);
                    // An empty stored type skips the list update and the rebuild, so parseInt
                    // never sees "".
                    if (!soundType.equals("")) {
                        afteralarmstopSoundTypePreferences.setValue(soundType);

                        afteralarmstopSoundTypePreferences.setSummary(Utils.getSoundType(getContext(), soundType));

                        changeAfterAlarmStopSoundType(Integer.parseInt(soundType), preferenceScreen, isEnable, ringTone);

                    }
                } else {
                    afteralarmstopEnablePreferences.setChecked(isEnable);
                    afteralarmstopSoundTypePreferences.setEnabled(isEnable);
                }

            } else {
                int soundTypeId = Integer.parseInt(afteralarmstopSoundTypePreferences.getValue());
                afteralarmSoundTypeselectedEntry = afteralarmstopSoundTypePreferences.getValue().toString();
                // A list value of "0" leaves the checkbox, the list and the rows as they are.
                if (soundTypeId != 0) {
                    afteralarmstopEnablePreferences.setChecked(afteralarmstopEnable);
                    afteralarmstopSoundTypePreferences.setEnabled(afteralarmstopEnable);
                    afteralarmstopSoundTypePreferences.setSummary(Utils.getSoundType(getContext(), afteralarmSoundTypeselectedEntry));

                    changeAfterAlarmStopSoundType(Integer.parseInt(afteralarmstopSoundTypePreferences.getValue()), preferenceScreen, afteralarmstopEnable, null);
                }
            }
            // Same listener as the alarm sound list, so onPreferenceChange handles picks from
            // either list.
            afteralarmstopSoundTypePreferences.setOnPreferenceChangeListener(this);
        }
    }


    /**
     * Value 5 replaces the ringtone row with a TTS multi-select. Any other value ensures a
     * ringtone row and removes the TTS row. When isEnable is false, the row just ensured is
     * removed again, leaving the category with no choice row until after-stop sound is enabled.
     */
    public void changeAfterAlarmStopSoundType(int soundType, PreferenceScreen prefScreen, Boolean isEnable, String ringtoneTimer) {

        switch (soundType) {
            case 5: {
                if (afteralarmstopSoundPreferenceCategory != null) {
                    prefScreen.addPreference(afteralarmstopSoundPreferenceCategory);

                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_afteralarmstop_ringTone));


                    if (ringTonePreferenceAux != null) {
                        afteralarmstopSoundPreferenceCategory.removePreference(ringTonePreferenceAux);
                    }


                    MultiSelectListPreference ttsPreference = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_afteralarmstop_tts));
                    if (ttsPreference == null) {
                        ttsPreference = new MultiSelectListPreference(prefScreen.getContext());
                        ttsPreference.setEntries(getResources().getStringArray(R.array.ringtone_tts));
                        ttsPreference.setEntryValues(getResources().getStringArray(R.array.ringtone_tts_values));
                        ttsPreference.setTitle(
                                this.getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));
                        ttsPreference.setSummary(
                                getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                        ttsPreference.setKey(this.getString(R.string.pref_key_afteralarmstop_tts));
                        afteralarmstopSoundPreferenceCategory.addPreference(ttsPreference);
                    }
                    // Removing the TTS row after ensuring it means that re-enabling recreates it
                    // with a fresh summary of "none".
                    if (!isEnable) {
                        ttsPreference = (MultiSelectListPreference) findPreference(
                                this.getString(R.string.pref_key_afteralarmstop_tts));
                        if (ttsPreference != null) {
                            afteralarmstopSoundPreferenceCategory.removePreference(ttsPreference);
                        }
                    }
                }
                break;
            }
            default: {
                if (afteralarmstopSoundPreferenceCategory != null) {
                    prefScreen.addPreference(afteralarmstopSoundPreferenceCategory);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // Reloads the after-stop ringtone field from shared preferences. It is used
                    // below for a new row's summary and later by CreateAlarm.
                    selectedAfterAlarmRingTone = prefs.getString(getResources().getString(R.string.pref_key_afteralarmstop_ringTone), "");
                    Preference ringTonePreferenceAux = findPreference(
                            this.getString(R.string.pref_key_afteralarmstop_ringTone));
                    if (ringTonePreferenceAux == null) {
                        ringTonePreferenceAux = new Preference(prefScreen.getContext());
                        ringTonePreferenceAux.setTitle(
                                this.getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));

                        // Same summary priority as the alarm ringtone row: given text, then the
                        // stored ringtone, then "none".
                        if (ringtoneTimer != null && !ringtoneTimer.isEmpty()) {
                            ringTonePreferenceAux.setSummary(ringtoneTimer);
                        } else if (selectedAfterAlarmRingTone != null && !selectedAfterAlarmRingTone.isEmpty()) {
                            ringTonePreferenceAux.setSummary(selectedAfterAlarmRingTone);
                        } else {
                            ringTonePreferenceAux.setSummary(
                                    getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                        }
                        ringTonePreferenceAux.setKey(
                                this.getString(R.string.pref_key_afteralarmstop_ringTone));
                        afteralarmstopSoundPreferenceCategory.addPreference(ringTonePreferenceAux);
                    }
                    MultiSelectListPreference ringtone = (MultiSelectListPreference) findPreference(
                            this.getString(R.string.pref_key_afteralarmstop_tts));
                    if (ringtone != null) {
                        afteralarmstopSoundPreferenceCategory.removePreference(ringtone);
                    }
                    if (!isEnable) {
                        Preference ringTonePreferenceToRemove = findPreference(
                                this.getString(R.string.pref_key_afteralarmstop_ringTone));
                        if (ringTonePreferenceToRemove != null) {
                            afteralarmstopSoundPreferenceCategory.removePreference(ringTonePreferenceToRemove);
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * A stored method selects the list value and shows its entry as summary. Without one, the
     * list's current value is parsed into selectedDismissMethod, the field CreateAlarm saves. Only
     * that fallback branch writes the field.
     */
    private void setupDismissMethodPreference(int dismissMethod) {
        dismissMethodPreference = (ListPreference) findPreference(
                getString(R.string.pref_key_newalarm_alarmstop));
        //Restore from DataBase
        if (dismissMethodPreference != null) {
            if (dismissMethod != -1) {
                dismissMethodPreference.setValue(String.valueOf(dismissMethod));
                dismissMethodPreference.setSummary(dismissMethodPreference.getEntry());
            } else {
                int dismissId = Integer.parseInt(dismissMethodPreference.getValue());
                if (dismissId != -1) {
                    selectedDismissMethod = dismissId;
                    dismissMethodPreference.setSummary(dismissMethodPreference.getEntry());
                } else {
                    selectedDismissMethod = 0;
                }
            }
        }
    }


    private void setupSnoozePreference(Boolean isEnable, String sleeptime, int numberofSleeps) {
        snoozePreference = findPreference(getString(R.string.pref_key_newalarm_snooze));
        snoozeEnablePreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_snooze_enable));
        snoozeTimePreference = (ListPreference) findPreference(getString(R.string.pref_key_snooze_time));
        snoozeMaxNumberPreference = (ListPreference) findPreference(getString(R.string.pref_key_snooze_number));

        if (snoozePreference != null) {
            //Restore from DataBase
            if ((isEnable != null) && (sleeptime != null) && (numberofSleeps != -1)) {
                if (isEnable) {
                    if (sleeptime.equals("0")) {
                        snoozePreference.setSummary(getString(R.string.TRANS_ALARM_TOTALTIME_NONE) + " - " + numberofSleeps + "x");
                    } else {
                        // Looks up the time in the values array and uses the label at the same
                        // index from the entries array. With repeated values, the last match wins.
                        int sleepId = -1;
                        String[] sleepList = getResources().getStringArray(R.array.totalTime_listvalues);
                        for (int i = 0; i < sleepList.length; i++) {
                            if (sleepList[i].equals(sleeptime)) {
                                sleepId = i;
                            }
                        }
                        String[] sleepLabels = getResources().getStringArray(R.array.totalTime_listentries);

                        snoozePreference.setSummary(sleepLabels[sleepId] + " - " + numberofSleeps + "x");
                    }
                } else {
                    snoozePreference.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                }
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                selectedSnoozeEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_snooze_enable), false);
                selectedSnoozeTime = prefs.getString(getResources().getString(R.string.pref_key_snooze_time), "0");
                // The count is stored as a string by the list row and parsed here. "0" is the
                // default when unset.
                selectedSnoozeMaxNumber = Integer.parseInt(prefs.getString(getResources().getString(R.string.pref_key_snooze_number), "0"));
                if (selectedSnoozeEnable) {
                    if (selectedSnoozeTime.equals("0")) {
                        snoozePreference.setSummary(getString(R.string.TRANS_ALARM_TOTALTIME_NONE) + " - " + selectedSnoozeMaxNumber + "x");
                    } else {
                        int sleepId = -1;
                        String[] sleepList = getResources().getStringArray(R.array.totalTime_listvalues);
                        for (int i = 0; i < sleepList.length; i++) {
                            if (sleepList[i].equals(selectedSnoozeTime)) {
                                sleepId = i;
                            }
                        }
                        String[] sleepLabels = getResources().getStringArray(R.array.totalTime_listentries);

                        snoozePreference.setSummary(sleepLabels[sleepId] + " - " + selectedSnoozeMaxNumber + "x");
                    }
                } else {
                    snoozePreference.setSummary(getString(R.string.TRANS_ALARM_DISABLE));
                }
            }
        }
    }


    /**
     * Type 0 only fills selectedSnoozeEnable, from the argument or from shared preferences. Type 5
     * syncs the checkbox with the given value, or copies the checkbox state, into shared
     * preferences, so other screens read the same flag.
     */
    private void setupSnoozeEnablePreference(Boolean isEnable) {
        if (getPreferencesType() == 0) {
            if (isEnable != null) {
                selectedSnoozeEnable = isEnable;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedSnoozeEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_snooze_enable), false);
            }
        } else if (getPreferencesType() == 5) {
            snoozeEnablePreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_snooze_enable));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (snoozeEnablePreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isEnable != null) {
                    snoozeEnablePreference.setChecked(isEnable);
                    editor.putBoolean(getResources().getString(R.string.pref_key_snooze_enable), isEnable);
                } else {
                    editor.putBoolean(getResources().getString(R.string.pref_key_snooze_enable), snoozeEnablePreference.isChecked());
                }
                editor.apply();
            }
        }
    }

    /**
     * init calls this after setupSnoozePreference. So on type 0, with the key unset, the field
     * ends at this method's default "5" rather than the "0" read there. On type 5, the list's
     * enabled state follows the stored snooze flag.
     */
    private void setupSnoozeTimePreference(String sleeptime) {
        if (getPreferencesType() == 0) {
            if (sleeptime != null) {
                selectedSnoozeTime = sleeptime;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedSnoozeTime = prefs.getString(getResources().getString(R.string.pref_key_snooze_time), "5");
            }
        } else if (getPreferencesType() == 5) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedSnoozeEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_snooze_enable), false);
            snoozeTimePreference = (ListPreference) findPreference(getString(R.string.pref_key_snooze_time));
            if (snoozeTimePreference != null) {
                // Entries are filled before the value is set, so the value has a matching entry to
                // show.
                Utils.fillSnoozeTimePref(snoozeTimePreference, getContext());
                SharedPreferences.Editor editor = prefs.edit();
                if (sleeptime != null) {
                    snoozeTimePreference.setValue(sleeptime);
                    snoozeTimePreference.setEnabled(selectedSnoozeEnable);
                    editor.putString(getResources().getString(R.string.pref_key_snooze_time), sleeptime);
                } else {
                    snoozeTimePreference.setEnabled(selectedSnoozeEnable);
                    editor.putString(getResources().getString(R.string.pref_key_snooze_time), snoozeTimePreference.getValue());
                }
                editor.apply();
            }
        }
    }

    /**
     * Same pattern as the snooze time. Type 0 fills the field from the argument or from shared
     * preferences. Type 5 syncs the list and shared preferences, enabling the list only while
     * snooze is on.
     */
    private void setupSnoozeMaxNumberPreference(int maxSleepNumber) {
        if (getPreferencesType() == 0) {
            if (maxSleepNumber != -1) {
                selectedSnoozeMaxNumber = maxSleepNumber;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedSnoozeMaxNumber = Integer.parseInt(prefs.getString(getResources().getString(R.string.pref_key_snooze_number), "0"));
            }
        } else if (getPreferencesType() == 5) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedSnoozeEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_snooze_enable), false);
            snoozeMaxNumberPreference = (ListPreference) findPreference(getString(R.string.pref_key_snooze_number));
            if (snoozeMaxNumberPreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (maxSleepNumber != -1) {
                    snoozeMaxNumberPreference.setValue(String.valueOf(maxSleepNumber));
                    snoozeMaxNumberPreference.setEnabled(selectedSnoozeEnable);
                    editor.putString(getResources().getString(R.string.pref_key_snooze_number), String.valueOf(maxSleepNumber));
                } else {
                    snoozeMaxNumberPreference.setEnabled(selectedSnoozeEnable);
                    editor.putString(getResources().getString(R.string.pref_key_snooze_number), snoozeMaxNumberPreference.getValue());
                }
                editor.apply();
            }
        }
    }


    /**
     * On type 0 the argument is not used and the stored flag is read into selectedVibration. On
     * type 1 the checkbox and shared preferences are synced, from the given value or from the
     * checkbox. The increased-volume, flash and light-show methods below follow the same pattern.
     */
    private void setupVibrationPreference(Boolean isVibration) {
        if (getPreferencesType() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedVibration = prefs.getBoolean(getResources().getString(R.string.pref_key_sound_vibration), false);
        } else if (getPreferencesType() == 1) {
            vibrationPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_sound_vibration));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (vibrationPreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isVibration != null) {
                    vibrationPreference.setChecked(isVibration);
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_vibration), isVibration);
                } else {
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_vibration), vibrationPreference.isChecked());
                }
                editor.apply();
            }
        }
    }

    /**
     * Same two-branch pattern for the gradual volume switch. Type 0 reads the stored flag; type 1
     * syncs the switch and shared preferences.
     */
    private void setupIncreasedVolumePreference(Boolean isIncreasedVolume) {
        if (getPreferencesType() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedIncreasedVolume = prefs.getBoolean(getResources().getString(R.string.pref_key_sound_increasevolume), false);
        } else if (getPreferencesType() == 1) {
            increasedVolumePreference = (SwitchPreference) findPreference(getString(R.string.pref_key_sound_increasevolume));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (increasedVolumePreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isIncreasedVolume != null) {
                    increasedVolumePreference.setChecked(isIncreasedVolume);
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_increasevolume), isIncreasedVolume);
                } else {
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_increasevolume), increasedVolumePreference.isChecked());
                }
                editor.apply();
            }
        }
    }


    /**
     * Same pattern for the flash checkbox. Type 0 reads the stored flag into selectedFlash for
     * CreateAlarm.
     */
    private void setupFlashPreference(Boolean isFlash) {
        if (getPreferencesType() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedFlash = prefs.getBoolean(getResources().getString(R.string.pref_key_sound_flash), false);
        } else if (getPreferencesType() == 1) {
            flashPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_sound_flash));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (flashPreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isFlash != null) {
                    flashPreference.setChecked(isFlash);
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_flash), isFlash);
                } else {
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_flash), flashPreference.isChecked());
                }
                editor.apply();
            }
        }
    }


    /**
     * Same pattern for the light-show checkbox. Type 0 reads the stored flag into
     * selectedLigthShow.
     */
    private void setupLigthShowPreference(Boolean isLigthShow) {
        if (getPreferencesType() == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            selectedLigthShow = prefs.getBoolean(getResources().getString(R.string.pref_key_sound_lightshow), false);
        } else if (getPreferencesType() == 1) {
            ligthShowPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_sound_lightshow));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (ligthShowPreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isLigthShow != null) {
                    ligthShowPreference.setChecked(isLigthShow);
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_lightshow), isLigthShow);
                } else {
                    editor.putBoolean(getResources().getString(R.string.pref_key_sound_lightshow), ligthShowPreference.isChecked());
                }
                editor.apply();
            }
        }
    }


    /**
     * Runs on any screen that has the row. Entries are filled first; then the given or current
     * value is shown and written to shared preferences, where CreateAlarm reads it. Value "0"
     * shows the "none" text instead of the list entry.
     */
    private void setupTotalTimePreference(String totalTime) {

        totalTimePreference = (ListPreference) findPreference(getString(R.string.pref_key_sound_totaltime));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        //Restore time from DataBase
        if (totalTimePreference != null) {
            Utils.fillTotalTimePref(totalTimePreference, getContext());
            SharedPreferences.Editor editor = prefs.edit();
            if (totalTime != null) {
                totalTimePreference.setValue(totalTime);
                CharSequence summary = totalTime.equals("0") ? getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE) : totalTimePreference.getEntry();
                totalTimePreference.setSummary(summary);
                editor.putString(getResources().getString(R.string.pref_key_sound_totaltime), totalTime);
            } else {
                CharSequence summary = totalTimePreference.getValue().toString().equals("0") ? getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE) : totalTimePreference.getEntry();
                totalTimePreference.setSummary(summary);
                editor.putString(getResources().getString(R.string.pref_key_sound_totaltime), totalTimePreference.getValue());
            }
            editor.apply();

        }
    }


    /**
     * With stored text and IDs, the alarm TTS row gets the joined names as summary and the ID set
     * as values; the after-stop row gets them only when the alarm row is absent. In that case the
     * sound save button is disabled. Without them, the selected IDs are mapped to labels, stored
     * as defaults, and the save button follows whether anything is selected.
     */
    private void setupTtsPreference(String ringTone, String ringToneId) {

        if (!isAdded()) return;

        ttsPreference = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_sound_tts));
        afteralarmstopTtsPreference = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_afteralarmstop_tts));

        if (ringTone != null) {
            HashSet<String> stringSet = new HashSet<>();
            StringTokenizer st2 = new StringTokenizer(ringTone, ", ");
            while (st2.hasMoreTokens()) {
                stringSet.add(st2.nextToken());
            }
            ArrayList<String> arrSort = new ArrayList<>(stringSet);

            HashSet<String> stringSetIds = new HashSet<>();
            // The IDs are tokenised the same way as the names. Both sets lose duplicates and their
            // order, so only membership is restored.
            StringTokenizer st1 = new StringTokenizer(ringToneId, ", ");
            while (st1.hasMoreTokens()) {
                stringSetIds.add(st1.nextToken());
            }
            if (ttsPreference != null) {
                String join = TextUtils.join(", ", arrSort);
                ttsPreference.setSummary(join);
                ttsPreference.setValues(stringSetIds);
            } else if (afteralarmstopTtsPreference != null) {
                String join = TextUtils.join(", ", arrSort);
                afteralarmstopTtsPreference.setSummary(join);
                afteralarmstopTtsPreference.setValues(stringSetIds);
            }
            if (mSaveSound != null) {
                mSaveSound.setEnabled(false);
                mSaveSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
            }
        } else if (ttsPreference != null) {
            Set<String> selections = ttsPreference.getValues();
            if (!selections.isEmpty()) {
                ArrayList<String> arrSort = new ArrayList<>(selections);
                if (!arrSort.isEmpty()) {
                    Collections.sort(arrSort);
                    ArrayList<String> arrSave = new ArrayList<>();
                    for (int i = 0; i < arrSort.size(); i++) {
                        // IDs 1, 2 and 3 map to the date/time, weather and headline labels; any
                        // other ID adds no label. Example: {"3","1"} sorts to "1","3" and joins to
                        // "<date/time>, <headlines>".
                        int tts = Integer.parseInt(arrSort.get(i));
                        switch (tts) {
                            case 1:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_DATETIME));
                                break;
                            case 2:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_WEATHER));
                                break;
                            case 3:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_HEADLINES));
                                break;
                        }
                    }
                    String join = TextUtils.join(", ", arrSave);
                    // The ID string is joined from the unsorted set, so its order may differ from
                    // the order of the label string above it.
                    String values = TextUtils.join(", ", selections);

                    // Labels, IDs and the shown type become the defaults that the save path and
                    // other screens read.
                    Preferences.setDefaultRingTone(join);
                    Preferences.setDefaultRingToneId(values);
                    Preferences.setDefaultSoundType(soundTypeselectedEntry);

                    ttsPreference.setSummary(join);
                }
                if (mSaveSound != null) {
                    mSaveSound.setEnabled(true);
                    mSaveSound.setBackgroundResource(R.drawable.addbutton_item_selector);
                }
            } else {
                ttsPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));

                if (mSaveSound != null) {
                    mSaveSound.setEnabled(false);
                    mSaveSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                }
            }
        } else if (afteralarmstopTtsPreference != null) {
            Set<String> selections = afteralarmstopTtsPreference.getValues();
            if (!selections.isEmpty()) {
                ArrayList<String> arrSort = new ArrayList<>(selections);
                if (!arrSort.isEmpty()) {
                    Collections.sort(arrSort);
                    ArrayList<String> arrSave = new ArrayList<>();
                    for (int i = 0; i < arrSort.size(); i++) {
                        int tts = Integer.parseInt(arrSort.get(i));
                        switch (tts) {
                            case 1:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_DATETIME));
                                break;
                            case 2:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_WEATHER));
                                break;
                            case 3:
                                arrSave.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_HEADLINES));
                                break;
                        }
                    }
                    String join = TextUtils.join(", ", arrSave);
                    String values = TextUtils.join(", ", selections);

                    Preferences.setDefaultAfterAlarmRingTone(join);
                    Preferences.setDefaultAfterAlarmRingToneId(values);
                    Preferences.setDefaultAfterAlarmSoundType(afteralarmSoundTypeselectedEntry);
                    afteralarmstopTtsPreference.setSummary(join);

                }
                // A non-empty selection completes the after-stop sound choice, so its save button
                // is enabled.
                if (mSaveAfterAlarmStopSound != null) {
                    mSaveAfterAlarmStopSound.setEnabled(true);
                    mSaveAfterAlarmStopSound.setBackgroundResource(R.drawable.addbutton_item_selector);
                }
            } else {
                afteralarmstopTtsPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));

                if (mSaveAfterAlarmStopSound != null) {
                    mSaveAfterAlarmStopSound.setEnabled(false);
                    mSaveAfterAlarmStopSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                }
            }
        }
    }


    /**
     * Type 0 fills selectedLocationLocationEnable from the argument or from shared preferences.
     * Type 2 syncs the checkbox and also stores the current Utils.getLocation value under the
     * location key, which setupLocationPreference's fallback reads. The checkbox summary shows
     * that location when one is available.
     */
    private void setupLocationEnablePreference(Boolean isLocationEnable) {
        if (getPreferencesType() == 0) {
            if (isLocationEnable != null) {
                selectedLocationLocationEnable = isLocationEnable;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedLocationLocationEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_location_mylocation_enable), false);
            }
        } else if (getPreferencesType() == 2) {
            locationEnablePreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_location_mylocation_enable));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (locationEnablePreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isLocationEnable != null) {
                    locationEnablePreference.setChecked(isLocationEnable);
                    if (Utils.getLocation(getContext()) != null) {
                        locationEnablePreference.setSummary(Utils.getLocation(getContext()));
                    }

                    editor.putBoolean(getResources().getString(R.string.pref_key_location_mylocation_enable), isLocationEnable);
                    editor.putString(getResources().getString(R.string.pref_key_location_mylocation), Utils.getLocation(getContext()));
                } else {
                    if (Utils.getLocation(getContext()) != null) {
                        locationEnablePreference.setSummary(Utils.getLocation(getContext()));
                    }

                    editor.putBoolean(getResources().getString(R.string.pref_key_location_mylocation_enable), locationEnablePreference.isChecked());
                    editor.putString(getResources().getString(R.string.pref_key_location_mylocation), Utils.getLocation(getContext()));
                }
                editor.apply();
            }
        }
    }


    /**
     * Same as the location method, but for the network lock. Type 2 also stores the current Wi-Fi
     * name from Utils.getWifiSSID under the network key.
     */
    private void setupLocationWifiEnablePreference(Boolean isWifiLocationEnable) {
        if (getPreferencesType() == 0) {
            if (isWifiLocationEnable != null) {
                selectedLocationWifiEnable = isWifiLocationEnable;
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                selectedLocationWifiEnable = prefs.getBoolean(getResources().getString(R.string.pref_key_location_mynetwork_enable), false);
            }
        } else if (getPreferencesType() == 2) {
            wifilocationEnablePreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_location_mynetwork_enable));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (wifilocationEnablePreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isWifiLocationEnable != null) {
                    wifilocationEnablePreference.setChecked(isWifiLocationEnable);
                    if (Utils.getWifiSSID(getContext()) != null) {
                        wifilocationEnablePreference.setSummary(Utils.getWifiSSID(getContext()));
                    }

                    editor.putBoolean(getResources().getString(R.string.pref_key_location_mynetwork_enable), isWifiLocationEnable);
                    editor.putString(getResources().getString(R.string.pref_key_location_mynetwork), Utils.getWifiSSID(getContext()));
                } else {
                    if (Utils.getWifiSSID(getContext()) != null) {
                        wifilocationEnablePreference.setSummary(Utils.getWifiSSID(getContext()));
                    }

                    editor.putBoolean(getResources().getString(R.string.pref_key_location_mynetwork_enable), wifilocationEnablePreference.isChecked());
                    editor.putString(getResources().getString(R.string.pref_key_location_mynetwork), Utils.getWifiSSID(getContext()));
                }
                editor.apply();
            }
        }
    }


    /**
     * The slider range is 0 to the music stream's maximum from mAudioManager, which onCreateView
     * sets. The given level, or else the slider's current value, is then stored as an int under
     * the volume key that CreateAlarm reads.
     */
    private void setupVolumePreference(int volumeLevel) {
        volumePreference = (SeekBarPreference) findPreference(getString(R.string.pref_key_sound_volume));
        if (volumePreference != null) {
            volumePreference.setMinValue(0);
            volumePreference.setMaxValue(volumePreference.getMaxValue());
            volumePreference.setMaxValue(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            if (volumePreference != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (volumeLevel != -1) {
                    volumePreference.setCurrentValue(volumeLevel);
                    editor.putInt(getResources().getString(R.string.pref_key_sound_volume), volumeLevel);
                } else {
                    editor.putInt(getResources().getString(R.string.pref_key_sound_volume), volumePreference.getCurrentValue());
                }
                editor.apply();
            }
        }
    }


    /**
     * Clock type 1, which is also the default when unset, ensures a colour row exists in the theme
     * category. A new row is created with the main background colour as default. Any other clock
     * type removes the row. The category is re-added in both cases, and DEFAULT_CLOCK_CHANGED
     * reruns this method.
     */
    public void showColorTheme() {
        PreferenceScreen prefScreen = getPreferenceScreen();
        int settings = Preferences.getIntSetting(R.string.pref_key_settings_theme_clock_type, 1);

        settingsColorPreferenceCategory = (PreferenceCategory) findPreference(
                getString(R.string.pref_key_settings_theme_color_category)
        );

        if (settings == 1) {
            if (settingsColorPreferenceCategory != null) {
                prefScreen.addPreference(settingsColorPreferenceCategory);

                ColorPreference colorPreference = (ColorPreference) findPreference(getString(R.string.pref_key_settings_theme_color));
                if (colorPreference == null) {
                    colorPreference = new ColorPreference(prefScreen.getContext());
                    colorPreference.setDefaultValue(ContextCompat.getColor(getContext(), R.color.myalarm_bg_main_color));
                    colorPreference.setTitle(
                            this.getString(R.string.TRANS_SETTINGS_THEME_COLOR));
                    colorPreference.setKey(this.getString(R.string.pref_key_settings_theme_color));
                    settingsColorPreferenceCategory.addPreference(colorPreference);
                }
            }
        } else {
            if (settingsColorPreferenceCategory != null) {
                prefScreen.addPreference(settingsColorPreferenceCategory);

                ColorPreference colorPreference = (ColorPreference) findPreference(getString(R.string.pref_key_settings_theme_color));
                if (colorPreference != null) {
                    settingsColorPreferenceCategory.removePreference(colorPreference);
                }
            }
        }
    }


    /**
     * Any OK result that carries a picked-ringtone URI is handled, whatever the request code. The
     * ringtone's title becomes the default ringtone name, the URI string its ID, and the last
     * shown sound type the default type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Silent" comes back without a URI and changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
            pickedRingtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Log.d("Alarm_Sound", pickedRingtoneUri.toString());
            String title = RingtoneManager.getRingtone(getContext(), pickedRingtoneUri).getTitle(getContext());
            Preferences.setDefaultRingTone(title);
            Preferences.setDefaultSoundType(soundTypeselectedEntry);
            Preferences.setDefaultRingToneId(pickedRingtoneUri.toString());
        }
    }


    /**
     * ListPreference.setValue also persists, so after this the stored value of the sound type list
     * is "0".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundTypePreferences != null) {
            soundTypePreferences.setValue("0");
        }

    }

    /**
     * Builds or updates one Alarm inside a single Realm transaction, from the fields the setup
     * methods filled. A new non-demo alarm gets the last stored ID plus one, or 1 when there is
     * none. Every demo gets ID "0", so demos overwrite one record. An existing non-demo alarm is
     * loaded and changed in place.
     */
    public void CreateAlarm(boolean demo, boolean fromEdit) {

        // The transaction opens before the managed record is loaded and changed, since Realm
        // allows changes to managed objects only inside a write transaction.
        realm.beginTransaction();
        if (getPreferencesSelectedAlarm() == null || getPreferencesSelectedAlarm().isEmpty()) {
            int idAlarm;
            if (!demo) {
                alarm = new Alarm();
                String lastAlarm = RealmController.getInstance().getLastAlarm();
                // An empty last ID means no alarms are stored yet. Example: last "7" gives ID "8";
                // empty gives "1".
                if (!"".equals(lastAlarm)) {
                    idAlarm = Integer.parseInt(lastAlarm);
                } else {
                    idAlarm = 0;
                }
            } else {
                alarm = new Alarm();
                idAlarm = 0;
            }
            alarm.setId(demo ? "0" : String.valueOf(idAlarm + 1));
        } else {
            if (!demo) {
                alarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                int idAlarm = Integer.parseInt(alarm.getId());
            } else {
                alarm = new Alarm();
                alarm.setId(demo ? "0" : String.valueOf("0"));
            }
        }

        alarm.setmIsDemo(demo);

        alarm.setmEnable(true);

        if (labelPreference != null) {
            if (labelPreference.getText() != null)
                if (!labelPreference.getText().isEmpty()) {
                    alarm.setmLabel(labelPreference.getText());
                } else {
                    alarm.setmLabel("");
                }
            else
                alarm.setmLabel("");
            // After a real save the label row is cleared for the next alarm. A demo keeps the text
            // so the user can keep editing.
            if (!demo) {
                labelPreference.setText("");
            }
        }

        if (alarmTimePreference != null) {
            alarm.setmTimeHour(alarmTimePreference.getSelectedHour());
            alarm.setmTimeMinute(alarmTimePreference.getSelectedMinute());
        }


        if (selectedSoundType != null) {
            alarm.setmSoundType(selectedSoundType);
            if (selectedRingTone != null) {
                // Type "0" stores an empty ringtone and ID, whatever the fields hold. Example:
                // type "0" with a leftover ringtone name still saves "".
                alarm.setmRingTone("0".equals(selectedSoundType) ? "" : selectedRingTone);
                alarm.setmRingToneId("0".equals(selectedSoundType) ? "" : selectedRingToneId);
            }

            if (selectedAlarmCountryCode != null) {
                alarm.setmCountryCode(selectedAlarmCountryCode);
            }
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Volume comes from shared preferences, not from the slider field. Without a stored value
        // it is -1, which leaves the device volume as it is instead of ringing silently.
        selectedVolume = prefs.getInt(getResources().getString(R.string.pref_key_sound_volume), -1);

        // A missing stored volume (-1) is written only when the record's volume is 0. Example:
        // nothing stored and a record volume of 8 keeps 8; a record volume of 0 becomes -1.
        if (selectedVolume != -1 || alarm.getmVolume() == 0) {
            alarm.setmVolume(selectedVolume);
        }
        alarm.setmAfterAlarmEnable(afteralarmstopEnable);
        // The after-stop type, ringtone, ID and country are copied only while the feature is
        // enabled. Disabling it changes only the flag and leaves the earlier values on the record.
        if (afteralarmstopEnable) {
            if ((selectedAfterAlarmSoundType != null) && (selectedAfterAlarmRingTone != null)) {
                alarm.setmAfterAlarmSoundType(selectedAfterAlarmSoundType);

                alarm.setmAfterAlarmRingTone(selectedAfterAlarmRingTone);

                alarm.setmAfterAlarmRingToneId(selectedAfterAlarmRingToneId);
                if (selectedAfterAlarmCountryCode != null) {
                    alarm.setmAfterAlarmCountryCode(selectedAfterAlarmCountryCode);
                }
            }
        }

        if (selectedIncreasedVolume != null) {
            alarm.setmIncreaseVolume(selectedIncreasedVolume);
        }
        // The total ring time comes from shared preferences, where setupTotalTimePreference keeps
        // it, with "0" when unset.
        selectedTotalTime = prefs.getString(getResources().getString(R.string.pref_key_sound_totaltime), "0");
        if (selectedTotalTime != null) {
            alarm.setmTotalTime(selectedTotalTime);
        }

        if (selectedVibration != null) {
            alarm.setmVibration(selectedVibration);
        }

        if (selectedFlash != null) {
            alarm.setmFlash(selectedFlash);
        }

        if (selectedLigthShow != null) {
            alarm.setmLigthShow(selectedLigthShow);
        }

        if (alarmDays != null) {
            // getRepeatDays gives the ", "-joined form that setupRepeatPreference and
            // scheduleAlarm read back. An empty set gives "", meaning the alarm rings once.
            String join = getRepeatDays(alarmDays.getValues());
            alarm.setmRepeatDays(join);
        }

        // Analytics are reported only for new alarms (fromEdit false) and only when the snooze
        // flag is known. The time label is not zero-padded, so 7:05 is reported as "7:5".
        if (selectedSnoozeEnable != null) {
            alarm.setmSnoozeEnable(selectedSnoozeEnable);
            if (!fromEdit) {
                if (demo) {
                    AnalyticsManager.getInstance().reportAlarmEvent(AnalyticsManager.Network.Firebase, "CREATED_DEMO", alarmTimePreference.getSelectedHour() + ":" +
                            alarmTimePreference.getSelectedMinute(), selectedSoundType, afteralarmstopEnable, selectedSnoozeEnable);
                } else {
                    AnalyticsManager.getInstance().reportAlarmEvent(AnalyticsManager.Network.Firebase, "CREATED_ALARM", alarmTimePreference.getSelectedHour() + ":" +
                            alarmTimePreference.getSelectedMinute(), selectedSoundType, afteralarmstopEnable, selectedSnoozeEnable);
                }
            }
        }

        if (selectedSnoozeTime != null) {
            alarm.setmSnoozeTime(selectedSnoozeTime);
        }

        if (selectedDismissMethod != -1) {
            alarm.setmDismissMethod(selectedDismissMethod);
        }

        if (selectedSnoozeMaxNumber != -1) {
            alarm.setmSnoozeMaxNumber(selectedSnoozeMaxNumber);
        }

        // Location and Wi-Fi locks are each saved only together with their value.
        // setupLocationPreference's fallback fills both, while the restore branch leaves the
        // values unset.
        if ((selectedLocationLocationEnable != null) && (selectedLocationLocation != null)) {
            alarm.setmIsLocationLocked(selectedLocationLocationEnable);
            alarm.setmLocation(selectedLocationLocation);
        }

        if ((selectedLocationWifiEnable != null) && (selectedLocationWifi != null)) {
            alarm.setmIsWifiLocked(selectedLocationWifiEnable);
            alarm.setmWifi(selectedLocationWifi);
        }

        // The mic recording's file name comes from shared preferences. An empty name leaves the
        // record's earlier file name in place.
        selectedMicFileName = prefs.getString(getResources().getString(R.string.pref_key_sound_mic_filename), "");

        if (selectedMicFileName != null && !selectedMicFileName.isEmpty()) {
            alarm.setmMicFileName(selectedMicFileName);
        }
        // Inserts the record or replaces the one with the same primary key. The commit makes the
        // change visible to other Realm instances.
        realm.copyToRealmOrUpdate(alarm);
        realm.commitTransaction();
    }

    /**
     * Does nothing for a null repeat string. Example: ("", 7, 30, "4", true) schedules a one-time
     * alarm; ("1, 3", 7, 30, "4", false) goes to the weekly scheduler with isEnable false.
     */
    @SuppressLint("NewApi")
    public void scheduleAlarm(String repeatDays, int selectedHour, int selectedMinute, String id, boolean isEnable) {

        if (repeatDays != null) {
            // Cancelling goes through the week form, which clears every slot a one-time alarm
            // may have been keyed to.
            if (repeatDays.isEmpty() && isEnable) {
                MyAlarmScheduler.scheduleAlarmOnce(getContext(), selectedHour,
                        selectedMinute,
                        isEnable, id);
            } else {
                MyAlarmScheduler.scheduleAlarmForWeek(getContext(), repeatDays,
                        selectedHour,
                        selectedMinute, isEnable, id);
            }
        }
    }

    /**
     * Schedules the alarm CreateAlarm has just saved, using the time row and alarm's ID, with
     * enable always true. It has to run after CreateAlarm, because alarm is read here.
     */
    @SuppressLint("NewApi")
    public void scheduleAlarm(SharedPreferences sharedPrefs) {

        // The repeat set comes from shared preferences; a never-set list means no repeat (once).
        Set<String> repeatDays = sharedPrefs.getStringSet(getString(R.string.pref_key_newalarm_repeat), new java.util.HashSet<String>());
        if (repeatDays != null) {
            if (repeatDays.size() == 0) {
                // Alarm does not repeat
                MyAlarmScheduler.scheduleAlarmOnce(getContext(), alarmTimePreference.getSelectedHour(),
                        alarmTimePreference.getSelectedMinute(),
                        true, alarm.getId());
            } else {
                MyAlarmScheduler.scheduleAlarmForWeek(getContext(), repeatDays, alarmTimePreference.getSelectedHour(),
                        alarmTimePreference.getSelectedMinute(), true, alarm.getId());
            }
        }
    }

    /**
     * Produces the string form that setupRepeatPreference parses back. Values are sorted,
     * re-parsed to normalise them, and joined with ", ". Example: {"5","1"} gives "1, 5", and "03"
     * becomes "3". An empty set gives "", which scheduleAlarm treats as a one-time alarm.
     */
    private String getRepeatDays(Set<String> days) {
        ArrayList<String> arrSave = new ArrayList<>();
        if (!days.isEmpty()) {
            ArrayList<String> arrSort = new ArrayList<>(days);
            Collections.sort(arrSort);
            for (int i = 0; i < arrSort.size(); i++) {
                arrSave.add(String.valueOf(Integer.parseInt(arrSort.get(i))));
            }
        }
        return TextUtils.join(", ", arrSave);
    }


    /**
     * Called before the new value is stored, for both sound type lists, since setup methods
     * register this fragment on each. It rebuilds the rows of whichever sound category exists on
     * this screen, using the new value. Returning true lets the list store the value, which then
     * triggers onSharedPreferenceChanged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        PreferenceScreen prefScreen = getPreferenceScreen();
        soundPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_sound));
        if (soundPreferenceCategory != null) {
            changeSoundType(Integer.parseInt((String) o), prefScreen, null);
        }
        afteralarmstopSoundPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_afteralarmstop_sound));
        if (afteralarmstopSoundPreferenceCategory != null) {
            changeAfterAlarmStopSoundType(Integer.parseInt((String) o), prefScreen, afteralarmstopEnable, null);
        }

        setPreferenceScreen(prefScreen);
        return true;
    }


    /**
     * Reacts to stored changes while resumed. First, a changed list row shows its chosen entry as
     * summary. For the sound type list, type "0" clears the default ringtone and enables saving at
     * once; other types disable saving until a ringtone or TTS choice arrives. Then the key
     * decides which rows to rebuild and which events to broadcast.
     */
    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPref, String key) {
        if (!isAdded()) return;
        String alarmDays = getString(R.string.pref_key_newalarm_repeat);
        String soundType = getString(R.string.pref_key_sound_soundType);
        String afterAlarmStopEnable = getString(R.string.pref_key_afteralarmstop_enable);
        String afterAlarmStopSoundType = getString(R.string.pref_key_afteralarmstop_soundType);
        String ttsPreference = getString(R.string.pref_key_sound_tts);
        String ttsAlarmStopPreference = getString(R.string.pref_key_afteralarmstop_tts);
        String themeColor = getString(R.string.pref_key_settings_theme_color);
        String label = getString(R.string.pref_key_newalarm_label);
        String snoozeEnable = getString(R.string.pref_key_snooze_enable);
        String snoozeTime = getString(R.string.pref_key_snooze_time);
        String snoozeMaxNumber = getString(R.string.pref_key_snooze_number);
        String locationEnable = getString(R.string.pref_key_location_mylocation_enable);
        String wifiLocationEnable = getString(R.string.pref_key_location_mynetwork_enable);
        String headLinesEnable = getString(R.string.pref_key_settings_headlines_enable);
        String weatherEnable = getString(R.string.pref_key_settings_weather_enable);
        String weatherDegrees = getString(R.string.pref_key_settings_weather_degrees);
        String nightlight = getString(R.string.pref_key_settings_nightlight);

        // findPreference returns null for keys that are not on this screen, and instanceof is
        // false for null, so such keys skip the summary block.
        Preference connectionPref = findPreference(key);
        if (connectionPref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) connectionPref;
            connectionPref.setSummary(listPref.getEntry());
            if (key.equals(soundType)) {
                if (listPref.getValue().toString().equals("0")) {
                    Preferences.setDefaultSoundType("0");
                    Preferences.setDefaultRingTone("");
                    Preferences.setDefaultRingToneId("");
                    if(mSaveSound!=null) {
                        mSaveSound.setEnabled(true);
                        mSaveSound.setBackgroundResource(R.drawable.addbutton_item_selector);
                    }
                } else {
                    Preferences.setDefaultSoundType(listPref.getValue().toString());
                    if(mSaveSound!=null) {
                        mSaveSound.setEnabled(false);
                        mSaveSound.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                    }
                }
            }
        }
        if (key.equals(alarmDays)) {
            setupRepeatPreference(null);
        } else if (key.equals(soundType)) {
            // After a type change the rows are rebuilt and the ringtone summary is reset to
            // "none", because the earlier ringtone belonged to the previous type.
            setupSoundTypePreference(null, null, false);
            setupMicPreference(null);
            ringTonePreferences = findPreference(getString(R.string.pref_key_sound_ringTone));
            if (ringTonePreferences!=null) ringTonePreferences.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
        } else if (key.equals(afterAlarmStopSoundType) || key.equals(afterAlarmStopEnable)) {
            setupAfterAlarmStopSoundTypePreference(null, null, null);
        } else if (key.equals(themeColor)) {
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.HOME_THEME_CHANGED");
            // Only logs the colour. Example: stored 0xFF336699 becomes "ff336699", then
            // "#ff336699", which parseColor turns back into the same int. HOME_THEME_CHANGED is
            // what lets other screens react.
            int currentValue = sharedPref.getInt(themeColor, R.color.myalarm_bg_main_color);
            String colorHexa = Integer.toHexString(currentValue);
            StringBuilder sb = new StringBuilder(colorHexa);
            sb.insert(0, '#');

            int flatColorStr = Color.parseColor(sb.toString());
            Log.d("ColorChoosed", "Color- " + Integer.toHexString(currentValue) + " Context-" + flatColorStr);
        } else if (key.equals(ttsPreference) || key.equals(ttsAlarmStopPreference)) {
            // A TTS change rebuilds the TTS summary and defaults, then refreshes the alarm
            // ringtone row.
            setupTtsPreference(null, null);
            setupRingTonePreference(false);
        } else if (key.equals(snoozeEnable) || key.equals(snoozeTime) || key.equals(snoozeMaxNumber)) {
            // Rebuilds the summary and both lists, then broadcasts SNOOZE_SETTINGS_CHANGED, which
            // mReceiver handles by rebuilding the snooze summary on screens that are started.
            setupSnoozePreference(null, null, -1);
            setupSnoozeTimePreference(null);
            setupSnoozeMaxNumberPreference(-1);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SNOOZE_SETTINGS_CHANGED");
        } else if (key.equals(label)) {
            setupLabelPreference(null);
        } else if (key.equals(headLinesEnable)) {
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED");
        } else if (key.equals(weatherEnable)) {
            if (Utils.isWeatherEnable(getContext())) {
                EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.GET_WEATHER");
            }
        } else if (key.equals(weatherDegrees)) {
            // The chosen unit is parsed from the list and stored as the default. Weather is
            // re-fetched only when weather is enabled.
            int pref_id = Integer.parseInt(((ListPreference) findPreference(getString(R.string.pref_key_settings_weather_degrees))).getValue());
            Preferences.setDefaultWeatherUnits(pref_id);
            if (Utils.isWeatherEnable(getContext())) {
                EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.GET_WEATHER");
            }
        } else if (key.equals(nightlight)) {
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.UPDATE_FLASHLIGTH");
        } else if (key.equals(locationEnable) || key.equals(wifiLocationEnable)) {
            // Rebuilds the summary and stores both locks and their current values, then broadcasts
            // LOCATION_UPDATED so the screen that opened this one refreshes its summary.
            setupLocationPreference(null, null, null, null);
            setupLocationEnablePreference(null);
            setupLocationWifiEnablePreference(null);
            EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.location.LOCATION_UPDATED");
        }
    }

    /**
     * Routes clicks by key. Most rows open DialogActivity with an AlarmPreferenceEntity whose
     * number picks the sub-screen, plus the alarm's ID when editing. Others start specific
     * activities or the system ringtone picker. Every key falls through to the superclass, and its
     * result is returned.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        String preferenceKey = preference != null ? preference.getKey() : null;

        if (preferenceKey == null) {
            return false;
        }
        if (preferenceKey.equals(getString(R.string.pref_key_newalarm_sound))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                alarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                alarmPreferenceEntity = new AlarmPreferenceEntity(1, alarm.getId());
            } else {
                alarmPreferenceEntity = new AlarmPreferenceEntity(1);
            }
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_newalarm_location))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                alarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                alarmPreferenceEntity = new AlarmPreferenceEntity(2, alarm.getId());
            } else {
                alarmPreferenceEntity = new AlarmPreferenceEntity(2);
            }
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_newalarm_snooze))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                alarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                alarmPreferenceEntity = new AlarmPreferenceEntity(5, alarm.getId());
            } else {
                alarmPreferenceEntity = new AlarmPreferenceEntity(5);
            }
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_sound_ringTone))) {
            SoundTypeEntity soundTypeEntity;
            // The ringtone screen gets the current list value of the matching type list, which the
            // setup methods look up. When editing, it also gets the stored ringtone.
            soundTypeEntity = new SoundTypeEntity(Integer.parseInt(soundTypePreferences.getValue()));
            NavigationManager.showScreenRingTone(getActivity(), soundTypeEntity, RingToneActivity.class, 0, getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty() ? RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmRingTone() : "");
        } else if (preferenceKey.equals(getString(R.string.pref_key_afteralarmstop_ringTone))) {
            SoundTypeEntity soundTypeEntity;
            soundTypeEntity = new SoundTypeEntity(Integer.parseInt(afteralarmstopSoundTypePreferences.getValue()));
            NavigationManager.showScreenRingTone(getActivity(), soundTypeEntity, RingToneActivity.class, 1, getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty() ? RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm()).getmAfterAlarmRingTone() : "");
        } else if (preferenceKey.equals(getString(R.string.pref_key_sound_mic))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            alarmPreferenceEntity = new AlarmPreferenceEntity(10);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_settings_theme))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            alarmPreferenceEntity = new AlarmPreferenceEntity(7);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_default_country))) {
            startActivity(new Intent(getContext(), CountryCodeActivity.class));
        } else if (preferenceKey.equals(getString(R.string.pref_key_settings_weather))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            alarmPreferenceEntity = new AlarmPreferenceEntity(8);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_settings_theme_clock))) {
            Intent intentPremium = new Intent(getActivity(), ClockChooseActivity.class);
            startActivity(intentPremium);
        } else if (preferenceKey.equals(getString(R.string.pref_key_newalarm_demo))) {
            // init refreshes the fields before CreateAlarm(true, false) writes demo record "0".
            // SOUND_RESTORE is then broadcast, and the media service is told to play that record.
            init();
            CreateAlarm(true, false);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SOUND_RESTORE");
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                // The demo record "0" rings as a demo when editing too.
                MediaServiceCommandHelper.issueMyAlarmCommand(getContext(), alarm.getId(), true);
            } else {
                MediaServiceCommandHelper.issueMyAlarmCommand(getContext(), alarm.getId(), true);

            }

        } else if (preferenceKey.equals(getString(R.string.pref_key_sound_alarmsound))) {

            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // Uses the stored "alarma" URI, which defaults to a system sound settings URI. A
            // stored empty string gives no preselected ringtone.
            String alarma = prf.getString("alarma", "content://settings/system/notification_sound");

            Uri alarmUri = !TextUtils.isEmpty(alarma) ? Uri.parse(alarma) : null;

            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    alarmUri);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra("android.intent.extra.ringtone.DIALOG_THEME",
                    R.style.myAlarmDialogStyle);

            // Started from the host activity with request code 5, so the result is delivered to
            // that activity's onActivityResult.
            getActivity().startActivityForResult(intent, 5);
        } else if (preferenceKey.equals(getString(R.string.pref_key_newalarm_afteralarmstop))) {
            AlarmPreferenceEntity alarmPreferenceEntity;
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                alarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                alarmPreferenceEntity = new AlarmPreferenceEntity(11, alarm.getId());
            } else {
                alarmPreferenceEntity = new AlarmPreferenceEntity(11);
            }
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (preferenceKey.equals(getString(R.string.pref_key_settings_weather_location))) {
            new Geocoder(getContext(), Locale.getDefault());
            // Only logs the last known coordinates. Nothing is stored or shown.
            Double latitude = MytunerLocationManager.getLatitude();
            Double longitude = MytunerLocationManager.getLongitude();

            Log.d("MyLocation", latitude + " " + longitude);
        } else if (preferenceKey.equals(getString(R.string.pref_key_settings_headlines_country))) {
            Intent intentHeadLines = new Intent(getActivity(), HeadlinesCountryCodeActivity.class);
            startActivity(intentHeadLines);
        } else if (preferenceKey.equals(getString(R.string.pref_key_buy_pro))) {
            String proUrl = AppSettingsManager.getInstance().getProUrl();
            // Both checkout steps are reported together, right after the purchase flow is started.
            com.garlano.ituner.utils.Utils.buyPro(getActivity(), proUrl, "pro_upgrade");
            // Ecommerce Step for Analytics
            AnalyticsManager.getInstance().reportEcommerceCheckoutStep(1);
            AnalyticsManager.getInstance().reportEcommerceCheckoutStep(2);
        } else if (preferenceKey.equals(getString(R.string.pref_key_consent_sdk))) {
            showConsentOrPrivacyTerms();
        }


        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Inside the EEA it opens the consent screen; a failure to start it is logged and sent to
     * Crashlytics instead of being thrown. Elsewhere the privacy policy is shown directly.
     */
    private void showConsentOrPrivacyTerms() {
        FragmentActivity activity = requireActivity();
        if (MyApplication.getInstance().getAdsConsent().isUserInsideEea()) {
            try {
                Intent intent = new Intent(activity, ConsentActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "Error while starting ConsentActivity", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            ConsentActivity.showPrivacyPolicy(activity);
        }
    }

    /**
     * Forwards permission results to the location manager only on type 2 screens, the only ones
     * that request an update in onStart.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (getPreferencesType() == 2) {
            MytunerLocationManager.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, false);
        }
    }

    /**
     * Every handled button finishes the host activity after its work, so each of these screens is
     * single-use.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel_alarm) {
            getActivity().finish();
        } else if (id == R.id.btn_add_alarm) {
            // When editing, the old schedule is first cancelled using the stored days and time
            // with isEnable false. A changed time or day set then does not leave the old trigger
            // in place.
            if (getPreferencesSelectedAlarm() != null && !getPreferencesSelectedAlarm().isEmpty()) {
                Alarm selectedAlarm = RealmController.getInstance().getAlarm(getPreferencesSelectedAlarm());
                scheduleAlarm(selectedAlarm.getmRepeatDays(),
                        selectedAlarm.getmTimeHour(),
                        selectedAlarm.getmTimeMinute(), selectedAlarm.getId(), false);
            }
            // init pulls the latest stored values into the fields. CreateAlarm saves them, and
            // scheduleAlarm then reads the saved alarm's ID.
            init();
            CreateAlarm(false, false);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.ALARM_LIST_CHANGED");
            AdManager.getInstance().showInterstitialForCreatedAlarm();
            EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.SHOW_RATER");
            scheduleAlarm(getPreferenceManager().getSharedPreferences());
            getActivity().finish();
        } else if (id == R.id.sound_add) {
            // SOUND_CHOOSED makes the opening screen's receiver rebuild its sound rows from the
            // stored defaults.
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SOUND_CHOOSED");
            getActivity().finish();
        } else if (id == R.id.btn_afteralarmstop_save) {
            // Writes demo record "0" with fromEdit true, so no analytics event is reported. The
            // broadcast then refreshes the after-stop sound rows on the opening screen.
            CreateAlarm(true, true);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.AFTERALARMSTOP_SOUND_CHOOSED");
            getActivity().finish();
        } else if (id == R.id.btn_snooze_save) {
            getActivity().finish();
        } else if (id == R.id.btn_location_save) {
            // Sends the same SOUND_CHOOSED event as the sound save. The location summary itself is
            // refreshed through the LOCATION_UPDATED event sent when the locks change.
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SOUND_CHOOSED");
            getActivity().finish();
        }
    }
}
