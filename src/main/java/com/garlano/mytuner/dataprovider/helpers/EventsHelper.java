/*
 * Every sendEvent overload builds an Intent for the action, adds the optional extras and
 * broadcasts it through the process-local LocalBroadcastManager, where receivers added by
 * registerReceiver with a list of actions pick it up. The network listener instead goes through
 * the context's own registerReceiver. Because of that, the unregister path tries both registries
 * and swallows the error the context raises for a receiver it does not hold.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App-internal events: broadcasts that stay inside the process (LocalBroadcastManager). The
 * network listener is the exception: it is a system broadcast, registered on the given context.
 */
public class EventsHelper {

    public static void sendEvent(Context context, String action) {
        sendEvent(context, new Intent(action));
    }

    public static void sendEvent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // A null Bundle sends the bare action with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        sendEvent(context, intent);
    }

    public static void sendEvent(Context context, String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        sendEvent(context, intent);
    }

    public static void sendEvent(Context context, String action, String key, int value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        sendEvent(context, intent);
    }

    private static void sendEvent(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Removes the receiver whichever way it was registered (event or network listener). A
     * receiver that is not registered is ignored.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Both registries are tried because the receiver carries no record of which one it was
        // registered with.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        unregisterNetworkConnectivityListener(context, receiver);
    }

    @SuppressWarnings("deprecation")
    public static void registerNetworkConnectivityListener(Context context, BroadcastReceiver receiver) {
        // Registered on the passed context, so it has to be unregistered through that same
        // context. CONNECTIVITY_ACTION is deprecated on the platform, hence the suppression.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregisterNetworkConnectivityListener(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver it does not
        // hold, which is the normal case for event-only receivers arriving through
        // unregisterReceiver.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered as a network listener
        }
    }
}
