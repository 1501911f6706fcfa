/*
 * Runs a heartbeat service that is meant to be active only while the core library is remotely
 * disabled; otherwise onCreate does nothing and onStartCommand stops the service. Each start
 * restores the heartbeat state from HeartbeatPreferences into the receiver's HeartbeatState. An
 * inactive heartbeat is switched to active and announced; an active or pending one is re-sent if
 * stale; in both cases the next run is scheduled. onDestroy announces deactivation, cancels the
 * alarm and wipes the persisted heartbeat preferences, files included.
 */
package com.tm.hbs;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Base64;

import com.tm.monitoring.CoreManager;
import com.tm.scheduling.Schedulers;
import com.tm.storage.prefs.CorePreferences;
import com.tm.system.SystemProxy;
import com.tm.util.Event;
import com.tm.util.EventDispatcher;

import java.io.File;

public class HBService extends Service {

	private static HBService	instance	= null;

	/**
	 * Becomes true only after onCreate has passed the remote-disabled check; onDestroy sets it
	 * back to false.
	 */
	static boolean isRunning() {
		return instance != null;
	}

	HeartbeatReceiver receiver;

	@Override
	public void onCreate() {

		try {
			super.onCreate();
			// the heartbeat only runs while the core lib is disabled remotely
			if (!CorePreferences.isRemotelyDisabled()) {
				return;
			}
			instance = this;
			receiver = HeartbeatReceiver.create(this);

			final IntentFilter filter = new IntentFilter("com.tm.widget.SrvUpdate");
			filter.addAction("com.radioopt.tm.heartbeat");
			registerReceiver(receiver, filter);

		} catch (final Exception cause) {
			CoreManager.reportException(cause);
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		try {
			if (!CorePreferences.isRemotelyDisabled()) {
				stopSelf();
				return START_NOT_STICKY;
			}

			final HeartbeatReceiver rcv = receiver;
			if (rcv.heartbeatState != null) {
				final HeartbeatState hbState = rcv.heartbeatState;
				final SharedPreferences preferences = HeartbeatPreferences.get();
				// The keys are read with defaults of 0 and an empty string, so a fresh preferences
				// file yields zero timestamps and the state at index 0 of State.all().
				hbState.activationTime = preferences.getLong("KEY_ACTICATION_TS", 0L);
				hbState.deactivationTime = preferences.getLong("KEY_DEACTIVATION_TS", 0L);
				hbState.lastTransmissionTime = preferences.getLong("KEY_LAST_TRANSMISSION_TS", 0L);
				// The last server response is kept Base64-encoded with NO_WRAP and is decoded here
				// into a string using the platform default charset.
				hbState.lastResponse = new String(Base64.decode(preferences.getString("KEY_LAST_TRANSMISSION_RESPONSE", ""), Base64.NO_WRAP));
				hbState.status = HeartbeatReceiver.State.all()[preferences.getInt("KEY_HEARTBEAT_STATE", 0)];

				// The first start after a deactivation records the activation time, dispatches a
				// HEART_BEAT_ON event with the state message, and schedules the next heartbeat.
				if (rcv.heartbeatState.status == HeartbeatReceiver.State.INACTIVE) {
					rcv.heartbeatState.status = HeartbeatReceiver.State.ACTIVE;
					rcv.heartbeatState.activationTime = SystemProxy.currentTime();
					final HeartbeatReport report = new HeartbeatReport(rcv.heartbeatState);
					final Event event = report.event;
					event.type = Event.Type.HEART_BEAT_ON;
					event.details = report.state.toMessage();
					EventDispatcher.dispatch(report.event);
					rcv.scheduleNext();
				} else if (rcv.heartbeatState.status == HeartbeatReceiver.State.ACTIVE
						|| rcv.heartbeatState.status == HeartbeatReceiver.State.PENDING) {
					// resend when the last transmission is older than three days
					if (SystemProxy.currentTime() - rcv.heartbeatState.lastTransmissionTime > 259200000L) {
						// Three days is 3 × 86 400 000 ms = 259 200 000 ms. The time difference is
						// compared against the persisted lastTransmissionTime, so a stored 0
						// always triggers an immediate send.
						new HeartbeatReport(rcv.heartbeatState).send();
					}
					rcv.scheduleNext();
				}
			}
			// Heartbeat states other than INACTIVE, ACTIVE and PENDING fall through, and the
			// service is still kept sticky.
			return START_STICKY;
		} catch (final Exception cause) {
			CoreManager.reportException(cause);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {

		try {
			super.onDestroy();
			instance = null;

			if (receiver != null) {
				unregisterReceiver(receiver);
				final HeartbeatReceiver rcv = receiver;
				// Deactivation is announced before the alarm is cancelled and the preferences are
				// cleared, so the HEART_BEAT_OFF event still carries the last in-memory state.
				rcv.heartbeatState.status = HeartbeatReceiver.State.INACTIVE;
				rcv.heartbeatState.deactivationTime = SystemProxy.currentTime();
				final HeartbeatReport report = new HeartbeatReport(rcv.heartbeatState);
				final Event event = report.event;
				event.type = Event.Type.HEART_BEAT_OFF;
				event.details = report.state.toMessage();
				EventDispatcher.dispatch(report.event);
				Schedulers.getAlarmScheduler().cancel(rcv.getAlarmIntent());

				final SharedPreferences.Editor editor = HeartbeatPreferences.get().edit();
				editor.clear();
				editor.apply();
				// Besides clearing the preferences, the backing XML file and its .bak copy under
				// the app's shared_prefs directory are deleted, found through the context of
				// HeartbeatReceiver.instance. That instance is nulled only afterwards.
				final String prefsFile = HeartbeatReceiver.instance.context.getFilesDir().getParent() + "/shared_prefs/tm_heartbeat_prefs.xml";
				new File(prefsFile).delete();
				final String backupFile = HeartbeatReceiver.instance.context.getFilesDir().getParent() + "/shared_prefs/tm_heartbeat_prefs.bak";
				new File(backupFile).delete();
				HeartbeatReceiver.instance = null;
			}
		} catch (final Exception cause) {
			CoreManager.reportException(cause);
		}
	}
}
