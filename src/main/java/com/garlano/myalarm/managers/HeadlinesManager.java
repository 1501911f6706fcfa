/*
 * Keeps the latest top news headlines for the country chosen in the default shared preferences,
 * fetched on a background AsyncTask and held by one shared instance. onCreate stores the context,
 * sets the state to Running and starts one HeadlinesTask. When the task finishes, onPostExecute
 * replaces the stored list and sends a HEADLINES_PARSED event so listeners can read getHeadlines.
 * onStop and onDestroy drop the list and reset the state to NotInitialized, so a new onCreate is
 * needed before fresh data arrives.
 */
package com.garlano.myalarm.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.myAlarm.NewsObject;

import java.util.ArrayList;

public class HeadlinesManager {

    public enum State {NotInitialized, Initialized, Running}

    /**
     * Built with the looper of the thread that first creates the instance, so anything posted to
     * it runs on that thread.
     */
    Handler handler = new Handler();

    private State mState = State.NotInitialized;

    private Context mContext;

    private ArrayList<NewsObject> mHeadLines = new ArrayList<>();

    private static HeadlinesManager sInstance;

    /**
     * Creates the instance lazily; the null check is not synchronized.
     */
    public static HeadlinesManager getInstance() {
        if (sInstance == null) {
            sInstance = new HeadlinesManager();
        }
        return sInstance;
    }

    private boolean isRunning() {
        return mState == State.Running;
    }

    /**
     * Returns the live list, not a copy. It is empty before the first task finishes, and null
     * after onStop or onDestroy or after a failed fetch.
     */
    public ArrayList<NewsObject> getHeadlines() {
        return mHeadLines;
    }

    /**
     * Each run reads the country preference again, starts a fetch and posts itself 30 minutes
     * later (30 * 60 * 1000 = 1,800,000 ms), so the cycle continues until its callbacks are
     * removed from the handler.
     */
    private Runnable getHeadlines = new Runnable() {
        @Override
        public void run() {
            mState = State.Running;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Uses Preferences.getDefaultCountryCode() when no headline country has been saved.
            String countryCode = prefs.getString(mContext.getString(R.string.pref_key_settings_headlines_country), Preferences.getDefaultCountryCode());

            new HeadlinesTask(mContext, countryCode).execute();
            handler.postDelayed(this, (long) (30 * 60 * 1000));
        }


    };

    public boolean isInitialized() {
        return mState == State.Initialized;
    }

    public synchronized void onCreate(Context context) {
        mContext = context;
        mState = State.Initialized;

        // The state was set to Initialized on the line above, so this branch runs on every call
        // and the state ends as Running.
        if (isInitialized()) {
            mState = State.Running;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            String countryCode = prefs.getString(mContext.getString(R.string.pref_key_settings_headlines_country), Preferences.getDefaultCountryCode());
            new HeadlinesTask(mContext, countryCode).execute();


        }
    }

    public synchronized void onDestroy() {
        if (mHeadLines != null) {
            mHeadLines = null;
        }
        mState = State.NotInitialized;
    }

    public synchronized void onStop() {
        if (mHeadLines != null) {
            mHeadLines = null;
        }
        mState = State.NotInitialized;
    }

    public class HeadlinesTask extends AsyncTask<String, Void, ArrayList<NewsObject>> {

        Context context;
        String mCountryCode;

        public HeadlinesTask(Context p_context, String countryCode) {
            this.context = p_context;
            mCountryCode = countryCode;
        }

        @Override
        public ArrayList<NewsObject> doInBackground(String... arg) {
            try {
                // Any exception is printed and turned into a null result, which onPostExecute
                // stores unchanged.
                return (ArrayList<NewsObject>) API.getTopNews(mCountryCode, "12", "10", "android");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(ArrayList<NewsObject> headlines) {
            // Runs on the main thread and overwrites the list even with null; the event is sent
            // either way, so listeners must handle a null list.
            mHeadLines = headlines;
            EventsHelper.sendEvent(context, "com.garlano.myalarm.events.HEADLINES_PARSED");
        }
    }
}
