/*
 * Resets process-wide static state after every test through Robolectric's test-lifecycle hooks;
 * `beforeTest` and `prepareTest` are required by the interface and do nothing.
 */
package com.garlano.ituner;

import com.garlano.ituner.media.service.MediaService;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's Application under test. Robolectric keeps static state between tests of one run:
 * after each test this drops the in-process event bus (with the receivers of that test's screens
 * and services), AppCompat's list of live activities (a night-mode change recreates them), the
 * media router (bound to that test's system router) and the running player service, as a new
 * process would.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Set before the `try`, so the service reference is dropped even if a reflective lookup
        // below fails.
        MediaService.sService = null;
        try {
            // The fields are private, so reflection is needed. A missing field surfaces as
            // `IllegalStateException` and fails the test instead of leaving state behind.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // The fields are static, so `null` stands for the instance argument.
            instance.set(null, null);
            // The AppCompat collection is emptied in place rather than replaced.
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
            Field router = androidx.mediarouter.media.MediaRouter.class.getDeclaredField("sGlobal");
            router.setAccessible(true);
            router.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
