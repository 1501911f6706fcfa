/*
 * Restarts the expansion download from an alarm broadcast by asking DownloaderService to start
 * again if files remain to fetch.
 */
package com.garlano.ituner.data.expansion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Named by DownloaderService.getAlarmReceiverClassName: the downloader's retry alarm restarts
 * the download service through it.
 */
public class DownloaderAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Null means no notification launch intent is supplied; a NameNotFoundException is
            // only printed, and the alarm then has no further effect.
            DownloaderService.startDownloadServiceIfRequired(context, null, DownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
