package com.garlano.testutil;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Robolectric gives each test a new application, but library singletons live on in the JVM: the
 * local broadcast manager (with the receivers of earlier tests' screens) and AppCompat's list of
 * live activities (a night-mode change recreates them). Call from @Before so a test sees only its
 * own screens.
 */
public final class HostReset {

    private HostReset() {
    }

    public static void forgetEarlierTestsScreens() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }
}
