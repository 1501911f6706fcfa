/*
 * Acts as the main monitoring service and moves through three states. State 0 means not started or
 * destroyed; state 1 means waiting because PermissionChecker failed; state 2 means active with a
 * MonitoringCore. onCreate registers the broadcast receiver and creates the core if permissions
 * allow. onStartCommand calls startCore, which switches the state to 2 and notifies CoreManager's
 * service listener. While in state 1, broadcasts trigger throttled permission re-checks.
 * scheduleCoreInit posts message 101, whose handler creates and starts the core under the static
 * lock once permissions are granted.
 */
package com.tm.monitoring;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

import com.tm.corelib.ROContext;
import com.tm.permissions.PermissionChecker;
import com.tm.permissions.PermissionState;
import com.tm.scheduling.Schedulers;
import com.tm.scheduling.alarm.AlarmScheduler;
import com.tm.storage.prefs.CorePreferences;
import com.tm.system.SystemProxy;
import com.tm.tracking.LifecycleTracker;
import com.tm.tracking.UsageTracker;
import com.tm.util.Event;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class TMService extends Service implements Handler.Callback {

	/**
	 * Guards the creation and start of the core, which can be reached both from the service
	 * callbacks and from handler message 101.
	 */
	private static final Object		lock				= new Object();

	/**
	 * Set in onCreate only when the core is not remotely disabled, and cleared in onDestroy; every
	 * static query depends on it.
	 */
	private static TMService	instance			= null;

	public static boolean isRunning() {
		return instance != null;
	}

	/**
	 * Core is scheduled but not doing anything because of permissions.
	 */
	public static boolean isWaitingForPermissions() {
		return instance != null && instance.state == 1;
	};

	/**
	 * Core is active and collecting data.
	 */
	public static boolean isActive() {
		return instance != null && instance.state == 2;
	}

	private final int						startMode			= 0;

	private MonitoringCore						core;
	private Handler							handler;

	private int								state				= 0;

	private final int						handlerTaskOnUpdate	= 101;

	private final EventReceiver				eventReceiver		= new EventReceiver();

	final class EventReceiver extends BroadcastReceiver {

		/**
		 * Shared by both throttled refresh paths, so a permission check from one path also delays
		 * the other.
		 */
		long	lastUpdateTime;

		@Override
		public final void onReceive(final Context context, final Intent intent) {

			try {
				final String action = intent.getAction();

				if ("com.android.vending.INSTALL_REFERRER".equals(action))
				{
					String referrerUTF8;
					final String referrerRAW = intent.getStringExtra("referrer");
					// A referrer broadcast without a referrer extra is ignored, leaving any stored
					// referrer unchanged.
					if (referrerRAW == null)
					{
						return;
					}
					try
					{
						// The raw referrer is URL-decoded as UTF-8; if that encoding is reported
						// unsupported, the literal "malformed" is stored instead.
						referrerUTF8 = URLDecoder.decode(referrerRAW, "UTF-8");
					} catch (final UnsupportedEncodingException exc) {
						referrerUTF8 = "malformed";
					}

					CorePreferences.setInstallReferrer(referrerUTF8);
				}
				else
				{
					// While waiting for permissions, any broadcast other than the referrer asks
					// for a re-check with flag true. 5 × 400 = 2000 ms, which equals the minimum
					// interval.
					if (state == 1) {

						requestRefresh(true, 5 * 400);

					} else if (state == 2 && core != null && !core.stopped) {

						if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
							// Battery changes fire often, so they re-check at most every 50 × 400
							// = 20 000 ms, with flag false.
							requestRefresh(false, 50 * 400);

						} else if ("com.tm.widget.SrvUpdate".equals(action)) {
							core.handler.sendEmptyMessage(12);

						} else if (ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED.equals(action)) {
							if (core.backgroundRestriction != null) {
								core.backgroundRestriction.update();
							}
						} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action) || Intent.ACTION_UID_REMOVED.equals(action)) {
							try {

								// Removal broadcasts are registered only when UID tracking was
								// enabled in onCreate; the flag is checked again here because it
								// may have changed since.
								if (PermissionState.isUidTrackingEnabled() && intent.hasExtra(Intent.EXTRA_UID)) {
									final int packageUid = intent.getIntExtra(Intent.EXTRA_UID, -1);

									// only application uids are tracked
									if (packageUid >= Process.FIRST_APPLICATION_UID)
									{
										UsageTracker ucoll = null;
										if (core != null) {
											ucoll = core.usageTracker;
										}

										if (ucoll != null) {
											ucoll.removeUid(packageUid);
										}
									}
								}
								intent.toString();
							} catch (final Exception e) {
								CoreManager.reportException(e);
							}
						}
					}
				}
			} catch (final Exception e) {
				CoreManager.reportException(e);
			}
		}

		/**
		 * Calls PermissionChecker.check at most once per interval, and the interval is raised to
		 * at least 2000 ms. For example, with a delay of 20 000, a last update at 5 000 and a
		 * current time of 30 000, the difference of 25 000 is above the interval, so the check
		 * runs and 30 000 is stored. Math.abs keeps a stored time that is ahead of the current one
		 * from blocking forever.
		 */
		private void requestRefresh(final boolean flg, final long delay) {

			long latency = delay;
			if (latency < 2000L)
			{
				latency = 2000L;
			}

			final long mills = SystemProxy.elapsedTime();

			final long diff = Math.abs(mills - lastUpdateTime);
			if (diff > latency)
			{
				lastUpdateTime = mills;
				PermissionChecker.check(flg);
			}
		}
	}

	@Override
	public boolean handleMessage(final Message msg) {

		try {
			switch (msg.what) {
			case handlerTaskOnUpdate:
				if (instance != null) {
					// The state is checked once without the lock for speed, then again under the
					// lock, because onDestroy or startCore may have changed it in between.
					if (instance.state == 1) {
						synchronized (lock) {
							if (instance != null && instance.state == 1) {
								instance.initCore();
								instance.startCore(null);
							}
						}
					}
				}
				break;
			}
		} catch (final Exception e) {
			ROContext.onException(e);
		}
		return true;
	}

	/**
	 * Does nothing unless the service is waiting for permissions; the work itself happens on the
	 * handler's thread in handleMessage.
	 */
	public static void scheduleCoreInit() {
		try {
			if (instance != null) {
				if (instance.state == 1) {
					if (instance.handler != null) {
						instance.handler.sendEmptyMessage(instance.handlerTaskOnUpdate);
					}
				}
			}
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

	@Override
	public void onCreate() {

		try {
			super.onCreate();
			// The OnCreate trigger is recorded even when the core is remotely disabled. In that
			// case instance stays null and no receiver is registered.
			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnCreate);
			if (CorePreferences.isRemotelyDisabled()) {
				return;
			}

			instance = this;
			// Handler(Callback) binds to the looper of the thread that creates it, here the
			// service's main thread, so message 101 is handled there.
			handler = new Handler(this);

			final IntentFilter filter = new IntentFilter("com.tm.widget.SrvUpdate");

			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction("com.android.vending.INSTALL_REFERRER");

			filter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);

			try {
				if (PermissionState.isUidTrackingEnabled()) {
					filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
					// ACTION_PACKAGE_FULLY_REMOVED is added only from API level 14 onwards.
					if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= SystemProxy.sdkInt()) {
						filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
					}
					filter.addAction(Intent.ACTION_UID_REMOVED);
				}
			} catch (final Exception e) {
				CoreManager.reportException(e);
			}

			registerReceiver(eventReceiver, filter);

			// Passing permissions only create the core here; the state becomes 2 later, in
			// startCore, when onStartCommand runs.
			if (PermissionChecker.check(false)) {
				initCore();
			} else {
				state = 1;
			}
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

	private void initCore() {

		synchronized (lock) {
			// Because creation is idempotent, onCreate, startCore and handleMessage can all call
			// this safely; only the first call builds and registers a core and runs the app
			// version check.
			if (core == null) {
				core = new MonitoringCore();
				CoreManager.instance.registerCore(core);

				AppVersionCheck.update();

				if (AppVersionCheck.getResult() == AppVersionCheck.Result.UPDATED) {
					// An APP_UPDATE event is raised only when the version check reports UPDATED
					// for the newly created core.
					core.triggerEvent(true, Event.Type.APP_UPDATE);

				}
			}
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{

		int result = START_NOT_STICKY;
		try {
			// A null intent is what the platform delivers when it restarts a sticky service, so
			// that case is recorded as a start from the Android system.
			if (intent == null) {
				CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnStartFromAndroidSystem);
			} else {
				final String aux = intent.getStringExtra("com.tm.widget.idIntent");
				if (aux != null && aux.equals("RO.AMTick")) {
					CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnStartFromAlarmManager);
				}
			}

			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnStartCommand);

			// A remotely disabled core stops the service and returns START_NOT_STICKY, so the
			// system does not restart it.
			if (CorePreferences.isRemotelyDisabled()) {
				CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnFinishByStopSelf);
				stopSelf();

			} else if (PermissionChecker.check(false)) {
				startCore(intent);
				result = START_STICKY;
			} else
			{
				state = 1;
				// Without permissions the service stays sticky in state 1 and waits for a
				// broadcast or scheduleCoreInit to start the core.
				result = START_STICKY;
			}
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
		return result;
	}

	private void startCore(final Intent intent) {
		synchronized (lock) {
			// Calls made while already active do nothing, so the plus modules and the started
			// notification fire once per activation.
			if (state != 2) {
				if (core == null) {
					initCore();
				} else if (core.stopped) {
					// A stopped core is never restarted here; the state stays unchanged and no
					// listener is notified.
					return;
				}

				state = 2;

				if (intent != null) {
					try {
						final String aux = intent.getStringExtra("com.tm.widget.idIntent");
						// An alarm tick stores the tick time on the core and sends message 12 to
						// the core's handler.
						if (aux != null && aux.equals("RO.AMTick") && core != null && !core.stopped) {
							core.lastTickTime = SystemProxy.elapsedTime();
							core.handler.sendEmptyMessage(12);
						}
					} catch (final Exception e) {
						CoreManager.reportException(e);
					}
				}
				// The plus components are initialised and started only when the configuration flag
				// core.flag.tmplus is true; it defaults to false.
				if (CoreManager.getConfig().getBoolean("core.flag.tmplus", false)) {

					CoreManager.instance.initPlus();
					CoreManager.instance.startPlus();

				}

				if (CoreManager.instance.serviceListener != null) {
					CoreManager.instance.serviceListener.onServiceStarted();
				}

			}
		}
	}

	@Override
	public void onDestroy() {

		try {
			super.onDestroy();
			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnDestroy);

			state = 0;
			instance = null;

			try {
				final Context context = getApplicationContext();

				final AlarmScheduler scheduler = Schedulers.getAlarmScheduler();
				final Intent serviceLauncher = new Intent(context, TMService.class);

				serviceLauncher.putExtra("com.tm.widget.idIntent", "RO.AMTick");
				// The PendingIntent is rebuilt with the same component and request code 0 as the
				// alarm, so the scheduler can cancel the matching alarm.
				final PendingIntent alarmMmanagerIntent = PendingIntent.getService(context, 0, serviceLauncher, 0);

				if (alarmMmanagerIntent != null) {
					scheduler.cancel(alarmMmanagerIntent);

				}

			} catch (final Exception e) {
			}
			try {
				unregisterReceiver(eventReceiver);
			} catch (final Exception e) {
			}
			try {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
					handler = null;
				}
			} catch (final Exception e) {
			}

			// With a core present, message 18 is sent to the core's handler and the reference is
			// dropped; without one, the service listener is told about termination directly.
			if (core != null) {
				try {
					core.handler.sendEmptyMessage(18);
				} catch (final Exception e) {
				}
				core = null;
			} else {
				final CoreManager manager = CoreManager.instance;
				if (manager.serviceListener != null) {
					manager.serviceListener.onServiceTerminated();
				}
			}

		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onLowMemory() {

		try {
			super.onLowMemory();
			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnLowMemory);

		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

	@Override
	public void onTaskRemoved(final Intent rootIntent) {

		try {
			super.onTaskRemoved(rootIntent);
			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnTaskRemoved);

		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

	@Override
	public void onTrimMemory(final int level) {

		try {
			super.onTrimMemory(level);
			// Each trim-memory callback increments a counter in CoreManager's statistics, whatever
			// the level.
			CoreManager.getInstance().statistics.trimMemoryCount++;
			CoreManager.getInstance().eventTrace.record(LifecycleTracker.Trigger.OnTrimMemory);
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}

}
