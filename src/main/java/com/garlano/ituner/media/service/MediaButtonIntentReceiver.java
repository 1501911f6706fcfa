/*
 * Reduces media-button broadcasts to single key presses and maps each key to a MediaService
 * command. It checks whether the service is playing so that the dedicated play and pause keys act
 * on the play/stop command only in the matching state. A handled key ends an ordered broadcast,
 * while an unknown key passes on untouched.
 */
package com.garlano.ituner.media.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives the headset and lock-screen media buttons (MediaService registers it with
 * AudioManager.registerMediaButtonEventReceiver and as the RemoteControlClient's media-button
 * intent) and turns them into MediaService commands.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    private static final String FROM = "MEDIA_BUTTON";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press arrives as a down and an up event, and holding a key repeats downs; acting
        // only on the first down sends one command per press.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
            return;
        }

        // Read once before the switch; a missing service counts as not playing.
        boolean playing = MediaService.sService != null && MediaService.sService.isPlaying();

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                MediaServiceCommandHelper.issuePlayStopCommand(context, FROM);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // PLAY sends the play/stop command only when nothing is playing, and PAUSE only
                // when something is, so pressing PLAY during playback does nothing.
                if (!playing) {
                    MediaServiceCommandHelper.issuePlayStopCommand(context, FROM);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (playing) {
                    MediaServiceCommandHelper.issuePlayStopCommand(context, FROM);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                MediaServiceCommandHelper.issueStopCommand(context, FROM);
                break;
            default:
                // Unknown keys return before abortBroadcast, so lower-priority receivers still get
                // them.
                return;
        }

        // Only an ordered broadcast can be aborted; aborting keeps other receivers from also
        // acting on the same press.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
