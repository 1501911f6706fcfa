/*
 * Full-screen, lock-screen-capable display of the sleep timer whose record is stored under id "0",
 * showing what MediaService is playing and the remaining countdown. onCreate loads the timer
 * record, applies its volume and optional light show, and binds the views. onStart registers for
 * player and sleep-timer broadcasts and fills the views. The receiver then keeps the countdown and
 * pause/resume buttons current, or closes the screen when the countdown reaches zero or is
 * disabled. Button presses issue MediaService commands and broadcast the new timer state. onStop
 * unregisters the receiver.
 */
package com.garlano.ituner.myalarm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.dynamitechetan.flowinggradient.FlowingGradientClass;

import java.util.concurrent.TimeUnit;

public class MySleepTimerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key declared here; onCreate reads the timer from the database rather than from
     * this extra.
     */
    public static final String ALARM_ID = "ALARM_ITEM_ID";
    /**
     * Boolean intent extra read into isDemo in onCreate.
     */
    public static final String ALARM_DEMO = "ALARM_ITEM_ID_DEMO";
    boolean isDemo = false;
    //Data used
    private AudioManager mAudioManager;
    private String selectedAlarmId;
    private AlarmTimer selectedTimer;
    private String alarmTitle;
    /**
     * Boxed so that a missing value can be told apart; null is handled the same as false when
     * choosing between the light show and the default background.
     */
    private Boolean ligthShow;
    /**
     * Stream volume copied from the timer record; -1 means the current music volume is left
     * unchanged.
     */
    private int volume;
    private boolean mPausableRadio = false;
    private int mLayout;
    private int totalTime;
    //Views
    private RelativeLayout mLightShowContainer;
    private TextView mTvTitle;
    private TextView mTvAlarmTitle;
    private TextView mTvSubtitle;
    private TextView mTvTimerTime;
    private TextClock mTvAlarmTime;
    private ImageView mIvIcon;
    private ImageView mIvDefaultBg;
    private Button mBtnPause;
    private Button mBtnResume;
    private Button mBtnStop;
    private String currentTimer;

    /**
     * Dispatches on the broadcast action, so a null intent or a null action does nothing. Of the
     * five actions registered in onStart, only these three cases act; the rest fall through the
     * switch.
     */
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;

            if (intent != null) {
                action = intent.getAction();
            }

            if (action != null) {
                switch (action) {
                    case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                        refrestTimerControls();
                        break;
                    case "com.garlano.myalarm.events.UPDATE_SLEEPTIMER":
                        // A countdown of exactly "00:00:00" ends the timer and closes the screen.
                        // Any other value just redraws the remaining time.
                        if (MediaService.sService.getmCurrentTimerTime().equals("00:00:00")) {
                            finishSleepTimer();
                        } else {
                            refreshSleepTimer();
                        }
                        break;
                    case "com.garlano.myalarm.events.DISABLE_SLEEPTIMER":
                        finishSleepTimer();
                        break;

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RealmController dbHelper = RealmController.getInstance();
        // The sleep timer is always kept under id "0", and refreshSleepTimer looks it up the same
        // way. The fields below read from it without a null check, so the record must already
        // exist.
        selectedTimer = dbHelper.getTimer("0");
        Log.d("StartedAlarm", selectedTimer.getId());
        selectedAlarmId = selectedTimer.getId();
        alarmTitle = selectedTimer.getmLabel();
        volume = selectedTimer.getmVolume();
        ligthShow = selectedTimer.ismLigthShow();
        mLayout = R.layout.activity_timer_myalarm;
        setContentView(mLayout);
        // These flags let the screen appear over the lock screen, turn the display on and keep it
        // on while the countdown runs.
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        isDemo = getIntent().getBooleanExtra(ALARM_DEMO, false);

        // Applied before the views are bound; the 0 flag changes the music stream volume without
        // showing the system volume UI.
        if ((mAudioManager != null) && (volume != -1)) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
        mTvAlarmTitle = (TextView) findViewById(R.id.tv_alarm_title);
        mTvTimerTime = (TextView) findViewById(R.id.tv_timer_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvDefaultBg = (ImageView) findViewById(R.id.iv_default_background);
        mBtnPause = (Button) findViewById(R.id.btn_pause_timer);
        mBtnResume = (Button) findViewById(R.id.btn_resume_timer);
        mBtnStop = (Button) findViewById(R.id.btn_stop_timer);
        mLightShowContainer = (RelativeLayout) findViewById(R.id.rl_ligthShow_container);


        if (mTvAlarmTime != null)
            mTvAlarmTime.setFormat24Hour("HH:mm:ss");

        if (mBtnStop != null)
            mBtnStop.setOnClickListener(this);
        if (mBtnPause != null)
            mBtnPause.setOnClickListener(this);
        if (mBtnResume != null)
            mBtnResume.setOnClickListener(this);

        if (mTvAlarmTitle != null)
            mTvAlarmTitle.setText(alarmTitle);

        // When the light show is on, window brightness is forced to full and the container shows a
        // flowing gradient that changes every 4000 ms. In every other case the container is
        // hidden.
        if (mLightShowContainer != null) {
            if (ligthShow != null) {
                if (ligthShow) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                    getWindow().setAttributes(lp);
                    mLightShowContainer.setVisibility(View.VISIBLE);
                    FlowingGradientClass flowingGradient = new FlowingGradientClass();
                    flowingGradient.d = R.drawable.translate;
                    flowingGradient.rl = mLightShowContainer;
                    flowingGradient
                            .setTransitionDuration(4000)
                            .start();
                } else {
                    mLightShowContainer.setVisibility(View.GONE);
                }
            } else {
                mLightShowContainer.setVisibility(View.GONE);
            }
        }

        // Mirrors the choice above, so exactly one of the gradient container and the default
        // background is visible.
        if (mIvDefaultBg != null) {
            if (ligthShow != null && ligthShow) {
                mIvDefaultBg.setVisibility(View.GONE);
            } else {
                mIvDefaultBg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so updates arrive only while the activity
        // is visible.
        EventsHelper.registerReceiver(this, mEventReceiver,
                "com.garlano.mytuner.events.EVENT_PLAYER_UPDATE_RELATED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.myalarm.events.UPDATE_SLEEPTIMER",
                "com.garlano.myalarm.events.DISABLE_SLEEPTIMER");

        // Called after registering, so the screen is filled at once instead of waiting for the
        // first broadcast.
        updateViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(this, mEventReceiver);
    }

    /**
     * Reads the current playable, music and metadata from MediaService.sService, guarding each
     * read against a missing service. It fills the title and subtitle and finishes by drawing the
     * countdown.
     */
    private void updateViews() {
        Playable playableItem = null;
        Music currentMusic = null;

        String musicImage = null;
        String selectedEntityImgUrl = null;

        if (MediaService.sService != null) {
            playableItem = MediaService.sService.getCurrentPlayable();
        }
        if (MediaService.sService != null) {
            currentMusic = MediaService.sService.getCurrentMusic();
        }

        if (currentMusic != null) {
            musicImage = currentMusic.getImage();
        }
        if (playableItem != null)
            selectedEntityImgUrl = playableItem.getImageURL(true);

        // The placeholder below is shown whichever image is available
        if ((musicImage != null && !musicImage.isEmpty())) {
        } else if ((selectedEntityImgUrl != null) && (!selectedEntityImgUrl.isEmpty())) {
        }
        mIvIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);

        CharSequence entityTitle = null;
        CharSequence entitySubtitle;

        if (playableItem != null) {
            entityTitle = playableItem.getTitle(this);
        }

        if (mTvTitle != null)
            mTvTitle.setText(entityTitle != null ? entityTitle : String.format("Welcome to %s!", getString(R.string.app_name)));

        if (playableItem != null) {
            entitySubtitle = playableItem.getSubTitle(this);
        } else {
            entitySubtitle = null;
        }
        CharSequence metaDataSubtitle = null;
        String metaData = null;
        if (MediaService.sService != null) {
            metaData = MediaService.sService.getCurrentMetadataString();
        }

        // Live stream metadata takes priority over the playable's own subtitle.
        if (metaData != null && !metaData.isEmpty()) {
            metaDataSubtitle = metaData;
            if (mTvSubtitle != null) {
                mTvSubtitle.setText(metaDataSubtitle);
            }
        } else {
            if (mTvSubtitle != null) {
                int selectedEntityType = playableItem != null ? playableItem.getSelectedEntityType() : -1;
                // For entity type 9, the subtitle string is parsed as a ringtone URI and the
                // ringtone's title is shown instead of the raw string.
                if (selectedEntityType == 9) {
                    Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse((String) entitySubtitle));
                    mTvSubtitle.setText(ringtone.getTitle(this));
                } else {
                    mTvSubtitle.setText(entitySubtitle != null ? entitySubtitle : "");
                }
            }
        }
        refreshSleepTimer();

    }

    /**
     * The sleep timer state 3 is the value the pause button sends, so in that state only resume is
     * offered; in any other state only pause is offered.
     */
    public void refrestTimerControls() {

        if (mBtnPause != null && mBtnResume != null) {
            if (MediaService.sService.getSleepTimerState() == 3) {
                mBtnPause.setVisibility(View.GONE);
                mBtnResume.setVisibility(View.VISIBLE);
            } else {
                mBtnPause.setVisibility(View.VISIBLE);
                mBtnResume.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the live countdown string from MediaService. When the service is missing or has no
     * countdown, it shows the full duration configured in the stored timer record.
     */
    public void refreshSleepTimer() {

        MediaService radioService = MediaService.sService;
        if (mTvTimerTime != null) {
            String mytime = null;
            if (radioService != null) mytime = MediaService.sService.getmCurrentTimerTime();
            if (mytime != null) {
                mTvTimerTime.setText(mytime);
            } else {
                //Display alarm timer
                RealmController dbHelper = RealmController.getInstance();
                AlarmTimer selectedTimer = dbHelper.getTimer("0");
                if (selectedTimer != null) {
                    long miliHour = TimeUnit.HOURS.toMillis(selectedTimer.getmTimeHour());
                    long miliToMinutes = TimeUnit.MINUTES.toMillis(selectedTimer.getmTimeMinute());
                    long miliToSeconds = TimeUnit.SECONDS.toMillis(selectedTimer.getmTimeSecond());

                    // Example: 1 h 30 min 0 s gives 3,600,000 + 1,800,000 + 0 = 5,400,000 ms,
                    // which is then formatted with the HH:mm:ss pattern.
                    int alarmMini = (int) (miliHour + miliToMinutes + miliToSeconds);

                    mTvTimerTime.setText(MediaService.getDate(alarmMini, "HH:mm:ss"));
                }
            }

        }
    }

    /**
     * Each button writes a state code into the bundle: 0 for stop, 3 for pause and 2 for resume.
     * The UPDATE_SLEEPTIMERSTATE event below is sent with that bundle in every case.
     */
    @Override
    public void onClick(View v) {

        Bundle b = new Bundle();
        int id = v.getId();

        if (id == R.id.btn_stop_timer) {
            b.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", 0);
            finishSleepTimer();
        } else if (id == R.id.btn_pause_timer) {
            b.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", 3);
            // The same play/stop command is used for both pause and resume, so it acts as a
            // toggle; the state code in the bundle tells the two cases apart.
            MediaServiceCommandHelper.issuePlayStopCommand(this, "");
        } else if (id == R.id.btn_resume_timer) {
            b.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", 2);
            MediaServiceCommandHelper.issuePlayStopCommand(this, "");
        }

        // Broadcast after the button's own action, so the stop case also sends this event after
        // finishSleepTimer has asked the activity to finish.
        EventsHelper.sendEvent(MySleepTimerActivity.this, "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE", b);
    }

    /**
     * Left empty so the back key does not leave the running timer screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Shared by the stop button, a "00:00:00" countdown and the disable broadcast. It stops the
     * timer in MediaService and then closes the activity.
     */
    public void finishSleepTimer() {

        MediaServiceCommandHelper.issueMyTimerStopCommand(this);
        finish();
    }
}
