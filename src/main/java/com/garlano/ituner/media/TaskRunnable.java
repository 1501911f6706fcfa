package com.garlano.ituner.media;

import androidx.work.Logger;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.WorkTimer;

import com.applovin.exoplayer2.a.a$$ExternalSyntheticLambda39;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

/**
 * A single Runnable that dispatches on classId. The target must be of the type that the id
 * expects, or the cast throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {

    public final int classId;
    public final Object target;

    public TaskRunnable(Object target, int classNumber) {
        this.classId = classNumber;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (classId) {

            case 0:
                // Release the media player
                CustomMediaPlayer.runRelease((CustomMediaPlayer) target);
                break;

            case 1:
                // Start the work once all constraints are met and arm its timeout timer
                DelayMetCommandHandler delayMetCommandHandler = (DelayMetCommandHandler) target;
                // The state moves from 0 to 1 only once, so a repeated constraints-met event logs
                // a message instead of starting the work a second time.
                if (delayMetCommandHandler.mCurrentState == 0) {
                    delayMetCommandHandler.mCurrentState = 1;
                    Logger.get()
                            .debug(DelayMetCommandHandler.TAG,
                                    "onAllConstraintsMet for " + delayMetCommandHandler.mWorkGenerationalId);
                    if (delayMetCommandHandler.mDispatcher.mProcessor.startWork(delayMetCommandHandler.mToken, null)) {
                        WorkTimer workTimer = delayMetCommandHandler.mDispatcher.mWorkTimer;
                        WorkGenerationalId workGenerationalId = delayMetCommandHandler.mWorkGenerationalId;
                        synchronized (workTimer.mLock) {
                            Logger.get().debug(WorkTimer.TAG, "Starting timer for " + workGenerationalId);
                            // Stopping any existing timer before storing the new one ensures each
                            // work id has at most one pending timeout.
                            workTimer.stopTimer(workGenerationalId);
                            WorkTimer.WorkTimerRunnable workTimerRunnable =
                                    new WorkTimer.WorkTimerRunnable(
                                            workTimer,
                                            workGenerationalId);
                            workTimer.mTimerMap.put(workGenerationalId, workTimerRunnable);
                            workTimer.mListeners.put(workGenerationalId, delayMetCommandHandler);
                            // 10 minutes
                            workTimer.mRunnableScheduler.mHandler
                                    .postDelayed(
                                            workTimerRunnable,
                                            600000L);
                        }
                    } else {
                        // When the processor refuses to start the work, cleanUp runs and no timer
                        // is armed.
                        delayMetCommandHandler.cleanUp();
                    }
                } else {
                    Logger.get()
                            .debug(DelayMetCommandHandler.TAG,
                                    "Already started work for " + delayMetCommandHandler.mWorkGenerationalId);
                }
                break;

            default:
                WorkInitializer workInitializer = (WorkInitializer) target;
                a$$ExternalSyntheticLambda39 runnable = new a$$ExternalSyntheticLambda39(workInitializer);
                // The WorkInitializer call runs inside the guard's critical section.
                workInitializer.guard.runCriticalSection(runnable);
                break;
        }
    }
}
