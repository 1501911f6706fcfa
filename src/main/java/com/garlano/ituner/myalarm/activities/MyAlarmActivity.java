/*
 * Runs the full-screen ringing screen for the alarm that the media service is playing, and sets up
 * flash pulsing, vibration, an auto-dismiss timer, stepwise volume increases and one dismiss
 * gesture, all from the alarm's settings. onCreate takes the alarm from saved state or from the
 * running MediaService, copies its settings into fields, then starts the effects and wires the
 * views. The tap, shake, double-tap, correct-sum and timer paths all end in finishAlarm(true),
 * while snooze ends in finishAlarm(false). The remaining snooze count lives in default
 * SharedPreferences under a string resource plus the alarm id; onCreate reads it, snooze writes it
 * and a dismissal removes it.
 */
package com.garlano.ituner.myalarm.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.utils.MyAlarmScheduler;
import com.garlano.ituner.utils.TTSManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.mytuner.dataprovider.myAlarm.NewsObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.seismic.ShakeDetector;

import github.nisrulz.lantern.Lantern;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MyAlarmActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, ShakeDetector.Listener, TextWatcher {

    /**
     * Also the Bundle key under which currentAlarm is written in onSaveInstanceState and read back
     * in onCreate.
     */
    public static final String ALARM_ID = "ALARM_ITEM_ID";
    /**
     * Intent extra read in onCreate. When true, the snooze button is hidden, snooze clicks are
     * ignored, and finishAlarm skips rescheduling and the interstitial.
     */
    public static final String ALARM_DEMO = "ALARM_ITEM_ID_DEMO";

    /**
     * Null when neither saved state nor a running MediaService supplies an alarm; every settings
     * field then keeps its default (false, 0 or null).
     */
    private Alarm currentAlarm;

    private String alarmTitle, alarmTimeHour, alarmTimeMinute, selectedAlarmId, startedAlarm, selectedRepeatDays;

    /**
     * snoozeMaxNumber is the number of snoozes still allowed: the stored value if there is one,
     * else the alarm's configured maximum. totalTime is in seconds, with -1 for no limit.
     * firstNumber and secondNumber are the operands of the math dismiss.
     */
    private int mLayout, snoozeTime, dismissMethod, snoozeMaxNumber, savedSnoozeMaxNumber, selectedsnoozeMaxNumber, totalTime, volume, firstNumber, secondNumber;

    boolean useFlash, useVibration, useIncreasedVolume, snoozeEnable, useAfterAlarmStop, mStopLoop;

    private CountDownTimer counterTotalTime;

    private GestureDetector gestureDetector;

    private CameraManager mCameraManager;
    private String mCameraId;
    private Vibrator vibrator;

    /**
     * Boxed, so it can be null; onCreate treats null like false when it sets the container and
     * background visibility.
     */
    private Boolean ligthShow;

    private TextToSpeech tts;

    boolean mFlashOn = false;

    private Camera cam;

    private Button mBtnSnooze, mBtnEndDemo, mBtnStop;
    private TextView mTvAlarmTitle, mTvTitle, mTvSubtitle, mTvMathEq, mTvAlarmDismissTitle;
    private EditText mEtMathEqSolve;
    private ImageView mIvIcon, mIvDefaultBg;
    private RelativeLayout mLightShowContainer;
    private LinearLayout mMathEqContainer;
    private LinearLayout mLContainer;

    private TextClock mTvAlarmTime;

    boolean isDemo = false;

    private Alarm selectedalarm;

    private List<NewsObject> newsList;

    public Camera.Parameters mPs;

    private int CURRENT_TITLE = 0;

    /**
     * Returns a value in [min, max), so getRandomNumber(0,10) gives 0 to 9 and the sum to type is
     * 0 to 18. max must be greater than min, because nextInt rejects a bound of zero or less.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt((max - min)) + min;
    }
    private HashMap<String, String> map = new HashMap<>();

    private static final int REQUEST_CODE_RESCHEDULE_ALARMS = 10;

    /**
     * Created without a Looper, so it posts to the thread that builds the activity; it drives the
     * repeating startIncreaseVolume runnable.
     */
    Handler handler = new Handler();

    /**
     * Counts down time milliseconds with one-second ticks that only log, then dismisses the alarm
     * as a user dismissal would. For example, totalTime 60 gives startTimer(60000), which calls
     * finishAlarm(true) a minute later unless finishAlarm or onDestroy cancels the timer first.
     */
    private void startTimer(long time) {
        counterTotalTime = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                Log.d("counter_label", "Counter text should be changed");
                Log.d("TIMER", "You have " + l + "ms left");
            }

            @Override
            public void onFinish() {
                Log.d("TIMER", "FINISH");
                finishAlarm(true);
            }
        };

        counterTotalTime.start();
    }

    /**
     * The pattern means no delay, vibrate 500 ms, then pause 1000 ms. Repeat index 0 loops the
     * whole pattern until cancel(), which finishAlarm triggers by passing true.
     */
    public void VibrationHandler(boolean stop) {
        if (!stop) {
            long pattern[] = {0, 500, 1000};
            vibrator.vibrate(pattern, 0);
        } else {
            vibrator.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_myalarm);

        AdManager.getInstance().onCreate(this, 0);

        // After recreation the alarm comes from the bundle written in onSaveInstanceState. On a
        // fresh start it is read from the running MediaService's static instance.
        if (savedInstanceState != null) {
            currentAlarm = (Alarm) savedInstanceState.getSerializable(ALARM_ID);
        } else {
            MediaService service = MediaService.sService;
            currentAlarm = (service != null) ? service.getmCurrentAlarm() : null;
        }

        if (currentAlarm != null) {
            AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ALARM_START", "ALARM_START", "", 0);

            selectedalarm = currentAlarm;
            Log.d("StartedAlarm", selectedalarm.getId());

            selectedAlarmId = selectedalarm.getId();
            alarmTitle = selectedalarm.getmLabel();
            useAfterAlarmStop = selectedalarm.ismAfterAlarmEnable();
            alarmTimeHour = String.valueOf(selectedalarm.getmTimeHour());
            alarmTimeMinute = String.valueOf(selectedalarm.getmTimeMinute());
            useFlash = selectedalarm.ismFlash();
            useVibration = selectedalarm.ismVibration();
            // The total time is stored as a string. Null or empty means no limit and is marked -1;
            // any other value must parse as an integer number of seconds.
            if (selectedalarm.getmTotalTime() != null && !selectedalarm.getmTotalTime().isEmpty()) {
                totalTime = Integer.parseInt(selectedalarm.getmTotalTime());
            } else {
                totalTime = -1;
            }
            useIncreasedVolume = selectedalarm.ismIncreaseVolume();
            snoozeEnable = selectedalarm.ismSnoozeEnable();
            // An empty snooze time becomes 0, and a snooze time of 0 hides the snooze button
            // further down.
            String newSnoozeTime = (!selectedalarm.getmSnoozeTime().isEmpty()) ? selectedalarm.getmSnoozeTime() : "0";
            snoozeTime = Integer.parseInt(newSnoozeTime);
            dismissMethod = selectedalarm.getmDismissMethod();
            ligthShow = selectedalarm.ismLigthShow();
            selectedsnoozeMaxNumber = selectedalarm.getmSnoozeMaxNumber();
            savedSnoozeMaxNumber = getSavedSnoozeMaxNumber(selectedAlarmId);
            selectedRepeatDays = selectedalarm.getmRepeatDays();

            // -1 is the "nothing stored" default of getSavedSnoozeMaxNumber. The key is written on
            // snooze and removed on dismissal, so no stored value means the full configured count
            // applies.
            if (savedSnoozeMaxNumber != -1) {
                snoozeMaxNumber = savedSnoozeMaxNumber;
            } else {
                snoozeMaxNumber = selectedsnoozeMaxNumber;
            }
        }

        // These flags wake the screen, show it over the lock screen, keep it on while ringing and
        // hide the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Used only by dismissMethod 3, where onTouch feeds it the container's touch events; a
        // double tap dismisses the alarm. onDown returns true so the detector keeps following the
        // gesture after the first down event.
        gestureDetector = new GestureDetector(MyAlarmActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d("OnDoubleTapListener", "onDoubleTap");
                finishAlarm(true);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                super.onLongPress(motionEvent);
            }
        });

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        isDemo = getIntent().getBooleanExtra(ALARM_DEMO, false);

        if (useFlash) {
            lantern = new Lantern(this);
            lantern.checkAndRequestSystemPermission();
            getLifecycle().addObserver(lantern);
            // If initTorch fails, the activity asks for the camera permission.
            // onRequestPermissionsResult then repeats this same torch start once the permission is
            // granted.
            if (!lantern.initTorch()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
            } else {
                lantern.enableTorchMode(true);
                // start pulsing the torch, then switch to a one second pulse interval
                lantern.handler.postDelayed(lantern.pulseRunnable, lantern.pulseTime);
                lantern.pulseTime = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);
            }
        }

        if (useVibration) {
            VibrationHandler(false);
        }

        // Both 0 and -1 mean no auto-dismiss. Seconds are multiplied by 1000 because the timer
        // takes milliseconds.
        if (totalTime != -1 && totalTime != 0) {
            startTimer(totalTime * 1000);
        }

        // The runnable runs at once and then re-posts itself every 3 s until finishAlarm or
        // onDestroy removes it.
        if (useIncreasedVolume != false) {
            handler.post(startIncreaseVolume);
        }


        mTvAlarmTitle = (TextView) findViewById(R.id.tv_alarm_title);
        mTvAlarmTime = (TextClock) findViewById(R.id.tc_alarm_digital_clock);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mIvDefaultBg = (ImageView) findViewById(R.id.iv_default_background);
        mBtnSnooze = (Button) findViewById(R.id.btn_snooze_alarm);
        mLContainer = (LinearLayout) findViewById(R.id.btn_dismiss_alarm);

        mLightShowContainer = (RelativeLayout) findViewById(R.id.rl_ligthShow_container);

        mMathEqContainer = (LinearLayout) findViewById(R.id.math_equation_container);

        mTvAlarmDismissTitle = (TextView) findViewById(R.id.tv_dismiss_alarm);

        if (mTvAlarmTime != null) {
            mTvAlarmTime.setFormat12Hour("hh:mm");
            mTvAlarmTime.setFormat24Hour("kk:mm");
        }

        // dismissMethod picks the gesture: 0 or 1 is a tap, 2 a shake, 3 a double tap, 4 a typed
        // sum. Any other value wires no gesture, leaving only snooze and the timer to end the
        // ring.
        if (mLContainer != null) {
            if (dismissMethod == 0 || dismissMethod == 1) {
                if (mMathEqContainer != null) {
                    mMathEqContainer.setVisibility(View.GONE);
                }

                if (mTvAlarmDismissTitle != null) {
                    mTvAlarmDismissTitle.setText(getString(R.string.TRANS_STARTALARM_TOUCH));
                }

                // The container's id is btn_dismiss_alarm, so onClick handles this tap as a
                // dismissal.
                mLContainer.setOnClickListener(this);
            } else if (dismissMethod == 2) {
                if (mMathEqContainer != null) {
                    mMathEqContainer.setVisibility(View.GONE);
                }

                if (mTvAlarmDismissTitle != null) {
                    mTvAlarmDismissTitle.setText(getString(R.string.TRANS_STARTALARM_SHAKE));
                }

                SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                //ukljucivanje shaked dugmeta
                shakeDetector = new ShakeDetector(MyAlarmActivity.this);
                // register the detector on the accelerometer, if the device has one
                shakeDetector.start(sensorManager);

                int v = R.id.btn_dismiss_alarm;
                // repeat(-1) loops the shake animation with no end, as a visual cue for the
                // gesture.
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .repeat(-1)
                        .repeatMode(-1)
                        .playOn(findViewById(v));
            } else if (dismissMethod == 3) {
                if (mMathEqContainer != null) {
                    mMathEqContainer.setVisibility(View.GONE);
                }

                if (mTvAlarmDismissTitle != null) {
                    mTvAlarmDismissTitle.setText(getString(R.string.TRANS_STARTALARM_DOUBLE));
                }

                // A touch listener is used instead of a click listener so that raw events reach
                // gestureDetector for double-tap detection.
                mLContainer.setOnTouchListener(this);
            } else if (dismissMethod == 4) {
                if (mMathEqContainer != null) {
                    mMathEqContainer.setVisibility(View.VISIBLE);
                }

                if (mTvAlarmDismissTitle != null) {
                    mTvAlarmDismissTitle.setText(getString(R.string.TRANS_ALARM_DISMISS_MATH));
                }

                // Each operand is 0 to 9.
                firstNumber = getRandomNumber(0,10);
                secondNumber = getRandomNumber(0,10);

                mTvMathEq = (TextView) findViewById(R.id.tv_math_equation);
                mEtMathEqSolve = (EditText) findViewById(R.id.et_math_equation_result);

                if (mTvMathEq != null) {
                    mTvMathEq.setText(firstNumber + " + " + secondNumber);
                }

                if (mEtMathEqSolve != null) {
                    // Each edit is checked against the sum in onTextChanged.
                    mEtMathEqSolve.addTextChangedListener(this);
                }
            }
        }
        if (mBtnSnooze != null) {
            mBtnSnooze.setOnClickListener(this);
            mBtnSnooze.setText(getString(R.string.TRANS_ALARM_SNOOZE));
        }

        if (mBtnEndDemo != null) {
            mBtnEndDemo.setOnClickListener(this);
            mBtnEndDemo.setVisibility(isDemo ? View.VISIBLE : View.GONE);
        }

        if (mTvAlarmTitle != null) {
            mTvAlarmTitle.setText(alarmTitle);
        }

        // Snooze is offered only when it is enabled, at least one snooze remains, the snooze time
        // is positive and this is not a demo. For example, with a maximum of 3 and three snoozes
        // taken, the stored count is 0 and the button stays hidden.
        if (snoozeEnable && snoozeMaxNumber > 0 && snoozeTime > 0 && !isDemo) {
            if (mBtnSnooze != null) {
                mBtnSnooze.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnSnooze != null) {
                mBtnSnooze.setVisibility(View.GONE);
            }
        }

        if (mLightShowContainer != null && ligthShow != null) {
            if (ligthShow) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // 1 is full brightness for this window.
                attributes.screenBrightness = 1;
                getWindow().setAttributes(attributes);

                mLightShowContainer.setVisibility(View.VISIBLE);

                // The drawable is read back as an AnimationDrawable and cross-fades its frames
                // over 4 s each way.
                int[] colorList = {R.drawable.translate};
                AnimationDrawable animDrawable;
                if (mLightShowContainer != null) {
                    mLightShowContainer.setBackgroundResource(colorList[0]);
                }

                if (mLightShowContainer != null) {
                    animDrawable = (AnimationDrawable) mLightShowContainer.getBackground();
                } else {
                    animDrawable = null;
                }

                animDrawable.setEnterFadeDuration(4000);
                animDrawable.setExitFadeDuration(4000);
                animDrawable.start();
            } else {
                mLightShowContainer.setVisibility(View.GONE);

            }
        } else {
            if (mLightShowContainer != null) {
                mLightShowContainer.setVisibility(View.GONE);
            }
        }

        // The default background is hidden only when ligthShow is true, so a null value still
        // shows it.
        if (mIvDefaultBg != null) {
            if (ligthShow != null && ligthShow) {
                mIvDefaultBg.setVisibility(View.GONE);
            } else {
                mIvDefaultBg.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        AdManager.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating volume runnable, the timer and the shake detector's sensor
        // listening, so none of them outlasts the activity.
        handler.removeCallbacks(startIncreaseVolume);
        if (counterTotalTime != null) {
            counterTotalTime.cancel();
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        AdManager.getInstance().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the alarm so that a recreated activity rings the same one.
        outState.putSerializable(MyAlarmActivity.ALARM_ID, currentAlarm);
    }

    /**
     * Each run sends ALARM_INCREASE_VOLUME and re-posts itself 3 s later, so the volume steps up
     * every 3 s while the screen is shown.
     */
    private Runnable startIncreaseVolume = new Runnable() {
        @Override
        public void run() {
            EventsHelper.sendEvent(MyAlarmActivity.this, "com.garlano.myalarm.events.ALARM_INCREASE_VOLUME");
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Left empty so the back key cannot leave the ringing screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * myAlarm is true for a real dismissal. With false (the snooze path) it skips disabling the
     * alarm, clearing the snooze count, rescheduling and the after-alarm command. Playback,
     * repeating tasks, TTS and the torch are stopped first, then the bookkeeping runs, and the
     * activity finishes last.
     */
    public void finishAlarm(boolean myAlarm) {
        MediaServiceCommandHelper.issueStopCommand(this, "");

        handler.removeCallbacks(startIncreaseVolume);

        if (counterTotalTime != null) {
            counterTotalTime.cancel();
        }

        if (TTSManager.getInstance().isInitialized()) {
            TTSManager.getInstance().onDestroy();
        }
        // Turns the torch off and drops the pending pulse; exceptions are only logged so that the
        // rest of the dismissal still runs.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && lantern != null) {
            try {
                lantern.enableTorchMode(false);

                lantern.handler.removeCallbacks(lantern.pulseRunnable);

            } catch (Exception e) {
                Log.d("Lantern", "Error launch lantern");
            }
        }

        // Only a one-shot alarm, marked by an empty repeat-days string, is disabled, and only on a
        // real dismissal; null repeat days skip this block.
        if(selectedRepeatDays != null && selectedRepeatDays.isEmpty() && myAlarm) {
            Bundle args = new Bundle();
            args.putString("com.garlano.myalarm.events.ALARM_DISABLE_ID", selectedAlarmId);
            EventsHelper.sendEvent(this, "com.garlano.myalarm.events.ALARM_DISABLE", args);
            // Stored as disabled here too, so the re-arm below skips it even when no list screen
            // is alive to handle ALARM_DISABLE.
            Alarm dismissedAlarm = RealmController.with(this).getAlarm(selectedAlarmId);
            if (dismissedAlarm != null) {
                // Realm writes must happen inside a transaction; copyToRealmOrUpdate stores the
                // changed enable flag over the existing record.
                RealmController.getInstance().getRealm().beginTransaction();
                dismissedAlarm.setmEnable(false);
                RealmController.getInstance().getRealm().copyToRealmOrUpdate(dismissedAlarm);
                RealmController.getInstance().getRealm().commitTransaction();
            }
        }

        // Every dismiss method (not only the tap) starts the next ring with the full snooze count.
        if (myAlarm)
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove(getResources().getString(R.string.pref_key_alarm_activity_snooze_number) + selectedAlarmId).commit();

        // Safe to call even when vibration was off, because vibrator is always fetched in onCreate
        // and cancel() only stops a pattern if one is running.
        VibrationHandler(true);

        // A demo neither reschedules alarms nor shows the interstitial. A snooze re-arms nothing
        // (the re-arm would set today's slot again over a snooze longer than 31 minutes): the
        // dismissal of the snoozed ring re-arms.
        if (!isDemo) {
            if (myAlarm)
                MyAlarmScheduler.reScheduleAlarm(this);
            // The interstitial is shown after a snooze as well, but never in a demo.
            AdManager.getInstance().showInterstitialForDismissAlarm();
        }

        // The after-alarm command is sent only on a real dismissal with that option on. Both
        // branches finish the task, which on API 21 and up also removes it from recents, and both
        // send STOP_NOPLAYABLE_LISTENER.
        if (useAfterAlarmStop && myAlarm) {
            MediaServiceCommandHelper.issueAfterAlarmStopCommand(this, selectedAlarmId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.STOP_NOPLAYABLE_LISTENER");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.STOP_NOPLAYABLE_LISTENER");
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.btn_dismiss_alarm) {

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = pref.edit();
            // Clears the stored snooze count before finishAlarm(true), which removes the same key
            // again.
            editor.remove(getResources().getString(R.string.pref_key_alarm_activity_snooze_number) + selectedAlarmId).commit();

            finishAlarm(true);
        } else if (viewId == R.id.btn_snooze_alarm && !isDemo) {
            // Decrements and stores the remaining snoozes so that the next ring's onCreate reads
            // them; 2 becomes 1, for example. It then stops playback, schedules the ring again
            // snoozeTime later, and closes without rescheduling.
            snoozeMaxNumber = snoozeMaxNumber - 1;
            saveSnoozeMaxNumber();
            MediaServiceCommandHelper.issueStopCommand(this, "");
            MyAlarmScheduler.snoozeAlarm(this, snoozeTime, selectedAlarmId, false);
            finishAlarm(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Logs each raw event and passes it to the double-tap detector. Returning true consumes
        // the event so the whole gesture reaches this listener.
        Log.d("TEST", "Raw event: " + motionEvent.getAction() + ", (" + motionEvent.getRawX() + ", " + motionEvent.getRawY() + ")");
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request raised in onCreate is handled here.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Re-checks the permission before touching the torch and returns quietly if it is
                // still missing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // resume tasks needing this permission
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // After the grant the torch is initialised and pulsed as in onCreate, and a
                    // failure is reported with the same toast as a denial.
                    if (!lantern.initTorch()) {
                        Toast.makeText(this, "Permission Denied for the Camera", Toast.LENGTH_SHORT).show();
                    } else {
                        lantern.enableTorchMode(true);
                        lantern.handler.postDelayed(lantern.pulseRunnable, lantern.pulseTime);
                        lantern.pulseTime = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);
                    }
                } else {
                    Toast.makeText(this, "Permission Denied for the Camera", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * lantern is created only when flash is enabled, so it stays null otherwise and finishAlarm
     * checks for null.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 110;
    private Lantern lantern;

    /**
     * Returns -1 when no count is stored for this alarm id, meaning no snooze has happened since
     * the last dismissal.
     */
    public int getSavedSnoozeMaxNumber(String itemId) {
        Context context = this;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(R.string.pref_key_alarm_activity_snooze_number) + itemId;
        int defValue = -1;
        return pref.getInt(key, defValue);
    }

    public void saveSnoozeMaxNumber() {
        Context context = this;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(context.getResources().getString(R.string.pref_key_alarm_activity_snooze_number) + selectedAlarmId, snoozeMaxNumber);
        // commit() writes synchronously, so the decreased count is stored before the snooze is
        // scheduled and the activity closes.
        editor.commit();
    }

    private ShakeDetector shakeDetector;

    /**
     * Called by ShakeDetector on a detected shake. It stops the detector first so that further
     * shakes cannot call finishAlarm again.
     */
    @Override
    public void hearShake() {
        // unregister the shake detector from the accelerometer
        if (shakeDetector != null) {
            shakeDetector.stop();
        }

        finishAlarm(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text is skipped. A value that matches the sum dismisses, and any other value does
        // nothing: for 5 + 7, typing "1" does nothing, then "12" dismisses.
        if (!charSequence.toString().equals("")) {
            if (Integer.parseInt(charSequence.toString()) == (firstNumber + secondNumber)) {
                finishAlarm(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The answer is checked once, in onTextChanged, so a right answer dismisses only once.
    }
}
