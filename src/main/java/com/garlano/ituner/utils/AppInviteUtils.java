/*
 * Sends the store link through the system share chooser and counts a finished share.
 * startInviteFlow starts the chooser for a result under REQUEST_INVITE. The fragment's
 * onActivityResult must forward its arguments to onInviteResult, which reports only an OK result
 * carrying that request code.
 */
package com.garlano.ituner.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;

/**
 * "Invite a friend" (preferences): shares the app's store link through the apps that can send
 * text. The fragment passes its activity results on to onInviteResult.
 */
public class AppInviteUtils {

    public static final int REQUEST_INVITE = 4711;

    public static void startInviteFlow(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppSettingsManager.getInstance().getAppUrl());
        // A null title leaves the chooser with its default heading.
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_INVITE);
    }

    /**
     * Reports a completed invite to analytics; other results are not this flow's.
     */
    public static void onInviteResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INVITE && resultCode == Activity.RESULT_OK) {
            AnalyticsManager.getInstance().reportEvent("INVITE", "SENT", "", 0L);
        }
    }
}
