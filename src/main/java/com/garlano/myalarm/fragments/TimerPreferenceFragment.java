/*
 * Builds the screen for creating a countdown timer: it loads a preference XML chosen by its
 * arguments, shows sound sub-options that depend on the chosen sound type, and on "add" writes one
 * AlarmTimer record into Realm. onStart calls init. On the first pass init fills the preferences
 * from the stored timer with id "0"; on later passes it refreshes them from their current values.
 * Edits reach onSharedPreferenceChanged, which is registered only between onResume and onPause,
 * and onPreferenceChange; both rearrange the sound category through changeSoundType. Chosen values
 * are also written to the default SharedPreferences and to the Preferences defaults, and
 * CreateTimer reads them back from there when it saves.
 */
package com.garlano.myalarm.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.preference.PreferenceFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;


import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.DialogActivity;
import com.garlano.myalarm.activities.RingToneActivity;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.myalarm.navigation.entities.alarm.SoundTypeEntity;
import com.garlano.myalarm.preference.TimerTimePreference;
import com.garlano.myalarm.utils.Utils;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Plays three listener roles: it receives shared-preference changes for the whole screen, clicks
 * on the cancel and add buttons, and pending value changes on the sound-type list, which is wired
 * in setupSoundTypePreference.
 */
public class TimerPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, Preference.OnPreferenceChangeListener{
    private static final String TAG = "AlarmPreferenceFragment";
    /**
     * Argument keys. newInstance stores only positive or non-null values, so any key left out
     * falls back to the default in the matching getter below.
     */
    private static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";
    private static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    private static final String ARG_PREFS_TYPE = "PreferencesFragment.ARG_PREFS_TYPE";
    private static final String ARG_PREFS_RES_FRAGMENT = "PreferencesFragment.ARG_PREFS_RES_FRAGMENT";
    private static final String ARG_PREFS_SELECTED_TIMER = "PreferencesFragment.ARG_PREFS_SELECTED_TIMER";

    private Preference ringTonePreferences, micPreference;
    private CheckBoxPreference vibrationPreference, flashPreference, ligthShowPreference;
    private EditTextPreference labelPreference;
    private SeekBarPreference volumePreference;
    private ListPreference soundTypePreferences;
    private TimerTimePreference timerTimePreference;
    private Uri pickedUri;
    private String selectedSoundType, selectedRingTone, selectedRingToneId;
    private PreferenceCategory soundPreferenceCategory;
    private AudioManager mAudioManager;
    /**
     * Volume read back from shared preferences in CreateTimer; -1 marks "no stored value".
     */
    private int selectedVolume = -1;
    private String selectedMicFileName, soundTypeselectedEntry;
    private Boolean selectedMicEnable;
    /**
     * True until init has run once. After that, a later onStart refreshes the preferences from
     * their own state instead of reloading the stored timer.
     */
    private boolean isInitialConfig = true;

    MultiSelectListPreference ttsPreference;
    /**
     * Built by CreateTimer and read afterwards by startSleepTimer and
     * scheduleTimer(SharedPreferences); it stays null until CreateTimer has run.
     */
    private AlarmTimer timer;
    private Realm realm;
    private Button mCancelTimer;
    private Button mAddTimer;

    public TimerPreferenceFragment() {
    }

    /**
     * Each getter returns its default when the fragment has no arguments or when newInstance left
     * the key out.
     */
    public int getBgColorRes() {
        return getArguments() != null ? getArguments().getInt(ARG_BG_COLOR_RES, R.color.myalarm_main_color) : R.color.myalarm_main_color;
    }
    public int getPreferencesRes() {
        return getArguments() != null ? getArguments().getInt(ARG_PREFS_RES, R.xml.newalarm_preferences) : R.xml.newalarm_preferences;
    }
    public int getPreferencesResFragment() {return getArguments() != null ? getArguments().getInt(ARG_PREFS_RES_FRAGMENT, R.layout.fragment_newtimer_preference) : R.layout.fragment_newtimer_preference;}
    public int getPreferencesType() {
        return getArguments() != null ? getArguments().getInt(ARG_PREFS_TYPE, 0) : 0;
    }
    /**
     * Returns "" when there are no arguments, but returns null when arguments exist without this
     * key, because Bundle.getString yields null for a missing key; onPreferenceTreeClick checks
     * both cases.
     */
    public String getPreferencesSelectedAlarm() {
        return getArguments() != null ? getArguments().getString(ARG_PREFS_SELECTED_TIMER) : "";
    }

    /**
     * Registered in onStart for many actions, but it reacts only to the timer ringtone-changed
     * action; every other action falls through with no effect.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action == null){
                return;
            }

            if (action.equals("com.garlano.myalarm.events.SOUND_TIMER_RINGTONE_CHANGED")) {
                // Passing null makes the ringtone summary come from the stored shared-preference
                // value rather than from an argument.
                setupRingTonePreference(null);
                Preferences.setDefaultTimerSoundType(soundTypeselectedEntry);

                // The add button starts disabled and is disabled again whenever the sound type
                // changes; this event is the only thing in this class that enables it.
                if (mAddTimer != null) {
                    mAddTimer.setEnabled(true);
                    mAddTimer.setBackgroundResource(R.drawable.addbutton_item_selector);
                }
            }
        }
    };

    /**
     * Convenience overload that uses the default background colour and no selected timer.
     */
    public static TimerPreferenceFragment newInstance(int prefsRes, int prefsType, int prefsResFragment) {
        return newInstance(R.color.myalarm_main_color, prefsRes, prefsType, prefsResFragment, null);
    }
    /**
     * Same as the overload above, but also records the selected timer string.
     */
    public static TimerPreferenceFragment newInstance(int prefsRes, int prefsType, int prefsResFragment, String selectedAlarm) {
        return newInstance(R.color.myalarm_main_color, prefsRes, prefsType, prefsResFragment, selectedAlarm);
    }

    /**
     * A bgColorRes of 0 is still stored, because only negative values are skipped. A prefsType of
     * 0 is never stored, and getPreferencesType returns 0 for it anyway.
     */
    public static TimerPreferenceFragment newInstance(int bgColorRes, int prefsRes, int prefsType, int prefsResFragment, String selectedAlarm) {

        Bundle args = new Bundle();
        if (bgColorRes >= 0) {
            args.putInt(ARG_BG_COLOR_RES, bgColorRes);
        }
        if (prefsRes > 0) {
            args.putInt(ARG_PREFS_RES, prefsRes);
        }

        if (prefsType > 0){
            args.putInt(ARG_PREFS_TYPE, prefsType);
        }

        if (prefsResFragment > 0){
            args.putInt(ARG_PREFS_RES_FRAGMENT, prefsResFragment);
        }

        if (selectedAlarm != null){
            args.putString(ARG_PREFS_SELECTED_TIMER, selectedAlarm);
        }

        TimerPreferenceFragment fragment = new TimerPreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The preference hierarchy is loaded here, before any view exists, so the findPreference
        // calls in the setup methods can succeed once the fragment starts.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesRes());
        // The Realm instance obtained here is the one CreateTimer writes the timer into.
        realm = RealmController.with(getActivity()).getRealm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For any preferences type other than 30 the method returns null, and the audio manager
        // and button fields stay unset. setupVolumePreference reads that audio manager.
        View view = null;

        // only the timer preferences type has a layout
        switch (getPreferencesType()){
            case 30:
                view = inflater.inflate(getPreferencesResFragment(), null);
                break;
            default:
                break;
        }

        if (view != null) {
            view.setBackgroundResource(getBgColorRes());

            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            mCancelTimer = view.findViewById(R.id.btn_cancel_timer);
            if (mCancelTimer != null) {
                mCancelTimer.setOnClickListener(this);
            }

            mAddTimer = view.findViewById(R.id.btn_add_timer);
            if (mAddTimer != null) {
                // The add button stays disabled until the timer ringtone-changed broadcast
                // arrives, as handled in mReceiver.
                mAddTimer.setEnabled(false);
                mAddTimer.setBackgroundResource(R.drawable.rounded_button_add_pressed);
                mAddTimer.setOnClickListener(this);
            }

            // The layout must contain a list with the id android.R.id.list; the bottom padding is
            // given in pixels.
            ListView listView = view.findViewById(android.R.id.list);
            listView.setPadding(0, 0, 0, 10);
        }
        return view;
    }

    /**
     * The sound type is set up first because it fills soundTypeselectedEntry and arranges the
     * sound category, and the TTS and ringtone lookups depend on both. When no timers exist, every
     * argument is null or -1, which tells each setup method to keep the preference's current
     * state.
     */
    private void init() {
        if (isInitialConfig) {
            setupSoundTypePreference(null);
            // The TTS names and ids both come from the stored timer's ringtone fields; the ids
            // must be non-null whenever the names are, because setupTtsPreference tokenizes both.
            setupTtsPreference(RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmRingTone() : null,
                               RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmRingToneId() : null);
            setupMicPreference(RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmMicFileName() : null);
            setupAlarmTimePreference(RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmTimeHour() : -1,
                                     RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmTimeMinute() : -1,
                                     RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmTimeSecond() : -1);
            setupVolumePreference(RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmVolume() : -1);
            setupLabelPreference(RealmController.getInstance().hasTimers() == true ? RealmController.getInstance().getTimer("0").getmLabel() : null);
            setupRingTonePreference(null);
            // The flag flips only after the full load, so later onStart calls take the else
            // branch.
            isInitialConfig = false;
        }else{
            // On later starts only sentinel values are passed. The ringtone summary is left as it
            // is, because onSharedPreferenceChanged and mReceiver keep it current.
            setupSoundTypePreference(null);
            setupMicPreference(null);
            setupTtsPreference(null, null);
            setupAlarmTimePreference(-1, -1, -1);
            setupVolumePreference(-1);
            setupLabelPreference(null);
        }
    }

    /**
     * Values of -1 are handed on unchanged; TimerTimePreference decides how to display them before
     * refreshUI redraws it.
     */
    private void setupAlarmTimePreference(int selectedHour, int selectedMinute, int selectedSecond) {
        timerTimePreference = (TimerTimePreference) findPreference(getString(R.string.pref_key_newtimer_alarmTime));

        if (timerTimePreference != null) {
            timerTimePreference.setSelectedAlarm(selectedHour, selectedMinute, selectedSecond);
            timerTimePreference.refreshUI(getContext());
        }
    }

    /**
     * A non-null label overrides the text. With null, the current text is kept; a null or empty
     * text is normalised to "" with the "none" string as its summary.
     */
    private void setupLabelPreference(String selectedLabel) {
        labelPreference = (EditTextPreference) findPreference(getString(R.string.pref_key_newtimer_label));

        if (labelPreference != null) {
            if (selectedLabel != null) {
                labelPreference.setText(selectedLabel);
                labelPreference.setSummary(selectedLabel);
            } else {
                String currentLabel = labelPreference.getText();

                if (currentLabel != null){
                    if (!currentLabel.isEmpty()) {
                        labelPreference.setText(currentLabel);
                        labelPreference.setSummary(currentLabel);
                    }else{
                        labelPreference.setText("");
                        labelPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                    }
                }else {
                    labelPreference.setText("");
                    labelPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                }
            }
        }
    }

    /**
     * For preferences type 0 this only reads the stored mic-enabled flag. For type 1 it enables
     * the mic entry only when the sound-type value is "6" and writes that state back under the
     * mic-enable key. Any other type leaves both untouched.
     */
    private void setupMicPreference(String selectedMicFileName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (getPreferencesType() == 0) {
            selectedMicEnable = sp.getBoolean(getResources().getString(R.string.pref_key_newtimer_sound_mic_enable), false);
        }else if (getPreferencesType() == 1) {
            soundTypePreferences = (ListPreference) findPreference(getString(R.string.pref_key_newtimer_soundType));

            micPreference = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));

            if (soundTypePreferences != null) {
                String currentSelectedSoundType = soundTypePreferences.getValue();

                if (micPreference != null) {
                    // The list must hold a non-null value here, otherwise calling equals on it
                    // throws.
                    if (currentSelectedSoundType.equals("6")) {
                        micPreference.setEnabled(true);
                    } else {
                        micPreference.setEnabled(false);
                    }
                } else if (micPreference != null) {
                    micPreference.setEnabled(false);
                }
            }else if (micPreference != null){
                micPreference.setEnabled(false);
            }

            if (micPreference != null) {
                sp.edit().putBoolean(getResources().getString(R.string.pref_key_newtimer_sound_mic_enable), micPreference.isEnabled()).apply();
            }
        }
    }

    /**
     * Returns early when the fragment is not attached, because getString and the default
     * SharedPreferences need a context; the receiver and the change listener can call in at any
     * time.
     */
    private void setupRingTonePreference(String selectedRingTone) {
        if (!isAdded())
            return;

        ringTonePreferences = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (ringTonePreferences != null) {

            // An explicit "" sets the "none" summary; onSharedPreferenceChanged uses this to clear
            // the ringtone after a sound-type change.
            if (selectedRingTone != null) {
                if (!selectedRingTone.isEmpty()) {
                    ringTonePreferences.setSummary(selectedRingTone);
                } else {
                    ringTonePreferences.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                }
            } else {
                // The fallback string is "0", so with nothing stored the summary shows "0" rather
                // than "none".
                String preferecesSelectedRingTone = sp.getString(getResources().getString(R.string.pref_key_newtimer_sound_ringTone), "0");

                if (preferecesSelectedRingTone != null && !preferecesSelectedRingTone.isEmpty()) {
                    ringTonePreferences.setSummary(preferecesSelectedRingTone);
                } else {
                    ringTonePreferences.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                }
            }
        }
    }

    /**
     * With an id, the list value and summary are set from it. With null, the current value is kept
     * and remembered in soundTypeselectedEntry, which is later copied into the Preferences
     * defaults. Either way the category is rearranged through changeSoundType.
     */
    private void setupSoundTypePreference(String selectedSoundTypeID) {
        if (!isAdded())
            return;

        final PreferenceScreen preferenceScreen = getPreferenceScreen();

        soundPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_newtimer_sound));
        soundTypePreferences = (ListPreference) findPreference(getString(R.string.pref_key_newtimer_soundType));
        ringTonePreferences = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));
        micPreference = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));

        if (soundTypePreferences != null) {
            if (selectedSoundTypeID != null) {
                String[] soundTypelistEntries = getResources().getStringArray(R.array.soundType_listentries);

                for (int i = 0; i < soundTypelistEntries.length; i++) {
                    soundTypelistEntries[i].contains(selectedSoundTypeID);
                }

                soundTypePreferences.setValue(selectedSoundTypeID);
                soundTypePreferences.setSummary(Utils.getSoundType(getContext(), selectedSoundTypeID));

                changeSoundType(Integer.parseInt(soundTypePreferences.getValue()), preferenceScreen);
            } else {
                // The list must already hold a numeric string, because parseInt throws
                // NumberFormatException on null or non-numeric text.
                int selectedSoundTypePreferenceId = Integer.parseInt(soundTypePreferences.getValue());
                soundTypeselectedEntry = soundTypePreferences.getValue().toString();

                if (selectedSoundTypePreferenceId != -1) {
                    soundTypePreferences.setSummary(Utils.getSoundType(getContext(), soundTypeselectedEntry));
                    changeSoundType(Integer.parseInt(soundTypePreferences.getValue()), preferenceScreen);
                }
            }
            // Registering here routes each user pick through onPreferenceChange before the value
            // is saved.
            soundTypePreferences.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * With names given, the summary and selected ids are taken from them. With null, the summary
     * is rebuilt from the preference's own checked values, which are also stored as the timer
     * ringtone defaults.
     */
    private void setupTtsPreference(String selectedTts, String selectedTtsId) {
        if (!isAdded())
            return;

        ttsPreference = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newtimer_sound_tts));

        if (selectedTts != null){
            Set<String> ttsrs = new HashSet<>();
            // The delimiter string ", " splits on each comma and each space separately. For
            // example, "Date time, Weather" yields the tokens "Date", "time" and "Weather", and
            // the HashSet drops repeats and order.
            StringTokenizer st = new StringTokenizer(selectedTts, ", ");
            String ttsr;

            while ((st.hasMoreTokens())) {
                ttsr = st.nextToken();
                ttsrs.add(ttsr);
            }

            List<String> myttsList = new ArrayList<String>(ttsrs);

            Set<String> ttsrsIds = new HashSet<>();
            // selectedTtsId must not be null here, because StringTokenizer rejects a null string.
            StringTokenizer stIds = new StringTokenizer(selectedTtsId, ", ");
            String ttsId;

            while ((stIds.hasMoreTokens())) {
                ttsId = stIds.nextToken();
                ttsrsIds.add(ttsId);
            }

            if (ttsPreference != null) {
                String summary = TextUtils.join(", ", myttsList);

                ttsPreference.setSummary(summary);
                ttsPreference.setValues(ttsrsIds);
            }
        }else if (ttsPreference != null){
            // The checked values are ids such as "1", "2" and "3", matching the entry values set
            // in changeSoundType.
            Set<String> currentValues = ttsPreference.getValues();

            if(!currentValues.isEmpty()){
                List<String> myttsValuesList = new ArrayList<String>(currentValues);

                if (!myttsValuesList.isEmpty()){
                    List<String> myttsValuesListOrdered = new ArrayList<String>(myttsValuesList);

                    //sort the list
                    Collections.sort(myttsValuesListOrdered);

                    List<String> myttsValuesListOrderedParsed = new ArrayList<>();

                    for (int i = 0; i < myttsValuesListOrdered.size(); i++) {
                        String value = myttsValuesListOrdered.get(i);

                        switch (Integer.parseInt(value)){
                            case 1:
                                myttsValuesListOrderedParsed.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_DATETIME));
                                break;
                            case 2:
                                myttsValuesListOrderedParsed.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_WEATHER));
                                break;
                            case 3:
                                myttsValuesListOrderedParsed.add(getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS_HEADLINES));
                                break;
                            default:
                                break;
                        }
                    }

                    String summary = TextUtils.join(", ", myttsValuesListOrderedParsed);
                    // The ids are joined in the set's own iteration order, not the sorted order
                    // used for the names.
                    String summaryIds = TextUtils.join(", ", myttsValuesList);


                    Preferences.setDefaultTimerRingTone(summary);
                    Preferences.setDefaultTimerRingToneId(summaryIds);
                    Preferences.setDefaultTimerSoundType(soundTypeselectedEntry);

                    // This broadcast reaches this fragment's own receiver, which refreshes the
                    // ringtone summary and enables the add button.
                    EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SOUND_TIMER_RINGTONE_CHANGED");

                    ttsPreference.setSummary(summary);
                }
            }else{
                // When nothing is checked, no defaults are written and no event is sent, so the
                // add button keeps its current state.
                ttsPreference.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
            }
        }
    }

    /**
     * The slider range becomes 0 up to the device's maximum music-stream volume. A selected volume
     * other than -1 is applied and persisted. In both cases the slider's value is written under
     * the volume key, which is where CreateTimer reads it.
     */
    private void setupVolumePreference(int selectedvolume) {
        volumePreference = (SeekBarPreference) findPreference(getString(R.string.pref_key_newtimer_volume));
        if(volumePreference != null) {
            volumePreference.controllerDelegate.setMinValue(0);
            volumePreference.controllerDelegate.setMaxValue(volumePreference.controllerDelegate.getMaxValue());

            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumePreference.controllerDelegate.setMaxValue(maxVolume);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());

            if (volumePreference != null) {
                SharedPreferences.Editor sped = sp.edit();

                if (selectedvolume != -1) {
                    volumePreference.controllerDelegate.setCurrentValue(selectedvolume);
                    volumePreference.persistInt(volumePreference.controllerDelegate.getCurrentValue());
                    sped.putInt(getResources().getString(R.string.pref_key_newtimer_volume), selectedvolume);
                } else {
                    sped.putInt(getResources().getString(R.string.pref_key_newtimer_volume), volumePreference.controllerDelegate.getCurrentValue());
                }
                sped.apply();
            }
        }
    }

    /**
     * Handles the system ringtone picker started from onPreferenceTreeClick; any result other than
     * RESULT_OK leaves everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

        // "Silent" comes back without a URI and changes nothing, as on the alarm screen.
        if (pickedUri == null) {
            return;
        }

        Log.d("Alarm_Sound", pickedUri.toString());
        // The picked URI is turned into a readable title through RingtoneManager. The title is
        // stored as the default ringtone name, and the URI string is stored as its id.
        String ringtoneName = RingtoneManager.getRingtone(getContext(), pickedUri).getTitle(getContext());

        Preferences.setDefaultTimerRingTone(ringtoneName);
        Preferences.setDefaultTimerSoundType(soundTypeselectedEntry);
        Preferences.setDefaultTimerRingToneId(pickedUri.toString());
    }

    /**
     * Sound-type ids map to the category contents: 5 shows only the TTS multi-select, 6 shows a
     * ringtone entry titled "mic" plus the mic entry, 0 shows none of them, and any other id shows
     * only the ringtone entry. For example, switching from 5 to 2 removes the TTS item and adds
     * the ringtone item.
     */
    public void changeSoundType(int selectedSoundTypeID, PreferenceScreen preferenceScreen) {
        //TTS
        if (selectedSoundTypeID == 5) {
            if (soundPreferenceCategory != null) {
                // The category is added to the screen again in every branch before its children
                // are adjusted.
                preferenceScreen.addPreference(soundPreferenceCategory);

                Preference ringToneP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));
                Preference micP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));

                if (ringToneP != null)
                    soundPreferenceCategory.removePreference(ringToneP);
                if (micP != null)
                    soundPreferenceCategory.removePreference(micP);

                MultiSelectListPreference ttsP = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newtimer_sound_tts));
                // Entries are created only when missing and are given their keys, so
                // findPreference finds them on the next switch instead of creating duplicates.
                if (ttsP == null) {
                    ttsP = new MultiSelectListPreference(preferenceScreen.getContext());
                    ttsP.setEntries(getResources().getStringArray(R.array.ringtone_tts));
                    ttsP.setEntryValues(getResources().getStringArray(R.array.ringtone_tts_values));
                    ttsP.setTitle(getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));

                    ttsP.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                    ttsP.setKey(getString(R.string.pref_key_newtimer_sound_tts));

                    soundPreferenceCategory.addPreference(ttsP);
                }
            }
        } else if (selectedSoundTypeID == 6) {
            if (soundPreferenceCategory != null) {
                preferenceScreen.addPreference(soundPreferenceCategory);

                MultiSelectListPreference ttsP = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newtimer_sound_tts));

                if (ttsP != null)
                    soundPreferenceCategory.removePreference(ttsP);

                Preference ringToneP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));
                if (ringToneP == null) {
                    ringToneP = new Preference(preferenceScreen.getContext());
                    ringToneP.setTitle(getString(R.string.TRANS_ALARM_SOUNDTYPE_MIC));
                    ringToneP.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                    ringToneP.setKey(getString(R.string.pref_key_newtimer_sound_ringTone));

                    soundPreferenceCategory.addPreference(ringToneP);
                }
                Preference micP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));
                if (micP == null) {
                    micP = new Preference(preferenceScreen.getContext());
                    micP.setTitle("Mic");
                    micP.setKey(getString(R.string.pref_key_newtimer_sound_mic));

                    soundPreferenceCategory.addPreference(micP);
                }
            }
        } else if(selectedSoundTypeID == 0) {
            if (soundPreferenceCategory != null) {
                preferenceScreen.addPreference(soundPreferenceCategory);

                Preference micP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));
                MultiSelectListPreference ttsP = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newtimer_sound_tts));
                Preference ringToneP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));

                if (ttsP != null)
                    soundPreferenceCategory.removePreference(ttsP);

                if (ringToneP != null)
                    soundPreferenceCategory.removePreference(ringToneP);

                if (micP != null) {
                    soundPreferenceCategory.removePreference(micP);
                }
            }
        }else {
            if (soundPreferenceCategory != null){
                preferenceScreen.addPreference(soundPreferenceCategory);

                Preference ringToneP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_ringTone));

                if (ringToneP == null) {
                    ringToneP = new Preference(preferenceScreen.getContext());
                    ringToneP.setTitle(getString(R.string.TRANS_ALARM_SOUNDTYPE_NOOPTION));

                    // This uses the field that CreateTimer fills from shared preferences; before
                    // CreateTimer has run it is null, so the summary reads "none".
                    if (selectedRingTone != null)
                        ringToneP.setSummary(selectedRingTone);
                    else
                        ringToneP.setSummary(getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));

                    ringToneP.setKey(getString(R.string.pref_key_newtimer_sound_ringTone));

                    soundPreferenceCategory.addPreference(ringToneP);
                }

                Preference micP = (Preference) findPreference(getString(R.string.pref_key_newtimer_sound_mic));
                MultiSelectListPreference ttsP = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newtimer_sound_tts));

                if (micP != null)
                    soundPreferenceCategory.removePreference(micP);

                if (ttsP != null)
                    soundPreferenceCategory.removePreference(ttsP);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the activity. Add saves the timer, tells the timer list that it
        // changed, and then closes.
        int id = view.getId();
        if (id == R.id.btn_cancel_timer) {
            getActivity().finish();
        } else if (id == R.id.btn_add_timer) {
            CreateTimer();
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.TIMER_LIST_CHANGED");
            getActivity().finish();
        }
    }

    /**
     * The id is always "0", so copyToRealmOrUpdate replaces the one stored timer rather than
     * adding another; init reads this same record back on the next screen.
     */
    public void CreateTimer() {
        timer = new AlarmTimer();
        timer.setId(Integer.toString(0));
        timer.setmEnable(true);

        if (labelPreference != null) {
            if (labelPreference.getText() != null) {
                if (!labelPreference.getText().isEmpty()) {
                    timer.setmLabel(labelPreference.getText());
                }else{
                    // Both a null label and an empty label fall back to "My Timer 1".
                    timer.setmLabel("My Timer " + Integer.toString(1));
                }
            } else {
                timer.setmLabel("My Timer " + Integer.toString(1));
            }

            // The label is cleared after it is read, so the next visit starts with an empty label.
            labelPreference.setText("");
        }

        if (timerTimePreference != null) {
            timer.setmTimeHour(timerTimePreference.getmTimerHour());
            timer.setmTimeMinute(timerTimePreference.getmTimerMinute());
            timer.setmTimeSecond(timerTimePreference.getmTimerSecond());
        }

        Calendar calendar = Calendar.getInstance();

        // The day of week comes from the device calendar, 1 for Sunday through 7 for Saturday.
        timer.setmTimerDay(calendar.get(Calendar.DAY_OF_WEEK));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Sound type, ringtone and ringtone id are read from the shared-preference keys these
        // preferences write, with "0", "" and "" as the fallbacks.
        selectedSoundType = sp.getString(getResources().getString(R.string.pref_key_newtimer_soundType), "0");
        selectedRingTone = sp.getString(getResources().getString(R.string.pref_key_newtimer_sound_ringTone), "");
        selectedRingToneId = sp.getString(getResources().getString(R.string.pref_key_newtimer_sound_ringToneId), "");
        // Without a stored value it is -1, which leaves the device volume as it is instead of
        // playing silently.
        selectedVolume = sp.getInt(getResources().getString(R.string.pref_key_newtimer_volume), -1);

        if (selectedSoundType != null) {
            timer.setmSoundType(selectedSoundType);

            if (selectedRingTone != null) {
                timer.setmRingTone(selectedSoundType == "Nothing" ? "" : selectedRingTone);
                timer.setmRingToneId(selectedSoundType == "Nothing" ? "" : selectedRingToneId);
            }

            timer.setmCountryCode(Preferences.getDefaultCountry().getCode());
        }

        // The timer's volume is replaced when a stored value exists, or when the timer's own
        // volume reads 0.
        if (selectedVolume != -1 || timer.getmVolume() == 0) {
            timer.setmVolume(selectedVolume);
        }

        if (ligthShowPreference != null) {
            timer.setmLigthShow(ligthShowPreference.isChecked());
        }

        // A mic file name is copied only when one is stored and non-empty.
        selectedMicFileName = sp.getString(getResources().getString(R.string.pref_key_sound_mic_filename), "");

        if (selectedMicFileName != null) {
            if (!selectedMicFileName.isEmpty()) {
                timer.setmMicFileName(selectedMicFileName);
            }
        }

        // Realm requires writes to happen inside a transaction; the commit makes the timer visible
        // to later reads.
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(timer);
        realm.commitTransaction();

        startSleepTimer();

    }

    public void startSleepTimer() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.MINUTE, timer.getmTimeMinute());
        calendar.set(Calendar.SECOND, timer.getmTimeSecond());
        calendar.set(Calendar.HOUR_OF_DAY, timer.getmTimeHour());

        // When the media service reports a current timer time and a non-zero sleep-timer state,
        // listeners are first told the state is now 0, and then a stop command is sent.
        if (MediaService.sService != null && MediaService.sService.getmCurrentTimerTime() != "" && MediaService.sService.getSleepTimerState() != 0) {
            Bundle sleepTimerDataBundle = new Bundle();
            sleepTimerDataBundle.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", 0);

            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE", sleepTimerDataBundle);

            MediaServiceCommandHelper.issueMyTimerStopCommand(getContext());
        }

        // The stop command is also sent here, whether or not the service instance exists.
        MediaServiceCommandHelper.issueMyTimerStopCommand(getContext());
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = null;

        if (preference != null)
            key = preference.getKey();

        if (key == null)
            return false;

        if (key.equals(getString(R.string.pref_key_newtimer_sound_ringTone))) {
            // The list value must be numeric; it becomes the sound type of the ring-tone screen.
            SoundTypeEntity mAlarmSoundTypeEntity = new SoundTypeEntity(Integer.parseInt(soundTypePreferences.getValue()));
            // The last argument is selectedRingTone only when the selected-timer argument is
            // non-null and non-empty; in every other case it is "".
            NavigationManager.showScreenRingTone(getActivity(), mAlarmSoundTypeEntity, RingToneActivity.class, 2, getPreferencesSelectedAlarm() != null ? getPreferencesSelectedAlarm().isEmpty() ? "" : selectedRingTone : "");
        }else if (key.equals(getString(R.string.pref_key_newtimer_sound_mic))) {
            AlarmPreferenceEntity alarmPreferenceEntity = new AlarmPreferenceEntity(10);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (key.equals(getString(R.string.pref_key_newtimer_sound_alarmsound))) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String defaultValue = "content://settings/system/notification_sound";
            // The existing URI comes from the "alarma" key, with the system notification sound as
            // its fallback. An empty stored string leaves the existing URI null.
            String alarmaUri = sharedPref.getString("alarma", defaultValue);
            Uri oldRingtoneUri = null;

            if (!TextUtils.isEmpty(alarmaUri)) {
                oldRingtoneUri = Uri.parse(alarmaUri);
            }

            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, oldRingtoneUri);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

            // Request code 0; the result arrives in onActivityResult.
            startActivityForResult(intent, 0);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onStart() {
        super.onStart();
        // init runs before the receiver is registered, so any ringtone-changed event that
        // setupTtsPreference sends during init does not reach this fragment.
        init();

        EventsHelper.registerReceiver(getContext(), mReceiver, "com.garlano.myalarm.events.SOUND_CHOOSED",
                "com.garlano.myalarm.events.AFTERALARMSTOP_SOUND_CHOOSED", "com.garlano.myalarm.events.CHANGE_24HFORMAT",
                "com.garlano.myalarm.events.SOUND_TIMER_RINGTONE_CHANGED", "com.garlano.myalarm.events.AFTERALARMSOUND_RINGTONE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                "com.garlano.myalarm.events.SNOOZE_SETTINGS_CHANGED", "com.garlano.myalarm.events.PERMISSION_DENIED");
    }

    @Override
    public void onResume() {
        // The listener is active only while the fragment is resumed, so writes made while it is
        // paused or stopped do not trigger onSharedPreferenceChanged.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Because the listener was already unregistered in onPause, resetting the type to "0" here
        // rearranges nothing and clears no defaults. It only leaves "0" as the value the next
        // screen starts with.
        if (soundTypePreferences != null)
            soundTypePreferences.setValue("0");

        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }

    @SuppressLint("NewApi")
    public void scheduleTimer(SharedPreferences preferences) {
        Calendar currentCal = Calendar.getInstance();
        // The duration is added to the current time with carrying, and the 24-hour fields of the
        // result are passed on.
        currentCal.add(Calendar.SECOND, timerTimePreference.getmTimerSecond());
        currentCal.add(Calendar.MINUTE, timerTimePreference.getmTimerMinute());
        currentCal.add(Calendar.HOUR_OF_DAY, timerTimePreference.getmTimerHour());
        int hours = currentCal.get(Calendar.HOUR_OF_DAY);
        int minutes = currentCal.get(Calendar.MINUTE);
        int seconds = currentCal.get(Calendar.SECOND);

        MyAlarmScheduler.scheduleTimerForWeek(getContext(), currentCal.get(Calendar.DAY_OF_WEEK), hours, minutes, seconds, true, timer.getId());
    }

    @SuppressLint("NewApi")
    public void scheduleTimer(int hour, int min, int sec, String alarm, boolean startup) {
        Calendar currentCal = Calendar.getInstance();
        // Same arithmetic as the other overload: the duration is added with carrying and the
        // 24-hour fields of the result are used.
        currentCal.add(Calendar.SECOND, sec);
        currentCal.add(Calendar.MINUTE, min);
        currentCal.add(Calendar.HOUR_OF_DAY, hour);
        int hours = currentCal.get(Calendar.HOUR_OF_DAY);
        int minutes = currentCal.get(Calendar.MINUTE);
        int seconds = currentCal.get(Calendar.SECOND);

        MyAlarmScheduler.scheduleTimerForWeek(getContext(), currentCal.get(Calendar.DAY_OF_WEEK), hours, minutes, seconds, startup, alarm);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The listener can fire while the fragment is detached, and getString would then fail.
        if (!isAdded())
            return;

        final String soundTypeSetting = getString(R.string.pref_key_newtimer_soundType);
        getString(R.string.pref_key_newtimer_sound_alarmsound);
        final String ttsSound = getString(R.string.pref_key_newtimer_sound_tts);
        final String label = getString(R.string.pref_key_newtimer_label);

        Preference Preference = findPreference(key);

        // Any list preference shows its chosen entry text as its summary.
        if (Preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) Preference;
            Preference.setSummary(listPreference.getEntry());

            // When the stored value is "0", the saved default ringtone and its id are cleared
            // along with the type.
            if (key.equals(soundTypeSetting) && listPreference.getValue().equals("0")){
                Preferences.setDefaultTimerSoundType("0");
                Preferences.setDefaultTimerRingTone("");
                Preferences.setDefaultTimerRingToneId("");
            }
        }

         // A sound-type change rearranges the category, resets the ringtone summary to "none",
         // updates the mic entry, and disables the add button until a new sound is chosen.
         if (key.equals(soundTypeSetting)) {
            setupSoundTypePreference(null);
            setupRingTonePreference("");
            setupMicPreference(null);

            if (mAddTimer != null) {
                mAddTimer.setEnabled(false);
                mAddTimer.setBackgroundResource(R.drawable.rounded_button_add_pressed);
            }
        }else if (key.equals(label)) {
             setupLabelPreference(null);
        } else if (key.equals(ttsSound)) {
            // Recomputing the TTS summary also stores it as the default ringtone and broadcasts
            // the change; after that, the ringtone summary is re-read from shared preferences.
            this.setupTtsPreference(null, null);
            setupRingTonePreference(null);
         }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        soundPreferenceCategory = (PreferenceCategory) findPreference(getString(R.string.pref_key_newtimer_sound));

        if (soundPreferenceCategory != null)
            changeSoundType(Integer.parseInt((String) newValue), preferenceScreen);

        // The same screen object is set on the fragment again after its category has been
        // rearranged.
        setPreferenceScreen(preferenceScreen);
        return true;
    }
}
