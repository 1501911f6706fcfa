/*
 * Thin pass-throughs to the mySPIN server SDK's shared instance: one registers the application,
 * and the other two register and unregister a connection listener. Unregistering removes a
 * listener only when given the same object that was registered.
 */
package com.garlano.ituner.utils;

import android.app.Application;

import com.bosch.myspin.serversdk.MySpinServerSDK;

/**
 * Entry points of the mySPIN car-screen integration used by BottomBarMainActivity.
 */
public final class MySpinUtils {

    private MySpinUtils() {
    }

    public static void registerApplication(Application application) {
        MySpinServerSDK.sharedInstance().registerApplication(application);
    }

    public static void registerConnectionStateListener(MySpinServerSDK.ConnectionStateListener listener) {
        MySpinServerSDK.sharedInstance().registerConnectionStateListener(listener);
    }

    public static void unregisterConnectionStateListener(MySpinServerSDK.ConnectionStateListener listener) {
        MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(listener);
    }
}
