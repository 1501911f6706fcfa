/*
 * Contract that each analytics network implements. It lets AnalyticsManager forward lifecycle
 * callbacks, service events and reports through its Network-keyed map without knowing which
 * network is behind each entry.
 */
package com.garlano.ituner.analytics.adapters;

import android.app.Activity;
import android.app.Service;
import android.content.res.Configuration;

public interface AnalyticsNetworkAdapter {
    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onConfigChanged(Configuration configuration);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onServiceCreate(Service service);

    void onServiceDestroy(Service service);

    void reportAlarm(String event, String alarmTimeString,
                     String soundType, boolean autoStopAfter, boolean snoozeEnabled);

    void reportEcommerceCheckoutStep(int checkoutStep);

    void reportEcommerceTransaction(String transactionId, String itemId,
                                    String itemName, double price, String currency);

    void reportEvent(String event, String action, String label, long value);

    /**
     * AnalyticsManager passes the goal name as the first argument and its numeric id as the
     * second.
     */
    void reportGoal(String goalId, int value);

    void reportScreenView(String eventName);

    void reportTimedEvent(String event, String action, String label, long value);

    void setProperty(int networkType, String propertyName, String value);
}
