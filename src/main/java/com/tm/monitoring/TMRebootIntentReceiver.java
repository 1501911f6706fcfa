/*
 * Reacts to a boot broadcast: it records the reboot trigger, restarts the core service and
 * increments the persisted boot-start counter, for example from 3 to 4. Any failure is reported to
 * CoreManager instead of being thrown.
 */
package com.tm.monitoring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tm.storage.prefs.CorePreferences;
import com.tm.tracking.LifecycleTracker;

public class TMRebootIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			final CoreManager service = CoreManager.getInstance();
			service.eventTrace.record(LifecycleTracker.Trigger.OnStartFromRebootIntent);
			service.restartCoreService();
			// The counter is read, incremented and stored only after the restart call returns, so
			// a restart that throws leaves the count unchanged.
			final int almngrstartcount = CorePreferences.getBootStartCount() + 1;
			CorePreferences.setBootStartCount(almngrstartcount);
		} catch (final Exception e) {
			CoreManager.reportException(e);
		}
	}
}
