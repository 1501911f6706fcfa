/*
 * Serves as the app-facing entry point to the monitoring core. The constructor parses the
 * configuration, initialises CoreManager and keeps its lifecycle tracker in the static
 * eventTrigger, so it has to run before startByUserInteraction can record anything. The static
 * queries wrap core and service calls; they report any exception to CoreManager and fall back to
 * false or null. A user-triggered start sets optInPending and the start timestamp. When the
 * service later calls serviceListener.onServiceStarted, that flag is consumed and a one-off opt-in
 * event is reported.
 */
package com.tm.corelib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.tm.hbs.HBService;
import com.tm.monitoring.ConfigParser;
import com.tm.monitoring.CoreManager;
import com.tm.monitoring.ServiceListener;
import com.tm.monitoring.TMService;
import com.tm.permissions.PermissionChecker;
import com.tm.permissions.Privacy;
import com.tm.storage.prefs.CorePreferences;
import com.tm.system.SystemProxy;
import com.tm.tracking.LifecycleTracker;
import com.tm.util.Event;
import com.tm.util.TimeFormat;
import com.tm.util.timing.Profiler;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * RO core context entry point
 */
public final class ROContext {

	public interface DeanonymisationModeChanged {
	}

	/**
	 * Set only by the constructor, from CoreManager's event trace; it stays null until an
	 * ROContext has been built.
	 */
	public static LifecycleTracker		eventTrigger	= null;
	/**
	 * Acts as a one-shot flag: startByUserInteraction sets it to 1 and onServiceStarted clears it
	 * after sending the opt-in event, so a later restart of the service does not report it again.
	 */
	static int					optInPending	= 0;
	private static long				startTimestamp	= 0;
	private static long				optOutTimestamp	= 0;

	/**
	 * Lets startByUserInteraction run for one caller at a time; a concurrent caller fails tryLock
	 * and gets false instead of waiting.
	 */
	private static final Lock		startLock		= new ReentrantLock();

	// ------------------------------------------------------------------------------

	/**
	 * Creates the core context.
	 * <p>
	 * Initialises the core with the given configuration and an optional listener that receives service events.
	 * 
	 * @param context A valid context
	 * @param config the configuration handed to the core
	 * @param lsnr A {@code ROContextListener} object or <code>null</code>
	 * @throws ROException if the context is <code>null</code>
	 */
	public ROContext(final Context context, final String config, final ROContextListener lsnr) throws Exception {
		// The constructor's duration is recorded in the finally block, so it is timed even when it
		// throws because the context is null.
		final long mark = Profiler.now();
		try {
			if (context == null)
				throw new ROException("The context must not be null!");

			listener = lsnr;

			// The configuration is parsed against the context before CoreManager.init, and
			// eventTrigger is read from the instance that init creates.
			CoreManager.init(context, ConfigParser.parse(context, config));
			eventTrigger = CoreManager.getInstance().eventTrace;

		} finally {
			Profiler.record("ROContext", "ROContext",
					mark, Profiler.now());
		}
	}

	/**
	 * Evaluate Manifest file
	 * <p>
	 * This method evaluates and checks the Manifest file of the App.
	 * 
	 * @return a {@code boolean}, <code>false</code> on error
	 * 
	 */
	public static boolean evaluateManifestPermissions() {
		final long mark = Profiler.now();
		try {
			// Any exception from the manifest check is reported and turned into false, so callers
			// cannot tell a failed check from a missing permission.
			return PermissionChecker.evaluateManifest();
		} catch (final Exception e) {
			CoreManager.reportException(e);
			return false;
		} finally {
			Profiler.record("ROContext", "evaluateManifestPermissions",
					mark, Profiler.now());
		}
	}

	/**
	 * @return true if main service is runnning
	 */
	private static boolean isServiceRunning() {

		boolean isRunning = false;

		try {
			isRunning = TMService.isRunning();

		} catch (final Exception e) {
			CoreManager.reportException(e);
		}

		return isRunning;
	}

	/**
	 * 
	 * @return true if core is active
	 */
	public static boolean isCoreActive() {

		boolean isActive = false;

		try {
			isActive = TMService.isActive();

		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
		return isActive;
	}

	/**
	 * Returns the internal application context.
	 * 
	 * @return A valid application context
	 */
	public static Context getApplicationContext() {

		Context context = null;
		try {
			context = CoreManager.getContext();
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}

		return context;
	}

	/**
	 * Manual start by caller triggered by user action from within the UI.
	 * <p/>
	 * This method starts the service manually if it is not running yet.
	 * <p/>
	 * <b> Example: <br/> public void onCreate(Bundle b) {<br/>
	 * <p/>
	 * ....<br/> ROContext.startByUserInteraction();<br/>
	 * <p/>
	 * ....<br />
	 * } </b>
	 * <p/>
	 * 
	 * @return <code>false</code> if the user has opted out, the start is already in progress or on error,
	 *         <code>true</code> otherwise
	 */
	public static boolean startByUserInteraction() {
		// If the lock is held, the method skips straight to return false without touching the
		// service.
		if (startLock.tryLock()) {
			try {
				// A null opt-out preference is treated as not opted out; only an explicit true
				// blocks the start.
				final Boolean tmpoptedout = CorePreferences.isOptedOut();
				if (tmpoptedout != null && tmpoptedout.booleanValue())
					return false;
				// If the service is already running, nothing is restarted, the timestamp is not
				// reset and the method still returns true.
				if (!isServiceRunning()) {
					startTimestamp = SystemProxy.currentTime();
					optInPending = 1;
					// eventTrigger is null until the constructor has run; in that case this call
					// throws, the exception is reported and the method returns false after the
					// lock is released.
					eventTrigger.record(LifecycleTracker.Trigger.OnStartFromUserInteraction);
					CoreManager.getInstance().startCoreService();
					CorePreferences.setStartedByUser();
				}

				return true;

			} catch (final Exception e) {
				CoreManager.reportException(e);
			} finally {
				startLock.unlock();
			}
		}

		return false;
	}

	public static void onException(final Exception exception) {
		CoreManager.reportException(exception);
	}

	// --------------------------------------------------------------------------------

	/*
	 * event handler from mainService
	 */
	public final ServiceListener	serviceListener	= new ServiceListener() {

					@Override
					public final void onServiceStarted() {
						if (listener != null) {
							listener.onServiceStarted();
						}
						// Only a start that startByUserInteraction requested produces the opt-in
						// event; starts from reboot, alarms or the system leave optInPending at 0.
						if (optInPending > 0) {

							optInPending = 0;
							final CoreManager manager = CoreManager.getInstance();
							final String optInOut = buildOptInOutString();
							final Event event = new Event(null);
							event.type = Event.Type.OPT_IN;
							event.code = 102;
							event.immediate = true;
							event.info = optInOut;
							// The event is marked immediate and carries code 102 and the string
							// built from the start and opt-out timestamps.
							manager.report(event);
						}
					}

					@Override
					public final void onServiceTerminated() {
						if (listener != null) {
							listener.onServiceTerminated();
						}
					}
				};

	private final ROContextListener	listener;

	static String buildOptInOutString() {
		// Both timestamps go through TimeFormat, producing the form OptInOut{1|<start>|<opt-out>};
		// a value still at its initial 0 is formatted as well.
		final String op = "OptInOut{1|" + TimeFormat.format(startTimestamp) + "|" + TimeFormat.format(optOutTimestamp) + "}";
		return op;
	}

	/**
	 * Returns true only when the app manifest declares both TMService and HBService under their
	 * class names. A missing package returns false, and so does a manifest that declares just one
	 * of the two.
	 */
	public static boolean areServicesRegistered() {
		final Context ctx = CoreManager.getContext();
		final String pkgname = ctx.getPackageName();
		final PackageManager manager = ctx.getPackageManager();
		final PackageInfo pkginfo;
		try {
			pkginfo = manager.getPackageInfo(pkgname, PackageManager.GET_SERVICES);
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
		final String hbservice = HBService.class.getName();
		final String tmservice = TMService.class.getName();
		final ServiceInfo[] srvs = pkginfo.services;
		boolean hbregistered = false;
		boolean tmregistered = false;
		// services is null when the package declares no services
		if (srvs != null && srvs.length > 0) {
			for (final ServiceInfo info : srvs) {
				if (info.name.equals(tmservice)) {
					tmregistered = true;
				}
				if (info.name.equals(hbservice)) {
					hbregistered = true;
				}
			}
		}
		return hbregistered && tmregistered;
	}

	/**
	 * 
	 * @return true if privatekeys are send
	 */
	public static boolean isSendingPrivateKeys() {

		// A remotely disabled core always reports false here, without touching the key manager.
		if (isCoreLibDisabledRemotely())
			return false;

		final long mark = Profiler.now();
		try {
			final CoreManager manager = CoreManager.getInstance();
			if ((manager != null) && (manager.keyManager != null)) {
				// Reports true only when the key manager holds a key for the USER_ONLY privacy
				// scope.
				return (manager.keyManager.getKey(Privacy.Scope.USER_ONLY) != null);
			}
			return false;

		} catch (final Exception e) {
			CoreManager.reportException(e);
			return false;
		} finally {
			Profiler.record("ROContext", "isSendingPrivateKeys",
					mark, Profiler.now());
		}
	}

	/**
	 * 
	 * @return true if corelib is disabled remotely
	 */
	public static boolean isCoreLibDisabledRemotely() {

		boolean coreLibDisabledRemotely = false;
		try {
			// A failure to read the preference is reported, and the method then answers false.
			coreLibDisabledRemotely = CorePreferences.isRemotelyDisabled();
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
		return coreLibDisabledRemotely;
	}

}
