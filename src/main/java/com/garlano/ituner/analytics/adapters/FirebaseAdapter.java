/*
 * Maps AnalyticsNetworkAdapter calls onto FirebaseAnalytics events and user properties, building a
 * fresh Bundle for each logged event. Lifecycle hooks, goals and timed events log nothing.
 */
package com.garlano.ituner.analytics.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAdapter implements AnalyticsNetworkAdapter {

    /**
     * Obtained once from the context in the constructor and used by every logging method.
     */
    private final FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("MissingPermission")
    public FirebaseAdapter(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * This hook and the lifecycle and service hooks after it, through onServiceDestroy, do
     * nothing.
     */
    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onConfigChanged(Configuration configuration) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onServiceCreate(Service service) {

    }

    @Override
    public void onServiceDestroy(Service service) {

    }

    @Override
    public void reportAlarm(String event, String alarmTimeString,
                            String soundType, boolean autoStopAfter, boolean snoozeEnabled) {
        // A null time or sound type leaves that key out; both flags are always sent.
        Bundle params = new Bundle();

        if (alarmTimeString != null)
            params.putString("alarm_time", alarmTimeString);

        if (soundType != null)
            params.putString("alarm_soundtype", soundType);

        params.putBoolean("alarm_afterstop_enable", autoStopAfter);
        params.putBoolean("alarm_snooze_enable", snoozeEnabled);

        mFirebaseAnalytics.logEvent(event, params);
    }

    @Override
    public void reportEcommerceCheckoutStep(int checkoutStep) {
        // Every step logs the same begin_checkout event with an empty bundle.
        Bundle params = new Bundle();

        mFirebaseAnalytics.logEvent("begin_checkout", params);
    }

    @Override
    public void reportEcommerceTransaction(String transactionId, String itemId, String itemName, double price, String currency) {
        Bundle params = new Bundle();

        params.putString("transaction_id", transactionId);
        params.putString("item_id", itemId);
        params.putString("item_name", itemName);
        params.putDouble("price", price);
        params.putString("currency", currency);

        mFirebaseAnalytics.logEvent("purchase", params);
    }

    @Override
    public void reportEvent(String event, String action, String label, long value) {
        // Trace: reportEvent("BACKGROUND_STATE", "CAME_FROM_BACKGROUND", "", 0) logs event
        // BACKGROUND_STATE with the action, an empty label (kept because it is non-null) and value
        // 0. A null action or label is left out, and value is always set.
        Bundle params = new Bundle();

        if (action != null)
            params.putString("action", action);

        if (label != null)
            params.putString("label", label);

        params.putLong("value", value);

        mFirebaseAnalytics.logEvent(event, params);
    }

    /**
     * Goals produce no Firebase event.
     */
    @Override
    public void reportGoal(String goalId, int value) {

    }

    @Override
    public void reportScreenView(String eventName) {
        // Screens are sent as a custom event named screen, with the screen name under the key
        // name.
        Bundle params = new Bundle();
        params.putString("name", eventName);
        mFirebaseAnalytics.logEvent("screen", params);
    }

    /**
     * Logs nothing here, but AnalyticsManager also calls reportEvent for timed events, so they
     * still reach Firebase as ordinary events.
     */
    @Override
    public void reportTimedEvent(String event, String action, final String label, long value) {

    }

    @Override
    public void setProperty(int networkType, String propertyName, String value) {
        // networkType is ignored; the property is set on the Firebase user.
        mFirebaseAnalytics.setUserProperty(propertyName, value);
    }
}
