/*
 * Shows the alarm sound settings screen from a preference XML resource and keeps the ringtone and
 * sound-type rows in step with stored values. The factory methods store the background color and
 * XML resource ids in the arguments, and onCreate inflates the preferences from them. onCreateView
 * sets up the layout and the AudioManager, which init needs later. onStart runs init and registers
 * a receiver for ringtone changes until onStop, and onResume and onPause do the same for the
 * shared-preference listener. Tapping the ringtone row opens the ringtone screen for the current
 * sound type, and the save button refreshes the rows, sends a sound-chosen event and pops the
 * fragment.
 */
package com.garlano.myalarm.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.RingToneActivity;
import com.garlano.myalarm.navigation.entities.alarm.SoundTypeEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.pavelsikun.seekbarpreference.SeekBarPreference;

/**
 * Listens for preference changes to refresh row summaries, and for clicks on the save button.
 */
public class SoundPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private static final String TAG = SoundPreferenceFragment.class.getSimpleName();

    public static final int SLEEP_TIMER_NOTIFICATION_ID = 3;
    /**
     * Argument keys read back by getBgColorRes and getPreferencesRes; when a key is absent the
     * getters fall back to their default resources.
     */
    private static final String ARG_BG_COLOR_RES = "PreferencesFragment.ARG_BG_COLOR_RES";
    private static final String ARG_PREFS_RES = "PreferencesFragment.ARG_PREFS_RES";
    /**
     * Set in onAttach only outside the alarm app and cleared in onDetach, so it may be null and
     * every use checks it.
     */
    private OnFragmentInteractionListener mListener;
    private SeekBarPreference volumePreference;
    private ListPreference totalTimePreference;
    private ListPreference soundTypePreferences;
    private Preference ringTonePreferences;
    private AudioManager mAudioManager;
    private CheckBoxPreference flashPreference;
    private CheckBoxPreference vibrationPreference;
    private SwitchPreference increasedVolumePreference;
    private Button mSaveSound;
    private Button mCancelSound;
    /**
     * Refreshes the ringtone row when a ringtone-changed event arrives; it is registered only
     * between onStart and onStop, and init in onStart refreshes the row after any events that
     * arrived while stopped.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null) {
                switch (action) {
                    case "com.garlano.myalarm.events.SOUND_RINGTONE_CHANGED":
                        setupRingTonePreference();
                        break;
                }
            }
        }
    };

    public static SoundPreferenceFragment newInstance() {
        return newInstance(
                R.color.myalarm_main_color,
                R.xml.sound_preferences
        );
    }

    /**
     * A negative color id leaves the color key unset, and a zero or negative prefs id leaves the
     * XML key unset. For example, newInstance(-1, 0) yields empty arguments, so the getters return
     * backgroundcolor and sound_preferences.
     */
    public static SoundPreferenceFragment newInstance(int bgColorResource, int prefsResource) {
        final Bundle arguments = new Bundle();
        if (bgColorResource >= 0) {
            arguments.putInt(ARG_BG_COLOR_RES, bgColorResource);
        }
        if (prefsResource > 0) {
            arguments.putInt(ARG_PREFS_RES, prefsResource);
        }

        final SoundPreferenceFragment fragment = new SoundPreferenceFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so configuration
     * lives in the arguments Bundle rather than in constructor parameters.
     */
    public SoundPreferenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated here, before onStart, because every setup method looks
        // rows up with findPreference.
        this.addPreferencesFromResource(getPreferencesRes());
    }

    public int getBgColorRes() {
        return getArguments() != null
                ? getArguments().getInt(ARG_BG_COLOR_RES, R.color.backgroundcolor)
                : R.color.backgroundcolor;
    }

    public int getPreferencesRes() {
        return getArguments() != null
                ? getArguments().getInt(ARG_PREFS_RES, R.xml.sound_preferences)
                : R.xml.sound_preferences;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root element's layout parameters are not
        // resolved against the container.
        final View v = inflater.inflate(R.layout.fragment_sound_preferences, null);
        if (v != null) {
            // This must be set before onStart calls init, since setupVolumePreference reads the
            // stream maximum from it.
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mSaveSound = (Button) v.findViewById(R.id.sound_add);
            mSaveSound.setOnClickListener(this);

            v.setBackgroundResource(this.getBgColorRes());

            // The layout must contain android.R.id.list for this lookup; the bottom padding is set
            // in pixels.
            ListView lv = (ListView)v.findViewById(android.R.id.list);
            lv.setPadding(0, 0, 0, 10);

            // The preferences title is reported only when a host listener was attached, which
            // happens only outside the alarm app.
            if(mListener != null) mListener.onFragmentInteraction(getString(R.string.TRANS_DRAWER_ROW_PREFERENCES));
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // In the alarm app the host need not implement the listener; elsewhere a host that lacks
        // it fails to attach with a ClassCastException naming the activity.
        if(!AppSettingsManager.getInstance().isAlarmApp()) {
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
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running init on every start makes the rows reflect stored values after returning from
        // the ringtone screen.
        init();
        EventsHelper.registerReceiver(getContext(), mReceiver, "com.garlano.myalarm.events.SOUND_RINGTONE_CHANGED");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mReceiver);
    }

    /**
     * Ringtone setup runs before sound-type setup, so when the sound type is 1 the Off summary and
     * disabled state set later win over the ringtone summary.
     */
    private void init() {
        setupVolumePreference();
        setupIncreasedVolumePreference();
        setupTotalTimePreference();
        setupFlashPreference();
        setupVibrationPreference();
        setupRingTonePreference();
        setupSoundTypePreference();
    }

    @Override
    public void onResume() {
        // The listener is active only while resumed, so changes made while paused reach the rows
        // through init instead.
        this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // getString and findPreference need the fragment to be attached, so changes arriving after
        // it detaches are ignored.
        if(isAdded()) {
            Preference pref = this.findPreference(key);


            //
            // Preference specific check
            //
            if (pref instanceof ListPreference) {
                ListPreference listPref = (ListPreference) pref;
                pref.setSummary(listPref.getEntry());
            }

            // A sound-type change also re-derives the ringtone row's summary and enabled state.
            String sound_type = getString(R.string.pref_key_sound_soundType);
            if(key.equals(sound_type)) {
                setupSoundTypePreference();
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        boolean res = false;
        String key = null;

        //
        // Get the Preference Key
        //
        if (preference != null)
            key = preference.getKey();

        //
        // Wrong key?
        //
        if (key == null) {
            return false;
        }

        if (key.equals(getString(R.string.pref_key_sound_ringTone))) {

            // soundTypePreferences is filled by init in onStart, so it is available here; the
            // stored value must parse as an integer or this throws NumberFormatException.
            SoundTypeEntity entity = new SoundTypeEntity(Integer.parseInt(soundTypePreferences.getValue()));

            // Opens the ringtone chooser in frame_container with the chosen sound type; the click
            // still falls through to the superclass afterwards.
            NavigationManager.showScreenAlarm(getActivity(), entity, RingToneActivity.class,
                    R.id.frame_container, false, true, -1);

        }

        res = super.onPreferenceTreeClick(preferenceScreen, preference);

        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A sound type of 1 shows the ringtone row as Off and disables it, and any other type enables
     * it. For example, an entry labeled Melody with value 2 gives the summary "Select your
     * Melody".
     */
    private void setupSoundTypePreference() {
        if(isAdded()) {
            // Get a reference to the ListPreference
            soundTypePreferences = (ListPreference) this.findPreference(getString(R.string.pref_key_sound_soundType));
            ringTonePreferences = this.findPreference(getString(R.string.pref_key_sound_ringTone));
            if(ringTonePreferences != null) {
                int selectedNum = Integer.parseInt(soundTypePreferences.getValue());
                String selectedSound = soundTypePreferences.getEntry().toString();

                if (selectedNum != 1) {
                    ringTonePreferences.setSummary("Select your " + selectedSound);
                    ringTonePreferences.setDefaultValue(selectedNum);
                    ringTonePreferences.setEnabled(true);
                } else {
                    ringTonePreferences.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                    ringTonePreferences.setEnabled(false);
                }
            }
        }
    }

    /**
     * The summary shows the stored ringtone string, and a missing key falls back to "0", which is
     * displayed as is. Only an empty stored string shows Off and disables the row; this method
     * never enables it again, and setupSoundTypePreference is what enables it.
     */
    private void setupRingTonePreference() {
        if(isAdded()) {
            ringTonePreferences = this.findPreference(getString(R.string.pref_key_sound_ringTone));
            if (ringTonePreferences != null) {
                String selected_ringTone = (PreferenceManager.getDefaultSharedPreferences(getContext())).getString(getResources().getString(R.string.pref_key_sound_ringTone), "0");
                if (selected_ringTone != null && !selected_ringTone.isEmpty()) {
                    ringTonePreferences.setSummary(selected_ringTone);
                } else {
                    ringTonePreferences.setSummary(getString(R.string.TRANS_GENERAL_OFF));
                    ringTonePreferences.setEnabled(false);
                }
            }
        }
    }

    /**
     * The slider range runs from 0 to the music stream's maximum on this device; for example, a
     * device reporting 15 gives 0 to 15.
     */
    private void setupVolumePreference() {
        volumePreference = (SeekBarPreference) this.findPreference(getString(R.string.pref_key_sound_volume));
        volumePreference.setMinValue(0);
        volumePreference.setMaxValue(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        SharedPreferences mSharesPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (volumePreference != null) {
            SharedPreferences.Editor prefsEditor = mSharesPrefs.edit();
            prefsEditor.putInt(this.getResources().getString(R.string.pref_key_sound_volume), volumePreference.getCurrentValue());
        }
    }

    private void setupIncreasedVolumePreference() {
        // The cast requires the row with this key to be a SwitchPreference in the XML, or a
        // ClassCastException is thrown.
        increasedVolumePreference = (SwitchPreference) this.findPreference(getString(R.string.pref_key_sound_increasevolume));

        SharedPreferences mSharesPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (increasedVolumePreference != null) {
            SharedPreferences.Editor prefsEditor = mSharesPrefs.edit();
            prefsEditor.putBoolean(this.getResources().getString(R.string.pref_key_sound_increasevolume), increasedVolumePreference.isChecked());
        }
    }

    private void setupTotalTimePreference() {
        // The cast requires the row with this key to be a ListPreference in the XML, or a
        // ClassCastException is thrown.
        totalTimePreference = (ListPreference) this.findPreference(getString(R.string.pref_key_sound_totaltime));
        SharedPreferences mSharesPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (totalTimePreference != null) {
            SharedPreferences.Editor prefsEditor = mSharesPrefs.edit();
            prefsEditor.putString(this.getResources().getString(R.string.pref_key_sound_volume), totalTimePreference.getValue());
        }
    }
    private void setupFlashPreference() {

        // The flash and vibration rows must be CheckBoxPreferences for these casts to succeed.
        flashPreference = (CheckBoxPreference) this.findPreference((getString(R.string.pref_key_sound_flash)));
        SharedPreferences mSharesPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if(flashPreference!=null) {
            SharedPreferences.Editor prefsEditor = mSharesPrefs.edit();
            prefsEditor.putBoolean(this.getResources().getString(R.string.pref_key_sound_flash), flashPreference.isChecked());
        }
    }

    private void setupVibrationPreference() {
        vibrationPreference = (CheckBoxPreference) this.findPreference((getString(R.string.pref_key_sound_vibration)));
        SharedPreferences mSharesPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if(vibrationPreference != null) {
            SharedPreferences.Editor prefsEditor = mSharesPrefs.edit();
            prefsEditor.putBoolean(this.getResources().getString(R.string.pref_key_sound_vibration), vibrationPreference.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        // Save re-runs init, broadcasts the sound-chosen event, then leaves the screen by popping
        // the back stack.
        switch(v.getId()) {
            case R.id.sound_add:
                init();
                EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.SOUND_CHOOSED");
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Implemented by the hosting activity (outside the alarm app) to receive
     * the title of this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String title);
    }
}
