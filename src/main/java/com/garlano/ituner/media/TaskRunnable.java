/*
 * Runs a deferred action selected by an integer id: id 0 releases a CustomMediaPlayer's players
 * and equalizer, and any other id does nothing.
 */
package com.garlano.ituner.media;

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
                break;

            default:
                break;
        }
    }
}
