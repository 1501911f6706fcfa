/*
 * Plays radio streams, podcast episodes, bundled or local sound files and text-to-speech for a
 * radio player and an alarm app, and mirrors what plays into a foreground notification,
 * lock-screen controls and home-screen widgets. Intents reach onStartCommand, which dispatches to
 * open, play, pause and stop. For streams, open picks a playback path from the playable's selected
 * entity type and fills mItemsToPlay, which playNext drains through repeated play-next commands.
 * Player, playlist and song-info callbacks update the shared fields mPlayerState,
 * mCurrentPlayable, mCurrentStream and mCurrentMusic. Changes go out as events, and the service's
 * own receiver turns them into notification, remote-control and widget updates.
 */
package com.garlano.ituner.media.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.media.CustomMediaPlayer;
import com.garlano.ituner.media.SettingsContentObserver;
import com.garlano.ituner.myalarm.activities.MyAlarmActivity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.preference.TimePreference;
import com.garlano.ituner.utils.AlarmScheduler;
import com.garlano.ituner.utils.AlarmWakeLocker;
import com.garlano.ituner.utils.ReachabilityTestTask;
import com.garlano.ituner.utils.TTSManager;
import com.garlano.ituner.utils.Utils;
import com.garlano.ituner.widget.MyTunerWidgetProvider;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.GetSongInfoTask;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmRadioObject;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmTimer;
import com.garlano.mytuner.dataprovider.myAlarm.HolidayObject;
import com.garlano.mytuner.dataprovider.myAlarm.NewsObject;
import com.garlano.mytuner.dataprovider.myAlarm.RealmController;
import com.garlano.mytunercustomplayer.AbstractMediaPlayer;
import com.garlano.player.playlist.Playlist;
import com.garlano.player.playlist.PlaylistEntry;
import com.garlano.player.utils.DetermineActionTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * The service is its own listener for three sources. CustomMediaPlayer reports prepare,
 * completion, info, error and buffering. DetermineActionTask hands back a resolved playlist.
 * GetSongInfoTask hands back the Music matched from stream metadata. All three write into the same
 * fields that open, playNext and stop manage.
 */
public class MediaService extends Service implements CustomMediaPlayer.MediaPlayerListener, DetermineActionTask.MusicRetrieverPreparedListener, GetSongInfoTask.MetadataRetrieverPreparedListener {
    /**
     * Notification id passed to startForeground in updateNotification. Reusing one id makes each
     * call replace the single player or alarm notification instead of stacking new ones.
     */
    private static final int MEDIASERVICE_ID = 2;

    private static final String TAG = MediaService.class.getName();

    /**
     * Serves both as the action of every command intent and as the extra key that carries the
     * command name. onStartCommand ignores intents whose action differs, and createPendingIntent
     * builds intents in exactly this shape.
     */
    public static final String CMD = "NOTIFICATION_COMMAND";
    public static final String CMD_OPEN_LAST_RADIO = "OPEN_LAST_RADIO";
    static final String CMD_CLOSE = "CLOSE";
    static final String CMD_PLAY = "PLAY";
    static final String CMD_STOP = "STOP";
    static final String CMD_PLAY_STOP = "PLAY_STOP";
    static final String CMD_PLAY_PAUSE = "PLAY_PAUSE";
    static final String CMD_MY_ALARM = "MY_ALARM";
    static final String CMD_MY_ALARM_TIMER = "MY_ALARM_TIMER";
    static final String CMD_PLAY_SUGGESTED = "PLAY_SUGGESTED";
    static final String CMD_UNAVAILABLE = "UNAVAILABLE";
    static final String CMD_MY_ALARM_TIMER_PLAYPAUSE = "MY_ALARM_TIMER_PLAYPAUSE";
    static final String CMD_MY_ALARM_TIMER_STOP = "MY_ALARM_TIMER_STOP";
    static final String CMD_MY_ALARM_TIMER_RESUME = "MY_ALARM_TIMER_RESUME";
    static final String CMD_MY_ALARM_AFTERALARMSTOP = "MY_ALARM_AFTERALARMSTOP";
    static final String CMD_PREVIEW_RINGTONE = "PREVIEW_RINGTONE";
    static final String CMD_PLAY_NEXT = "PLAY_NEXT";
    /**
     * Extra keys read by onStartCommand. The value under CMD_EXTRA_FROM is passed on to stop and
     * pause as an analytics label, and it is also compared against strings such as "ALARM" and the
     * network-error text.
     */
    static final String CMD_EXTRA_FROM = "EXTRA_FROM";
    static final String CMD_EXTRA_ALARM_ITEM = "EXTRA_ALARM_ITEM";
    static final String CMD_EXTRA_ALARM_ITEM_DEMO = "EXTRA_ALARM_ITEM_DEMO";
    static final String CMD_EXTRA_TIMER_ITEM_FROM = "EXTRA_TIMER_ITEM_FROM";
    static final String CMD_EXTRA_ALARM_PREVIEW_SOUNDTYPE = "EXTRA_ALARM_PREVIEW_SOUNDTYPE";
    static final String CMD_EXTRA_ALARM_PREVIEW_RINGTONE = "EXTRA_ALARM_PREVIEW_RINGTONE";
    static final String CMD_EXTRA_ALARM_PREVIEW_RINGTONE_ID = "EXTRA_ALARM_PREVIEW_RINGTONE_ID";
    static final String CMD_EXTRA_TIMER_ITEM_TIME = "EXTRA_TIMER_ITEM_TIME";

    /**
     * Static handle set in onCreate. startNoPlayableTimer reads it to check whether anything is
     * playing when its countdown ends.
     */
    public static MediaService sService = null;

    /**
     * Passed unchanged into every AppSongEvent.report call in this class. Nothing in this class
     * assigns it after initialization.
     */
    public static boolean mIncreasedVolume = false;

    /**
     * Scheme prefixes compared case-insensitively by getValidUrls, which rewrites a stream URL
     * into its alternative scheme variants.
     */
    private static final String MMS = "mms://";
    private static final String HTTP = "http://";

    private static final String MMST = "mmst://";
    private static final String MMSH = "mmsh://";

    public static final String WAKELOCK_ID = "myTunerWakelock";
    private static final String WIFILOCK_ID = "myTunerWifilock";

    /**
     * Window in seconds for automatic reconnection. A Radio is reopened only if the network comes
     * back less than this long after it dropped during playback.
     */
    private static final long RECONNECTION_TIMEOUT_SECONDS = 60;

    /**
     * Milliseconds before DelayedStopHandler checks whether the idle service may stop itself. The
     * delay is re-armed by every start command and by gotoIdleState.
     */
    private static final int IDLE_DELAY = 30000;

    /**
     * Message codes for MediaPlayerHandler. LIMIT_MSG_DELAY is the 100 ms interval between
     * preview-limit checks.
     */
    private static final int FOCUSCHANGE = 4;
    private static final int FADEDOWN = 5;
    private static final int FADEUP = 6;
    private static final long LIMIT_MSG_DELAY = 100;
    private static final int LIMIT_MSG = 1;

    /**
     * Thirty seconds, used in two places. setTimeoutHandler uses it as the watchdog for a stream
     * URL that never starts. startNoPlayableTimer uses it as the deadline for an alarm that never
     * starts playing.
     */
    private static final int TIMEOUT = 30000;

    /**
     * TRACK_ENDED and LIMIT_MSG are both 1. As a result, hasMessages(TRACK_ENDED) in onUnbind is
     * also true while a preview-limit check is pending.
     */
    public static final int TRACK_ENDED = 1;
    public static final int SERVER_DIED = 3;

    /**
     * A PendingIntent is identified by its request code and its intent's action and component, but
     * not by its extras. Every command intent here shares one action and component, so each button
     * needs its own request code. Without that, FLAG_CANCEL_CURRENT would let one button's intent
     * replace another's.
     */
    private static final int REQUEST_CODE_NOTIFICATION_OPEN_ACTIVITY = 3;
    private static final int REQUEST_CODE_REMOTE = 0;
    private static final int REQUEST_CODE_NOTIFICATION_PLAY_STOP = 1;
    private static final int REQUEST_CODE_NOTIFICATION_CLOSE = 2;
    private static final int REQUEST_CODE_NOTIFICATION_BIG_PLAY_STOP = 4;
    private static final int REQUEST_CODE_NOTIFICATION_BIG_CLOSE = 5;
    private static final int REQUEST_CODE_NOTIFICATION_OPEN_ACTIVITY_ALARM = 7;

    /**
     * Player state kept in mPlayerState. The sleep-timer constants reuse the same numbers for
     * playing, paused and stopped.
     */
    public static final int PLAYER_STATE_LOADING = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_STOPED = 0;
    public static final int SLEEPTIMER_STATE_PLAYING = 2;
    public static final int SLEEPTIMER_STATE_PAUSED = 3;
    public static final int SLEEPTIMER_STATE_STOPED = 0;

    private int CURRENT_TITLE = 0;

    /**
     * Durations in seconds, which is the unit of the stored played time. _10_HOURS is 36000 and
     * _100_HOURS is 360000, the thresholds updatePlayTimePreference compares against.
     */
    private static final int _1_HOUR = 3600;
    private static final int _10_HOURS = _1_HOUR * 10;
    private static final int _100_HOURS = _1_HOUR * 100;

    private int mPlayerState = PLAYER_STATE_STOPED;
    /**
     * Public sleep-timer state. It is written by onStartCommand and by the UPDATE_SLEEPTIMERSTATE
     * event. MyCountDownTimer cancels itself on the next tick once this leaves
     * SLEEPTIMER_STATE_PLAYING.
     */
    public int mTimerState = SLEEPTIMER_STATE_STOPED;

    private Binder mBinder = new Binder();

    /**
     * Streams still to try for the current playable. open fills it from getUrls, playNext polls
     * one at a time into mCurrentStream, and stop and the notifying pause clear it.
     */
    private Queue<StreamWrapper> mItemsToPlay = new LinkedList<>();
    /**
     * Unresolved playlist URLs already handed to DetermineActionTask during the current playback.
     * playNext skips a URL found here, so the same address is not resolved twice. The list is
     * cleared by stop and pause.
     */
    private List<String> mProcessedUrls = new ArrayList<>();
    private StreamWrapper mCurrentStream;
    private Playable mCurrentPlayable;
    private Music mCurrentMusic;
    /**
     * Last ICY metadata accepted for the current radio, and the moment it was accepted. When the
     * metadata changes, and again on stop, the pair is reported as a song event, so the timestamp
     * marks when that song started.
     */
    private String mCurrentMetadataString;
    private Date mCurrentMetadataSetAt;
    /**
     * Seconds timestamp at which connectivity dropped while playing. Zero means no reconnection is
     * pending.
     */
    private long mWasPlayingWhenConnectionDropAt;

    /**
     * Seconds timestamps of the last start and stop. updatePlayTimePreference adds their
     * difference to the stored listening time and then zeroes both.
     */
    private long mStartedAt;
    private long mStopedAt;

    private String mCurrentImageUrl;
    private Bitmap mCurrentImage;

    /**
     * Duration reported by the player once prepared, or -1 if no player existed at that moment.
     */
    private int mCurrentDuration = 0;

    /**
     * Plain MediaPlayer used apart from mCustomMediaPlayer. It plays looping local files for
     * entity types 8 and 12 and the one-shot station-unavailable sound.
     */
    private MediaPlayer mPlayer = null;
    private CustomMediaPlayer mCustomMediaPlayer;

    private Handler mMediaplayerHandler;

    private DelayedStopHandler mDelayedStopHandler;
    private Handler mTimeoutHandler;
    private DetermineActionTask mDetermineActionTask;
    private GetSongInfoTask mGetSongInfoTask;
    private RemoteControlClientCompat mRemoteControlClientCompat;
    private AudioManager mAudioManager;

    // Wake and wifi locks held while playing
    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;

    //TTS
    private TextToSpeech tts;

    public SettingsContentObserver mSettingsContentObserver;

    //My Alarm
    private Alarm mCurrentAlarm;
    /**
     * Overwritten from the intent extra by every command, so commands sent without that extra
     * leave it null. updateNotification puts it into the alarm screen's launch intent.
     */
    private String selectedAlarmId;

    /**
     * Ringtone id of a text-to-speech sound. open passes it to TTSManager for entity type 7, so it
     * must be set before open is called with a TTS playable.
     */
    private String selectedTTSType;

    private AlarmTimer mCurrentTimer;

    private boolean mSelectedTTSTypeDateTimeEnable = false;
    private boolean mSelectedTTSTypeWeatherEnable = false;

    /**
     * True while a ringtone preview plays. The event receiver then skips notification,
     * remote-control and cover updates, and open suppresses its state events. Every other alarm
     * command resets it.
     */
    private boolean mRingtonePreview = false;

    private List<NewsObject> newsList = new ArrayList<NewsObject>();

    private HashMap<String, String> map = new HashMap<>();

    /**
     * Alarm watchdog from startNoPlayableTimer. CMD_STOP and the STOP_NOPLAYABLE_LISTENER event
     * cancel it once the alarm is handled.
     */
    private CountDownTimer counternoPlayable;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Remaining sleep-timer time as "HH:mm:ss", shown as the notification title while a timer
     * runs.
     */
    private String mCurrentTimerTime = "";
    /**
     * Set when a paused timer state arrives and not reset in this class. Once set, updateTimer
     * resumes from timerExpiringTime instead of the full configured time.
     */
    private boolean mIsPausable = false;
    private long timerExpiringTime; //in milliseconds
    /**
     * True between an after-alarm command and a timer stop. While set, buildExpandedView uses the
     * regular player layout even though mCurrentAlarm is set.
     */
    private boolean mAfterAlarmEnable = false;

    /**
     * Sleep-timer countdown that refreshes the remaining-time text and stops playback when it
     * reaches zero. It is started by updateTimer with a 500 ms tick.
     */
    public class MyCountDownTimer extends CountDownTimer {
        long mTimerTotalTime;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mTimerTotalTime = millisInFuture;
        }

        @Override
        public void onFinish() {
            // On expiry the display is forced to zero, and a timer-stop command ends playback
            // through onStartCommand.
            if (mCurrentTimerTime != null) {
                mCurrentTimerTime = "00:00:00";
                MediaServiceCommandHelper.issueMyTimerStopCommand(MediaService.this);
                EventsHelper.sendEvent(MediaService.this, "com.garlano.myalarm.events.UPDATE_SLEEPTIMER");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Pausing or stopping the timer cancels the countdown on its next tick. A later
            // updateTimer creates a new countdown, because a cancelled CountDownTimer keeps no
            // position.
            if (mTimerState == SLEEPTIMER_STATE_PAUSED) {
                this.cancel();
            } else if(mTimerState == SLEEPTIMER_STATE_STOPED) {
                this.cancel();
            } else {
                long l = millisUntilFinished / 1000;
                if (mCurrentTimerTime != null) {
                    // For example, 3725000 ms left gives "01:02:05", and the same value is kept as
                    // the resume point for a paused timer.
                    mCurrentTimerTime = getDate(millisUntilFinished, "HH:mm:ss");
                    timerExpiringTime = (int) millisUntilFinished;
                }
            }
            // Sent on every tick, including the tick that cancels the countdown. Listeners
            // therefore also see the paused or stopped state.
            EventsHelper.sendEvent(MediaService.this, "com.garlano.myalarm.events.UPDATE_SLEEPTIMER");
        }

    }

    /**
     * Builds the text from TimeUnit arithmetic rather than from the date pattern. For 3725000 ms:
     * hours = 1, minutes = 62 − 60 = 2, seconds = 3725 − 3720 = 5, giving "01:02:05". Hours do not
     * wrap at 24, so 90000000 ms gives "25:00:00".
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);

        Date resultdate = new Date(milliSeconds);

        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    /**
     * Parses a date string into epoch milliseconds in the device time zone. Returns null when the
     * text does not match the pattern.
     */
    public static Long getHolidayDate(String date, String dateFormat) {
        DateFormat formatter = new SimpleDateFormat(dateFormat);
        Long timestamp = null;
        try {
            Date d = formatter.parse(date);
            timestamp = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;

        //Enviar el estado a la visualización de reproducción de la app
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");

        return mBinder;

    }

    @Override
    public void onRebind(Intent intent) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mServiceInUse = true;
        //Enviar el estado a la visualización de reproducción de la app
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mServiceInUse = false;
        Log.e(getClass().getName(), "service unbound!");
        if (!isPlaying() && !mPausedByTransientLossOfFocus) {
            if ((mItemsToPlay != null && !mItemsToPlay.isEmpty())
                    || mMediaplayerHandler.hasMessages(TRACK_ENDED)) {
                Log.e(getClass().getName(), "not stoping self! (mItemsToPlay != null && !mItemsToPlay.isEmpty()) || mMediaplayerHandler.hasMessages(TRACK_ENDED)");
                return true;
            }
            Log.e(getClass().getName(), "stoping self!");
            stop(true, "SERVICE_UNBOUND");
        } else {
            Log.e(getClass().getName(), "not stoping self! isPlaying() || mPausedByTransientLossOfFocus");
        }
        return true;
    }

    /**
     * Handles the idle-stop message posted IDLE_DELAY after a start command or gotoIdleState.
     * Holding the service explicitly in a static class avoids an implicit outer reference. Any
     * message triggers the check.
     */
    public static class DelayedStopHandler extends Handler {
        private TextToSpeech mTTS;
        private final MediaService mMediaService;

        public DelayedStopHandler(final MediaService service) {
            mMediaService = service;
        }

        public DelayedStopHandler(final MediaService service, TextToSpeech tts) {
            mMediaService = service;
            mTTS = tts;
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops the service only when nothing plays, no focus-loss pause is pending, no client
            // is bound, and the build is not the alarm app.
            if (!mMediaService.isPlaying() && !mMediaService.mPausedByTransientLossOfFocus && !mMediaService.mServiceInUse && !AppSettingsManager.getInstance().isAlarmApp()) {
                Log.e(getClass().getName(), "DelayedStopHandler stoping self!");
                mMediaService.stopSelf();
            }
        }
    }

    private boolean mPausedByTransientLossOfFocus = false;
    private boolean mServiceInUse = false;

    /**
     * Prefers the song recognized from stream metadata over the station or episode itself. Returns
     * "" when neither exists, so notification and widget text is never null.
     */
    public String getCurrentTitle() {
        return (mCurrentMusic != null ? mCurrentMusic.getTitle(MediaService.this).toString() :
                mCurrentPlayable != null ? mCurrentPlayable.getTitle(this).toString() : "");
    }

    public String getCurrentSubtitle() {
        return (mCurrentMusic != null ? mCurrentMusic.getSubTitle(MediaService.this).toString() :
                mCurrentPlayable != null ? mCurrentPlayable.getSubTitle(this).toString() : "");
    }

    public Bitmap getCurrentImage() {
        return mCurrentImage != null ? mCurrentImage : null;
    }

    public String getCurrentMetadataString() {
        return mCurrentMetadataString;
    }

    public Music getCurrentMusic() {
        return mCurrentMusic;
    }

    public Playable getCurrentPlayable() {
        return mCurrentPlayable;
    }

    public int getDuration() {
        return mCurrentDuration;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public int getSleepTimerState() {
        return mTimerState;
    }

    public Alarm getmCurrentAlarm() {
        return mCurrentAlarm;
    }

    public AlarmTimer getmCurrentTimer() {
        return mCurrentTimer;
    }

    public String getmCurrentTimerTime() {
        return mCurrentTimerTime;
    }

    /**
     * Maps a weather unit code to a display suffix: 2 gives "° F", 3 gives "° C", and any other
     * value gives "Kelvin".
     */
    public String getWeatherUnitsTemp(int units) {
        switch (units) {
            case 2:
                return "\u00b0 F";
            case 3:
                return "\u00b0 C";
            default:
                return "Kelvin";
        }
    }

    /**
     * Returns -1 when no player exists, which also covers the TTS and local-file paths that do not
     * use mCustomMediaPlayer.
     */
    public int getCurrentPosition() {
        return mCustomMediaPlayer != null ? mCustomMediaPlayer.getCurrentPosition() : -1;
    }

    public int seekTo(int position) {
        return mCustomMediaPlayer != null ? mCustomMediaPlayer.seekTo(position) : -1;
    }

    public boolean isLoading() {
        return mPlayerState == PLAYER_STATE_LOADING;
    }

    public boolean isStoped() {
        return mPlayerState == PLAYER_STATE_STOPED;
    }

    public boolean isPaused() {
        return mPlayerState == PLAYER_STATE_PAUSED;
    }

    public boolean isPlaying() {
        return mPlayerState == PLAYER_STATE_PLAYING;
    }

    public boolean isPausedByTransientLossOfFocus() {
        return mPausedByTransientLossOfFocus;
    }

    /**
     * Focus changes are posted to mMediaplayerHandler rather than handled inline. This serializes
     * them with the fade and limit messages on one handler.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            mMediaplayerHandler.obtainMessage(FOCUSCHANGE, focusChange, 0).sendToTarget();
        }
    };

    /**
     * Runs focus handling, volume fades and preview-limit polling on the handler's thread.
     * mCurrentVolume persists across messages, so fades continue from wherever the previous fade
     * stopped.
     */
    public static class MediaPlayerHandler extends Handler {
        private final MediaService mService;
        private float mCurrentVolume = 1.0f;

        public MediaPlayerHandler(final MediaService service) {
            mService = service;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case FOCUSCHANGE:
                    switch (msg.arg1) {
                        // Permanent loss pauses pausable content and stops streams. Either way
                        // mPausedByTransientLossOfFocus is set, so a later focus gain resumes.
                        // When nothing was playing, it simply stops.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (mService.isPlaying()) {
                                mService.mPausedByTransientLossOfFocus = true;
                                if (mService.mCurrentPlayable != null && mService.mCurrentPlayable.isPausable()) {
                                    mService.pause("LOST_FOCUS");
                                } else {
                                    mService.stop("LOST_FOCUS");
                                }
                            } else {
                                mService.stop("LOST_FOCUS");
                            }
                            break;

                        // Ducking lowers the volume instead of pausing. Any pending fade-up is
                        // removed first so the two fades do not fight.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            removeMessages(FADEUP);
                            sendEmptyMessage(FADEDOWN);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            if (mService.isPlaying()) {
                                mService.mPausedByTransientLossOfFocus = true;
                                if (mService.mCurrentPlayable != null && mService.mCurrentPlayable.isPausable()) {
                                    mService.pause("LOST_FOCUS");
                                } else {
                                    mService.stop("LOST_FOCUS");
                                }
                            } else {
                                mService.stop("LOST_FOCUS");
                            }
                            break;

                        // Resumes only what focus loss interrupted. A paused player restarts in
                        // place, while a stopped stream is reopened from scratch through
                        // playCurrentPlayable. The volume then fades back up.
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (mService.mPausedByTransientLossOfFocus) {
                                if (mService.isPaused()) {
                                    mService.play();
                                } else {
                                    mService.playCurrentPlayable("RECOVER_FOCUS");
                                }
                            }
                            removeMessages(FADEDOWN);
                            sendEmptyMessage(FADEUP);
                            mService.mPausedByTransientLossOfFocus = false;
                            break;
                    }
                    break;

                // Each step lowers the volume by 0.05 every 10 ms, with a floor of 0.1. From 1.0
                // this takes about 18 steps (≈180 ms). FADEUP climbs by 0.01 per step, so
                // returning from 0.1 to 1.0 takes about 90 steps (≈900 ms).
                case FADEDOWN:
                    if (mService.mCustomMediaPlayer != null) {
                        mCurrentVolume -= .05f;
                        if (mCurrentVolume > .1f) {
                            sendEmptyMessageDelayed(FADEDOWN, 10);
                        } else {
                            mCurrentVolume = .1f;
                        }
                        mService.mCustomMediaPlayer.setVolume(mCurrentVolume);
                    }
                    break;

                case FADEUP:
                    if (mService.mCustomMediaPlayer != null) {
                        mCurrentVolume += .01f;
                        if (mCurrentVolume < 1.0f) {
                            sendEmptyMessageDelayed(FADEUP, 10);
                        } else {
                            mCurrentVolume = 1.0f;
                        }
                        mService.mCustomMediaPlayer.setVolume(mCurrentVolume);
                    }
                    break;

                case LIMIT_MSG:
                    // Checked while playing: a playable with a limit (a non-free song's preview)
                    // stops there.
                    if (mService.isPlaying() && mService.mCurrentPlayable != null) {
                        // The check repeats every LIMIT_MSG_DELAY while playing. It stops by
                        // itself once playback pauses or stops, because the outer condition then
                        // fails.
                        if (mService.mCurrentPlayable.testReachedLimit(mService.getCurrentPosition())) {
                            mService.stop("LIMIT_REACHED");
                        } else {
                            sendEmptyMessageDelayed(LIMIT_MSG, LIMIT_MSG_DELAY);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reopens a radio that dropped with the network. Example: playback drops at t=1000 s; a
     * reconnect at 1045 s is within 60 s and reopens the Radio, while a reconnect at 1070 s does
     * nothing. A drop while not playing stores 0, so the difference is large and nothing reopens.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (Utils.getCurrentTimeInSeconds() - mWasPlayingWhenConnectionDropAt < RECONNECTION_TIMEOUT_SECONDS) {
                    if (mCurrentPlayable instanceof Radio) {
                        open(mCurrentPlayable, "NETWORK_RECONNECTION");
                    }
                    // The timestamp is cleared once the reconnect window has been checked, so a
                    // second connectivity event cannot reopen the station again.
                    mWasPlayingWhenConnectionDropAt = 0;
                }
            } else {
                mWasPlayingWhenConnectionDropAt = isPlaying() ? Utils.getCurrentTimeInSeconds() : 0;
            }
        }
    };

    @Override
    public void onCompletion(final CustomMediaPlayer mp) {
        final DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        if (mCurrentPlayable instanceof Radio) {
            // hasNextStream is false here, so the radio finished normally. Success is reported
            // before open replaces mCurrentStream.
            if (!hasNextStream()) {
                if (mCurrentStream != null) {
                    mCurrentStream.setDidPlay(true);
                }
                reportSuccess(mCurrentPlayable, mCurrentStream, getCurrentPosition());
                // Go to the next channel
                open(mCurrentPlayable.getNextPlayable(daoSession), "NEXT_PLAYABLE");

            } else {
                // Marks the ended stream as not played before asking playNext to continue with the
                // remaining resolved URLs or queued streams.
                if (mCurrentStream != null) {
                    mCurrentStream.setDidPlay(false);
                }
                MediaServiceCommandHelper.issuePlayNextCommand(this);
            }
        } else {
            if (mCurrentStream != null) {
                mCurrentStream.setDidPlay(true);
            }
            stop("NEXT_PLAYABLE");

            if (mCurrentPlayable != null) {
                // Go to the next episode
                open(mCurrentPlayable.getNextPlayable(daoSession), "NEXT_PLAYABLE");
            }
        }
    }

    @Override
    public void onIdle(CustomMediaPlayer player) {
        if (mGetSongInfoTask != null) {
            mGetSongInfoTask.cancel(true);
            mGetSongInfoTask = null;
        }
        mCurrentMusic = null;
    }

    @Override
    public void onInfo(CustomMediaPlayer mp, int what, int extra) {
        if (mp == null) {
            return;
        }

        switch (what) {
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                AbstractMediaPlayer internalMediaPlayer = mCustomMediaPlayer != null ? mCustomMediaPlayer.getPlayer() : null;
                String metadataString = internalMediaPlayer != null ? internalMediaPlayer.getIcyMetadata() : "";

                // Non-empty ICY text marks the stream as carrying metadata, which the stream
                // record stores.
                if (mCurrentStream != null && metadataString != null && !metadataString.isEmpty()) {
                    mCurrentStream.setHasMetadata(true);
                }

                // A new title first reports the previous one. mCurrentMetadataString still holds
                // the old text at that point, with the time it was set. For radios flagged to
                // ignore metadata, the old text is kept and no lookup starts.
                if (metadataString != null && !metadataString.equals(mCurrentMetadataString)) {
                    // Report this song
                    boolean ignoreMetadata = false;
                    if (mCurrentPlayable instanceof Radio) {
                        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                        AppSongEvent.report(daoSession, mCurrentPlayable.getObjectId(),
                                mCurrentMusic != null ? mCurrentMusic.getId() : 0,
                                mCurrentMetadataString, false, mIncreasedVolume, mCurrentMetadataSetAt);
                        ignoreMetadata = ((Radio) mCurrentPlayable).getIgnoreMetadata();
                        //Copiar la database del móvil a la carpeta del teléfono
                        getSQLite();
                    }

                    if (!ignoreMetadata) {
                        mCurrentMetadataString = metadataString;
                        mCurrentMetadataSetAt = Utils.getCurrentDate();
                        updateMetadata(mCurrentMetadataString);
                    }
                }
                break;
        }
    }
    /**
     * Copies the app database file named "ituner" into the app's files directory as ituner.db,
     * overwriting the previous copy. It does this only when the files directory is writable and
     * the source exists. Any exception is swallowed, so a failed copy leaves playback unaffected.
     */
    public void getSQLite(){
        try {
            File filesDir = getFilesDir();
            if (filesDir.canWrite()) {
                String currentDBPath = "/data/data/" + getPackageName() + "/databases/ituner";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(filesDir, "ituner.db");
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onMusicRetrieverPrepared(Playlist playlist) {
        if (playlist == null || mItemsToPlay == null) {
            MediaServiceCommandHelper.issuePlayNextCommand(this);
            return;
        }
        // With no current stream there is nowhere to attach the entries, so the result is dropped
        // without issuing another play-next command.
        if (mCurrentStream == null) {
            return;
        }

        List<PlaylistEntry> entries = playlist.getPlaylistEntries();
        ArrayList<String> unplayables = new ArrayList<>();
        // The entries are walked in reverse. Because a later non-empty title overwrites an earlier
        // one, the title that remains is the first titled entry in the original playlist order.
        Collections.reverse(entries);
        for (PlaylistEntry entry : entries) {
            boolean canPlay = entry.get("playable") != null;
            String url = entry.get("uri");
            String title = entry.get("title");

            if (title != null && !title.isEmpty()) {
                mCurrentMetadataString = title;
            }

            if (canPlay) {
                // Each playable URI is expanded into its scheme variants, so playNext can try, for
                // example, http, then mmsh, then mmst for one entry.
                URLWrapper wrapper = getValidUrls(url);
                mCurrentStream.addResolved(wrapper);
            } else {
                unplayables.add(url);
            }
        }

        // Unplayables were collected in reversed order, so reversing again adds them in the
        // playlist's original order.
        Collections.reverse(unplayables);
        for (String unplayable : unplayables) {
            URLWrapper wrapper = new URLWrapper(unplayable);
            mCurrentStream.addUnresolved(wrapper);
        }

        MediaServiceCommandHelper.issuePlayNextCommand(this);
    }

    public URLWrapper getValidUrls(String initUrl) {
        List<String> validUrls = new ArrayList<String>();

        final String cHttpPatternStr = String.format("(?i)%s", HTTP);
        final String cMmsPatternStr = String.format("(?i)%s", MMS);

        // Add original
        if (initUrl.toLowerCase(Locale.US).startsWith(HTTP)) {
            validUrls.add(initUrl.replaceFirst(cHttpPatternStr, HTTP));
            validUrls.add(initUrl.replaceFirst(cHttpPatternStr, MMSH));
            validUrls.add(initUrl.replaceFirst(cHttpPatternStr, MMST));
        } else if (initUrl.toLowerCase(Locale.US).startsWith(MMS)) {
            validUrls.add(initUrl.replaceFirst(cMmsPatternStr, MMSH));
            validUrls.add(initUrl.replaceFirst(cMmsPatternStr, MMST));
            validUrls.add(initUrl.replaceFirst(cMmsPatternStr, HTTP));
        } else {
            validUrls.add(initUrl);
        }

        Log.e(TAG, "getValidUrls original: " + initUrl);
        for (String url : validUrls) {
            Log.e(TAG, "getValidUrls(): " + url);
        }

        URLWrapper fdStream = new URLWrapper(validUrls);

        return fdStream;
    }

    private BroadcastReceiver mEventReceiver;


    /**
     * Adds the seconds between the last start and stop to the lifetime and session totals.
     * Example: a stored 35990 s plus a 20 s session gives 36010 s, which crosses 36000 s once and
     * reports the 10-hour goal. Zeroing the timestamps afterwards keeps a repeated stop or pause
     * from counting the same span twice.
     */
    private void updatePlayTimePreference() {

        // Requires both timestamps, with the stop after the start. A pause followed by a stop with
        // no play in between therefore adds nothing.
        if (mStopedAt != 0 && mStartedAt != 0 && mStopedAt > mStartedAt) {
            long playedSeconds = Preferences.getLongSetting(R.string.pref_key_other_played_time, 0);
            long newPlayedSeconds = playedSeconds + (mStopedAt - mStartedAt);

            if (playedSeconds < _10_HOURS && newPlayedSeconds >= _10_HOURS) {
                AnalyticsManager.getInstance().reportGoalReached("LISTENED_TO_10H", 5, R.string.pref_key_goal_listened_10_h);
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "LISTENED_TO_10H", "", "", 0);
            }

            if (playedSeconds < _100_HOURS && newPlayedSeconds >= _100_HOURS) {
                AnalyticsManager.getInstance().reportGoalReached("LISTENED_TO_100H", 6, R.string.pref_key_goal_listened_100_h);
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "LISTENED_TO_100H", "", "", 0);
            }

            Preferences.setLongSetting(R.string.pref_key_other_played_time, newPlayedSeconds);

            long sessionPlayedTime = Preferences.getLongSetting(R.string.pref_key_other_session_played_time, 0);
            sessionPlayedTime = sessionPlayedTime + (mStopedAt - mStartedAt);
            Preferences.setLongSetting(R.string.pref_key_other_session_played_time, sessionPlayedTime);

            mStartedAt = 0;
            mStopedAt = 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;

        mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        AnalyticsManager.getInstance().onServiceCreate(this);

        mMediaplayerHandler = new MediaPlayerHandler(this);
        mDelayedStopHandler = new DelayedStopHandler(this);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Routes hardware media buttons to MediaButtonIntentReceiver. The same component backs the
        // PendingIntent given to the lock-screen remote control client, which is built only once
        // per service instance.
        ComponentName rec = new ComponentName(this, MediaButtonIntentReceiver.class);
        mAudioManager.registerMediaButtonEventReceiver(rec);

        if (mRemoteControlClientCompat == null) {
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(rec);
            int sPendingIntentFlagMutable = 67108864;
            PendingIntent buttonReceiverIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                buttonReceiverIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, sPendingIntentFlagMutable);
                mRemoteControlClientCompat = new RemoteControlClientCompat(buttonReceiverIntent);
            } else {
                buttonReceiverIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                mRemoteControlClientCompat = new RemoteControlClientCompat(buttonReceiverIntent);
            }

            RemoteControlHelper.registerRemoteControlClient(mAudioManager, mRemoteControlClientCompat);

        }
        // Advertises only play and pause to the lock screen.
        mRemoteControlClientCompat.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                        RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);

        // listen for new loads
        mEventReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        // Listens for the service's own state events and for settings events from
                        // the app. Events whose action has no case below are received and ignored.
                        final String action = intent.getAction();
                        if (action == null) return;
                        switch (action) {
                            case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED":
                            case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                            case "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED":
                                updateWidget();
                                // The notification and lock-screen metadata are refreshed only
                                // when the notification was not dismissed by a notifying stop and
                                // no ringtone preview is running. In addition, there must be a
                                // playable, the build must be the player app, or a timer must be
                                // active. The cover fetch here may later send
                                // PLAYER_CURRENT_IMAGE_CHANGED, which refreshes them again with
                                // the image.
                                if ((!mRemoveNotification) && (mCurrentPlayable != null || !AppSettingsManager.getInstance().isAlarmApp() || mCurrentTimer != null) && !mRingtonePreview) {
                                    updateNotification();
                                    updateRemoteControls();
                                    // get cover
                                    MediaService.this.fetchCurrentImage();

                                    if (AppSettingsManager.getInstance().isAlarmApp()) {
                                        // A state or playable change in the alarm app restarts the
                                        // sleep-timer countdown through updateTimer, resuming from
                                        // the remaining time once a pause has been seen.
                                        if (mCurrentTimer != null) {
                                            updateTimer(mIsPausable);
                                        }
                                    }

                                    break;
                                }
                                break;

                            case "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED":
                                updateNotification();
                                updateRemoteControls();
                                updateWidget();
                                break;

                            case "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED":
                                if (mCustomMediaPlayer != null) {
                                    // The preference stores the preset as text, with "-1" as the
                                    // default when unset.
                                    short preset = Short.parseShort(Preferences.getStringSetting(R.string.pref_key_eq, "-1"));
                                    mCustomMediaPlayer.setEqualizerPreset(preset);
                                }
                                break;

                            case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                            case "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED":
                                // The TTS engine is destroyed so the next text-to-speech sound
                                // uses the new country. A running timer whose sound is
                                // text-to-speech, entity type 7, is stopped, because its engine is
                                // now gone.
                                if (AppSettingsManager.getInstance().isAlarmApp()) {
                                    // Update tts instance, destroy old one
                                    TTSManager.getInstance().onDestroy();

                                    if ((mTimerState != SLEEPTIMER_STATE_STOPED) && mCurrentPlayable != null && mCurrentPlayable.getSelectedEntityType() == 7) {
                                        MediaServiceCommandHelper.issueMyTimerStopCommand(MediaService.this);
                                    }
                                }
                                break;

                            case "com.garlano.myalarm.events.ALARM_INCREASE_VOLUME":
                                if (mAudioManager != null) {
                                    mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                                }
                                break;

                            case "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE":
                                // Mirrors the state broadcast by CMD_PLAY_STOP, including copies
                                // this service sent itself. A paused state switches updateTimer to
                                // resume-from-remaining mode.
                                int sleepTimerState = intent.getIntExtra("com.garlano.myalarm.events.SLEEPTIMERSTATE", SLEEPTIMER_STATE_STOPED);
                                if (sleepTimerState == SLEEPTIMER_STATE_PAUSED) {
                                    mIsPausable = true;
                                }
                                mTimerState = sleepTimerState;
                                break;
                            case "com.garlano.mytuner.events.STOP_NOPLAYABLE_LISTENER":
                                if (counternoPlayable != null)
                                    counternoPlayable.cancel();
                                break;
                            case "com.garlano.myalarm.events.UPDATE_SLEEPTIMER":
                                if (mTimerState != SLEEPTIMER_STATE_STOPED) {
                                    // Refreshes the remaining-time title on each countdown tick
                                    // while a timer is active.
                                    updateNotification();
                                }
                                break;
                        }
                    }
                };
        EventsHelper.registerReceiver(this,
                mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED",
                "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED",
                "com.garlano.myalarm.events.TTS_TITLE_READ_FINISH",
                "com.garlano.myalarm.events.GET_WEATHER",
                "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE",
                "com.garlano.myalarm.events.UPDATE_SLEEPTIMER",
                "com.garlano.mytuner.events.STOP_NOPLAYABLE_LISTENER",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
                "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED",
                "com.garlano.myalarm.events.NO_NETWORK",
                "com.garlano.myalarm.events.ALARM_INCREASE_VOLUME"
        );

        // Lets mNetworkStateReceiver reconnect radios after a connectivity drop.
        EventsHelper.registerNetworkConnectivityListener(this, mNetworkStateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);

        EventsHelper.unregisterReceiver(this, mEventReceiver);
        EventsHelper.unregisterNetworkConnectivityListener(this, mNetworkStateReceiver);

        destroyPlayer();

        mPausedByTransientLossOfFocus = false;
        mAudioManager.abandonAudioFocus(mAudioFocusListener);

        RemoteControlHelper.unregisterRemoteControlClient(mAudioManager, mRemoteControlClientCompat);

        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mMediaplayerHandler.removeCallbacksAndMessages(null);

        AnalyticsManager.getInstance().onServiceDestroy(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mDelayedStopHandler.removeCallbacksAndMessages(null);

        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals(CMD)) {
                String command = intent.getStringExtra(CMD);
                String from = intent.getStringExtra(CMD_EXTRA_FROM);
                // Overwritten on every command, so a command without the alarm extra clears the
                // remembered alarm id.
                selectedAlarmId = intent.getStringExtra(CMD_EXTRA_ALARM_ITEM);
                String previewSoundType = intent.getStringExtra(CMD_EXTRA_ALARM_PREVIEW_SOUNDTYPE);
                String previewRingtone = intent.getStringExtra(CMD_EXTRA_ALARM_PREVIEW_RINGTONE);
                boolean isDemo = intent.getBooleanExtra(CMD_EXTRA_ALARM_ITEM_DEMO, false);

                switch (command) {
                    // Plays the sound configured to follow an alarm. Sound type "3" opens a radio
                    // fetched through API.getRadio, "4" opens podcast episodes, and "5" speaks
                    // text. Other types play nothing here.
                    case CMD_MY_ALARM_AFTERALARMSTOP:
                        mRingtonePreview = false;
                        if (selectedAlarmId != null) {
                            mAfterAlarmEnable = true;
                            Alarm alarm = RealmController.with(MyApplication.getInstance()).getAlarm(selectedAlarmId);
                            mCurrentTimer = null;
                            mCurrentAlarm = alarm;
                            Log.d("Selected", alarm.getmAfterAlarmSoundType() + " " + alarm.getmAfterAlarmRingTone() + " Volume:" + alarm.getmVolume());
                            if (alarm.getmAfterAlarmSoundType().equals("3")) {
                                long radioId = Long.parseLong(mCurrentAlarm.getmAfterAlarmRingToneId());
                                AlarmRadioObject radio = API.getRadio(AppSettingsManager.getInstance().getAppCodename(), mCurrentAlarm.getmAfterAlarmCountryCode(), radioId);
                                if (radio != null) {
                                    open(radio, "ALARM");
                                }
                            } else if (alarm.getmAfterAlarmSoundType().equals("4")) {
                                long podcastId = Long.parseLong(alarm.getmAfterAlarmRingToneId());
                                // Episodes are chained in list order, and the last one is opened.
                                // Example: [e1, e2, e3] links e1 to e2 and e2 to e3, then opens
                                // e3, with e2 as its previous playable.
                                List<PodcastEpisode> episodes = API.getPodcastEpisodes(Podcast.get(MyApplication.getInstance().getDaoSession(), podcastId), 1);
                                if (episodes != null) {
                                    Playable previous = null;
                                    for (PodcastEpisode episode : episodes) {
                                        if (previous != null) {
                                            previous.setNextPlayable(episode);
                                            episode.setPreviousPlayable(previous);
                                        }
                                        previous = episode;
                                    }
                                    if (previous != null) {
                                        open(previous, "ALARM");
                                    }
                                }
                            } else if (alarm.getmAfterAlarmSoundType().equals("5")) {
                                // Text-to-speech does not go through play(), which is where other
                                // sounds request focus. It requests transient, duckable focus
                                // here, before open starts the engine.
                                mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                                selectedTTSType = alarm.getmAfterAlarmRingToneId();
                                open(createTTSPlayable(selectedTTSType, alarm.getmAfterAlarmRingTone()), "ALARM");
                                EventsHelper.sendEvent(this, "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_ENABLE");
                            }
                            // A volume of -1 leaves the system volume alone. Any other value
                            // switches the audio mode, turns on the speakerphone and sets the
                            // music stream to that level.
                            int volume = alarm.getmVolume();
                            if (mAudioManager != null && volume != -1) {
                                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                mAudioManager.setSpeakerphoneOn(true);
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            }
                        }
                        break;

                    // Previews type "1" from the alarm assets (file type 2, entity 9) and type "2"
                    // from the relax assets (file type 3, entity 11). mRingtonePreview keeps the
                    // preview out of the notification.
                    case CMD_PREVIEW_RINGTONE:
                        mRingtonePreview = true;
                        if (previewSoundType.equals("1")) {
                            open(createFilePlayable(previewRingtone, 2), "PREVIEW_RINGTONE");
                        } else if (previewSoundType.equals("2")) {
                            open(createFilePlayable(previewRingtone, 3), "PREVIEW_RINGTONE");
                        }
                        break;

                    case CMD_PLAY_PAUSE:
                        // Pausable content pauses in place. Other content goes through the
                        // notifying-off pause, which also clears the stream queue. A paused player
                        // resumes, and a stopped one reopens the current playable.
                        if (mPlayerState != PLAYER_STATE_STOPED && mPlayerState != PLAYER_STATE_PAUSED) {
                            if (mCurrentPlayable != null && mCurrentPlayable.isPausable()) {
                                pause(from);
                            } else {
                                pause(false, from);
                            }
                        } else if (mPlayerState == PLAYER_STATE_PAUSED) {
                            play();
                        } else {
                            playCurrentPlayable(from);
                        }
                        break;

                    case CMD_MY_ALARM_TIMER:
                    case CMD_MY_ALARM_TIMER_PLAYPAUSE: {
                        mRingtonePreview = false;
                        AlarmTimer timer = RealmController.getInstance().getTimer("0");
                        mCurrentAlarm = null;
                        mCurrentTimer = timer;
                        // If something is already loaded, a play-pause command is issued.
                        // Otherwise, with a timer present, the state is set to LOADING so the
                        // block below runs. That block opens the timer's sound whenever the state
                        // is neither stopped nor paused at this point.
                        if (mPlayerState != PLAYER_STATE_STOPED) {
                            MediaServiceCommandHelper.issuePlayPauseCommand(this, "");
                        } else if (timer != null) {
                            mPlayerState = PLAYER_STATE_LOADING;
                        }
                        if (mPlayerState != PLAYER_STATE_STOPED && mPlayerState != PLAYER_STATE_PAUSED && timer != null) {
                            if (timer.getmSoundType().equals("3")) {
                                long radioId = Long.parseLong(timer.getmRingToneId());
                                AlarmRadioObject radio = API.getRadio(AppSettingsManager.getInstance().getAppCodename(), timer.getmCountryCode(), radioId);
                                if (radio != null) {
                                    open(radio, "ALARM");
                                }
                            } else if (timer.getmSoundType().equals("4")) {
                                long podcastId = Long.parseLong(timer.getmRingToneId());
                                List<PodcastEpisode> episodes = API.getPodcastEpisodes(Podcast.get(MyApplication.getInstance().getDaoSession(), podcastId), 1);
                                if (episodes != null) {
                                    Playable previous = null;
                                    for (PodcastEpisode episode : episodes) {
                                        if (previous != null) {
                                            previous.setNextPlayable(episode);
                                            episode.setPreviousPlayable(previous);
                                        }
                                        previous = episode;
                                    }
                                    if (previous != null) {
                                        open(previous, "ALARM");
                                    }
                                }
                            } else if (timer.getmSoundType().equals("5")) {
                                mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                                selectedTTSType = timer.getmRingToneId();
                                open(createTTSPlayable(selectedTTSType, timer.getmRingTone()), "ALARM");
                            } else if (timer.getmSoundType().equals("6")) {
                                open(createFilePlayable(timer.getmRingTone(), 1), "ALARM");
                            } else if (timer.getmSoundType().equals("1")) {
                                open(createFilePlayable(timer.getmRingTone(), 2), "ALARM");
                            } else if (timer.getmSoundType().equals("2")) {
                                open(createFilePlayable(timer.getmRingTone(), 3), "ALARM");
                            } else if (timer.getmSoundType().equals("7")) {
                                open(createFilePlayable(timer.getmRingTone(), 4), "ALARM");
                            } else if (timer.getmSoundType().equals("0")) {
                                mTimerState = SLEEPTIMER_STATE_PLAYING;
                                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                            }
                            int volume = timer.getmVolume();
                            if (mAudioManager != null && volume != -1) {
                                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                mAudioManager.setSpeakerphoneOn(true);
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            }
                        }
                        break;
                    }

                    case CMD_MY_ALARM_TIMER_STOP: {
                        mRingtonePreview = false;
                        if (AppSettingsManager.getInstance().isAlarmApp() && mCurrentTimer != null) {
                            mTimerState = SLEEPTIMER_STATE_STOPED;
                        }
                        mAfterAlarmEnable = false;
                        AlarmTimer timer = RealmController.getInstance().getTimer("0");
                        mCurrentAlarm = null;
                        mCurrentTimer = null;
                        if (timer != null) {
                            // Resets the displayed time to the full configured duration. Example:
                            // 0 h 1 min 30 s gives 90000 ms and the text "00:01:30", which also
                            // becomes the resume point.
                            long timerTime = TimeUnit.HOURS.toMillis(timer.getmTimeHour())
                                    + TimeUnit.MINUTES.toMillis(timer.getmTimeMinute())
                                    + TimeUnit.SECONDS.toMillis(timer.getmTimeSecond());
                            if (mCurrentTimerTime != null) {
                                mCurrentTimerTime = getDate(timerTime, "HH:mm:ss");
                            }
                            timerExpiringTime = timerTime;
                        }
                        // The notifying stop removes the notification and schedules the idle stop.
                        stop(true, from);
                        break;
                    }

                    case CMD_PLAY:
                        // A paused player resumes in place, and a stopped one reopens its
                        // playable. With nothing loaded, the last played radio is reopened.
                        if (mPlayerState == PLAYER_STATE_PAUSED) {
                            play();
                        } else if (mCurrentPlayable != null) {
                            playCurrentPlayable(from);
                        } else {
                            openLastRadio();
                        }
                        break;

                    case CMD_STOP:
                        if (mPlayerState != PLAYER_STATE_STOPED && mPlayerState != PLAYER_STATE_PAUSED) {
                            // In the player app, pausable content that is actually playing pauses.
                            // Everything else stops, and the notification is removed only while an
                            // alarm is active.
                            if (mCurrentPlayable != null && mCurrentPlayable.isPausable() && isPlaying() && !AppSettingsManager.getInstance().isAlarmApp()) {
                                pause(from);
                            } else {
                                stop(mCurrentAlarm != null, from);
                                if (counternoPlayable != null) {
                                    counternoPlayable.cancel();
                                }
                            }
                        }
                        // In the alarm app, a network-error stop falls back to the bundled "Bell"
                        // sound. File type 2 makes entity 9, which open reads from
                        // "alarm/Bell.mp3".
                        if (from.equals(getString(R.string.TRANS_NETWORK_ERROR)) && AppSettingsManager.getInstance().isAlarmApp()) {
                            open(createFilePlayable("Bell", 2), "ALARM");
                        }
                        break;

                    case CMD_CLOSE:
                        // Stops and removes the notification. In the alarm app an active sleep
                        // timer is also disabled.
                        stop(true, from);
                        if (AppSettingsManager.getInstance().isAlarmApp() && mCurrentTimer != null) {
                            mTimerState = SLEEPTIMER_STATE_STOPED;
                            EventsHelper.sendEvent(this, "com.garlano.myalarm.events.DISABLE_SLEEPTIMER");
                        }
                        break;

                    case CMD_OPEN_LAST_RADIO:
                        // The last radio is reopened only when nothing is loaded, so a running
                        // station is left playing.
                        if (isStoped()) {
                            openLastRadio();
                        }
                        // The radio alarm's slots are one-shots: the one that fired arms next week's.
                        if ("ALARM".equals(from)) {
                            String alarmTime = Preferences.getStringSetting(R.string.pref_key_alarm_time, "12:00");
                            AlarmScheduler.scheduleAlarmForWeek(this, PreferenceManager.getDefaultSharedPreferences(this).getStringSet(getString(R.string.pref_key_alarm_days), null),
                                    TimePreference.getHour(alarmTime), TimePreference.getMinute(alarmTime), Preferences.getBooleanSetting(R.string.pref_key_alarm, false));
                        }
                        break;

                    case CMD_PLAY_NEXT:
                        playNext();
                        break;

                    case CMD_PLAY_STOP: {
                        // Toggles playback and keeps the sleep-timer state in step with it:
                        // playing gives SLEEPTIMER_STATE_PLAYING, and paused or stopped gives
                        // SLEEPTIMER_STATE_PAUSED. The resulting state is then broadcast, and this
                        // service's own receiver also applies it.
                        if (mPlayerState != PLAYER_STATE_STOPED && mPlayerState != PLAYER_STATE_PAUSED) {
                            if (mCurrentPlayable != null && mCurrentPlayable.isPausable()) {
                                pause(from);
                            } else {
                                stop(false, from);
                            }
                            if (AppSettingsManager.getInstance().isAlarmApp() && mCurrentTimer != null) {
                                mTimerState = SLEEPTIMER_STATE_PAUSED;
                            }
                        } else if (mPlayerState == PLAYER_STATE_PAUSED) {
                            play();
                            if (AppSettingsManager.getInstance().isAlarmApp() && mCurrentTimer != null) {
                                mTimerState = SLEEPTIMER_STATE_PLAYING;
                            }
                        } else {
                            playCurrentPlayable(from);
                            if (AppSettingsManager.getInstance().isAlarmApp() && mCurrentTimer != null) {
                                mTimerState = SLEEPTIMER_STATE_PLAYING;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("com.garlano.myalarm.events.SLEEPTIMERSTATE", mTimerState);
                        EventsHelper.sendEvent(this, "com.garlano.myalarm.events.UPDATE_SLEEPTIMERSTATE", bundle);
                        break;
                    }

                    case CMD_MY_ALARM: {
                        mRingtonePreview = false;
                        // A wake lock keeps the device awake while the alarm decides whether to
                        // ring. Each early exit below releases the lock before leaving the
                        // command.
                        AlarmWakeLocker.acquire(getApplicationContext());
                        if (selectedAlarmId != null) {
                            Alarm alarm = RealmController.with(MyApplication.getInstance()).getAlarm(selectedAlarmId);
                            mCurrentTimer = null;
                            mCurrentAlarm = alarm;
                            // Demo alarms skip the location, Wi-Fi and holiday conditions and
                            // always ring.
                            if (!isDemo) {
                                // Each of these breaks leaves the whole command. No sound opens,
                                // the no-playable timer is not started and the alarm screen is not
                                // launched.
                                if (alarm.ismIsLocationLocked() && !alarm.getmLocation().equals(Utils.getLocation(this))) {
                                    AlarmWakeLocker.release();
                                    break;
                                }
                                if (alarm.ismIsWifiLocked() && !alarm.getmWifi().equals(Utils.getWifiSSID(this))) {
                                    AlarmWakeLocker.release();
                                    break;
                                }
                                // Skip the alarm on public holidays unless it is set to ring on them
                                boolean isHoliday = false;
                                String repeatDays = alarm.getmRepeatDays();
                                // An empty repeat-day string skips the check, and a "8" in it lets
                                // the alarm ring on holidays.
                                if (!repeatDays.isEmpty() && !repeatDays.contains("8")) {
                                    Log.d("Holidays", "has not holidays");
                                    List<HolidayObject> holidays = MyApplication.getInstance().getmHolidaysList();
                                    Calendar calendar = Calendar.getInstance();
                                    // Today's date is formatted and parsed back through the same
                                    // pattern, giving local midnight in milliseconds. It can
                                    // therefore equal a holiday date parsed the same way.
                                    Long today = getHolidayDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()), "yyyy-MM-dd");
                                    if (holidays != null) {
                                        for (int i = 0; i < holidays.size(); i++) {
                                            if (holidays.get(i).ismPublic() && today.equals(getHolidayDate(holidays.get(i).getmDate(), "yyyy-MM-dd"))) {
                                                AlarmWakeLocker.release();
                                                isHoliday = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (isHoliday) {
                                    break;
                                }
                            }
                            switch (alarm.getmSoundType()) {
                                case "0":
                                    // Sound type "0" plays the bundled "Awake" sound. File type 3
                                    // makes entity 11, which open reads from "relax/Awake.mp3".
                                    open(createFilePlayable("Awake", 3), "ALARM");
                                    break;
                                case "1":
                                    open(createFilePlayable(alarm.getmRingTone(), 2), "ALARM");
                                    break;
                                case "2":
                                    open(createFilePlayable(alarm.getmRingTone(), 3), "ALARM");
                                    break;
                                case "3": {
                                    long radioId;
                                    // A missing ringtone id skips the radio (-1), while an empty
                                    // one is parsed as radio id 0.
                                    if (alarm.getmRingToneId() != null) {
                                        radioId = Long.parseLong(!alarm.getmRingToneId().isEmpty() ? alarm.getmRingToneId() : "0");
                                    } else {
                                        radioId = -1;
                                    }
                                    if (radioId != -1) {
                                        AlarmRadioObject radio = API.getRadio(AppSettingsManager.getInstance().getAppCodename(), alarm.getmCountryCode(), radioId);
                                        if (radio != null) {
                                            open(radio, "ALARM");
                                        }
                                    }
                                    break;
                                }
                                case "4": {
                                    long podcastId = Long.parseLong(!alarm.getmRingToneId().isEmpty() ? alarm.getmRingToneId() : "0");
                                    List<PodcastEpisode> episodes = API.getPodcastEpisodes(Podcast.get(MyApplication.getInstance().getDaoSession(), podcastId), 1);
                                    if (episodes != null) {
                                        Playable previous = null;
                                        for (PodcastEpisode episode : episodes) {
                                            if (previous != null) {
                                                previous.setNextPlayable(episode);
                                                episode.setPreviousPlayable(previous);
                                            }
                                            previous = episode;
                                        }
                                        if (previous != null) {
                                            open(previous, "ALARM");
                                        }
                                    }
                                    break;
                                }
                                case "5":
                                    // Alarm text-to-speech requests focus on the alarm stream,
                                    // unlike timers and after-alarm sounds, which use the music
                                    // stream.
                                    mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                                    selectedTTSType = alarm.getmRingToneId();
                                    open(createTTSPlayable(selectedTTSType, alarm.getmRingTone()), "ALARM");
                                    break;
                                case "6":
                                    open(createFilePlayable(alarm.getmRingTone(), 1), "ALARM");
                                    break;
                                case "7":
                                    open(createFilePlayable(alarm.getmRingTone(), 4), "ALARM");
                                    break;
                                default:
                                    break;
                            }
                            int volume = alarm.getmVolume();
                            if (mAudioManager != null && volume != -1) {
                                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                                mAudioManager.setSpeakerphoneOn(true);
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                            }
                        }
                        // Reached even when selectedAlarmId is null. The watchdog starts and the
                        // alarm screen opens in a new task, with the alarm id and demo flag as
                        // extras.
                        startNoPlayableTimer();
                        Intent alarmIntent = new Intent(this, MyAlarmActivity.class);
                        alarmIntent.putExtra("ALARM_ITEM_ID", selectedAlarmId);
                        alarmIntent.putExtra("ALARM_ITEM_ID_DEMO", isDemo);
                        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(alarmIntent);
                        AlarmWakeLocker.release();
                        break;
                    }

                    case CMD_UNAVAILABLE:
                        // Halts current playback, then plays the station-unavailable sound, whose
                        // completion issues a suggested-station command.
                        if (mPlayerState != PLAYER_STATE_STOPED && mPlayerState != PLAYER_STATE_PAUSED) {
                            if (mCurrentPlayable != null && mCurrentPlayable.isPausable() && isPlaying()) {
                                pause(from);
                            } else {
                                stop(false, from);
                            }
                        }
                        playUnavailableSound();
                        break;

                    case CMD_PLAY_SUGGESTED: {
                        // Assumes the current playable is a Radio, looks up related stations by
                        // its id and country, and opens the first one returned.
                        List<Radio> related = Radio.getRelated(MyApplication.getInstance().getDaoSession(),
                                ((Radio) mCurrentPlayable).getId(), ((Radio) mCurrentPlayable).getCountry(), 2);
                        if (related != null && !related.isEmpty()) {
                            open(related.get(0), "");
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }

        // Reached by every command. If nothing keeps the service busy after IDLE_DELAY,
        // DelayedStopHandler stops it.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
        return START_STICKY;
    }

    /**
     * Synchronized with open and stop, so a player is not released while another thread is
     * building one. The custom player is released and nulled. mPlayer is stopped but stays
     * referenced, which later type-specific checks in stop and play rely on.
     */
    private void destroyPlayer() {
        synchronized (this) {

            if (mCustomMediaPlayer != null) {
                mCustomMediaPlayer.release();
                mCustomMediaPlayer = null;
            }

            // TTS
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }

            // Native player
            if (mPlayer != null) {
                mPlayer.stop();
            }
        }
    }

    private void fetchCurrentImage() {
        // Cover art comes from the recognized song, then from the playable, at 400 px. A playable
        // without an image falls back to the app icon.
        String url = mCurrentMusic != null ? mCurrentMusic.getImageURL(true, 400) :
                mCurrentPlayable != null ? mCurrentPlayable.getImageURL(true, 400) : "";

        if (url == null || url.isEmpty()) {
            Picasso.get().load(AppSettingsManager.getInstance().isAlarmApp() ? R.drawable.myalarm_notification_icon : R.mipmap.ic_launcher).into(mCurrentImageTarget);
            return;
        }

        // The same URL is not loaded twice. Once a load starts, mCurrentImageUrl holds the new URL
        // even if that load later fails.
        if (!url.equals(mCurrentImageUrl)) {
            mCurrentImageUrl = url;
            // If the value names a resource of this package, a downloaded copy at
            // images/<name>.png in external files is preferred, with the bundled resource as the
            // fallback. Any other value is loaded from the network.
            int id = getResources().getIdentifier(mCurrentImageUrl, null, getPackageName());
            if(id!=0){
                String filename=mCurrentImageUrl+".png";
                File path= new File(getExternalFilesDir("")+"/images/"+filename);
                if(path.exists()){
                    Picasso.get()
                            .load(path)
                            .into(mCurrentImageTarget);
                }else{
                    Picasso.get()
                            .load(id)
                            .into(mCurrentImageTarget);
                }

            }else{
                Picasso.get()
                        .load(url)
                        .into(mCurrentImageTarget);
            }

        }
    }

    private Target mCurrentImageTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Keeps a private ARGB copy, so recycling it later never touches a bitmap Picasso may
            // still hold in its cache.
            if (!bitmap.equals(mCurrentImage)) {
                // recycle previous image to avoid wasting memory (maybe not needed)
                if (mCurrentImage != null) {
                    mCurrentImage.recycle();
                }

                mCurrentImage = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            EventsHelper.sendEvent(MediaService.this, "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED");
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // recycle previous image to avoid wasting memory
            if (mCurrentImage != null) {
                mCurrentImage.recycle();
            }
            mCurrentImage = null;

            EventsHelper.sendEvent(MediaService.this, "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    static final String CMD_RADIO_FROM_INTENT = "INTENT_RADIO";


    private void updateRemoteControls() {
        // Fills the lock-screen controls with the current cover, or the launcher icon without one,
        // plus the current title and subtitle. Passing true clears the previous metadata first.
        RemoteControlClientCompat.MetadataEditorCompat editor = mRemoteControlClientCompat.editMetadata(true);

        Bitmap cover = getCurrentImage();
        if (cover != null) {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, cover);
        } else {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, getCurrentTitle());
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, getCurrentSubtitle());

        editor.apply();

    }

    /** Sends the home-screen widgets what plays, with the extras MyTunerWidgetProvider reads. */
    private void updateWidget() {
        // The cover is sent to the widgets as PNG bytes, since a Bitmap extra cannot cross to the
        // widget provider as is. The quality argument is ignored for PNG. With no cover the extra
        // is null.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        if (mCurrentImage != null) mCurrentImage.compress(Bitmap.CompressFormat.PNG, 100, image);
        sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, MyTunerWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, MyTunerWidgetProvider.class)))
                .putExtra(MyTunerWidgetProvider.EXTRA_TITLE, getCurrentTitle())
                .putExtra(MyTunerWidgetProvider.EXTRA_SUBTITLE, getCurrentSubtitle())
                .putExtra(MyTunerWidgetProvider.EXTRA_IMAGE, mCurrentImage != null ? image.toByteArray() : null)
                .putExtra(MyTunerWidgetProvider.EXTRA_HAS_PLAYABLE, mCurrentPlayable != null)
                .putExtra(MyTunerWidgetProvider.EXTRA_PLAYER_STATE, mPlayerState));
    }

    /**
     * Wraps a named sound file as a Playable. The subtitle carries the file name, which open uses
     * to build the asset or storage path. The type selects the entity type open routes on: 1 gives
     * 8, 2 gives 9, 3 gives 11, 4 gives 12, and anything else gives 9. It is not pausable, so
     * play-pause commands stop it instead of pausing.
     */
    public Playable createFilePlayable(final String filePath, final int type) {
        Playable playable = new Playable() {


            @Override
            public int getPlayerTypeFlags() {
                return 0;
            }

            @Override
            public String getObjectName() {
                return null;
            }

            @Override
            public void isLoading(boolean isLoading) {

            }

            @Override
            public long getObjectId() {
                return 0;
            }

            @Override
            public Boolean getLoading() {
                return null;
            }

            @Override
            public CharSequence getTitle(Context context) {
                // The title combines a localized sound-type label with the file name, except for
                // type 1, which shows the label alone.
                switch (type) {
                    case 1:
                        return getString(R.string.TRANS_ALARM_SOUNDTYPE_MIC);
                    case 2:
                        return getString(R.string.TRANS_ALARM_SOUNDTYPE_SONGS) + " - " + filePath;
                    case 3:
                        return getString(R.string.TRANS_ALARM_SOUNDTYPE_RELAX) + " - " + filePath;
                    case 4:
                        return getString(R.string.TRANS_ALARM_SOUNDTYPE_LOCAL) + " - " + filePath;
                    default:
                        return getString(R.string.TRANS_ALARM_SOUNDTYPE_SONGS) + " - " + filePath;

                }
            }

            @Override
            public CharSequence getSubTitle(Context context) {
                return filePath;
            }

            @Override
            public String getImageURL(boolean isInternetAvailable) {
                return null;
            }

            @Override
            public String getImageURL(boolean isInternetAvailable, int size) {
                return null;
            }

            @Override
            public List<StreamWrapper> getUrls() {
                return null;
            }

            @Override
            public long getRank() {
                return 0;
            }

            @Override
            public int getSelectedEntityType() {
                switch (type) {
                    case 1:
                        return 8;
                    case 2:
                        return 9;
                    case 3:
                        return 11;
                    case 4:
                        return 12;
                    default:
                        return 9;
                }
            }

            @Override
            public String getSearchString() {
                return null;
            }

            @Override
            public FileDescriptor getFileDescriptor(Context context) {
                return null;
            }

            @Override
            public long getFileDescriptorOffset() {
                return 0;
            }

            @Override
            public long getFileDescriptorLength() {
                return 0;
            }

            @Override
            public Music getMusic() {
                return null;
            }

            @Override
            public boolean isPausable() {
                return false;
            }
        };

        return playable;
    }


    /**
     * Wraps a text-to-speech sound as a Playable with entity type 7, which makes open start
     * TTSManager instead of a media player. The title is a fixed label and the caller's title
     * becomes the subtitle.
     */
    public Playable createTTSPlayable(final String type, final String title) {
        Playable playable = new Playable() {

            @Override
            public int getPlayerTypeFlags() {
                return 0;
            }

            @Override
            public CharSequence getTitle(Context context) {
                return getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS);
            }

            @Override
            public CharSequence getSubTitle(Context context) {
                return title;
            }

            @Override
            public String getImageURL(boolean isInternetAvailable) {
                return null;
            }

            @Override
            public String getImageURL(boolean isInternetAvailable, int size) {
                return null;
            }

            @Override
            public List<StreamWrapper> getUrls() {
                return null;
            }

            @Override
            public long getRank() {
                return 0;
            }

            @Override
            public int getSelectedEntityType() {
                return 7;
            }

            @Override
            public String getSearchString() {
                return null;
            }

            @Override
            public Music getMusic() {
                return null;
            }

            @Override
            public long getObjectId() {
                return 0;
            }

            @Override
            public String getObjectName() {
                return null;
            }

            @Override
            public void isLoading(boolean isLoading) {

            }

            @Override
            public Boolean getLoading() {
                return null;
            }

            @Override
            public FileDescriptor getFileDescriptor(Context context) {
                return null;
            }

            @Override
            public long getFileDescriptorOffset() {
                return 0;
            }

            @Override
            public long getFileDescriptorLength() {
                return 0;
            }

            @Override
            public boolean isPausable() {
                return false;
            }
        };

        return playable;
    }


    /**
     * Uses the alarm layout only while an alarm is ringing, and switches back to the player layout
     * after the alarm, on an after-alarm command, or for timers. The filled RemoteViews replace
     * the notification's default content view.
     */
    private Notification buildExpandedView(Notification notification) {
        RemoteViews bigContentView;
        if (mCurrentAlarm != null && !mAfterAlarmEnable) {
            bigContentView = new RemoteViews(getPackageName(),
                    R.layout.notification_alarm_small);
        } else {
            bigContentView = new RemoteViews(getPackageName(),
                    R.layout.notification_small);
        }

        setupContentView(bigContentView);

        notification.contentView = bigContentView;

        return notification;
    }

    /**
     * Builds a command intent back to this service with its origin set to "NOTIFICATION".
     * FLAG_CANCEL_CURRENT replaces an earlier intent that has the same request code, so buttons
     * refresh on each notification update.
     */
    private PendingIntent createPendingIntent(int requestCode, String command) {
        Intent intent = new Intent(this, MediaService.class);
        intent.setAction(CMD);
        intent.putExtra(CMD, command);
        intent.putExtra(CMD_EXTRA_FROM, "NOTIFICATION");
        int flags = Build.VERSION.SDK_INT >= 31 ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT) : PendingIntent.FLAG_CANCEL_CURRENT;
        return PendingIntent.getService(this, requestCode, intent, flags);
    }

    /**
     * Fills the notification layout. It shows the cover, or an alarm or launcher icon, and one of
     * three text sets: alarm, timer or player. A play/pause button or spinner follows the player
     * state. With no playable, it shows the app name and hides the controls.
     */
    private void setupContentView(RemoteViews rv) {

        if (mCurrentPlayable != null) {
            Bitmap currentImage = getCurrentImage();
            if (currentImage != null) {
                rv.setImageViewBitmap(R.id.coverart, currentImage);
            } else {
                rv.setImageViewResource(R.id.coverart,
                        AppSettingsManager.getInstance().isAlarmApp() ? R.drawable.alarm_icon : R.mipmap.ic_launcher);
            }

            if (AppSettingsManager.getInstance().isAlarmApp() && (mCurrentAlarm != null || mCurrentTimer != null)) {
                if (mCurrentAlarm != null) {

                    // The alarm title pairs the label with the alarm time in the device's time
                    // format. For example, label "Work" at 7:05 gives "Work-7:05 AM" in a 12-hour
                    // locale. Without a label only the time shows.
                    Calendar cal = Calendar.getInstance();
                    Format formatter = android.text.format.DateFormat
                            .getTimeFormat(this);
                    cal.set(Calendar.HOUR_OF_DAY, mCurrentAlarm != null ? mCurrentAlarm.getmTimeHour() : 0);
                    cal.set(Calendar.MINUTE, mCurrentAlarm != null ? mCurrentAlarm.getmTimeMinute() : 0);
                    String timeFormatted = formatter.format(cal.getTime());
                    String label = mCurrentAlarm != null ? mCurrentAlarm.getmLabel() : getCurrentTitle();

                    String title = (label != null && !label.isEmpty()) ? label + "-" +
                            timeFormatted : timeFormatted;


                    rv.setTextViewText(R.id.title, title);
                    String status = (mCurrentAlarm != null) ? getCurrentTitle() : getCurrentSubtitle();
                    rv.setTextViewText(R.id.subtitle, status);
                } else if (mCurrentTimer != null) {
                    // A timer shows the remaining time as the title and its label, or nothing, as
                    // the subtitle.
                    rv.setTextViewText(R.id.title, mCurrentTimerTime);
                    String label = mCurrentTimer != null ? mCurrentTimer.getmLabel() : getCurrentTitle();
                    if (label == null || label.isEmpty()) {
                        label = "";
                    }
                    rv.setTextViewText(R.id.subtitle, label);
                }
            } else {
                String title = getCurrentTitle();
                rv.setTextViewText(R.id.title, title);
                String status = getCurrentSubtitle();
                rv.setTextViewText(R.id.subtitle, status);
            }
            // While loading, the spinner replaces the button. Paused and stopped states both show
            // the play icon.
            if (isPlaying()) {
                rv.setImageViewResource(R.id.play_pause, R.drawable.ic_media_pause_dark);
                rv.setViewVisibility(R.id.play_pause, View.VISIBLE);
                rv.setViewVisibility(R.id.pb_loading, View.GONE);
            } else if (isLoading()) {
                rv.setViewVisibility(R.id.play_pause, View.GONE);
                rv.setViewVisibility(R.id.pb_loading, View.VISIBLE);
            } else {
                rv.setImageViewResource(R.id.play_pause, R.drawable.ic_media_play_dark);
                rv.setViewVisibility(R.id.play_pause, View.VISIBLE);
                rv.setViewVisibility(R.id.pb_loading, View.GONE);
            }
        } else {
            rv.setImageViewResource(R.id.coverart,
                    AppSettingsManager.getInstance().isAlarmApp() ? R.drawable.myalarm_notification_icon : R.mipmap.ic_launcher);
            rv.setTextViewText(R.id.title, getString(R.string.app_name));
            rv.setTextViewText(R.id.subtitle, "Nothing to play right now");
            rv.setViewVisibility(R.id.pb_loading, View.GONE);
            rv.setViewVisibility(R.id.play_pause, View.GONE);
        }


        // Notification Actions
        rv.setOnClickPendingIntent(R.id.play_pause, createPendingIntent(REQUEST_CODE_NOTIFICATION_PLAY_STOP, CMD_PLAY_STOP));
        // With a sleep timer active in the alarm app, the close button sends the timer-stop
        // command so the timer display resets; otherwise it sends a plain close.
        rv.setOnClickPendingIntent(R.id.close, createPendingIntent(REQUEST_CODE_NOTIFICATION_CLOSE, AppSettingsManager.getInstance().isAlarmApp() && (mCurrentTimer != null) ? CMD_MY_ALARM_TIMER_STOP : CMD_CLOSE));
    }

    private void setupExpandedContentView(RemoteViews rv) {

        if (mCurrentPlayable != null) {
            Bitmap currentImage = getCurrentImage();
            if (currentImage != null) {
                rv.setImageViewBitmap(R.id.coverart, currentImage);
            } else {
                rv.setImageViewResource(R.id.coverart, R.mipmap.ic_launcher);
            }

            String title = getCurrentTitle();
            rv.setTextViewText(R.id.title, title);
            String status = getCurrentSubtitle();
            rv.setTextViewText(R.id.subtitle, status);
            if (isPlaying()) {
                rv.setImageViewResource(R.id.play_pause, R.drawable.ic_media_pause_dark);
                rv.setViewVisibility(R.id.play_pause, View.VISIBLE);
                rv.setViewVisibility(R.id.pb_loading, View.GONE);
            } else if (isLoading()) {
                rv.setViewVisibility(R.id.play_pause, View.GONE);
                rv.setViewVisibility(R.id.pb_loading, View.VISIBLE);
            } else {
                rv.setImageViewResource(R.id.play_pause, R.drawable.ic_media_play_dark);
                rv.setViewVisibility(R.id.play_pause, View.VISIBLE);
                rv.setViewVisibility(R.id.pb_loading, View.GONE);
            }
        } else {
            rv.setImageViewResource(R.id.coverart, R.mipmap.ic_launcher);
            rv.setTextViewText(R.id.title, getString(R.string.app_name));
            rv.setTextViewText(R.id.subtitle, "Nothing to play right now");
            rv.setViewVisibility(R.id.pb_loading, View.GONE);
            rv.setViewVisibility(R.id.play_pause, View.GONE);
        }


        // Notification Actions
        rv.setOnClickPendingIntent(R.id.play_pause, createPendingIntent(REQUEST_CODE_NOTIFICATION_BIG_PLAY_STOP, CMD_PLAY_STOP));
        rv.setOnClickPendingIntent(R.id.close, createPendingIntent(REQUEST_CODE_NOTIFICATION_BIG_CLOSE, CMD_CLOSE));
    }

    private void updateNotification() {
        // Primary information
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "DEFAULT_NOTIFICATION_CHANNEL");

        int notificationIcon = AppSettingsManager.getInstance().isAlarmApp() ? R.drawable.alarm_icon : R.drawable.ic_status;
        builder.setSmallIcon(notificationIcon);
        builder.setColor(getResources().getColor(R.color.white));

        String title = getCurrentTitle();
        builder.setContentTitle(title);

        String status = getCurrentSubtitle();
        builder.setContentText(status);
        builder.setWhen(0);


        // In the alarm app, a ringing alarm opens the alarm screen with its id, and anything else
        // opens the main activity, reusing it if it is on top. The player app opens the activity
        // in a new task.
        if (AppSettingsManager.getInstance().isAlarmApp()) {
            Intent intent;
            if (mCurrentAlarm != null) {
                intent = new Intent("com.garlano.ituner.NOTIFICATION_LAUNCH_ALARM");
                intent.putExtra("ALARM_ITEM_ID", selectedAlarmId);
            } else {
                intent = new Intent("com.garlano.ituner.NOTIFICATION_LAUNCH_ACTIVITY");
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            int pendingIntentFlagMutable = PendingIntent.FLAG_UPDATE_CURRENT;
            int pendingIntentFlagMutable2 = Build.VERSION.SDK_INT >= 31 ? (PendingIntent.FLAG_IMMUTABLE | pendingIntentFlagMutable) : pendingIntentFlagMutable;
            builder.setContentIntent(PendingIntent.getActivity(this, REQUEST_CODE_NOTIFICATION_OPEN_ACTIVITY, intent, pendingIntentFlagMutable2));
        } else {
            Intent intent = new Intent("com.garlano.ituner.NOTIFICATION_LAUNCH_ACTIVITY");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int pendingIntentFlagMutable = PendingIntent.FLAG_UPDATE_CURRENT;
            int pendingIntentFlagMutable2 = Build.VERSION.SDK_INT >= 31 ? (PendingIntent.FLAG_IMMUTABLE | pendingIntentFlagMutable) : pendingIntentFlagMutable;
            builder.setContentIntent(PendingIntent.getActivity(this, REQUEST_CODE_NOTIFICATION_OPEN_ACTIVITY, intent, pendingIntentFlagMutable2));
        }

        // The builder's text and intent are set first; buildExpandedView then swaps in the custom
        // layout before the notification is posted.
        Notification notification = buildExpandedView(builder.build());
        AlarmWakeLocker.acquire(getApplicationContext());
        startForeground(MEDIASERVICE_ID, notification);
    }

    /**
     * Opens a new station for playing and prepares everything to play it as
     * soon as it's ready.
     */
    public void open(Playable playable, String from) {
        synchronized (this) {
            AnalyticsManager.getInstance().reportEvent("MEDIA", "OPENING", from != null ? from : "", 0);

            // The previous playable is stopped first. Its player is released, its listening time
            // is counted and its song event is reported before any state is replaced.
            stop("NEXT_PLAYABLE");

            // Checked before the null check, so the permission helper also receives a null
            // playable.
            if (!AppSettingsManager.getInstance().isGeolocationPermited(playable)) {
                reportGeolocationErrorToUser();
                return;
            }

            if (playable == null) return;

            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            if (playable instanceof PodcastEpisode) {
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "LISTENED_TO_PODCAST", "", "", 0);
            } else if (UserSelectedEntity.isRecent(daoSession, playable) && !UserSelectedEntity.isFavorite(daoSession, playable)) {
                Bundle extradata = new Bundle();
                extradata.putSerializable("com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY_EXTRA_PLAYABLE", playable);
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY", extradata);
            }

            // Wake and wifi locks
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The locks are created once and are not reference counted. One release in stop or
            // pause therefore undoes any number of acquire calls made by repeated opens.
            if (mWakeLock == null) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MediaService.WAKELOCK_ID);
                mWakeLock.setReferenceCounted(false);
            }
            mWakeLock.acquire();
            if (mWifiLock == null) {
                mWifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WIFILOCK_ID);
                mWifiLock.setReferenceCounted(false);
            }
            mWifiLock.acquire();

            // Add our custom keys
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_TYPE", playable.getClass().getSimpleName());
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_NAME", playable.getTitle(this).toString());
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_ID", Long.toString(playable.getObjectId()));

            // Each open creates a fresh player. A stream's callbacks then reach this service
            // through the listener set right after.
            mCustomMediaPlayer = new CustomMediaPlayer(this);
            mCustomMediaPlayer.setListener(this);
            mRemoveNotification = false;
            mCurrentPlayable = playable;
            mWasPlayingWhenConnectionDropAt = 0;
            // The stream is cleared so playNext polls the first stream of the new playable.
            mCurrentStream = null;

            UserSelectedEntity.createRecent(this, daoSession, mCurrentPlayable);
            mCurrentMusic = mCurrentPlayable.getMusic();
            if (mCurrentMusic != null) {
                UserSelectedEntity.createRecent(this, daoSession, mCurrentMusic);
            }
            mCurrentPlayable.setStartDateToNow();

            // Update remote controls
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);

            mPlayerState = PLAYER_STATE_LOADING;

            // Previews send no state events. "MYALARM_PLAYABLE" sends a permission event instead
            // of the usual state and playable events.
            if (!from.equals("PREVIEW_RINGTONE")) {
                if (!from.equals("MYALARM_PLAYABLE")) {
                    EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                    EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                } else {
                    EventsHelper.sendEvent(this, "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_ENABLE");
                }
            }

            // Entity types 7, 8, 9, 11 and 12 come from createTTSPlayable and createFilePlayable
            // and take the dedicated branches below. Every other playable plays either from a file
            // descriptor or by streaming its URLs.
            if (mCurrentPlayable.getSelectedEntityType() != 7 &&
                    mCurrentPlayable.getSelectedEntityType() != 8 &&
                    mCurrentPlayable.getSelectedEntityType() != 9 &&
                    mCurrentPlayable.getSelectedEntityType() != 11 &&
                    mCurrentPlayable.getSelectedEntityType() != 12) {

                FileDescriptor fd = mCurrentPlayable.getFileDescriptor(this);
                long offset = mCurrentPlayable.getFileDescriptorOffset();
                long length = mCurrentPlayable.getFileDescriptorLength();

                // An offset or length of -1 marks a playable without a usable descriptor, so it
                // falls through to streaming.
                if (fd != null && offset != -1 && length != -1) {
                    // we can directly handle this file descriptor
                    mItemsToPlay.clear();
                    playFileDescriptor(fd, offset, length, mCurrentPlayable.isSeekable());
                } else {
                    // A radio marked unavailable is not streamed; the unavailable command plays
                    // the notice sound and then suggests another station.
                    if (mCurrentPlayable instanceof Radio && ((Radio) mCurrentPlayable).getStatus().equals("UNAVAILABLE")) {
                        MediaServiceCommandHelper.issueUnavailableCommand(this, "");
                        return;
                    }

                    // fallback to streaming
                    List<StreamWrapper> items = mCurrentPlayable.getUrls();
                    // Queues the playable's streams, checks reachability in the background, and
                    // hands off to playNext through a command intent. A failed check only shows a
                    // toast, and in the alarm app also stops playback with the network-error
                    // label.
                    if (items != null && !items.isEmpty()) {
                        mItemsToPlay.clear();
                        mItemsToPlay.addAll(items);
                        ReachabilityTestTask task = new ReachabilityTestTask(new ReachabilityTestTask.ReachabilityListener() {
                            @Override
                            public void onTrue() {

                            }

                            @Override
                            public void onFalse() {
                                Utils.showToast(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                                if (AppSettingsManager.getInstance().isAlarmApp()) {
                                    MediaServiceCommandHelper.issueStopCommand(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                                }
                            }
                        });
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        MediaServiceCommandHelper.issuePlayNextCommand(this);
                    } else {
                        // With no URLs, the alarm app reports a network error, which CMD_STOP
                        // answers with the fallback bell.
                        stop("NOTHING_ELSE_TO_PLAY");
                        if (AppSettingsManager.getInstance().isAlarmApp()) {
                            MediaServiceCommandHelper.issueStopCommand(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                        }
                    }
                }

            } else if (mCurrentPlayable.getSelectedEntityType() == 7) {
                // Text-to-speech does not use a media player, so the state is set to playing as
                // soon as the engine is created.
                TTSManager.getInstance().onCreate(this, selectedTTSType);
                mPlayerState = PLAYER_STATE_PLAYING;
                if (!from.equals("PREVIEW_RINGTONE")) {
                    EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                    EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                }
            } else if (mCurrentPlayable.getSelectedEntityType() == 11) {
                AssetManager am = getAssets();
                try {
                    // Relax sounds loop from the assets. For example, the subtitle "Awake" opens
                    // "relax/Awake.mp3".
                    AssetFileDescriptor afd = am.openFd("relax/" + mCurrentPlayable.getSubTitle(this) + ".mp3");

                    playLoopingFileDescriptor(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), true);

                    if (!from.equals("PREVIEW_RINGTONE")) {
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (mCurrentPlayable.getSelectedEntityType() == 9) {
                AssetManager am = getAssets();
                try {
                    // Alarm sounds loop from "alarm/<name>.mp3", so "Bell" opens "alarm/Bell.mp3".
                    AssetFileDescriptor afd = am.openFd("alarm/" + mCurrentPlayable.getSubTitle(this) + ".mp3");

                    playLoopingFileDescriptor(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), true);

                    if (!from.equals("PREVIEW_RINGTONE")) {
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (mCurrentPlayable.getSelectedEntityType() == 8) {
                // Entity 8 plays a file from the app's own music folder. prepare runs
                // synchronously here, and if the file cannot be read the state stays LOADING.
                mPlayer = new MediaPlayer();
                try {
                    mPlayer.setDataSource(this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + mCurrentPlayable.getSubTitle(this));
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setLooping(true);

                    mPlayerState = PLAYER_STATE_PLAYING;

                    if (!from.equals("PREVIEW_RINGTONE")) {
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                    }

                } catch (IOException e) {
                }
            } else if (mCurrentPlayable.getSelectedEntityType() == 12) {
                mPlayer = new MediaPlayer();
                try {
                    // Entity 12 plays a file from the shared public music folder, the same way
                    // entity 8 plays from the app folder.
                    mPlayer.setDataSource(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + mCurrentPlayable.getSubTitle(this));
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setLooping(true);

                    mPlayerState = PLAYER_STATE_PLAYING;

                    if (!from.equals("PREVIEW_RINGTONE")) {
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");
                    }

                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Firebase errors also notify the user, and only listed devices attach a logcat dump. Database
     * and analytics reports need a network connection. For radios, a stream's error is stored only
     * when that stream failed.
     */
    private void reportError(StreamWrapper stream, String cause, boolean reportErrorToDatabase, boolean reportErrorToAnalytics, boolean reportErrorToFirebase) {
        if (reportErrorToFirebase) {
            reportErrorToUser();

            if (Utils.isAffectedSamsungDevice()) {
                String message = String.format(Locale.US, "%s - %s", TAG, cause);
                FirebaseCrashlytics.getInstance().log(Utils.getLogcatDump());
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            }
        }


        if (MyApplication.getInstance().isNetworkAvailable()) {
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();

            if (mCurrentPlayable instanceof Radio) {
                if (stream != null && stream.didFail() && reportErrorToDatabase) {
                    stream.reportError(daoSession, cause, mCurrentPlayable.getTitle(this).toString());
                }
                if (stream != null && reportErrorToAnalytics) {
                    String playableDescription = mCurrentPlayable != null ? mCurrentPlayable.toString() : "NO_PLAYABLE";
                    AnalyticsManager.getInstance().reportEvent("ERROR", cause, playableDescription, 0);
                }
            } else if (mCurrentPlayable instanceof PodcastEpisode) {
                ((PodcastEpisode) mCurrentPlayable).reportError(daoSession);
            }
        }
    }

    private void reportErrorToUser() {
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE", "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE.MESSAGE", getString(R.string.TRANS_PLAYER_ERROR));
    }

    private void reportGeolocationErrorToUser() {
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE", "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE.MESSAGE", getString(R.string.TRANS_PLAYER_LOCATION_ERROR));
    }

    /**
     * Radios record success only for a stream marked as played. Episodes store how far they got,
     * using the position passed in.
     */
    private void reportSuccess(Playable playable, StreamWrapper stream, int totalPlayed) {
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        if (playable instanceof Radio) {
            String playableDescription = playable != null ? playable.toString() : "NO_PLAYABLE";
            if (stream != null && stream.didPlay()) {
                stream.reportSuccess(daoSession);
                AnalyticsManager.getInstance().reportEvent("SUCCESS", "radio did play", playableDescription, 0);
            }
        } else if (playable instanceof PodcastEpisode) {
            ((PodcastEpisode) playable).reportSuccess(daoSession, totalPlayed);
        }

    }


    /**
     * Starts playing the current playable
     */
    public void play() {
        if (mCustomMediaPlayer != null) {
            stopTimeoutHandler();

            mAudioManager.requestAudioFocus(mAudioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (mCurrentPlayable instanceof Radio) {
                Preferences.setLongSetting(R.string.pref_key_other_previous_radio_id, mCurrentPlayable.getObjectId());
            }

            mCustomMediaPlayer.start();
            mMediaplayerHandler.removeMessages(LIMIT_MSG);
            mMediaplayerHandler.sendEmptyMessageDelayed(LIMIT_MSG, LIMIT_MSG_DELAY);

            // The state event is sent only on a real transition, so repeated play calls do not
            // flood listeners.
            if (mPlayerState != PLAYER_STATE_PLAYING) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                mPlayerState = PLAYER_STATE_PLAYING;
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
            }

            mStartedAt = Utils.getCurrentTimeInSeconds();
            int curr = Preferences.getIntSetting(R.string.pref_key_other_rater_successfull_plays, 0);
            Preferences.setIntSetting(R.string.pref_key_other_rater_successfull_plays, curr + 1);
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.SHOW_RATER");
            AnalyticsManager.getInstance().reportEvent("MEDIA", "STARTED", mCurrentPlayable != null ? mCurrentPlayable.getClass().getSimpleName() : "Unknown", 0);
        }
        if (AppSettingsManager.getInstance().isAlarmApp()) {
            // In the alarm app, a stopped entity 8 sound is rebuilt and restarted from the app's
            // music folder, since stop and pause leave that player stopped.
            if (mPlayer != null && mCurrentPlayable != null && mCurrentPlayable.getSelectedEntityType() == 8) {
                try {
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(this.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + mCurrentPlayable.getSubTitle(this));
                    mPlayer.prepare();
                    mPlayer.start();
                    mPlayer.setLooping(true);
                    mPlayerState = PLAYER_STATE_PLAYING;

                    EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * The id stored by play() is used to reopen the station. -1, the default, means no radio was
     * ever played, and a missing database row also opens nothing.
     */
    public void openLastRadio() {
        long stationId = Preferences.getLongSetting(R.string.pref_key_other_previous_radio_id, -1);
        Radio radio = null;
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        if (stationId != -1) {
            radio = Radio.get(daoSession, stationId);
        }

        if (radio != null) {
            open(radio, "LAST_RADIO");
        }
    }

    /**
     * With pause set, the radio is opened and stopped at once. stop keeps mCurrentPlayable, so a
     * later play command starts this station.
     */
    public void openLastRadioInitial(boolean pause) {
        long stationId = Preferences.getLongSetting(R.string.pref_key_other_previous_radio_id, -1);
        Radio radio = null;
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        if (stationId != -1) {
            radio = Radio.get(daoSession, stationId);
        }

        if (radio != null) {
            open(radio, "LAST_RADIO");
            if (pause) stop("");
        }
    }

    /**
     * Same flow as open, without the recent-entry records and without the entity-type branches. A
     * CustomRadio is streamed from its test URLs, and an unreachable network only shows a toast.
     */
    public void openTest(Playable playable, String from) {
        synchronized (this) {
            AnalyticsManager.getInstance().reportEvent("MEDIA", "OPENING", from != null ? from : "", 0);

            stop("NEXT_PLAYABLE");

            if (!AppSettingsManager.getInstance().isGeolocationPermited(playable)) {
                reportGeolocationErrorToUser();
                return;
            }

            if (playable == null) return;

            DaoSession daoSession = MyApplication.getInstance().getDaoSession();

            if (playable instanceof PodcastEpisode) {
                AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "LISTENED_TO_PODCAST", "", "", 0);
            } else if (UserSelectedEntity.isRecent(daoSession, playable) && !UserSelectedEntity.isFavorite(daoSession, playable)) {
                Bundle extradata = new Bundle();
                extradata.putSerializable("com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY_EXTRA_PLAYABLE", playable);
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY", extradata);
            }

            // Wake and wifi locks
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (mWakeLock == null) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MediaService.WAKELOCK_ID);
                mWakeLock.setReferenceCounted(false);
            }
            mWakeLock.acquire();
            if (mWifiLock == null) {
                mWifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).createWifiLock(WIFILOCK_ID);
                mWifiLock.setReferenceCounted(false);
            }
            mWifiLock.acquire();

            // Add our custom keys
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_TYPE", playable.getClass().getSimpleName());
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_NAME", playable.getTitle(this).toString());
            FirebaseCrashlytics.getInstance().setCustomKey("PLAYABLE_ID", Long.toString(playable.getObjectId()));

            mCustomMediaPlayer = new CustomMediaPlayer(this);
            mCustomMediaPlayer.setListener(this);
            mRemoveNotification = false;
            mCurrentPlayable = playable;
            mWasPlayingWhenConnectionDropAt = 0;
            mCurrentStream = null;
            mCurrentPlayable.setStartDateToNow();

            // Update remote controls
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);

            mPlayerState = PLAYER_STATE_LOADING;
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED");

            FileDescriptor fd = mCurrentPlayable.getFileDescriptor(this);
            long offset = mCurrentPlayable.getFileDescriptorOffset();
            long length = mCurrentPlayable.getFileDescriptorLength();

            if (fd != null && offset != -1 && length != -1) {
                // we can directly handle this file descriptor
                mItemsToPlay.clear();
                playFileDescriptor(fd, offset, length, mCurrentPlayable.isSeekable());
            } else {
                List<StreamWrapper> items = mCurrentPlayable instanceof CustomRadio ? ((CustomRadio) mCurrentPlayable).getTestUrls() : mCurrentPlayable.getUrls();

                if (items != null && !items.isEmpty()) {
                    mItemsToPlay.clear();
                    mItemsToPlay.addAll(items);
                    ReachabilityTestTask task = new ReachabilityTestTask(new ReachabilityTestTask.ReachabilityListener() {
                        @Override
                        public void onTrue() {

                        }

                        @Override
                        public void onFalse() {
                            Utils.showToast(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                        }
                    });
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    MediaServiceCommandHelper.issuePlayNextCommand(this);

                } else {
                    stop("NOTHING_ELSE_TO_PLAY");
                }
            }
        }
    }

    /**
     * False only when the queue is empty and the current stream is missing or failed. For example,
     * an empty queue with a live current stream still counts as having more to try.
     */
    private boolean hasNextStream() {
        return !(mItemsToPlay.isEmpty() && (mCurrentStream == null || mCurrentStream.didFail()));
    }

    /**
     * One step of stream selection, repeated through play-next commands. It keeps the current
     * stream until it fails, tries its resolved URLs one at a time, sends unresolved ones to
     * DetermineActionTask, and stops with an error report once nothing remains.
     */
    private void playNext() {
        stopTimeoutHandler();

        synchronized (this) {
            // A missing player means open has not run or stop released it, so there is nothing to
            // feed.
            if (mItemsToPlay == null || mCustomMediaPlayer == null) {
                stop("NOTHING_ELSE_TO_PLAY");
                return;
            }
            if (hasNextStream()) {
                // The next stream is taken only when the current one is missing or failed. An
                // exception here leaves mCurrentStream null, and the null case below reports an
                // error.
                if (mCurrentStream == null || mCurrentStream.didFail()) {
                    try {
                        mCurrentStream = mItemsToPlay.poll();
                        mCurrentStream.setStartDateToNow();
                    } catch (Exception e) {
                        mCurrentStream = null;
                    }
                }

                if (mCurrentStream != null && mCurrentStream.hasResolved()) {
                    Log.e(TAG, "currentStream.hasResolved()");


                    URLWrapper resolved = mCurrentStream.getNextResolved();
                    // Each variant URL is handed to the player, and the 30 s watchdog moves on if
                    // it never starts. A set that already played or has no variants left is
                    // dropped, and the next set is tried.
                    if (!resolved.didPlay() && resolved.hasNext()) {
                        String url = resolved.getNextURL();
                        Log.e(TAG, "nextUrl: " + url);

                        mCustomMediaPlayer.setDataSource(url, mCurrentPlayable);
                        setTimeoutHandler();
                    } else {
                        mCurrentStream.removeNextResolved();
                        MediaServiceCommandHelper.issuePlayNextCommand(this);
                    }

                } else if (mCurrentStream != null && mCurrentStream.hasUnresolved()) {
                    Log.e(TAG, "currentStream.hasUnresolved()");

                    try {
                        // Removed before resolution starts, so the unresolved entry is not picked
                        // again. onMusicRetrieverPrepared adds the result to the stream and issues
                        // the next command.
                        URLWrapper url = mCurrentStream.getNextUnresolved();
                        mCurrentStream.removeNextUnresolved();

                        String resolvable = url.getNextURL();
                        if (resolvable != null) {
                            if (!mProcessedUrls.contains(resolvable)) {
                                mProcessedUrls.add(resolvable);
                                Log.e(this.getClass().getName(), "processed url: " + resolvable);

                                if (mDetermineActionTask != null) {
                                    mDetermineActionTask.cancel(true);
                                    mDetermineActionTask = null;
                                }

                                mDetermineActionTask = new DetermineActionTask(this);
                                mDetermineActionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resolvable);

                                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAY_SUCCESS", "com.garlano.mytuner.events.PLAYER_SUCCESS_URL", resolvable);
                            }
                        }
                    } catch (EmptyStackException e) {
                        reportError(mCurrentStream, "The stream could not play", true, false, false);
                        MediaServiceCommandHelper.issuePlayNextCommand(this);
                    }
                } else {
                    reportError(mCurrentStream, "The stream could not play", true, false, false);
                    MediaServiceCommandHelper.issuePlayNextCommand(this);
                }
            } else {
                // All streams are exhausted. Playback stops without removing the notification, the
                // error is reported everywhere, and the rating prompt is told an error occurred.
                stop(false, "NOTHING_ELSE_TO_PLAY");
                reportError(mCurrentStream, "The radio could not play", true, true, true);
                Preferences.setBooleanSetting(R.string.pref_key_other_rater_errors, true);
            }
        }
    }

    @Override
    public void onError(final CustomMediaPlayer mp, final int what,
                        final int extra) {
        String cause = String.format(Locale.US, "%s - error: %d - type: %d", MediaService.TAG, what, extra);
        Log.e(TAG, cause);

        if (Utils.isAffectedSamsungDevice()) {
            FirebaseCrashlytics.getInstance().log(Utils.getLogcatDump());
            FirebaseCrashlytics.getInstance().recordException(new Exception(cause));
        }

        // Only display error when not playing a radio
        if (!(mCurrentPlayable instanceof Radio)) {
            reportErrorToUser();
        }
    }

    @Override
    public void onBufferingUpdate(CustomMediaPlayer mp, int percent) {
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED", "com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED.BUFFERING", percent);
    }

    @Override
    public void onSeekComplete(CustomMediaPlayer mp) {
    }

    @Override
    public void onPrepared(final CustomMediaPlayer mp) {
        if (mCurrentStream != null) {
            mCurrentStream.setDidPlay(true);
            mCurrentStream.setPlayDateToNow();
            mCurrentStream.removeNextResolved();
        }
        if (mCurrentPlayable != null) {
            mCurrentPlayable.setPlayDateToNow();
        }

        mCurrentDuration = mCustomMediaPlayer != null ? mCustomMediaPlayer.getDuration() : -1;

        play();
    }

    /**
     * Removes the foreground notification and lets DelayedStopHandler decide after IDLE_DELAY
     * whether the service can stop.
     */
    private void gotoIdleState() {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        Message msg = mDelayedStopHandler.obtainMessage();
        mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
        stopForeground(true);
    }

    /**
     * Stops playing the current playable
     * and releases resources.
     *
     * @param notify true if the caller want to remove notification
     */
    public synchronized void stop(boolean notify, String from) {
        // Focus is kept after a transient loss, so the gain callback can still resume the stream
        // later.
        if (!mPausedByTransientLossOfFocus) {
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(mAudioFocusListener);
            }
        }

        // The last song of a radio or music playable is reported with its final flag set before
        // the metadata is cleared below.
        if (mCurrentPlayable instanceof Radio) {
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            AppSongEvent.report(daoSession, mCurrentPlayable.getObjectId(), mCurrentMusic != null ? mCurrentMusic.getId() : 0, mCurrentMetadataString, true, mIncreasedVolume, mCurrentMetadataSetAt);
        } else if (mCurrentPlayable instanceof Music) {
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            AppSongEvent.report(daoSession, mCurrentPlayable.getObjectId(), mCurrentMusic != null ? mCurrentMusic.getId() : 0, mCurrentMetadataString, true, mIncreasedVolume, mCurrentMetadataSetAt);
        }

        // Success is reported only if playback actually started, using the position reached before
        // the player is released.
        if (isPlaying()) {
            reportSuccess(mCurrentPlayable, mCurrentStream, getCurrentPosition());
        }

        stopTimer();
        stopTimeoutHandler();
        mItemsToPlay.clear();
        mProcessedUrls.clear();
        mCurrentMetadataString = null;
        mCurrentMusic = null;

        destroyPlayer();

        // Sets the stopped state and notifies listeners only when the state actually changes.
        if (mPlayerState != PLAYER_STATE_STOPED) {
            if (mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(
                        RemoteControlClient.PLAYSTATE_PAUSED);
                mPlayerState = PLAYER_STATE_STOPED;
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
            }
        }

        // TTS and looping file sounds have no custom player, so they need their own teardown. A
        // stop with a playable always sends one more state event.
        if (mCurrentPlayable != null) {
            if (mCurrentPlayable.getSelectedEntityType() == 7) {
                TTSManager.getInstance().onDestroy();
            } else if (mCurrentPlayable.getSelectedEntityType() == 8) {
                if (mPlayer != null) {
                    if (mPlayer.isLooping() || mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
            } else if (mCurrentPlayable.getSelectedEntityType() == 9) {
                if (mPlayer != null) {
                    if (mPlayer.isLooping() || mPlayer.isPlaying())
                        mPlayer.stop();
                }
            }

            mPlayerState = PLAYER_STATE_STOPED;
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
        }

        // A notifying stop removes the notification and schedules the idle stop. Otherwise the
        // notification stays as a non-foreground one, so the user can restart from it.
        if (notify) {
            gotoIdleState();
            mRemoveNotification = true;
        } else {
            stopForeground(false);
        }

        // The stop time is recorded before the played time is added, and the locks are released
        // afterwards.
        mStopedAt = Utils.getCurrentTimeInSeconds();
        updatePlayTimePreference();

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        AnalyticsManager.getInstance().reportEvent("MEDIA", "STOPPED", from, 0);

        EventsHelper.sendEvent(this, "com.garlano.myalarm.events.PERMISSION_AFTER_ALARM_PLAYABLE_DISABLE");
    }

    /**
     * Set by notifying stops and pauses and cleared by open. While set, the event receiver no
     * longer rebuilds the notification.
     */
    private boolean mRemoveNotification = false;

    /**
     * Stops playing the current playable
     * and releases resources.
     */
    public synchronized void stop(String from) {
        stop(false, from);
    }

    /**
     * Restarts the countdown from the configured timer, or from the remaining time once a pause
     * has been seen. Example: 1 h 30 min 0 s gives 5400000 ms, ticking every 500 ms. It does
     * nothing unless the timer state is playing.
     */
    public void updateTimer(boolean isPausable) {
        if (mTimerState == SLEEPTIMER_STATE_PLAYING) {
            AlarmTimer myAlarm = RealmController.getInstance().getTimer("0");
            if (myCountDownTimer != null)
                myCountDownTimer.cancel();
            long timerTime = ((long) myAlarm.getmTimeHour() * 60L * 60L * 1000L) + ((long) myAlarm.getmTimeMinute() * 60L * 1000L) + ((long) myAlarm.getmTimeSecond() * 1000L);
            Log.d("TimerTime", String.valueOf(timerTime));
            myCountDownTimer = new MyCountDownTimer(isPausable ? timerExpiringTime : timerTime, 500);
            myCountDownTimer.start();
        }
    }

    /**
     * A light pause for seekable content. Only the player pauses, while the queue, locks, focus
     * and notification stay as they are, so play() can resume in place.
     */
    public void pause(String from) {
        if (mCustomMediaPlayer != null) {
            mCustomMediaPlayer.pause();

            if (mPlayerState != PLAYER_STATE_PAUSED) {
                mRemoteControlClientCompat.setPlaybackState(
                        RemoteControlClient.PLAYSTATE_PAUSED);
                mPlayerState = PLAYER_STATE_PAUSED;
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
            }
        }
    }

    /**
     * Tears down much like stop but keeps the custom player, paused, instead of releasing it. It
     * clears the stream queue, releases the locks and adds the played time. Looping file sounds
     * are stopped, because mPlayer cannot resume them.
     */
    public synchronized void pause(boolean notify, String from) {
        if (!mPausedByTransientLossOfFocus) {
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(mAudioFocusListener);
            }
        }

        stopTimer();
        stopTimeoutHandler();
        mItemsToPlay.clear();
        mProcessedUrls.clear();
        if (mCustomMediaPlayer != null) mCustomMediaPlayer.pause();

        if (mPlayerState != PLAYER_STATE_STOPED) {
            if (mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(
                        RemoteControlClient.PLAYSTATE_PAUSED);
                mPlayerState = PLAYER_STATE_PAUSED;
                EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
            }
        }

        if (mCurrentPlayable != null) {
            if (mCurrentPlayable.getSelectedEntityType() == 7) {
                if (tts != null && tts.isSpeaking())
                    tts.stop();
            } else if (mCurrentPlayable.getSelectedEntityType() == 8) {
                if (mPlayer != null) {
                    if (mPlayer.isLooping() || mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
            } else if (mCurrentPlayable.getSelectedEntityType() == 9) {
                if (mPlayer != null) {
                    if (mPlayer.isLooping() || mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                }
            }
            mPlayerState = PLAYER_STATE_PAUSED;
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED");
        }

        if (notify) {
            gotoIdleState();
            mRemoveNotification = true;
        } else {
            stopForeground(false);
        }

        mStopedAt = Utils.getCurrentTimeInSeconds();
        updatePlayTimePreference();

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        AnalyticsManager.getInstance().reportEvent("MEDIA", "STOPPED", from, 0);
    }

    /**
     * Expects mCustomMediaPlayer to exist, which open guarantees by creating it before calling
     * this.
     */
    public void playFileDescriptor(FileDescriptor fd, long fdOffset, long fdLength, boolean isSeekable) {
        mCustomMediaPlayer.setDataSource(fd, fdOffset, fdLength, isSeekable);
    }

    public void playLoopingFileDescriptor(FileDescriptor fd, long fdOffset, long fdLength, boolean isSeekable) {
        mCustomMediaPlayer.setLoopingDataSource(fd, fdOffset, fdLength, isSeekable);
    }

    /**
     * Plays the bundled station-not-available notice once, and asks for a suggested station when
     * it completes. A failed asset load plays nothing and suggests nothing.
     */
    public void playUnavailableSound() {
        AssetManager am = getAssets();
        mPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = am.openFd("station_not_available.mp3");

            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setLooping(false);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MediaServiceCommandHelper.issueSuggestedCommand(MediaService.this, "");
                }
            });
        } catch (IOException e) {

        }
    }

    /**
     * Reopens the current playable from scratch, so a radio resolves and buffers its streams again
     * instead of resuming.
     */
    public void playCurrentPlayable(String from) {
        open(mCurrentPlayable, from);
    }

    private void stopTimer() {
    }

    // Stops the alarm with a network error when nothing started playing in time
    private void startNoPlayableTimer() {
        // After 30 s, with 1 s ticks, a ringing alarm whose sound type is not "0" is stopped with
        // the network-error label if nothing plays. In the alarm app, CMD_STOP then replaces the
        // failed sound with the bundled bell.
        counternoPlayable = new CountDownTimer(TIMEOUT, 1000) {
            @Override
            public void onFinish() {
                if (mCurrentAlarm != null && !mCurrentAlarm.getmSoundType().equals("0")) {
                    if (sService != null) {
                        if (sService.isStoped() || sService.isLoading() || sService.isPaused()) {
                            Utils.showToast(MediaService.this.getApplicationContext(), MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                            MediaServiceCommandHelper.issueStopCommand(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                        }
                    } else if (mCurrentAlarm != null) {
                        Utils.showToast(MediaService.this.getApplicationContext(), MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                        MediaServiceCommandHelper.issueStopCommand(MediaService.this, MediaService.this.getString(R.string.TRANS_NETWORK_ERROR));
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("COUNTERNO", "COUNTERNO");
            }
        }.start();
    }

    /**
     * Arms a single 30 s watchdog for the URL just handed to the player, replacing any earlier
     * one. If the player is still not playing when it fires, the next URL is tried.
     */
    private void setTimeoutHandler() {
        if (mTimeoutHandler == null) {
            mTimeoutHandler = new Handler();
        }

        stopTimeoutHandler();

        final long delay = TIMEOUT;
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                if (mCustomMediaPlayer != null && !mCustomMediaPlayer.isPlaying()) {
                    MediaServiceCommandHelper.issuePlayNextCommand(MediaService.this);
                }
            }
        };

        mTimeoutHandler.postDelayed(r, delay);
    }

    /**
     * Called by play, playNext, stop and pause, so a watchdog never outlives the URL it was armed
     * for.
     */
    private void stopTimeoutHandler() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Binder giving clients access to this service.
     */
    public class Binder extends android.os.Binder {

        /**
         * Get this service.
         *
         * @return this {@link MediaService}
         */
        public MediaService getService() {
            return MediaService.this;
        }
    }

    /**
     * Clears the recognized song and cancels any lookup still running, so a result for the old
     * title cannot arrive after the new one. A lookup then starts for non-empty text, and
     * listeners are told the metadata changed.
     */
    private void updateMetadata(String metadataString) {
        // try digesting song metadata
        mCurrentMusic = null;
        if (mGetSongInfoTask != null) {
            mGetSongInfoTask.cancel(true);
            mGetSongInfoTask = null;
        }
        if (metadataString != null && !metadataString.isEmpty()) {
            mGetSongInfoTask = new GetSongInfoTask(Preferences.getDefaultCountryCode(), this);
            mGetSongInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, metadataString);
        }
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED");
    }

    @Override
    public void onMetadataRetrieverPrepared(Music music) {
        mCurrentMusic = music;
        if (mCurrentMusic != null) {
            UserSelectedEntity.createRecent(this, MyApplication.getInstance().getDaoSession(), mCurrentMusic);
        }
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED");
    }
}
