/*
 * Checks internet reachability off the main thread and reports the result to a listener on the
 * main thread. doInBackground first arms a 5 second timeout message on the main looper, returns
 * false at once when MyApplication reports no network, and otherwise tries to resolve two host
 * names in turn, succeeding on the first that resolves. onPostExecute removes the pending timeout
 * and calls onTrue or onFalse; if the timeout fires first, TimeoutHandler cancels the task and
 * calls onFalse itself.
 */
package com.garlano.ituner.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garlano.ituner.MyApplication;

import java.net.InetAddress;

public class ReachabilityTestTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = ReachabilityTestTask.class.getSimpleName();

    private static final String GOOGLE = "google.com";
    private static final String BAIDU = "baidu.com";
    private static final int TIMEOUT = 5000;

    private final TimeoutHandler mTimeoutHandler = new TimeoutHandler(this);
    private final ReachabilityListener mListener;

    public ReachabilityTestTask(ReachabilityListener listener) {
        mListener = listener;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Sent from the worker thread but handled on the main looper; onPostExecute removes it, so
        // only a run longer than TIMEOUT (5000 ms) reaches the handler.
        mTimeoutHandler.sendEmptyMessageDelayed(1, TIMEOUT);

        if (!MyApplication.getInstance().isNetworkAvailable()) {
            return false;
        }

        try {
            final InetAddress address = InetAddress.getByName(GOOGLE);
            Log.e(TAG, GOOGLE + ": " + address);
            final String hostName = address.getHostName();
            // An address looked up by name keeps that name, so a lookup that does not throw
            // returns true here; a failed lookup lands in the catch and falls through to the next
            // host.
            if (!hostName.equals("")) {
                return true;
            }
        } catch (Exception ignored) {
            Log.e(TAG, ignored.getClass().getSimpleName() + ": " + ignored.getMessage());
        }

        try {
            final InetAddress address = InetAddress.getByName(BAIDU);
            Log.e(TAG, BAIDU + ": " + address);
            final String hostName = address.getHostName();
            if (!hostName.equals("")) {
                return true;
            }
        } catch (Exception ignored) {
            Log.e(TAG, ignored.getClass().getSimpleName() + ": " + ignored.getMessage());
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Drops the pending timeout so onFalse is not delivered after this result as well.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        if (mListener != null) {
            if (aBoolean) {
                mListener.onTrue();
            } else {
                mListener.onFalse();
            }
        }
        super.onPostExecute(aBoolean);
    }

    public interface ReachabilityListener {
        void onTrue();

        void onFalse();
    }

    /**
     * Runs on the main looper, so its listener callback happens on the UI thread. cancel(true)
     * interrupts the worker, and a cancelled AsyncTask gets onCancelled instead of onPostExecute,
     * so the normal result callback is skipped.
     */
    public static class TimeoutHandler extends Handler {
        private final ReachabilityTestTask mTask;

        public TimeoutHandler(ReachabilityTestTask task) {
            super(Looper.getMainLooper());
            mTask = task;
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            mTask.cancel(true);
            if (mTask.mListener != null) {
                mTask.mListener.onFalse();
            }
        }
    }
}
