/*
 * Builds one of several screens, chosen by the TabData passed to newInstance: a home clock page
 * with weather, battery, flashlight and next-alarm or timer summaries; an alarm and sleep-timer
 * list; a settings host; or a picker for analog or digital clock faces. onCreateView inflates the
 * layout for the type and keeps whichever views it finds. The refresh methods then fill only the
 * views that are non-null, so one set of methods serves every layout. Broadcast receivers
 * registered in onCreate and onStart call those refresh methods when alarms, timers, weather,
 * theme or network state change. The pieces share the Realm handle, the theme color, the torch
 * flag and the dim level set by vertical scrolls.
 */
package com.garlano.myalarm.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.myalarm.R;
import com.garlano.myalarm.activities.GeneralActivity;
import com.garlano.myalarm.adapters.AlarmsAdapter;
import com.garlano.myalarm.managers.WeatherManager;
import com.garlano.myalarm.model.TabData;
import com.garlano.myalarm.navigation.entities.alarm.AlarmPreferenceEntity;
import com.garlano.myalarm.navigation.entities.alarm.TimerPreferenceEntity;
import com.garlano.myalarm.utils.ClockChooseListPreferenceAdapter;
import com.garlano.myalarm.utils.CustomAnalogClock;
import com.garlano.myalarm.utils.FontCache;
import com.garlano.myalarm.utils.Utils;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.mytuner.dataprovider.myAlarm.WeatherObject;
import com.squareup.picasso.Picasso;

import github.nisrulz.lantern.Lantern;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach checks. The
 * fragment is the click listener for its buttons and the touch listener for the home container.
 */
public class DemoFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * The TYPE_ and WATCH_TYPE_ values are matched against TabData.type in onCreateView to pick
     * the layout. A type outside these five inflates nothing and leaves the returned view null.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_GENERAL = 2;
    public static final int TYPE_SETTINGS = 3;
    /**
     * The CLOCK_TYPE_ values are what the picker stores through Preferences.setDefaultClockType,
     * and what refreshClock compares the stored clock type against.
     */
    public static final int CLOCK_TYPE_ANALOG = 0;
    public static final int CLOCK_TYPE_DIGITAL = 1;
    public static final int WATCH_TYPE_ANALOG = 4;
    public static final int WATCH_TYPE_DIGITAL = 5;

    /**
     * Menu.FIRST is 1, so the delete item id is 2. onCreateContextMenu adds the item and
     * onContextItemSelected matches it.
     */
    public static final int CONTEXT_MENU_DELETE_ALARM = Menu.FIRST + 1;

    /**
     * Sent with every camera permission request and matched in onRequestPermissionsResult to
     * toggle the torch after a grant.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 120;

    // the fragment initialization parameters
    private static final String ARG_DATA = "data";

    /**
     * Set in onCreate from the arguments bundle. onCreateView dereferences it without a check, so
     * the fragment has to be created through newInstance.
     */
    private TabData mData;
    private OnFragmentInteractionListener mListener;
    private LinearLayout mHomeTopContainer;
    private LinearLayout mHomeClockInfoContainer;
    private FrameLayout mAnalogClockContainer;
    private FrameLayout mDimContainer;
    private CustomAnalogClock mAnalogClock;
    public TextClock mDigitalClock;
    public TextClock mDigitalClockAMPM;
    public ImageView mWeatherCondition;
    public ImageView mWeatherWind;
    private LinearLayout mHomeContainer;
    private LinearLayout mDigitalClockContainer;
    public TextView mMonthDayOfMonth;
    public TextView mTvLocation;
    public TextView mDayOfWeek;
    private WeatherObject mWeatherInfo;
    public TextView mTvWeatherTemp;
    public TextView mTvWeatherWind;
    public TextView mTvWeatherDescription;
    public TextView mTVWeatherNoNetwork;
    private LinearLayout mWeatherContainer;
    private LinearLayout mWindContainer;
    private LinearLayout mNigthLigthContainer;
    public TextView mBatteryValue;
    private ListView mClockList;
    /**
     * Theme color from Utils.getColor. It is read in onCreate and again on HOME_THEME_CHANGED, and
     * refreshClock applies it to the digital clock and AM/PM text.
     */
    private int parsedColor;
    public ImageView mBtnChooseAlarm;
    public ImageView mBtnChooseTimer;
    private LinearLayout mllChooseAlarm;
    private LinearLayout mllChooseTimer;
    /**
     * Replaced by a new adapter on each refreshHomeScreen call. onContextItemSelected reads the
     * alarm at the pressed position from it.
     */
    protected AlarmsAdapter mRVAdapter;
    private ListView mClockListAnalog;
    private ImageButton mIbNigthLigth;
    private LinearLayout mTvNextAlarmContainer;
    public TextView mTvNextAlarmDay;
    public TextView mTvNextAlarmTime;
    private RelativeLayout mSleepTimerContainer;
    public TextView mSleepTimerTime;
    public TextView mSleepTimerTitle;
    public ImageView mSleepTimerPlay;
    public ImageView mSleepTimerResume;
    public ImageView mSleepTimerPause;
    public ImageView mSleepTimerStop;
    /**
     * Tracks whether the torch was last switched on. It changes only after enableTorchMode returns
     * without throwing, so a failed switch keeps the old value.
     */
    private boolean isFlashOn;
    private LinearLayout mTvNextTimerContainer;
    public TextView mTvNextTimerLabel;
    public TextView mTvNextTimerTime;
    //adding recyclerview of alarms
    private ContextMenuRecyclerView mRecyclerView;
    // Camera when flashlight
    private Lantern lantern;
    /**
     * Dim level that scroll gestures move in steps of 10. refreshDim turns it into the overlay
     * alpha.
     */
    private int brightness = 0;
    /**
     * Realm instance from RealmController. It is handed to the alarm adapter and used for the
     * write transaction on ALARM_DISABLE.
     */
    public Realm realm;

    /**
     * Stores the tab data under ARG_DATA in the arguments bundle, so it survives the framework
     * recreating the fragment. onCreate reads it back.
     */
    public static Fragment newInstance(TabData data) {
        final Bundle args = new Bundle();
        args.putParcelable(ARG_DATA, data);

        final Fragment fragment = new DemoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Compares the pixel width and height of the default display. 1080 by 1920 gives portrait,
     * while a wider display or equal sides give landscape. refreshClock uses the result to enlarge
     * the digital clock text.
     */
    private int getScreenOrientation() {
        Display getOrient = requireActivity().getWindowManager().getDefaultDisplay();
        int orientation;

        DisplayMetrics metrics = new DisplayMetrics();
        getOrient.getMetrics(metrics);
        if (metrics.widthPixels < metrics.heightPixels)
        {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        else
        {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        return orientation;
    }

    public TabData getData() {
        return mData;
    }

    /**
     * Copies the non-demo alarms that RealmController reports for the given day number into a new
     * ArrayList, so callers can index and iterate it freely. The day number is passed on as a
     * string key.
     */
    public ArrayList<Alarm> getDaywithAlarms(int dayofWeek){
        ArrayList<Alarm> alarms = new ArrayList<>(RealmController.with(getActivity()).getNotDemoAlarmsToday(String.valueOf(dayofWeek)));
        Log.d("ResultAlarm",alarms.toString());
        return alarms;
    }



    /*---------------------------------*
     * Fragment Super Methods		   *
     *---------------------------------*/


    @Override
    public void onAttach(Context context) {
        // The listener is mandatory: a host that does not implement it makes attach fail with a
        // RuntimeException, instead of leaving mListener null for onResume.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. One Bundle is prepared up front, but only the play
        // branch fills and sends it.
        final int id = v.getId();
        final Bundle args = new Bundle();

        if(id == R.id.btn_alarm_settings || id == R.id.ll_alarm_settings){
            // Alarm sound preferences are reset before the alarm editor opens in GeneralActivity,
            // so the editor starts from default sound settings.
            Utils.resetAlarmSoundPreferences();
            AlarmPreferenceEntity prefsAlarm = new AlarmPreferenceEntity(0);
            NavigationManager.showScreenAlarm(getActivity(), prefsAlarm, GeneralActivity.class);

        }

        else if(id == R.id.btn_timer_settings || id == R.id.sleep_timer_container || id == R.id.ll_timer_settings) {
            // Same pattern for the timer editor: timer sound preferences are reset first, and the
            // timer entity is built with 30 where the alarm entity gets 0.
            Utils.resetTimerSoundPreferences();
            TimerPreferenceEntity prefsTimer = new TimerPreferenceEntity(30);
            NavigationManager.showScreenAlarm(getActivity(), prefsTimer, GeneralActivity.class);
        }

        else if(id == R.id.btn_timer_stop) {
            // The stop button is disabled and tinted grey right away, matching what
            // refrestTimerControls shows for state 0. Then the stop command goes to the media
            // service and an interstitial ad is requested.
            mSleepTimerStop.setEnabled(false);
            mSleepTimerStop.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_IN);
            MediaServiceCommandHelper.issueMyTimerStopCommand(getContext());
            AdManager.getInstance().showInterstitialForCreatedAlarm(); // Aqui o adventisement
        } else if(id == R.id.btn_timer_play) {
            // Play re-enables stop and clears its tint, then starts the timer through the service.
            // It broadcasts UPDATE_SLEEPTIMERSTATE with state 2, so the event receiver redraws the
            // controls and timer text.
            mSleepTimerStop.setEnabled(true);
            mSleepTimerStop.setColorFilter(null);
            args.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", 2);
            MediaServiceCommandHelper.issueMyTimerPlayPauseCommand(getContext(), false);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE", args);
        } else if(id == R.id.btn_timer_resume) {
            mSleepTimerStop.setEnabled(true);
            mSleepTimerStop.setColorFilter(null);
            // Resume and pause both re-enable the stop button and send the same play-stop command
            // with an empty string argument.
            MediaServiceCommandHelper.issuePlayStopCommand(getContext(), "");
        } else if(id == R.id.btn_timer_pause) {
            mSleepTimerStop.setEnabled(true);
            mSleepTimerStop.setColorFilter(null);
            MediaServiceCommandHelper.issuePlayStopCommand(getContext(), "");
        } else if(id == R.id.ib_nigth_ligth) {
            // The torch is toggled only when the lantern exists and initTorch succeeds. Otherwise
            // camera permission is requested, and the toggle happens later in
            // onRequestPermissionsResult.
            if((lantern != null && lantern.initTorch())) {
                // Turning off tints the button grey and turning on tints it white. The tint
                // changes even if enableTorchMode then throws, while isFlashOn changes only after
                // a successful switch.
                if(isFlashOn) {
                    if (mIbNigthLigth != null)
                        mIbNigthLigth.setColorFilter(ContextCompat.getColor(getContext(), R.color.legacy_lb_grey));

                    if(lantern != null) {
                        try {
                            lantern.enableTorchMode(false);
                            isFlashOn = false;
                        } catch(Exception e) {
                            Log.d("Lantern", "Error launch lantern");
                        }
                    }
                } else {
                    if (mIbNigthLigth != null)
                        mIbNigthLigth.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                    if(lantern != null) {
                        try {
                            lantern.enableTorchMode(true);
                            isFlashOn = true;
                        } catch(Exception e) {
                            Log.d("Lantern", "Error launch lantern");
                        }
                    }
                }
            } else {
                final String permissions[] = {Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_PERMISSION_CAMERA);
            }
        } else if(id == R.id.next_alarm_container || id == R.id.sleep_timer_container) {
            // Tapping the next-alarm summary broadcasts CHANGE_PAGER without extras; this fragment
            // does not register for that action itself.
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.CHANGE_PAGER");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info comes from ContextMenuRecyclerView. When it is missing, the position falls
        // back to 0, the first alarm in the adapter.
        final ContextMenuRecyclerView.RecyclerViewContextMenuInfo info = (ContextMenuRecyclerView.RecyclerViewContextMenuInfo) item.getMenuInfo();
        int position =0;

        if (info != null)
            position = info.position;

        switch (item.getItemId()) {
            case CONTEXT_MENU_DELETE_ALARM:
                int i = position;
                Alarm alarmToDelete = null;
                if (mRVAdapter != null)
                    alarmToDelete = (Alarm) mRVAdapter.getItem(i);

                if (alarmToDelete!= null) {
                    // The alarm is unscheduled for all its repeat days, with enable false, before
                    // its Realm row is deleted. Its id, days and times are read from the managed
                    // object, which Realm invalidates once deleted. ALARM_LIST_CHANGED then makes
                    // the event receiver rebuild the list and the next-alarm text.
                    MyAlarmScheduler.scheduleAlarmForWeek(getContext(), alarmToDelete.getmRepeatDays(), alarmToDelete.getmTimeHour(), alarmToDelete.getmTimeMinute(), false, alarmToDelete.getId());

                    RealmController.getInstance().deleteAlarm(alarmToDelete.getId());
                    EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.ALARM_LIST_CHANGED");
                }
                break;
        }

        // Returning false lets normal menu processing continue, even after a deletion.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mData = (TabData) getArguments().getParcelable(ARG_DATA);
        }

        // The lantern is created, asked to check its system permission, and bound to the fragment
        // lifecycle as an observer. If the torch cannot be initialised yet, camera permission is
        // requested up front, with the same request code used by a tap.
        lantern = new Lantern(getActivity());
        lantern.checkAndRequestSystemPermission();
        getLifecycle().addObserver(lantern);

        if(!lantern.initTorch()) {
            final String permissions[] = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE_PERMISSION_CAMERA);
        }

        // Realm and theme color are read here, before any view exists, so the refresh calls made
        // from onCreateView can use them.
        realm = RealmController.with(getActivity()).getRealm();
        parsedColor = Utils.getColor(getContext());
        // Registered here and removed only in onDestroy, so network changes keep updating weather
        // state while the fragment is stopped, unlike the battery receiver.
        EventsHelper.registerNetworkConnectivityListener(getContext(), mNetworkStateReceiver);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only views whose menu info is the recycler's type, and whose adapter is AlarmsAdapter,
        // get the header and the delete entry. v is cast to ContextMenuRecyclerView once the menu
        // info type matches.
        if (menuInfo instanceof ContextMenuRecyclerView.RecyclerViewContextMenuInfo){
            if (((ContextMenuRecyclerView) v).getAdapter() instanceof AlarmsAdapter) {
                menu.setHeaderTitle(getString(R.string.TRANS_ALARM_CONTEXT_TITLE));
                menu.add(0, CONTEXT_MENU_DELETE_ALARM, 0, getString(R.string.TRANS_DELETE_ALARM));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        // Each case inflates its own layout and keeps only the views that layout holds. Fields
        // meant for other layouts stay null, which is why every refresh method checks for null
        // first.
        switch (mData.type) {
            case TYPE_HOME:
                view = inflater.inflate(R.layout.fragment_digital, container, false);

                mDigitalClockContainer = (LinearLayout) view.findViewById(R.id.digital_clock_container);
                mDigitalClock = (TextClock) view.findViewById(R.id.digital_clock);
                mDigitalClockAMPM = (TextClock) view.findViewById(R.id.digital_clock_ampm);
                mHomeTopContainer = view.findViewById(R.id.ll_top_container);
                mHomeClockInfoContainer = view.findViewById(R.id.clock_info_container);
                mDayOfWeek = (TextView)view.findViewById(R.id.digital_clock_dayofweek);
                mMonthDayOfMonth = (TextView)view.findViewById(R.id.digital_clock_monthdayofmonth);
                mWeatherContainer = view.findViewById(R.id.ll_weather_container);
                mWindContainer = view.findViewById(R.id.ll_wind_container);
                mWeatherCondition = (ImageView) view.findViewById(R.id.iv_meteo_condition);
                mWeatherWind = (ImageView) view.findViewById(R.id.iv_meteo_wind);
                mTvWeatherTemp = (TextView) view.findViewById(R.id.tv_meteo_temp);
                mTvWeatherWind = (TextView) view.findViewById(R.id.tv_meteo_wind);
                mTvWeatherDescription = (TextView) view.findViewById(R.id.tv_meteo_description);
                mTvLocation = (TextView) view.findViewById(R.id.tv_meteo_location);
                mTVWeatherNoNetwork = (TextView) view.findViewById(R.id.tv_weather_nonetwork);
                mNigthLigthContainer = view.findViewById(R.id.ll_nigth_ligth_container);
                mIbNigthLigth = (ImageButton) view.findViewById(R.id.ib_nigth_ligth);
                if(mIbNigthLigth != null)
                    mIbNigthLigth.setOnClickListener(this);
                mBatteryValue = (TextView) view.findViewById(R.id.tv_battery_value);
                mTvNextAlarmContainer = view.findViewById(R.id.next_alarm_container);
                mTvNextAlarmDay = (TextView) view.findViewById(R.id.next_alarm_day);
                mTvNextAlarmTime = (TextView) view.findViewById(R.id.next_alarm_time);
                mTvNextTimerContainer = view.findViewById(R.id.sleep_timer_container);
                mTvNextTimerLabel = (TextView) view.findViewById(R.id.tv_sleep_timer_label);
                mTvNextTimerTime = (TextView) view.findViewById(R.id.tv_sleep_timer_time);

                mAnalogClockContainer = (FrameLayout) view.findViewById(R.id.AnalogClockContainer);

                mHomeContainer = (LinearLayout) view.findViewById(R.id.home_container);
                if(mHomeContainer != null)
                    mHomeContainer.setOnTouchListener(this);
                mDimContainer = (FrameLayout) view.findViewById(R.id.dim_overlay);

                // These refreshes run after all home views have been looked up, so the clock,
                // date, weather and next-alarm text are filled before the view is returned.
                refreshClock();
                refreshHomeScreen();
                refreshWeather();
                refreshNextAlarm();


                // onDown returns true so the detector keeps tracking the gesture; without it,
                // onScroll would never be called.
                final GestureDetector gesture = new GestureDetector(getActivity(),
                        new GestureDetector.SimpleOnGestureListener() {

                            @Override
                            public boolean onDown(MotionEvent motionEvent) {
                                return true;
                            }

                            @Override
                            public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
                                // An upward drag, where the start point is lower on screen than
                                // the current one, lowers the level by 10 per scroll callback; a
                                // downward drag raises it. For example, level 40 and three upward
                                // callbacks give 30, 20 and then 10.
                                if (start.getY() > end.getY()) {
                                    Log.d("Motion ", "Down to Up Scroll");
                                    if(brightness != -1) {
                                        if (brightness > 0)
                                            brightness = brightness - 10;
                                        else
                                            brightness = 0;
                                    }
                                }
                                if (start.getY() < end.getY()) {
                                    Log.d("Motion ", "Up to Down Scroll");
                                    if(brightness != -1)
                                        if (brightness < 255)
                                            brightness = brightness + 10;
                                        else
                                            brightness = 255;
                                }
                                // Every scroll callback reapplies the overlay alpha from the new
                                // level, so dimming follows the finger continuously.
                                refreshDim();
                                return true;
                            }

                        });

                // Touches on the root view feed the gesture detector. The home container has its
                // own touch listener, set above, that shows the hidden bars.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gesture.onTouchEvent(event);
                    }
                });


                break;
            case TYPE_GENERAL:
                // The list screen wires both the icon buttons and their surrounding rows to
                // onClick, so tapping either opens the alarm or timer editor.
                view = inflater.inflate(R.layout.fragment_general, container, false);

                mllChooseAlarm = view.findViewById(R.id.ll_alarm_settings);
                mBtnChooseAlarm = view.findViewById(R.id.btn_alarm_settings);
                if(mBtnChooseAlarm != null)
                    mBtnChooseAlarm.setOnClickListener(this);
                if(mllChooseAlarm != null)
                    mllChooseAlarm.setOnClickListener(this);
                mllChooseTimer = view.findViewById(R.id.ll_timer_settings);
                mBtnChooseTimer = view.findViewById(R.id.btn_timer_settings);
                if(mBtnChooseTimer != null)
                    mBtnChooseTimer.setOnClickListener(this);
                if(mllChooseTimer != null)
                    mllChooseTimer.setOnClickListener(this);

                // The divider is added once here. refreshHomeScreen later sets the adapter, layout
                // manager and data.
                mRecyclerView = (ContextMenuRecyclerView) view.findViewById(R.id.rv_alarms_list);
                if (mRecyclerView != null)
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

                mSleepTimerContainer = (RelativeLayout) view.findViewById(R.id.timer_container);
                mSleepTimerTime = (TextView) view.findViewById(R.id.tv_timer_time);
                mSleepTimerTitle = (TextView) view.findViewById(R.id.tv_timer_title);
                mSleepTimerPlay = (ImageView) view.findViewById(R.id.btn_timer_play);
                mSleepTimerResume = (ImageView) view.findViewById(R.id.btn_timer_resume);
                mSleepTimerPause = (ImageView) view.findViewById(R.id.btn_timer_pause);
                mSleepTimerStop = (ImageView) view.findViewById(R.id.btn_timer_stop);


                // Fills the alarm list and wires the sleep-timer panel and its buttons, through
                // the same null-checked method the home page uses.
                refreshHomeScreen();
                break;
            case TYPE_SETTINGS:
                view = inflater.inflate(R.layout.fragment_settings, container, false);

                // The settings layout only hosts a container. NavigationManager places the
                // preference screen for this entity into settings_container.
                final AlarmPreferenceEntity prefsAlarm = new AlarmPreferenceEntity(6);
                NavigationManager.showFragment(getActivity(), prefsAlarm, R.id.settings_container, false, true, -1);
                break;

            case WATCH_TYPE_ANALOG:
                // Lists the analog faces from the name and image arrays. The stored choice,
                // default "1", is passed to the adapter together with the type.
                view = inflater.inflate(R.layout.list_clock, container, false);
                mClockListAnalog = (ListView) view.findViewById(R.id.clock_list);
                final String[] arrayAnalog = getResources().getStringArray(R.array.analog_clock);
                final CharSequence[] arrayImageAnalog = getResources().getStringArray(R.array.analog_clock_images);
                String valAnalog = Preferences.getStringSetting(R.string.pref_key_settings_theme_clock_analog, "1");
                final ClockChooseListPreferenceAdapter adapter2 = new ClockChooseListPreferenceAdapter(getContext(), R.layout.customlistpreference_item, valAnalog, arrayAnalog, arrayImageAnalog, arrayImageAnalog, WATCH_TYPE_ANALOG);
                mClockListAnalog.setAdapter(adapter2);

                mClockListAnalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The image array entry at the tapped position is stored as the analog
                        // face and the clock type switches to analog. The host activity is then
                        // finished.
                        String item = arrayImageAnalog[position].toString();
                        Preferences.setDefaultClockType(CLOCK_TYPE_ANALOG);
                        Preferences.setDefaultClockAnalog(item);
                        getActivity().finish();
                    }
                });
                break;
            case WATCH_TYPE_DIGITAL:
                view = inflater.inflate(R.layout.list_clock, container, false);
                mClockList = (ListView) view.findViewById(R.id.clock_list);
                // The digital picker mirrors the analog one, using the digital arrays and the
                // digital preference key, and it stores CLOCK_TYPE_DIGITAL.
                final String[] array = getResources().getStringArray(R.array.digital_clock);
                final CharSequence[] arrayImage = getResources().getStringArray(R.array.digital_clock_images);
                String val = Preferences.getStringSetting(R.string.pref_key_settings_theme_clock_digital, "1");
                final ClockChooseListPreferenceAdapter adapter1 = new ClockChooseListPreferenceAdapter(getContext(), R.layout.customlistpreference_item, val, array, arrayImage, arrayImage, WATCH_TYPE_DIGITAL);
                mClockList.setAdapter(adapter1);

                mClockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String item = arrayImage[position].toString();
                        Preferences.setDefaultClockType(CLOCK_TYPE_DIGITAL);
                        Preferences.setDefaultClockDigital(item);
                        getActivity().finish();
                    }
                });
                break;
        }

        // The host is told about the fragment only when a layout was inflated and the fragment is
        // still attached.
        if (view != null && mListener != null) {
            mListener.onFragmentCreated(this);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event receiver stays registered from onStart until here, and the network listener
        // registered in onCreate is removed here too.
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        EventsHelper.unregisterNetworkConnectivityListener(getContext(), mNetworkStateReceiver);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer refers to the host. onAttach sets it again
        // before the next onResume uses it.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Acts on the first grant only. The torch is toggled as a tap would toggle it:
                // grey and off when it was on, white and on otherwise. initTorch is checked again
                // before switching.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(isFlashOn) {
                        if (mIbNigthLigth != null)
                            mIbNigthLigth.setColorFilter(ContextCompat.getColor(getContext(), R.color.legacy_lb_grey));

                        if(lantern != null && lantern.initTorch()) {
                            try {
                                lantern.enableTorchMode(false);
                                isFlashOn = false;
                            } catch(Exception e) {
                                Log.d("Lantern", "Error launch lantern");
                            }
                        }
                    } else {
                        if (mIbNigthLigth != null)
                            mIbNigthLigth.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                        if(lantern != null && lantern.initTorch()) {
                            try {
                                lantern.enableTorchMode(true);
                                isFlashOn = true;
                            } catch(Exception e) {
                                Log.d("Lantern", "Error launch lantern");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mListener comes from onAttach, which always runs before onResume, so the host is told
        // each time the fragment resumes.
        mListener.onFragmentResumed(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Receivers are registered in onStart, so home, timer, weather and clock views refresh
        // while the fragment is visible. They stay registered until onDestroy, so the earlier
        // registration is dropped first and each event is handled once.
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
        EventsHelper.registerReceiver(getContext(), mEventReceiver,
                "com.garlano.myalarm.events.HOME_THEME_CHANGED",
                "com.garlano.myalarm.events.ALARM_LIST_CHANGED",
                "com.garlano.myalarm.events.TIMER_LIST_CHANGED",
                "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_ENABLE",
                "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_DISABLE",
                "com.garlano.myalarm.events.UPDATE_SLEEPTIMER",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.myalarm.events.UPDATE_WEATHER", "com.garlano.myalarm.events.UPDATE_FLASHLIGTH",
                "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED",
                "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE",
                "com.garlano.myalarm.events.NO_NETWORK",
                "com.garlano.myalarm.events.ALARM_DISABLE",
                "com.garlano.mytuner.events.USER_INACTIVE",
                "com.garlano.mytuner.events.REMOVE_BANNER",
                "com.garlano.mytuner.events.ADD_BANNER");
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once and the battery text is filled without waiting for a change. onStop unregisters
        // it.
        final IntentFilter battFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getContext().registerReceiver(mBatInfoReceiver, battFilter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the battery registration in onStart. Unregistering a receiver that was never
        // registered would throw, so the two have to stay in step.
        getContext().unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * Any touch on the home container shows the top bar and the clock info again and broadcasts
     * ADD_BANNER. Returning false leaves the event unconsumed for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("ONTOUCH","ONTOUCH");

        if(mHomeTopContainer != null)
            mHomeTopContainer.setVisibility(View.VISIBLE);

        if(mHomeClockInfoContainer != null)
            mHomeClockInfoContainer.setVisibility(View.VISIBLE);

        EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.ADD_BANNER");

        return false;
    }


    // Receiver for app events that refresh the home screen, timer, weather and clock

    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or action are ignored before the switch.
            final String action = intent != null ? intent.getAction() : null;
            if (action == null) return;

            switch(action) {
                // A theme change redraws the home views and weather, then rereads the color. The
                // new color is stored for the next refreshClock call, which is what applies it to
                // the clock text.
                case "com.garlano.myalarm.events.HOME_THEME_CHANGED":
                    refreshHomeScreen();
                    refreshWeather();
                    parsedColor = Utils.getColor(getContext());
                    break;
                case "com.garlano.myalarm.events.ALARM_LIST_CHANGED":
                    refreshHomeScreen();
                    refreshNextAlarm();
                    break;
                case "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_ENABLE":
                case "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_DISABLE":
                    refreshHomeScreen();
                    break;
                // State changes first redraw the timer buttons, then continue into the timer-text
                // and next-alarm refresh shared with UPDATE_SLEEPTIMER and TIMER_LIST_CHANGED.
                case "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE":
                case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                    refrestTimerControls();
                    // falls through
                case "com.garlano.myalarm.events.UPDATE_SLEEPTIMER":
                case "com.garlano.myalarm.events.TIMER_LIST_CHANGED":
                    refreshSleepTimer();
                    refreshNextAlarm();
                    break;
                // Switches the torch off only when it is on and the lantern initialises; when the
                // torch is off, the event does nothing.
                case "com.garlano.myalarm.events.UPDATE_FLASHLIGTH":
                    if(isFlashOn) {
                        if((lantern != null && lantern.initTorch())) {
                            try {
                                lantern.enableTorchMode(false);
                                isFlashOn = false;
                            } catch(Exception e) {
                                Log.d("Lantern", "Error launch lantern");
                            }
                        }
                    }
                    break;
                case "com.garlano.myalarm.events.NO_NETWORK":
                case "com.garlano.myalarm.events.UPDATE_WEATHER":
                    refreshWeather();
                    break;
                case "com.garlano.myalarm.events.ALARM_DISABLE":
                    // A missing or empty id is ignored. Otherwise the alarm is unscheduled with
                    // enable false, its enable flag is cleared inside a write transaction on this
                    // fragment's Realm, and ALARM_LIST_CHANGED is broadcast so the list and the
                    // summary redraw.
                    String alarmId = intent.getStringExtra("com.garlano.myalarm.events.ALARM_DISABLE_ID");
                    if (alarmId != null && !alarmId.isEmpty()) {
                        final Alarm alarm = RealmController.getInstance().getAlarm(alarmId);

                        scheduleAlarm(alarm.getmRepeatDays(), alarm.getmTimeHour(), alarm.getmTimeMinute(), alarm.getId(), false);

                        realm.beginTransaction();
                        alarm.setmEnable(false);
                        realm.copyToRealmOrUpdate(alarm);
                        realm.commitTransaction();

                        EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.ALARM_LIST_CHANGED");
                    }
                    break;
                case "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED":
                    refreshClock();
                    break;
                // USER_INACTIVE hides only the top bar, while REMOVE_BANNER also hides the clock
                // info. ADD_BANNER and onTouch show both again.
                case "com.garlano.mytuner.events.USER_INACTIVE":
                    if(mHomeTopContainer != null){
                        mHomeTopContainer.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "com.garlano.mytuner.events.REMOVE_BANNER":
                    if(mHomeTopContainer != null)
                        mHomeTopContainer.setVisibility(View.INVISIBLE);
                    if(mHomeClockInfoContainer != null)
                        mHomeClockInfoContainer.setVisibility(View.INVISIBLE);
                    break;
                case "com.garlano.mytuner.events.ADD_BANNER":
                    if(mHomeTopContainer != null)
                        mHomeTopContainer.setVisibility(View.VISIBLE);
                    if(mHomeClockInfoContainer != null)
                        mHomeClockInfoContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    public BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The level extra is shown as plain text, with 0 when it is absent. It is not divided
            // by the scale extra, so the text is the raw value the system reports.
            String level = String.valueOf(intent.getIntExtra("level", 0));
            refreshBattery(level);
        }
    };

    // Receiver to know the status of the network
    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When connected and weather is enabled, WeatherManager is started if it has not been
            // initialised. When disconnected, it is stopped, and refreshWeather shows the
            // no-network text if weather is enabled.
            if(com.garlano.ituner.utils.Utils.isNetworkConnected(context)){
                if(Utils.isWeatherEnable(context)) {
                    if(!WeatherManager.getInstance().isInitialized())
                        WeatherManager.getInstance().onCreate(context);
                }
            } else
            {
                WeatherManager.getInstance().onStop();
                refreshWeather();
            }
        }
    };

    /**
     * The null check covers layouts without the battery view, such as the list and picker screens.
     */
    public void refreshBattery(String value) {
        if(mBatteryValue != null) {
            mBatteryValue.setText(value);
        }
    }

    /**
     * Reads the stored clock type, digital by default. It then shows either the analog container
     * or the digital views, hiding the other.
     */
    public void refreshClock() {
        int clockType = Preferences.getIntSetting(R.string.pref_key_settings_theme_clock_type, CLOCK_TYPE_DIGITAL);
        int clockTextHeight = -1;
        Typeface tf = null;

        if(mAnalogClockContainer != null) {
            mAnalogClockContainer.setVisibility((clockType == CLOCK_TYPE_ANALOG) ? View.VISIBLE : View.GONE);
            if (clockType == CLOCK_TYPE_ANALOG) {
                String value = Preferences.getStringSetting(R.string.pref_key_settings_theme_clock_analog, "1");
                // Drawable names come from the stored face value: for "3" they are clock_3,
                // clock_hour_3, clock_minute_3 and clock_second_3, which CustomAnalogClock
                // receives.
                String clockLayoutImage = "clock_" + value;
                String clockHourImage = "clock_hour_" + value;
                String clockMinuteImage = "clock_minute_" + value;
                String clockSecondImage = "clock_second_" + value;
                // The clock of an earlier refresh is replaced, not kept underneath the new one.
                if (mAnalogClock != null) mAnalogClockContainer.removeView(mAnalogClock);
                mAnalogClock = new CustomAnalogClock(getContext(), clockLayoutImage, clockHourImage, clockMinuteImage, clockSecondImage);
                mAnalogClock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                // A new analog clock view is created and added to the container on every call made
                // while the analog type is selected, in place of the previous one.
                mAnalogClockContainer.addView(mAnalogClock);
            }
        }

        if(clockType == CLOCK_TYPE_DIGITAL) {
            String value = Preferences.getStringSetting(R.string.pref_key_settings_theme_clock_digital, "1");
            // The font path is built from the stored value. "1" and "6" use .otf, so "6" gives
            // fonts/clock_6.otf while "2" gives fonts/clock_2.ttf. FontCache supplies the
            // typeface.
            String font = "fonts/clock_" + value + (value.equals("6") || value.equals("1") ? ".otf" : ".ttf");
            tf = FontCache.get(getContext(), font);
            value = Preferences.getStringSetting(R.string.pref_key_settings_theme_clock_digital, "1");
            // The text size comes from a dimen resource named digital_clock_size_ plus the value,
            // looked up by name. It stays -1 only when no digital clock is selected.
            clockTextHeight = getContext().getResources().getIdentifier("digital_clock_size_" + value, "dimen", getContext().getPackageName());
        }

        if(mDigitalClock != null && mDigitalClockContainer != null) {
            mDigitalClock.setVisibility((clockType == CLOCK_TYPE_DIGITAL) ? View.VISIBLE : View.GONE);
            mDigitalClockContainer.setVisibility((clockType == CLOCK_TYPE_DIGITAL) ? View.VISIBLE : View.GONE);

            if (clockType == CLOCK_TYPE_DIGITAL) {
                final boolean showSeconds = Preferences.getBooleanSetting(R.string.pref_key_settings_show_seconds, false);

                mDigitalClock.setTextColor(parsedColor);
                // The 12-hour pattern hh runs 01 to 12, while the 24-hour kk runs 01 to 24, so
                // midnight shows as 24:00. TextClock picks one pattern from the device's 24-hour
                // setting.
                mDigitalClock.setFormat12Hour(showSeconds ? "hh:mm:ss" : "hh:mm");
                mDigitalClock.setFormat24Hour(showSeconds ? "kk:mm:ss" : "kk:mm");
                mDigitalClock.setTypeface(tf);
                // In landscape the dimension gets 50 extra pixels, so a 200 px size becomes 250
                // px. Portrait uses the dimension unchanged.
                if(clockTextHeight != -1)
                    if(getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
                        mDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(clockTextHeight) + 50);
                    else
                        mDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(clockTextHeight));
                Log.d("TextSize",String.valueOf(getResources().getDisplayMetrics().density));
            }
        }

        if(mDigitalClockAMPM != null) {
            // AM/PM shows only for the digital clock while the device is not in 24-hour mode. Its
            // 24-hour format is empty, and its size is half the clock's: 100 px for a 200 px
            // clock.
            mDigitalClockAMPM.setVisibility((clockType == CLOCK_TYPE_DIGITAL && !mDigitalClock.is24HourModeEnabled()) ? View.VISIBLE : View.GONE);

            if (clockType == CLOCK_TYPE_DIGITAL) {
                mDigitalClockAMPM.setTextColor(parsedColor);
                mDigitalClockAMPM.setFormat12Hour("a");
                mDigitalClockAMPM.setFormat24Hour("");
                mDigitalClockAMPM.setTypeface(tf);
                if(clockTextHeight != -1)
                    mDigitalClockAMPM.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(clockTextHeight)/2);
            }
        }
    }

    /**
     * The overlay alpha is the level divided by 255, so 102 gives 0.4. A level of 0, or of 255 and
     * above, leaves the alpha as it was.
     */
    public void refreshDim() {
        if (brightness > 0 && brightness < 255) {
            if (mDimContainer != null)
                mDimContainer.setAlpha(brightness / 255.0f);
        }
    }

    /**
     * Shared by the home and list layouts. Each block runs only when its views exist in the
     * inflated layout.
     */
    public void refreshHomeScreen() {

        if(mHomeContainer != null)
            mHomeContainer.setVisibility(View.VISIBLE);

        if(mSleepTimerContainer != null) {
            // The timer panel shows only when Realm holds timers, and its text is refreshed right
            // after.
            mSleepTimerContainer.setVisibility(RealmController.getInstance().hasTimers() ? View.VISIBLE : View.GONE);
            refreshSleepTimer();
        }
        if(mTvNextTimerContainer != null) {
            refreshSleepTimer();
            // Makes the timer summary clickable; onClick routes its id to the timer editor.
            mTvNextTimerContainer.setOnClickListener(this);
        }

        if(mNigthLigthContainer != null) {
        PackageManager pm = getContext().getPackageManager();
            // The flashlight control hides on devices without a camera flash, and otherwise
            // follows the night light setting.
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                mNigthLigthContainer.setVisibility(View.GONE);
            } else {
                mNigthLigthContainer.setVisibility(!Utils.isNigthLigthEnable(getContext()) ? View.GONE : View.VISIBLE);
            }
        }

        if(mDayOfWeek != null) {
            String dayOfWeek = Utils.getFullDayofWeek(getContext());
            mDayOfWeek.setText(dayOfWeek);
        }

        if(mMonthDayOfMonth != null) {
            String monthDayOfMonth = Utils.getMonthandDayOfMonth();
            mMonthDayOfMonth.setText(monthDayOfMonth);
        }

        // Stuff to display alarms
        if (mRecyclerView != null) {
            mRVAdapter = new AlarmsAdapter(getContext(), R.layout.row_alarm, getActivity(),realm);
            mRecyclerView.setAdapter(mRVAdapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The list is copied out of RealmResults so it can be sorted in memory by minutes
            // since midnight. For example, 6:45 (405) comes before 7:30 (450).
            RealmResults<Alarm> result = RealmController.with(getActivity()).getNotDemoAlarms();
            ArrayList<Alarm> list = new ArrayList<>(result);
            Collections.sort(list, new Comparator<Alarm>() {
                        @Override
                        public int compare(Alarm u1, Alarm u2) {
                            // Alarms are ordered by their time of day. If either computed date
                            // is null the pair compares equal and keeps its current order.
                            if (Utils.getDateTime(getContext(), u1) != null && Utils.getDateTime(getContext(), u2) != null)
                                return Integer.compare(u1.getmTimeHour() * 60 + u1.getmTimeMinute(), u2.getmTimeHour() * 60 + u2.getmTimeMinute());
                            else return 0;
                        }
                    }
            );
            // The sorted copy replaces the adapter's data, and the adapter was created fresh above
            // on this call.
            mRVAdapter.setData(list);
            // Registering lets long presses on the list build the delete menu through
            // onCreateContextMenu.
            registerForContextMenu(mRecyclerView); // To Add DELETE
        }

        // The timer control listeners are set here, so the buttons react only after
        // refreshHomeScreen has run once.
        if(mSleepTimerPlay != null)
            mSleepTimerPlay.setOnClickListener(this);
        if(mSleepTimerResume != null)
            mSleepTimerResume.setOnClickListener(this);
        if(mSleepTimerPause != null)
            mSleepTimerPause.setOnClickListener(this);
        if(mSleepTimerStop != null)
            mSleepTimerStop.setOnClickListener(this);
    }

    public void refreshNextAlarm() {
        if(mTvNextAlarmContainer != null) {
            mTvNextAlarmContainer.setOnClickListener(this);
            // The summary shows only when the service reports sleep timer state 0. Without a
            // running service the state is -1 and the summary hides, leaving the timer summary
            // visible instead.
            int state = MediaService.sService != null ? MediaService.sService.getSleepTimerState() : -1;

            mTvNextAlarmContainer.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

            // All three conditions must hold: alarms exist, non-demo alarms exist and enabled
            // alarms exist. Otherwise the day shows the new-alarm text and the time is cleared.
            if(RealmController.getInstance().hasAlarms() && RealmController.getInstance().getNotDemoAlarms().size() > 0 && RealmController.with(getActivity()).getEnabledAlarms().size() > 0) {
                int i = 0;
                int nextAlarmIndex = 0;
                ArrayList<Alarm> list = getDaywithAlarms(Utils.getDayofWeek(0));
                Alarm nextAlarm = null;
                if(list.size() > 0) {
                    for(i = 0; i < list.size(); i++) {
                        // Today's alarms are checked in list order, and the first whose date-time
                        // lies after the current one becomes the next alarm for today.
                        if(Utils.getAlarmDateTime(getContext(), (Alarm) list.get(i)) > Utils.getCurrentDateTime(getContext())) {
                            nextAlarmIndex = Utils.getDayofWeek(0);
                            nextAlarm = (Alarm) list.get(i);
                            break;
                        }
                        for(int j = 1; j <= 7; j++ ){
                            ArrayList<Alarm> dayList = getDaywithAlarms(Utils.getDayofWeek(j));
                            if (dayList.size() > 0) {
                                nextAlarmIndex = Utils.getDayofWeek(j);
                                nextAlarm = dayList.get(0);
                                break;
                            }
                        }
                    }
                } else {

                    // With nothing today, days 1 to 7 ahead are tried in turn, and the first
                    // non-empty day supplies its first alarm and its day number.
                    for (i = 1; i <= 7; i++) {
                        list = getDaywithAlarms(Utils.getDayofWeek(i));
                        if (list.size() > 0) {
                            nextAlarmIndex = Utils.getDayofWeek(i);
                            nextAlarm = list.get(0);
                            break;
                        }
                    }
                }

                if(mTvNextAlarmDay != null) {
                    String value = Utils.getFullDayofWeek(getContext(), nextAlarmIndex);
                    // A null or empty day name is replaced by the new-alarm text.
                    mTvNextAlarmDay.setText((value == null || value.isEmpty()) ? getString(R.string.TRANS_NEW_ALARM) : value);
                }

                if(mTvNextAlarmTime != null) {
                    if(nextAlarm != null) {
                        // The time uses the user's 12-hour or 24-hour format from
                        // android.text.format.DateFormat: an alarm at 18:05 shows as 6:05 PM or
                        // 18:05 depending on that setting.
                        java.text.DateFormat df = DateFormat.getTimeFormat(getContext());
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, nextAlarm.getmTimeHour());
                        cal.set(Calendar.MINUTE, nextAlarm.getmTimeMinute());
                        String time = df.format(cal.getTime());
                        mTvNextAlarmTime.setText(time);
                    } else
                        mTvNextAlarmTime.setText("");
                }
            } else {
                if(mTvNextAlarmDay != null)
                    mTvNextAlarmDay.setText(getString(R.string.TRANS_NEW_ALARM));
                if(mTvNextAlarmTime != null)
                    mTvNextAlarmTime.setText("");
            }
        }
    }

    public void refreshSleepTimer() {
        // The live remaining time from the running media service wins. Without it, the stored
        // timer with id "0" is shown as its full duration.
        String value = MediaService.sService != null ? MediaService.sService.getmCurrentTimerTime() : null;

        AlarmTimer alarm = RealmController.getInstance().getTimer("0");
        if(mSleepTimerTime != null) {
            if(value != null && !value.isEmpty()) {
                mSleepTimerTime.setText(value);
            } else if(alarm != null) {
                // Duration in milliseconds: 1 h 30 min 15 s gives 3,600,000 + 1,800,000 + 15,000 =
                // 5,415,000, which is cast to int before formatting.
                long millis = TimeUnit.HOURS.toMillis(alarm.getmTimeHour());
                millis += TimeUnit.MINUTES.toMillis(alarm.getmTimeMinute());
                millis += TimeUnit.SECONDS.toMillis(alarm.getmTimeSecond());
                mSleepTimerTime.setText(MediaService.getDate((int) millis, "HH:mm:ss"));
            }
        }

        // The title joins the sound type name and the ringtone with a dash, and it needs the
        // stored timer to exist.
        if(mSleepTimerTitle != null && alarm != null)
            mSleepTimerTitle.setText(Utils.getSoundType(getContext(), alarm.getmSoundType()) + " - " + alarm.getmRingTone());

        if(mTvNextTimerContainer != null) {
            int state = MediaService.sService != null ? MediaService.sService.getSleepTimerState() : -1;
            // The timer summary's visibility is the inverse of the next-alarm summary's. State 0
            // hides it, and any other state, including -1 without a service, shows it.
            mTvNextTimerContainer.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }

        // The label and time update only while the service reports a live value; otherwise the
        // earlier text stays.
        if(mTvNextTimerLabel != null && alarm != null && value != null && !value.isEmpty()) {
            mTvNextTimerLabel.setText(alarm.getmLabel());
        }

        if(mTvNextTimerTime != null && value != null && !value.isEmpty())
            mTvNextTimerTime.setText(value);
    }

    public void refreshWeather() {
        if(mWeatherContainer != null) {
            // When weather is disabled, the container becomes INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            mWeatherContainer.setVisibility(Utils.isWeatherEnable(getContext()) ? View.VISIBLE : View.INVISIBLE);
            mWeatherInfo = WeatherManager.getInstance().getWeatherInfo();

            // The details are filled only with cached info and a network connection. Otherwise,
            // the no-network text shows when weather is enabled.
            if(mWeatherInfo != null && com.garlano.ituner.utils.Utils.isNetworkConnected(getContext())) {

                if(mTVWeatherNoNetwork != null)
                    mTVWeatherNoNetwork.setVisibility(View.GONE);

                // The units mode falls back to 1 when the stored value is 0, and it picks the
                // temperature and wind suffixes.
                int mode = Preferences.getWeatherUnits() != 0 ? Preferences.getWeatherUnits() : 1;

                // The icon drawable is found by name: weather_ plus the first condition's icon
                // code. Picasso shows weather_01d while loading and on error.
                int id = getContext().getResources().getIdentifier("weather_" + mWeatherInfo.getmWeatherCondition().get(0).getmIcon(), "drawable", getContext().getPackageName());

                if(mWeatherCondition != null) {
                    Picasso.get().load(id).fit().centerInside()
                            .tag(getContext())
                            .placeholder(R.drawable.weather_01d)
                            .error(R.drawable.weather_01d)
                            .into(mWeatherCondition);
                }

                if(mTvWeatherTemp != null) {
                    String prefix = Utils.getWeatherUnitsTemp(mode);

                    mTvWeatherTemp.setText(mWeatherInfo.getmWeatherMain().getmTemp() + " " + prefix);
                }


                if(mTvWeatherWind != null) {
                    String prefix = Utils.getWeatherUnitsWind(mode);

                    mTvWeatherWind.setText(mWeatherInfo.getmWind().getmSpeed() + " " + prefix);
                }

                if(mTvWeatherDescription != null) {
                    mTvWeatherDescription.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    // Description and city are upper-cased before display. setSelected(true) is
                    // what lets a marquee-ellipsized TextView scroll.
                    mTvWeatherDescription.setText(mWeatherInfo.getmWeatherCondition().get(0).getmDescription().toUpperCase());
                    mTvWeatherDescription.setSelected(true);
                }

                if(mTvLocation != null) {
                    mTvLocation.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    mTvLocation.setText(mWeatherInfo.getmName().toUpperCase());
                }
            } else {
                if(mTVWeatherNoNetwork != null) {
                    mTVWeatherNoNetwork.setVisibility(Utils.isWeatherEnable(getContext()) ? View.VISIBLE : View.GONE);
                }
            }
        }
        if(mWindContainer != null)
            mWindContainer.setVisibility(Utils.isWeatherEnable(getContext()) ? View.VISIBLE: View.INVISIBLE);
    }

    /**
     * Shows one of play, resume and pause according to the service state: 0 shows play with stop
     * disabled and grey, 3 shows resume, and any other state shows pause. Nothing changes when the
     * service is absent or any button is missing.
     */
    public void refrestTimerControls() {
        // Timer Buttons

        if(mSleepTimerPlay != null && mSleepTimerPause != null && mSleepTimerResume != null && mSleepTimerStop != null) {

            if(MediaService.sService != null) {
                int state = MediaService.sService.getSleepTimerState();
                if(state == 0) {
                    mSleepTimerPause.setVisibility(View.GONE);
                    mSleepTimerResume.setVisibility(View.GONE);
                    mSleepTimerPlay.setVisibility(View.VISIBLE);
                    mSleepTimerStop.setEnabled(false);
                    mSleepTimerStop.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_IN);

                } else if(state == 3) {
                    mSleepTimerPause.setVisibility(View.GONE);
                    mSleepTimerResume.setVisibility(View.VISIBLE);
                    mSleepTimerPlay.setVisibility(View.GONE);
                    mSleepTimerStop.setEnabled(true);
                    mSleepTimerStop.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                } else {
                    mSleepTimerPause.setVisibility(View.VISIBLE);
                    mSleepTimerPlay.setVisibility(View.GONE);
                    mSleepTimerResume.setVisibility(View.GONE);
                    mSleepTimerStop.setEnabled(true);
                    mSleepTimerStop.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
                }
            }
        }

    }

    /**
     * Null repeat days skip scheduling entirely. Passing enable false unschedules the alarm, which
     * is how ALARM_DISABLE uses it.
     */
    @SuppressLint("NewApi")
    public void scheduleAlarm(String repeatdays, int hour, int min, String id, boolean enable) {
        if(repeatdays != null)
            MyAlarmScheduler.scheduleAlarmForWeek(getContext(), repeatdays, hour, min, enable, id);

    }


    /*---------------------------------*
     * Interface						   *
     *---------------------------------*/

    public interface OnFragmentInteractionListener {
        /**
         * Called from onCreateView once a layout was inflated for the fragment's type.
         */
        void onFragmentCreated(DemoFragment fragment);
        /**
         * Called from every onResume, after the fragment's view has been created.
         */
        void onFragmentResumed(DemoFragment fragment);
    }
}
