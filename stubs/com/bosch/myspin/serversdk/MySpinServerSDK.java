// Stand-in for the mySPIN car-screen SDK (com.bosch.myspin.serversdk, not served): no car screen
// is ever connected here, so registered listeners are kept but never told of a connection.
package com.bosch.myspin.serversdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class MySpinServerSDK {

    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    private final List<ConnectionStateListener> listeners = new ArrayList<>();

    private MySpinServerSDK() {
    }

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public void registerApplication(Application application) {
    }

    public boolean isConnected() {
        return false;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
        listeners.remove(listener);
    }
}
