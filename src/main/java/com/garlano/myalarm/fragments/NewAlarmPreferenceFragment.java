/*
 * Builds a new alarm from preference values and saves it to Realm. onCreate loads the preference
 * XML and the Realm instance. init runs from onStart and from the add and demo actions; it sets
 * summaries and copies sound, volume, vibration, flash and light-show values from default shared
 * preferences into fields. CreateAlarm turns those fields, plus the label, time and repeat
 * preferences, into an Alarm and writes it. scheduleAlarm then uses that alarm's id, so it has to
 * follow CreateAlarm. A broadcast receiver (live from onStart to onStop) and a shared-preference
 * listener (live from onResume to onPause) refresh summaries when sound, time format, repeat days
 * or label change.
 */
package com.garlano.myalarm.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.ituner.utils.Utils;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.DialogActivity;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.myalarm.preference.AlarmTimePreference;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class NewAlarmPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,View.OnClickListener {
    private static final String TAG = NewAlarmPreferenceFragment.class.getSimpleName();

    /**
     * Set by setupRepeatPreference; CreateAlarm stores repeat days only when it is non-null.
     */
    MultiSelectListPreference alarmDays;


    private AlarmTimePreference alarmTimePreference;
    private EditTextPreference labelPreference;

    /**
     * The sound type, tone name and tone id are cached by setupSoundPreference and stay null until
     * it runs.
     */
    private String selectedSoundType;

    private String selectedRingTone;

    private String selectedRingToneId;

    /**
     * Boolean wrappers stay null until their setup method runs, so CreateAlarm can skip unread
     * values instead of writing false.
     */
    private Boolean selectedIncreasedVolume;

    /**
     * -1 marks "not read yet"; setupVolumePreference overwrites it (default 0), and CreateAlarm
     * copies the volume only when it is not -1.
     */
    private int selectedVolume  = -1;

    private String  selectedTotalTime;

    private Boolean selectedVibration;

    private Boolean selectedFlash;

    private Boolean selectedLigthShow;

    /**
     * Obtained in onCreate; CreateAlarm writes through it.
     */
    private Realm realm;

    /**
     * The last alarm built by CreateAlarm; scheduleAlarm and the demo branch read its id.
     */
    private Alarm alarm;

    /**
     * Sorts the selected day values as strings, parses each one and joins them with ", ", so
     * {"5","1","3"} gives "1, 3, 5" and an empty set gives "". A value that is not an integer
     * makes parseInt throw NumberFormatException.
     */
    private String getRepeatDays(Set<String> values){
        ArrayList<String> temp = new ArrayList<>();
        if(!values.isEmpty()) {
            ArrayList<String> days = new ArrayList<>(values);
            Collections.sort(days);

            for (int i = 0; i < days.size(); i++) {
                temp.add("" + Integer.parseInt(days.get(i)));
            }
        }
        return TextUtils.join(", ", temp);
    }

    /**
     * Returns at once unless the app runs as the alarm app, which leaves every cached field as it
     * was (null or -1 on first use), so CreateAlarm then skips those fields.
     */
    private void init(){
        if(!AppSettingsManager.getInstance().isAlarmApp()) {
            return;
        }
        setupSoundPreference();
        setupRepeatPreference();
        setupAlarmTimePreference();

        setupVolumePreference();
        setupIncreasedVolumePreference();
        setupTotalTimePreference();
        setupVibrationPreference();
        setupFlashPreference();
        setupLigthShowPreference();

        setupLabelPreference();
    }

    public static NewAlarmPreferenceFragment newInstance(){
        NewAlarmPreferenceFragment mfragment =  new NewAlarmPreferenceFragment();
        return mfragment;
    }

    /**
     * Also re-run by the receiver on CHANGE_24HFORMAT so that the displayed time follows the clock
     * format.
     */
    private void setupAlarmTimePreference(){
        alarmTimePreference = (AlarmTimePreference) findPreference(getString(R.string.pref_key_newalarm_alarmTime));
        if(alarmTimePreference!=null) {
            alarmTimePreference.refreshUI(getContext());
        }
    }

    private void setupFlashPreference(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        selectedFlash = sharedPref.getBoolean(getResources().getString(R.string.pref_key_sound_flash), false);

    }

    private void setupIncreasedVolumePreference(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        selectedIncreasedVolume = sharedPref.getBoolean(getResources().getString(R.string.pref_key_sound_increasevolume), false);

    }

    /**
     * The summary shows the entered label, or a prompt when the text is null or empty.
     */
    private void setupLabelPreference(){
        labelPreference  = (EditTextPreference) findPreference(getString(R.string.pref_key_newalarm_label));
        if(labelPreference!=null) {
            String p_label = labelPreference.getText();
            if(p_label!=null) {
                if (!p_label.isEmpty()) {
                    labelPreference.setSummary(p_label);
                } else {
                    labelPreference.setSummary("Choose your Alarm Name");
                }
            } else {
                labelPreference.setSummary("Choose your Alarm Name");
            }
        }
    }

    /**
     * Light show is read only when the checkbox preference exists in the loaded XML; otherwise the
     * field stays null.
     */
    private void setupLigthShowPreference(){
        CheckBoxPreference ligthShowPreference = (CheckBoxPreference) findPreference(getString(R.string.pref_key_sound_lightshow));

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        if(ligthShowPreference!=null) {
            selectedLigthShow = sharedPref.getBoolean(getResources().getString(R.string.pref_key_sound_lightshow), false);
        }
    }

    /**
     * The isAdded guard matters because getString and findPreference need an attached fragment,
     * and this method also runs from listeners. The summary lists weekday names in sorted order,
     * or " - " when no day is chosen.
     */
    private void setupRepeatPreference(){

        if (!isAdded()) {
            return;
        }

        alarmDays = (MultiSelectListPreference) findPreference(getString(R.string.pref_key_newalarm_repeat));
        if(alarmDays!=null) {
            Set<String> values = alarmDays.getValues();
            if (!values.isEmpty()) {
                ArrayList<String> days = new ArrayList<>(values);
                Collections.sort(days);

                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < days.size(); i++) {
                    temp.add(Utils.getWeekDayFromInt(Integer.parseInt(days.get(i))));
                }
                String separator = ", ";
                String summary = TextUtils.join(separator, temp);
                alarmDays.setSummary(summary);
            } else {
                String noDays = " - ";
                alarmDays.setSummary(noDays);
            }
        }
    }

    /**
     * The sound summary shows "Nothing" for that type, which is also the default when unset. For
     * any other type it shows "type - tone" only when a tone is set; otherwise the summary is left
     * unchanged.
     */
    private void setupSoundPreference(){

        if (!isAdded()) {
            return;
        }

        Preference soundPreference = findPreference(getString(R.string.pref_key_newalarm_sound));

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());

        selectedSoundType = sharedPref.getString(getResources().getString(R.string.pref_key_sound_soundType), "Nothing");
        selectedRingTone = sharedPref.getString(getResources().getString(R.string.pref_key_sound_ringTone), "");
        selectedRingToneId = sharedPref.getString(getResources().getString(R.string.pref_key_sound_ringToneId), "");


        if (soundPreference != null) {
            if (selectedSoundType != null && selectedSoundType.equals("Nothing")) {
                soundPreference.setSummary(selectedSoundType);
            } else if (selectedRingTone != null && !selectedRingTone.isEmpty()) {
                soundPreference.setSummary(selectedSoundType + " - " + selectedRingTone);
            }
        }

    }

    private void setupTotalTimePreference(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        selectedTotalTime = sharedPref.getString(getResources().getString(R.string.pref_key_sound_totaltime), "0");

    }

    private void setupVibrationPreference(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        selectedVibration = sharedPref.getBoolean(getResources().getString(R.string.pref_key_sound_vibration), false);

    }

    private void setupVolumePreference(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        selectedVolume = sharedPref.getInt(getResources().getString(R.string.pref_key_sound_volume), 0);
    }

    /**
     * Builds and saves a new alarm. Its id is one more than the highest saved id, e.g. "7" gives
     * "8", and an empty label becomes "My Alarm N" with N the alarm count + 1. Only fields that
     * init managed to read are copied. Requires onCreate (realm) to have run first.
     */
    public void CreateAlarm() {

        alarm = new Alarm();

        String lastAlarm = RealmController.getInstance().getLastAlarm();
        alarm.setId(String.valueOf("".equals(lastAlarm) ? 1 : Integer.parseInt(lastAlarm) + 1));
        alarm.setmEnable(true);

        if (labelPreference != null) {
            if (labelPreference.getText() != null) {
                if (!labelPreference.getText().isEmpty()) {
                    alarm.setmLabel(labelPreference.getText());
                } else {
                    alarm.setmLabel("My Alarm " + (RealmController.getInstance().getAlarms().size() + 1));
                }
            } else {
                alarm.setmLabel("My Alarm " + (RealmController.getInstance().getAlarms().size() + 1));
            }
        }

        // Without the time preference, the hour and minute keep whatever the new Alarm starts
        // with.
        if (alarmTimePreference != null) {
            alarm.setmTimeHour(alarmTimePreference.getSelectedHour());
            alarm.setmTimeMinute(alarmTimePreference.getSelectedMinute());
        }

        // Sound fields are copied only when both type and tone are non-null; the tone id goes
        // along with them.
        if (selectedSoundType != null && selectedRingTone != null) {
            alarm.setmSoundType(selectedSoundType);
            alarm.setmRingTone(selectedRingTone);
            alarm.setmRingToneId(selectedRingToneId);
        }
        if (selectedVolume != -1) {
            alarm.setmVolume(selectedVolume);
        }

        if (selectedIncreasedVolume != null) {
            alarm.setmIncreaseVolume(selectedIncreasedVolume);
        }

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
            String repeatDays = getRepeatDays(alarmDays.getValues());
            alarm.setmRepeatDays(repeatDays);
        }

        // Realm writes must happen inside a transaction; copyToRealm stores the new, unmanaged
        // Alarm.
        realm.beginTransaction();
        realm.copyToRealm(alarm);
        realm.commitTransaction();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Cancel closes the host activity without saving. Add first calls init so the fields match the
     * current preferences, then saves, broadcasts ALARM_LIST_CHANGED, schedules with the new
     * alarm's id, and closes.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_cancel_alarm) {
            getActivity().finish();
        } else if (id == R.id.btn_add_alarm) {
            init();
            CreateAlarm();

            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.ALARM_LIST_CHANGED");
            scheduleAlarm(getPreferenceManager().getSharedPreferences());

            getActivity().finish();
        }

    }

    /**
     * Inflates with no parent, hence the lint suppression. It routes both buttons to onClick and
     * gives the list 10 pixels of bottom padding.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView =  inflater.inflate(R.layout.fragment_newalarm_preference,null);

        if(mView != null) {
            mView.setBackgroundResource(R.color.backgroundcolor);
            Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel_alarm);
            btnCancel.setOnClickListener(this);

            Button btnAdd = (Button) mView.findViewById(R.id.btn_add_alarm);
            btnAdd.setOnClickListener(this);

            ListView lv = (ListView)mView.findViewById(android.R.id.list);
            lv.setPadding(0,0,0,10);

        }

        return mView;
    }

    /**
     * Reads the repeat days from this fragment's preference manager and schedules nothing when the
     * set is null. It uses alarmTimePreference and alarm, so init and CreateAlarm must have run
     * first.
     */
    @SuppressLint("NewApi")
    public void scheduleAlarm(SharedPreferences shared_pref) {

        Set<String> rDays = shared_pref.getStringSet(getString(R.string.pref_key_newalarm_repeat), null);

        if (rDays != null) {
            MyAlarmScheduler.scheduleAlarmForWeek(getContext(), rDays, alarmTimePreference.getSelectedHour(), alarmTimePreference.getSelectedMinute(), true, alarm.getId());
        }
    }

    /**
     * Ignores a null or unknown action. SOUND_CHOOSED refreshes the sound summary and
     * CHANGE_24HFORMAT refreshes the time preference.
     */
    private  final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mcontext, Intent intent) {

            String action = intent.getAction();

            if(action==null) {
                return;
            }
            if (action.equals("com.garlano.myalarm.events.SOUND_CHOOSED")) {
                setupSoundPreference();
            } else if(action.equals("com.garlano.myalarm.events.CHANGE_24HFORMAT")){
                setupAlarmTimePreference();

            }
        }
    };

    /**
     * The preference XML must be loaded before any findPreference call, and every setup method
     * depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.newalarm_preferences);

        realm = RealmController.with(getActivity()).getRealm();

    }

    /**
     * Returns early when the fragment is detached, because getString needs a context. For a
     * ListPreference the summary becomes the label of the chosen entry; repeat and label changes
     * rebuild their own summaries.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (!isAdded()) return;

        String repeatKey = getString(R.string.pref_key_newalarm_repeat);
        String labelKey = getString(R.string.pref_key_newalarm_label);

        Preference preference = findPreference(key);
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        }

        if(key.equals(repeatKey)) {
            setupRepeatPreference();
        }

        if(key.equals(labelKey)) {
            setupLabelPreference();
        }
    }

    /**
     * A null preference or key returns false without calling super. Sound shows entity 1 in
     * R.id.container, while location (2) and snooze (5) open through DialogActivity. Demo saves a
     * real alarm, then issues the alarm command with that alarm's id. The result of super is
     * returned in every other case.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        String mkey = null;
        if(preference!=null)
            mkey = preference.getKey();

        if (mkey==null)
            return false;

        if (mkey.equals(getString(R.string.pref_key_newalarm_sound))) {

            AlarmPreferenceEntity alarmPreferenceEntity = new AlarmPreferenceEntity(1);
            NavigationManager.showFragment(getActivity(), alarmPreferenceEntity, R.id.container, true);
        } else if (mkey.equals(getString(R.string.pref_key_newalarm_location))) {
            AlarmPreferenceEntity alarmPreferenceEntity = new AlarmPreferenceEntity(2);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (mkey.equals(getString(R.string.pref_key_newalarm_snooze))) {
            AlarmPreferenceEntity alarmPreferenceEntity = new AlarmPreferenceEntity(5);
            NavigationManager.showScreenAlarm(getActivity(), alarmPreferenceEntity, DialogActivity.class);
        } else if (mkey.equals(getString(R.string.pref_key_newalarm_demo))) {
            init();
            CreateAlarm();
            MediaServiceCommandHelper.issueMyAlarmCommand(getContext(), alarm.getId(), true);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);

    }

    /**
     * Calling init here refreshes summaries and cached values each time the screen becomes
     * visible. The receiver is registered here and released in onStop.
     */
    @Override
    public void onStart(){
        super.onStart();
        init();
        // register broadcast receiver
        EventsHelper.registerReceiver(getContext(), mReceiver,"com.garlano.myalarm.events.SOUND_CHOOSED","com.garlano.myalarm.events.CHANGE_24HFORMAT");
    }

    @Override
    public void onStop(){
        super.onStop();
        // unregister broadcast receiver
        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }
    /**
     * The listener is active only while resumed and is removed in onPause, so no summary updates
     * run while paused.
     */
    @Override
    public void onResume() {
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
