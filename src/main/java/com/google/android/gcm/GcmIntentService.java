/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread. For a
 * regular message carrying a string "message" extra, it posts a notification titled with the app's
 * label, which opens the launch activity when tapped. Send errors, deleted-message notices and
 * unknown types are passed over. Both the ignored and the handled cases then reach
 * completeWakefulIntent, which releases the wake lock the broadcast receiver took when it started
 * this service.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.garlano.ituner.utils.NotificationChannelsHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    /**
     * Fetched from the system each time a notification is posted, and only used inside
     * onHandleIntent.
     */
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The type comes from the GCM library. A null or unrecognised type matches none of the
        // branches below, because each compares from the constant side.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type: only regular messages
             * are handled, send errors, deleted-message notices and unknown
             * types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {

            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {

            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // A message without a "message" extra posts no notification but is still logged
                // below.
                String message = (String) extras.getString("message");
                if (message != null) {

                    mNotificationManager = (NotificationManager)
                            this.getSystemService(Context.NOTIFICATION_SERVICE);


                    // The small icon and title come from the app's own manifest info, not from the
                    // payload.
                    int icon = getApplicationInfo().icon;

                    int notificationResId = getApplicationInfo().labelRes;
                    String appname;

                    // labelRes is 0 when the manifest label is a literal string rather than a
                    // resource. In that case the PackageManager supplies the label; otherwise the
                    // resource is resolved.
                    if (notificationResId == 0) {
                        appname = (String) this.getPackageManager().getApplicationLabel(getApplicationInfo());
                    } else {
                        appname = getString(notificationResId);
                    }

                    // Tapping opens the app's launch activity. Request code 0 means every
                    // notification shares the same PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            this.getPackageManager().getLaunchIntentForPackage(getPackageName()), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);

                    // Posted on the default channel from NotificationChannelsHelper. BigTextStyle
                    // lets long text expand, and auto-cancel removes the notification when tapped.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationChannelsHelper.DEFAULT_NOTIFICATION_CHANNEL)
                            .setSmallIcon(icon)
                            .setContentTitle(appname)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message).setAutoCancel(true);
                    builder.setContentIntent(contentIntent);

                    // The notification id is the message text's hash. Two pushes of the same text
                    // share an id, so the second replaces the first instead of stacking, while
                    // different texts normally appear as separate notifications.
                    mNotificationManager.notify(message.hashCode(), builder.build());
                }

                // Log the received message.
                Log.i("GCM Demo", "Received: " + extras.toString());
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

}
