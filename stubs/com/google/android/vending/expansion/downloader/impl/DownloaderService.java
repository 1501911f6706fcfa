// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader, not served):
// the download service an app subclasses with its licence key. The library learns the URL of the
// expansion file from a Google Play licence check; there is no licence server here, so the check
// is never passed: the service answers every client and every request with
// STATE_FAILED_FETCHING_URL and downloads nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static final String EXTRA_PENDING_INTENT = "EPI";

    private static final String TAG = "DownloaderService";

    private Messenger mClientMessenger;
    private int mState = IDownloaderClient.STATE_FAILED_FETCHING_URL;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    mClientMessenger = msg.getData().getParcelable(DownloaderClientMarshaller.PARAM_MESSENGER);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    mState = IDownloaderClient.STATE_PAUSED_BY_REQUEST;
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    // A continue request puts the failed state back, since there is nothing to
                    // download, unlike the library, which resumes the download.
                    mState = IDownloaderClient.STATE_FAILED_FETCHING_URL;
                    break;
                default:
                    super.handleMessage(msg);
                    return;
            }
            reportState();
        }
    });

    /**
     * Nothing here calls the key, the salt or the receiver name, unlike the library, which uses
     * the key and salt for its licence check.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    // No licence check can be made here, so a check is always required: the service is started
    // to report that it could not get the file's URL.
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass) throws NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent fileIntent = new Intent(context, serviceClass);
        fileIntent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(fileIntent);
        return LVL_CHECK_REQUIRED;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        reportState();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    private void reportState() {
        if (mClientMessenger == null) {
            return;
        }
        Message m = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED);
        Bundle data = new Bundle(1);
        data.putInt(DownloaderClientMarshaller.PARAM_NEW_STATE, mState);
        m.setData(data);
        try {
            mClientMessenger.send(m);
        } catch (RemoteException e) {
            Log.w(TAG, "the client is gone", e);
        }
    }
}
