/*
 * Infers the direction of music-volume changes from system settings notifications. Each onChange
 * reads the music stream volume, compares it with the last value seen, and writes the direction
 * into a static flag of MediaService. The only state kept is the previous volume, so the size of a
 * change is never recorded.
 */
package com.garlano.ituner.media;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.garlano.ituner.media.service.MediaService;

/**
 * Watches the system settings (MediaService registers it on Settings.System.CONTENT_URI) for
 * changes of the music volume. Raising it sets MediaService.mIncreasedVolume, lowering it clears
 * it; AppSongEvent.report stores that flag with each song.
 */
public class SettingsContentObserver extends ContentObserver {

    private final AudioManager mAudioManager;
    private int mPreviousVolume;

    public SettingsContentObserver(Context context, Handler handler) {
        super(handler);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the baseline is 0 and onChange returns early, so the flag is
        // never touched.
        mPreviousVolume = mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mAudioManager == null) {
            return;
        }

        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Any settings change calls onChange, and comparing volumes filters out the unrelated
        // ones. For example, 5 then 7 sets the flag, 7 then 7 leaves it as it is, and 7 then 3
        // clears it.
        if (currentVolume > mPreviousVolume) {
            MediaService.mIncreasedVolume = true;
        } else if (currentVolume < mPreviousVolume) {
            MediaService.mIncreasedVolume = false;
        }
        mPreviousVolume = currentVolume;
    }
}
