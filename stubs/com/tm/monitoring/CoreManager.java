// Stand-in for the core of the com.tm monitoring SDK (not a public package): the core's
// manager: context, configuration, lifecycle trace and service starts. Nothing is sent anywhere.
package com.tm.monitoring;

import android.content.Context;
import android.content.Intent;

import com.tm.hbs.HBService;
import com.tm.permissions.Privacy;
import com.tm.storage.prefs.CorePreferences;
import com.tm.tracking.LifecycleTracker;
import com.tm.util.Event;
import com.tm.util.EventDispatcher;

import java.util.Properties;

public final class CoreManager {

    public static final class Statistics {
        public int trimMemoryCount;
    }

    public static final class KeyManager {
        /** No private keys are held in the stand-in. */
        public Object getKey(final Privacy.Scope scope) {
            return null;
        }
    }

    public static CoreManager instance = null;

    public final LifecycleTracker eventTrace = new LifecycleTracker();
    public ServiceListener serviceListener = null;
    public final Statistics statistics = new Statistics();
    public final KeyManager keyManager = new KeyManager();

    private Context context;
    private ConfigParser.Config config = new ConfigParser.Config(new Properties());
    private MonitoringCore core;
    private boolean plusInitialised;
    private boolean plusStarted;

    private CoreManager() {
    }

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public static void init(final Context context, final ConfigParser.Config config) {
        final CoreManager manager = getInstance();
        manager.context = context.getApplicationContext();
        manager.config = config;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static ConfigParser.Config getConfig() {
        return getInstance().config;
    }

    public static void reportException(final Exception e) {
        ExceptionReporter.report(e);
    }

    public void startCoreService() {
        context.startService(new Intent(context, TMService.class));
    }

    /** After a reboot: the heartbeat service runs while the core is disabled remotely, else the core. */
    public void restartCoreService() {
        if (CorePreferences.isRemotelyDisabled()) {
            context.startService(new Intent(context, HBService.class));
        } else {
            startCoreService();
        }
    }

    public void registerCore(final MonitoringCore core) {
        this.core = core;
    }

    public void initPlus() {
        plusInitialised = true;
    }

    public void startPlus() {
        plusStarted = plusInitialised;
    }

    public void report(final Event event) {
        EventDispatcher.dispatch(event);
    }
}
