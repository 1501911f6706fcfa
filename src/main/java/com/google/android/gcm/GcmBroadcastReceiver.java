/*
 * Redirects every incoming broadcast to GcmIntentService by rewriting the intent's component to
 * that class in this app's package.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Hands a GCM message to GcmIntentService while holding a wake lock; GcmIntentService releases
 * it with completeWakefulIntent when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // Reports RESULT_OK back to the sender; the result code matters only when the broadcast is
        // ordered.
        setResultCode(Activity.RESULT_OK);
    }
}
