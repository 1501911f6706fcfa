/*
 * Speaks a cycling spoken briefing of date and time, current weather and news headlines through
 * Android TextToSpeech. onCreate reads a type string for the digits "1", "2" and "3" to enable
 * each section and starts background fetches for weather and headlines. Each finished fetch
 * broadcasts TTS_READY, and the receiver creates the engine once every enabled fetch has reported;
 * date and time alone start it at once. onInit reads the first item, and an utterance listener
 * then advances CURRENT_TITLE and HEADLINE_TITLE, plays a tone and reads the next item, so speech
 * keeps cycling until onStop or onDestroy shut the engine down. All of this state lives in fields
 * of one shared instance from getInstance.
 */
package com.garlano.ituner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.NewsObject;
import com.garlano.mytuner.dataprovider.myAlarm.WeatherObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSManager implements TextToSpeech.OnInitListener {

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static TTSManager sInstance = null;

    private Context mContext;

    private TextToSpeech tts;

    /**
     * Raw type string from onCreate; only whether it contains the characters "1", "2" or "3" is
     * ever checked.
     */
    private String selectedTTSType;
    private boolean mSelectedTTSTypeDateTimeEnable = false;
    private boolean mSelectedTTSTypeWeatherEnable = false;
    private boolean mSelectedTTSTypeHeadlinesEnable = false;

    /**
     * Set when the matching fetch finishes; the receiver checks these before creating the engine,
     * and only onDestroy clears them.
     */
    private boolean mWeatherReady = false;
    private boolean mHeadLinesReady = false;
    /**
     * True after a headline is queued and false after a date or weather text, so onDone can tell
     * which kind of utterance just ended.
     */
    private boolean mFinishReadHeadLines = false;

    private Double weatherLatitude;
    private Double weatherLongitude;
    int mWeatherUnits;
    public String mWeatherUnitsName = "";

    private String deviceCountryCode = "";

    private WeatherObject mCurrentWeather;

    private List<NewsObject> newsList = new ArrayList<>();

    /**
     * Section selector for readAllArticles: 0 is date and time (or weather when date is off), 1 is
     * weather, and 2 or more is headlines; HEADLINE_TITLE indexes newsList.
     */
    private int CURRENT_TITLE = 0;
    private int HEADLINE_TITLE = 0;

    /**
     * Reused speak parameters; the utterance id put here is what makes the progress listener's
     * onDone fire.
     */
    private HashMap<String, String> map = new HashMap<>();

    Handler handler = new Handler();

    private State mState = State.NotInitialized;
    private ArrayList<NewsObject> mHeadLines  = new ArrayList<>();

    /**
     * Lifecycle states of the manager.
     */
    public enum State {
        NotInitialized,
        Initialized,
        Running
    }

    public TTSManager() {

    }

    public static TTSManager getInstance() {
        if (sInstance == null)
            sInstance = new TTSManager();
        return sInstance;
    }

    /**
     * True from a network-connected onCreate until onDestroy; onStop also leaves the state at
     * Initialized.
     */
    public boolean isInitialized() {
        return (mState == State.Initialized);
    }

    private boolean isRunning() {
        return mState == State.Running;
    }

    /**
     * Fetches top news off the main thread, using the headlines-country preference with "us" as
     * the default. Any exception yields null, so no ready event is sent and a headlines briefing
     * never starts.
     */
    public class GetTTSTask extends AsyncTask<String, Void, List<NewsObject>> {

        @Override
        public List<NewsObject> doInBackground(String... params) {

            try {
                return API.getTopNews(
                        PreferenceManager.getDefaultSharedPreferences(mContext).getString(mContext.getString(R.string.pref_key_settings_headlines_country), "us"),
                        "12",
                        "10",
                        "android");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Runs on the main thread and refills the existing newsList in place. An empty result
         * still counts as ready; readAllArticles handles the size-0 case.
         */
        @Override
        public void onPostExecute(List<NewsObject> newsList) {

            if (newsList != null) {

                if (TTSManager.this.newsList != null)
                    TTSManager.this.newsList.clear();

                TTSManager.this.newsList.addAll(newsList);

                {
                    mHeadLinesReady = true;
                    EventsHelper.sendEvent(mContext, "com.garlano.mytuner.events.TTS_READY");
                }
            }

        }

    }

    /**
     * Skips the request and returns null when either coordinate is null or the country code is
     * empty, so no ready event follows.
     */
    public class GetWeatherTask extends AsyncTask<String, Void, WeatherObject> {

        @Override
        public WeatherObject doInBackground(String... arg0) {

            WeatherObject weatherObject = null;
            if (weatherLatitude != null && weatherLongitude != null && !deviceCountryCode.isEmpty()) {
                try {
                    weatherObject = API.getWeatherByGeoCoordinates(weatherLatitude, weatherLongitude, mWeatherUnitsName, deviceCountryCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return weatherObject;
        }


        @Override
        public void onPostExecute(WeatherObject currentWeather) {

            // Either branch leaves mCurrentWeather pointing at the fetched object.
            if (currentWeather != null) {

                if (mCurrentWeather != null) {
                    mCurrentWeather = currentWeather;
                } else {
                    mCurrentWeather = new WeatherObject();
                    mCurrentWeather = currentWeather;
                }

                mWeatherReady = true;
                EventsHelper.sendEvent(mContext, "com.garlano.mytuner.events.TTS_READY");
            }
        }
    }


    /**
     * Maps 3 to "° C" and 2 to "° F"; any other value, 0 included, gives "Kelvin".
     */
    public String getWeatherUnitsTemp(int unitInt) {

        String weatherUnits = "";

        switch (unitInt) {
            case 3:
                weatherUnits = "\u00b0 C";
                break;
            case 2:
                weatherUnits = "\u00b0 F";
                break;
            default:
                weatherUnits = "Kelvin";
                break;
        }

        return weatherUnits;
    }


    /**
     * Blocks the calling thread for about 100 ms while the tone plays, then releases the
     * generator.
     */
    public static void playDividerTone(){
        ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
        toneG.startTone(94);
        try {
            Thread.sleep(100);
            toneG.stopTone();
            toneG.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Re-runs both fetches with the coordinates, units and country code from the last onCreate,
     * without clearing the ready flags.
     */
    public synchronized void getInfo(Context context) {
        mContext = context;
        new GetWeatherTask().execute();
        new GetTTSTask().execute();
    }


    /**
     * Without network, it sends NO_NETWORK, issues a stop command and leaves the state unchanged.
     * Example: "13" enables date and headlines and starts only the news fetch, so speech begins
     * when that fetch reports ready.
     */
    public synchronized void onCreate(Context context, String dailogueType) {
        if (Utils.isNetworkConnected(context)) {

            mContext = context;
            mState = State.Initialized;
            selectedTTSType = dailogueType;


            ///// GET THE DEVICE COUTRY CODE FOR WEATHER FEATURE /////
            Locale locale = Locale.getDefault();
            // Lower-cased country of the default locale, for example "US" becomes "us"; it is
            // empty when the locale has no country, which makes GetWeatherTask skip the request.
            deviceCountryCode = locale.getCountry().toLowerCase();


            // These flags are only ever set to true here; a new onCreate adds to any sections
            // still enabled unless onDestroy ran first.
            if (selectedTTSType.contains("1")) {
                mSelectedTTSTypeDateTimeEnable = true;
            }

            if (selectedTTSType.contains("2")) {
                mSelectedTTSTypeWeatherEnable = true;
                weatherLatitude = MytunerLocationManager.getLatitude();
                weatherLongitude = MytunerLocationManager.getLongitude();

                int tempUnits = 0;
                // A stored value of 0 means unset, so it falls back to 2, which
                // getWeatherUnitsTemp reads as Fahrenheit.
                if (Preferences.getWeatherUnits() != 0) {
                    tempUnits = Preferences.getWeatherUnits();
                } else {
                    tempUnits = 2;
                }
                mWeatherUnits = tempUnits;
                mWeatherUnitsName = Utils.getWeatherUnitsName(mWeatherUnits);
                new GetWeatherTask().execute();
            }

            if (selectedTTSType.contains("3")) {
                mSelectedTTSTypeHeadlinesEnable = true;
                new GetTTSTask().execute();
            }


            // With date and time only there is no fetch to wait for, so the engine starts right
            // away.
            if (mSelectedTTSTypeDateTimeEnable && !mSelectedTTSTypeWeatherEnable && !mSelectedTTSTypeHeadlinesEnable)
                initTTS();
        } else {
            EventsHelper.sendEvent(context, "com.garlano.myalarm.events.NO_NETWORK");
            MediaServiceCommandHelper.issueStopCommand(context, context.getString(R.string.TRANS_NETWORK_ERROR));
        }

        // Registered on every call, whether or not the network check passed.
        EventsHelper.registerReceiver(context, mEventReceiver, "com.garlano.mytuner.events.TTS_READY");
    }

    /**
     * Creates the engine only once; onInit follows asynchronously, and later ready events do
     * nothing while tts exists.
     */
    public synchronized void initTTS() {
        if (tts == null) {
            tts = new TextToSpeech(mContext, this);
        }
    }

    /**
     * Receiver for Event notifications
     */
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        // Each enabled fetch sends one event here. Example with weather and headlines: the first
        // event finds only one flag set and waits, and the second starts the engine.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals("com.garlano.mytuner.events.TTS_READY")) {
                if (mSelectedTTSTypeWeatherEnable && !mSelectedTTSTypeHeadlinesEnable) {
                    if (mWeatherReady)
                        initTTS();
                } else if (!mSelectedTTSTypeWeatherEnable && mSelectedTTSTypeHeadlinesEnable) {
                    if (mHeadLinesReady)
                        initTTS();
                } else if (mSelectedTTSTypeWeatherEnable && mSelectedTTSTypeHeadlinesEnable) {
                    if (mWeatherReady && mHeadLinesReady)
                        initTTS();
                }

            }

        }
    };


    /**
     * Shuts the engine down but keeps the flags, the fetched data and both indices, so a later
     * initTTS resumes from the section they still point to.
     */
    public synchronized void onStop() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        mState = State.Initialized;
    }



    /**
     * Clears the indices, ready flags and section flags so that the next onCreate starts fresh.
     */
    public synchronized void onDestroy() {

        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        // newsList and mCurrentWeather keep their values here.
        HEADLINE_TITLE = 0;
        mWeatherReady = false;
        mHeadLinesReady = false;
        mSelectedTTSTypeHeadlinesEnable = false;
        mSelectedTTSTypeWeatherEnable = false;
        mSelectedTTSTypeDateTimeEnable = false;
        CURRENT_TITLE = 0;
        mState = State.NotInitialized;

    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // Queues the first item; the listener set next chains every following item from
            // onDone.
            readAllArticles();

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                }

                @Override
                public void onDone(String utteranceId) {

                    // After a headline, HEADLINE_TITLE advances until the last one. Then both
                    // indices wrap to 0, so with three headlines it reads indices 0, 1 and 2 and
                    // then restarts at the first section. After date or weather, date mode steps
                    // 0, 1, 2; otherwise it jumps straight to 2.
                    if (mSelectedTTSTypeHeadlinesEnable) {
                        if (mFinishReadHeadLines) {
                            if (HEADLINE_TITLE < newsList.size() - 1) {
                                HEADLINE_TITLE++;
                            } else {
                                CURRENT_TITLE = 0;
                                HEADLINE_TITLE = 0;
                            }
                        } else {
                            CURRENT_TITLE = mSelectedTTSTypeDateTimeEnable ? CURRENT_TITLE + 1 : 2;
                        }
                    } else if (mSelectedTTSTypeDateTimeEnable) {
                        // Without headlines, date and weather alternate between 0 and 1, date
                        // alone stays at 0, and weather alone stays at 1.
                        if (mSelectedTTSTypeWeatherEnable) {
                            if (CURRENT_TITLE >= 1) {
                                CURRENT_TITLE = 0;
                            } else {
                                CURRENT_TITLE++;
                            }
                        } else {
                            CURRENT_TITLE = 0;
                        }

                    } else {
                        CURRENT_TITLE = 1;//weather
                    }

                    // A tone separates each utterance from the next one.
                    playDividerTone();
                    readAllArticles();

                }

                @Override
                public void onError(String utterance) {
                }
            });

        } else {
            Log.e("TTS_LANGUAGE", "Initilization Failed!");
        }
    }

    public void readAllArticles() {//READ THE DATE,LAST WEATHER,HEADLINES

        // Picks the next item from the flags and CURRENT_TITLE; the weather branch also accepts 0
        // so that weather comes first when date is off.
        if (mSelectedTTSTypeDateTimeEnable && CURRENT_TITLE == 0) {

            Calendar c = Calendar.getInstance();
            // Full weekday name, two-digit day, full month name, year and 24-hour time, in the
            // default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", Locale.getDefault());

            Date resultdate = new Date(c.getTimeInMillis());
            String time = sdf.format(resultdate);

            int result = tts.setLanguage(Locale.getDefault());

            // When the device language is not usable, the text is spoken with the "en_US" voice
            // instead.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS_LANGUAGE", "This Language is not supported");
                readTitle(time, "en_US");
            }else{
                readTitle(time, Locale.getDefault().toString());
            }


        } else if (mSelectedTTSTypeWeatherEnable && (CURRENT_TITLE == 1 || CURRENT_TITLE == 0)) {

            // Like onCreate, this falls back to 2, which getWeatherUnitsTemp maps to "° F".
            int tempUnities = 2;
            if (Preferences.getWeatherUnits() != 0)
                tempUnities = Preferences.getWeatherUnits();


            if (mCurrentWeather != null) {

                // Built as "<name> <temperature> <unit>, <first condition description>"; with
                // units 3 it gives a place name, the temperature, "° C" and a description.
                String weather = mCurrentWeather.getmName()
                        + " "
                        + mCurrentWeather.getmWeatherMain().getmTemp()
                        + " "
                        + getWeatherUnitsTemp(tempUnities)
                        + ", "
                        + mCurrentWeather.getmWeatherCondition().get(0).getmDescription();

                int result = tts.setLanguage(Locale.getDefault());
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS_LANGUAGE", "This Language is not supported");
                    readTitle(weather, "en_US");
                }else
                    readTitle(weather, Locale.getDefault().toString());


            } else {
                // With no weather loaded and headlines on, it steps forward, from 0 to 1 and then
                // to 2, and recurses until it reaches headlines; without headlines it resets to 0
                // and recurses.
                if (mSelectedTTSTypeHeadlinesEnable) {
                    CURRENT_TITLE++;
                } else {
                    CURRENT_TITLE = 0;
                }

                readAllArticles();
            }

        } else {

            if (mSelectedTTSTypeHeadlinesEnable) {

                // With an empty list, it goes back to section 0 and recurses only when a date or
                // loaded weather can be read; otherwise nothing more is spoken.
                if (newsList.size() > 0) {
                    int result = tts.setLanguage(Locale.getDefault());

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS_LANGUAGE_HEADLINES", "This Language is not supported");
                        readTitle("en_US");
                    } else {
                        // Each headline is voiced in its own language code rather than the device
                        // locale.
                        readTitle(newsList.get(HEADLINE_TITLE).getmLanguageCode());
                    }

                } else {
                    CURRENT_TITLE = 0;
                    if (mSelectedTTSTypeDateTimeEnable || (mSelectedTTSTypeWeatherEnable && mCurrentWeather != null))
                        readAllArticles();
                }
            }
        }
    }


    /**
     * Converts the underscore form into a language tag, for example "en_US" to "en-US". If the
     * language is unsupported it retries once with "en_US"; if that also fails, nothing is queued
     * and no onDone continues the chain.
     */
    private void readTitle(String language) {

        int result = tts.setLanguage(Locale.forLanguageTag(language.replace('_', '-')));

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS_LANGUAGE_HEADLINES", "This Language is not supported");
            if (!language.equals("en_US"))
                readTitle("en_US");
        } else {
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "123");
            // QUEUE_ADD appends after any pending speech instead of cutting it off.
            tts.speak(newsList.get(HEADLINE_TITLE).getmTitle(), TextToSpeech.QUEUE_ADD, map);

            mFinishReadHeadLines = true;
        }
    }

    /**
     * Returns mHeadLines, which is a separate list from the fetched newsList.
     */
    public ArrayList<NewsObject> getHeadlines(){
        return mHeadLines;
    }

    /**
     * Follows the same fallback as the headline overload but speaks the given text and marks the
     * utterance as non-headline.
     */
    private void readTitle(String text, String language) {

        int result = tts.setLanguage(Locale.forLanguageTag(language.replace('_', '-')));

        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS_LANGUAGE", "This Language is not supported");
            if (!language.equals("en_US"))
                readTitle(text, "en_US");
        } else {
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "123");

            tts.speak(text, TextToSpeech.QUEUE_ADD, map);

            mFinishReadHeadLines = false;
        }
    }

}
