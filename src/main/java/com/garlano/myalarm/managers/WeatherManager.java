/*
 * Caches the current weather for the device's last known coordinates, held by one shared instance.
 * onCreate takes a snapshot of latitude, longitude and the unit preference. It then posts a
 * runnable that starts a WeatherTask and reposts itself every 8 hours, and registers a receiver
 * for GET_WEATHER. That broadcast runs onStop and then onCreate, which cancels the pending
 * runnable, clears the cache and restarts with fresh coordinates and units. Each finished task
 * stores its result and sends UPDATE_WEATHER.
 */
package com.garlano.myalarm.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.utils.Utils;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.WeatherObject;

import java.util.Locale;

public class WeatherManager {
    public enum State { NotInitialized, Initialized, Running }

    private State mState = State.NotInitialized;
    private static WeatherManager sInstance;
    private Context mContext;
    Handler handler = new Handler();
    private WeatherObject mWeather;
    /**
     * These are boxed so a missing location can be held as null. doInBackground skips the request
     * in that case.
     */
    private Double latitude;
    private Double longitude;
    private int mWeatherUnits;
    private String mWeatherUnitsName;

    public static WeatherManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherManager();
        }
        return sInstance;
    }

    private boolean isRunning() {
        return mState == State.Running;
    }

    public boolean isInitialized() {
        return mState ==  State.Initialized;
    }
    /**
     * Both branches yield mWeather. The value is null before the first result, after onStop or
     * onDestroy, or after a failed fetch.
     */
    public WeatherObject getWeatherInfo(){
        return mWeather == null ?  null : mWeather;
    }
    /**
     * Each run starts one fetch and reposts itself after 8 * 60 * 60 * 1000 = 28,800,000 ms.
     */
    private Runnable getWeather = new Runnable() {
        @Override
        public void run() {

            new WeatherTask(mContext).execute();

            // Every 8 hours
            handler.postDelayed(this, (long) (8*60*(60 * 1000)));
        }


    };
    public synchronized void onCreate(Context context) {
        mContext = context;
        mState= State.Initialized;
        latitude = MytunerLocationManager.getLatitude();
        longitude = MytunerLocationManager.getLongitude();
        // A stored value of 0 counts as unset and becomes 1. For example, a preference of 0 gives
        // units 1 and the name Utils.getWeatherUnitsName(1).
        mWeatherUnits = Preferences.getWeatherUnits() !=0 ? Preferences.getWeatherUnits() : 1;
        mWeatherUnitsName = Utils.getWeatherUnitsName(mWeatherUnits);
        // This check is always true right after the assignment above, so each onCreate posts
        // getWeather to run on the handler's next loop.
        if(isInitialized()){
            handler.post(getWeather);
        }
        // GET_WEATHER itself calls onCreate: the receiver is registered once, not once per call.
        EventsHelper.unregisterReceiver(context, mEventReceiver);
        EventsHelper.registerReceiver(context,mEventReceiver,"com.garlano.myalarm.events.GET_WEATHER");

    }

    /**
     * Unlike onStop, this leaves any pending getWeather callback on the handler.
     */
    public synchronized void onDestroy() {
        if (mWeather != null) {
            mWeather = null;
        }
        mState = State.NotInitialized;
    }

    public synchronized void onStop() {
        if (mWeather != null) {
            mWeather = null;
        }
        // Removing the runnable before onCreate posts it again keeps a single 8-hour cycle after a
        // GET_WEATHER refresh.
        handler.removeCallbacks(getWeather);
        mState = State.NotInitialized;
    }



    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Intents with no action are ignored.
            if (action == null) return;

            if (action.equals("com.garlano.myalarm.events.GET_WEATHER"))
            {
                // onStop must come first so the old cycle is cancelled and the cache is cleared
                // before onCreate reads location and units again.
                onStop();
                onCreate(context);
            }
        }
    };

    public class WeatherTask extends AsyncTask<String, Void, WeatherObject> {

        Context context;

        public WeatherTask (Context p_context) {
            this.context = p_context;
        }

        @Override
        public WeatherObject doInBackground(String... arg) {
            // Uses the snapshot taken in onCreate. If either coordinate is null, no request is
            // made and the result is null.
            if (latitude != null && longitude != null) {
                try {
                    // The language argument is the default locale's country code in lower case,
                    // for example "US" becomes "us".
                    WeatherObject w = API.getWeatherByGeoCoordinates(latitude, longitude, mWeatherUnitsName, Locale.getDefault().getCountry().toLowerCase());
                    return w;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(WeatherObject weather) {
            // Both branches end by storing the task result, including null. UPDATE_WEATHER is sent
            // in every case.
            if (mWeather != null) {
                mWeather = weather;
            } else {
                mWeather = new WeatherObject();
                mWeather = weather;
            }

            EventsHelper.sendEvent(context, "com.garlano.myalarm.events.UPDATE_WEATHER");
        }
    }

}
