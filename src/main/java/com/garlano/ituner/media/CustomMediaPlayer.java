/*
 * Puts two playback engines behind one API: a platform MediaPlayer for seekable sources and a
 * factory-built AbstractMediaPlayer for all other sources. Each setDataSource variant first tears
 * down whichever player and equalizer exist, so at most one engine is alive afterwards. It then
 * builds the new player, wires its callbacks to adapters that forward each event to the single
 * MediaPlayerListener with this wrapper as the source, and starts asynchronous preparation.
 * Control methods act on whichever player field is non-null. release clears the listener and
 * defers the real teardown to the main thread through TaskRunnable.
 */
package com.garlano.ituner.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytunercustomplayer.AbstractMediaPlayer;
import com.garlano.mytunercustomplayer.AbstractMediaPlayerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.FileDescriptor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class CustomMediaPlayer {

    /**
     * Used only to build the custom player through the factory.
     */
    private final Context context;

    /**
     * Cleared by stop whenever a player exists and read through isInitialized.
     */
    private boolean mInitialized = false;

    /**
     * Holds the custom engine for non-seekable sources; it is null while the platform player is in
     * use, and every control method tests both fields.
     */
    private AbstractMediaPlayer mMainPlayer;
    /**
     * Holds the platform engine for seekable sources; it is null whenever the custom engine is
     * active.
     */
    private MediaPlayer mNativeMediaPlayer;

    /**
     * Bound to the audio session of the current player and dropped whenever a new source is set.
     */
    private Equalizer mEqualizer;

    /**
     * Read at each callback, so a listener set or cleared later takes effect on the next event.
     */
    private MediaPlayerListener mListener;

    // region INITIALIZATION

    public CustomMediaPlayer(Context context) {
        this.context = context;
    }

    // endregion

    // region LISTENERS

    public interface MediaPlayerListener {
        /**
         * Receives events from whichever engine is active; onIdle comes only from the custom
         * player, because the platform player has no idle listener registered.
         */
        void onPrepared(CustomMediaPlayer mp);
        void onCompletion(CustomMediaPlayer mp);
        void onError(CustomMediaPlayer mp, int what, int extra);
        void onInfo(CustomMediaPlayer mp, int what, int extra);
        void onBufferingUpdate(CustomMediaPlayer mp, int percent);
        void onSeekComplete(CustomMediaPlayer mp);
        void onIdle(CustomMediaPlayer mp);
    }

    /**
     * A single instance adapts every custom-player callback to MediaPlayerListener, passing the
     * wrapper rather than the engine as the source.
     */
    public class MainPlayerListener
            implements AbstractMediaPlayer.OnIdleListener,
            AbstractMediaPlayer.OnPreparedListener,
            AbstractMediaPlayer.OnCompletionListener,
            AbstractMediaPlayer.OnErrorListener,
            AbstractMediaPlayer.OnInfoListener,
            AbstractMediaPlayer.OnBufferingUpdateListener,
            AbstractMediaPlayer.OnSeekCompleteListener,
            AbstractMediaPlayer.OnAudioSessionListener {

        /**
         * Private so that the only instance is the one held in mMainPlayerListener and registered
         * on each new custom player.
         */
        private MainPlayerListener() {}

        @Override
        public void onAudioSessionId(int id) {
            // Initialize the equalizer with the audio session id received from the custom player
            FirebaseCrashlytics.getInstance().log("CustomMediaPlayer onAudioSessionId() => " + id);
            // For the custom engine this callback is the only way an equalizer is created, because
            // setDataSource attaches one directly only for the platform player.
            CustomMediaPlayer.this.initializeEqualizer(id);
        }

        @Override
        public void onPrepared() {
            if (mListener != null) {
                mListener.onPrepared(CustomMediaPlayer.this);
            }
        }

        @Override
        public void onCompletion() {
            if (mListener != null) {
                mListener.onCompletion(CustomMediaPlayer.this);
            }
        }

        @Override
        public boolean onError(int what, int extra) {
            if (mListener != null) {
                mListener.onError(CustomMediaPlayer.this, what, extra);
            }
            // Reports the error as not handled back to the custom player.
            return false;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            if (mListener != null) {
                mListener.onInfo(CustomMediaPlayer.this, what, extra);
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(int bufferingProgress) {
            if (mListener != null) {
                mListener.onBufferingUpdate(CustomMediaPlayer.this, bufferingProgress);
            }
        }

        @Override
        public void onSeekComplete() {
            if (mListener != null) {
                mListener.onSeekComplete(CustomMediaPlayer.this);
            }
        }

        @Override
        public void onIdle() {
            if (mListener != null) {
                mListener.onIdle(CustomMediaPlayer.this);
            }
        }
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Reused for every custom player created by the setDataSource methods, so it holds no
     * per-player state.
     */
    private final MainPlayerListener mMainPlayerListener = new MainPlayerListener();

    private final MediaPlayer.OnPreparedListener mNativeOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            // Completion is wired only here, after preparation, so a completion or error-driven
            // completion before onPrepared is never forwarded to mListener.
            mNativeMediaPlayer.setOnCompletionListener(mNativeOnCompletionListener);

            if (mListener != null) {
                mListener.onPrepared(CustomMediaPlayer.this);
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mNativeOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mListener != null) {
                mListener.onCompletion(CustomMediaPlayer.this);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mNativeOnErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mListener != null) {
                mListener.onError(CustomMediaPlayer.this, what, extra);
            }
            // Returning false tells the platform player the error was not handled, so it then
            // calls its completion listener if one is set; before onPrepared none is, so mListener
            // sees only onError.
            return false;
        }
    };

    private final MediaPlayer.OnInfoListener mNativeOnInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mListener != null) {
                mListener.onInfo(CustomMediaPlayer.this, what, extra);
            }
            return false;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mNativeOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mListener != null) {
                mListener.onBufferingUpdate(CustomMediaPlayer.this, percent);
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mNativeOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp) {
            if (mListener != null) {
                mListener.onSeekComplete(CustomMediaPlayer.this);
            }
        }
    };

    // endregion

    // region METHODS

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * The factory picks the concrete engine; a fresh instance is made for every new non-seekable
     * source.
     */
    private static AbstractMediaPlayer createNewPlayer(Context context) {
        AbstractMediaPlayer player = AbstractMediaPlayerFactory.newPlayerInstance(context);
        return player;
    }

    /**
     * Initialize an equalizer object connected to the audio session id provided
     */
    private void initializeEqualizer(int audioSessionId) {
        // Initialize the equalizer
        try {
            // Equalizer is unstable on some devices, so any RuntimeException is caught below
            mEqualizer = new Equalizer(0, audioSessionId);

            // Load the preset selected by the user
            short preset = Short.parseShort(Preferences.getStringSetting(R.string.pref_key_eq, "-1"));
            // The preset is stored as a string, with "-1" as the default for off; a stored "3"
            // enables preset 3. A non-numeric value makes parseShort throw NumberFormatException,
            // a RuntimeException, which destroys the equalizer below.
            if (preset != -1) {
                mEqualizer.usePreset(preset);
                mEqualizer.setEnabled(true);
            }
            else {
                mEqualizer.setEnabled(false);
            }
        } catch (UnsatisfiedLinkError | RuntimeException ex) {
            // Release the equalizer object when it fails
            destroyEqualizer();
        }
    }

    /**
     * Destroy the current equalizer object
     */
    private void destroyEqualizer() {
        // The null guard makes repeated calls harmless, and nulling the field turns
        // setEqualizerPreset into a no-op until a new equalizer exists.
        if (mEqualizer != null) {
            mEqualizer.setEnabled(false);
            mEqualizer.release();
            mEqualizer = null;
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // The runnable is always posted, never run inline, so it executes later even when the
        // caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public int getAudioSessionId() {
        // The custom player is checked first; -1 means no player exists.
        if (mMainPlayer != null) {
            return mMainPlayer.getAudioSessionId();
        }
        if (mNativeMediaPlayer != null) {
            return mNativeMediaPlayer.getAudioSessionId();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (mMainPlayer != null) {

            // The custom player reports a long that is narrowed to int; values stay correct below
            // 2,147,483,647 ms, about 24.8 days.
            return (int) mMainPlayer.getCurrentPosition();
        }
        if (mNativeMediaPlayer != null) {
            return mNativeMediaPlayer.getCurrentPosition();
        }
        return -1;
    }

    public int getDuration() {
        if (mMainPlayer != null) {
            return (int) mMainPlayer.getDuration();
        }
        if (mNativeMediaPlayer != null) {
            return mNativeMediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * Returns only the custom engine, so this is null while a seekable source plays on the
     * platform player.
     */
    public AbstractMediaPlayer getPlayer() {
        return mMainPlayer;
    }

    public boolean isPlaying() {
        if (mMainPlayer != null) {
            return mMainPlayer.isPlaying();
        }
        if (mNativeMediaPlayer != null) {
            return mNativeMediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        // Both branches are tested, but after any setDataSource call only one field is non-null,
        // so only one player acts.
        if (mMainPlayer != null) {
            mMainPlayer.pause();
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.pause();
        }
    }

    public void release() {
        // The players are released on the main thread; their callbacks still queued there are dropped
        mListener = null;
        // Id 0 makes TaskRunnable call runRelease; the player fields stay set until the posted
        // task runs.
        runOnMainThread(new TaskRunnable(this, 0));
    }

    /**
     * Static entry point through which TaskRunnable reaches the private teardown.
     */
    public static void runRelease(CustomMediaPlayer player) {
        player.releasePlayers();
    }

    private void releasePlayers() {
        // stop the player
        stop();

        // release the players
        if (mMainPlayer != null) {
            // stop has already reset the player, so release frees an idle player.
            mMainPlayer.release();
            mMainPlayer = null;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.release();
            mNativeMediaPlayer = null;
        }

        // release the equalizer
        destroyEqualizer();
    }

    /**
     * Unlike release, this keeps both player objects, which then need a new data source before
     * playing.
     */
    public void reset() {
        if (mMainPlayer != null) {
            mMainPlayer.reset();
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.reset();
        }
    }

    /**
     * Returns the requested position rather than one read back from the player, and -1 when there
     * is no player.
     */
    public int seekTo(int msec) {
        if (mMainPlayer != null) {
            mMainPlayer.seekTo(msec);
            return msec;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.seekTo(msec);
            return msec;
        }
        return -1;
    }

    public void setAudioSessionId(int sessionId) {
        if (mMainPlayer != null) {
            mMainPlayer.setAudioSessionId(sessionId);
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.setAudioSessionId(sessionId);
        }
    }

    /**
     * Playable.isSeekable chooses the engine: true builds a platform MediaPlayer, false a custom
     * player from the factory.
     */
    public void setDataSource(String path, Playable playable) {
        // stop any other player running if exists
        if (mMainPlayer != null) {
            // Reset before release stops any playback on the old custom player first.
            mMainPlayer.reset();
            mMainPlayer.release();
            mMainPlayer = null;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.reset();
            // Listeners are detached before release so the old player no longer calls adapters
            // that would report to mListener as if the events came from the new source.
            mNativeMediaPlayer.setOnPreparedListener(null);
            mNativeMediaPlayer.setOnCompletionListener(null);
            mNativeMediaPlayer.setOnErrorListener(null);
            mNativeMediaPlayer.setOnInfoListener(null);
            mNativeMediaPlayer.setOnBufferingUpdateListener(null);
            mNativeMediaPlayer.setOnSeekCompleteListener(null);
            mNativeMediaPlayer.release();
            mNativeMediaPlayer = null;
        }
        // The old equalizer was bound to the previous player's audio session and must go before a
        // new one is made.
        destroyEqualizer();

        if (playable.isSeekable()) {
            mNativeMediaPlayer = new MediaPlayer();
            mNativeMediaPlayer.reset();
            // No completion listener is set here; onPrepared attaches it.
            mNativeMediaPlayer.setOnPreparedListener(mNativeOnPreparedListener);
            mNativeMediaPlayer.setOnErrorListener(mNativeOnErrorListener);
            mNativeMediaPlayer.setOnInfoListener(mNativeOnInfoListener);
            mNativeMediaPlayer.setOnBufferingUpdateListener(mNativeOnBufferingUpdateListener);
            mNativeMediaPlayer.setOnSeekCompleteListener(mNativeOnSeekCompleteListener);

            try {
                // A path without a known protocol throws MalformedURLException here and goes to
                // the error path below.
                URL url = new URL(path);
                // A path that is already a valid URI is kept as is. Otherwise the multi-argument
                // URI constructor quotes characters that are illegal in a URI, so a path segment
                // "my station" becomes "my%20station" before it reaches setDataSource.
                URI uri;
                try {
                    uri = new URI(path);
                } catch (URISyntaxException ex) {
                    uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                }

                mNativeMediaPlayer.setDataSource(uri.toURL().toString());
                // prepareAsync returns at once, and onPrepared arrives later; the session id is
                // already known, so the equalizer is attached without waiting.
                mNativeMediaPlayer.prepareAsync();

                // init equalizer
                initializeEqualizer(mNativeMediaPlayer.getAudioSessionId());

            } catch (Exception e) {
                // A malformed URL or a setDataSource failure reaches the listener through the
                // native player's error path, so the caller is told this source failed.
                Log.e(e.getClass().getName(), e.getMessage());
                // mNativeMediaPlayer is non-null in this branch because it was created above.
                mNativeOnErrorListener.onError(mNativeMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        else {
            // The equalizer for this engine is created later, when it reports its audio session
            // through onAudioSessionId.
            mMainPlayer = createNewPlayer(context);
            mMainPlayer.reset();
            mMainPlayer.setOnIdleListener(mMainPlayerListener);
            mMainPlayer.setOnPreparedListener(mMainPlayerListener);
            mMainPlayer.setOnCompletionListener(mMainPlayerListener);
            mMainPlayer.setOnErrorListener(mMainPlayerListener);
            mMainPlayer.setOnInfoListener(mMainPlayerListener);
            mMainPlayer.setOnBufferingUpdateListener(mMainPlayerListener);
            mMainPlayer.setOnSeekCompleteListener(mMainPlayerListener);
            // Registering the audio session listener is what lets initializeEqualizer run for this
            // engine.
            mMainPlayer.setOnAudioSessionListener(mMainPlayerListener);

            try {
                mMainPlayer.setDataSource(path);
                mMainPlayer.prepareAsync();
            } catch (Exception e) {
                // In this branch a failure is only logged; no error callback reaches mListener.
                Log.e(e.getClass().getName(), e.getMessage());
            }
        }
    }

    /**
     * -1 disables the equalizer and any other value selects that preset. Nothing happens while no
     * equalizer exists, for example before the custom player has reported its session. The stored
     * preference is not changed here.
     */
    public void setEqualizerPreset(short preset) {
        try {
            if (mEqualizer != null) {
                if (preset != -1) {
                    mEqualizer.usePreset(preset);
                    mEqualizer.setEnabled(true);
                }
                else {
                    mEqualizer.setEnabled(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same teardown and engine choice as setDataSource, but it plays a file region in a loop and
     * the caller supplies the seekable flag.
     */
    public void setLoopingDataSource(FileDescriptor fd, long offset, long length, boolean seekable) {
        // stop any other player running if exists
        if (mMainPlayer != null) {
            mMainPlayer.reset();
            mMainPlayer.release();
            mMainPlayer = null;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.reset();
            mNativeMediaPlayer.setOnPreparedListener(null);
            mNativeMediaPlayer.setOnCompletionListener(null);
            mNativeMediaPlayer.setOnErrorListener(null);
            mNativeMediaPlayer.setOnInfoListener(null);
            mNativeMediaPlayer.setOnBufferingUpdateListener(null);
            mNativeMediaPlayer.setOnSeekCompleteListener(null);
            mNativeMediaPlayer.release();
            mNativeMediaPlayer = null;
        }
        // The equalizer is disabled and dropped; this method attaches no new one.
        if (mEqualizer != null) {
            mEqualizer.setEnabled(false);
            mEqualizer = null;
        }

        if (seekable) {
            mNativeMediaPlayer = new MediaPlayer();
            mNativeMediaPlayer.reset();
            mNativeMediaPlayer.setOnPreparedListener(mNativeOnPreparedListener);
            mNativeMediaPlayer.setOnErrorListener(mNativeOnErrorListener);
            mNativeMediaPlayer.setOnInfoListener(mNativeOnInfoListener);
            mNativeMediaPlayer.setOnBufferingUpdateListener(mNativeOnBufferingUpdateListener);
            mNativeMediaPlayer.setOnSeekCompleteListener(mNativeOnSeekCompleteListener);

            try {
                mNativeMediaPlayer.setDataSource(fd, offset, length);
                // Looping is set before prepareAsync so the prepared player already repeats.
                mNativeMediaPlayer.setLooping(true);
                mNativeMediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage());
                mNativeOnErrorListener.onError(mNativeMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        else {
            mMainPlayer = createNewPlayer(context);
            mMainPlayer.reset();
            // This engine gets no idle or audio-session listener here, so onIdle is never
            // forwarded and no equalizer is created for it.
            mMainPlayer.setOnPreparedListener(mMainPlayerListener);
            mMainPlayer.setOnCompletionListener(mMainPlayerListener);
            mMainPlayer.setOnErrorListener(mMainPlayerListener);
            mMainPlayer.setOnInfoListener(mMainPlayerListener);
            mMainPlayer.setOnBufferingUpdateListener(mMainPlayerListener);
            mMainPlayer.setOnSeekCompleteListener(mMainPlayerListener);

            try {
                mMainPlayer.setDataSource(fd, offset, length);
                mMainPlayer.setLooping(true);
                mMainPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage());
            }
        }
    }

    /**
     * The same gain is applied to the left and right channels.
     */
    public void setVolume(float volume) {
        if (mMainPlayer != null) {
            mMainPlayer.setVolume(volume, volume);
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * The platform player only starts once it is prepared, so callers wait for onPrepared.
     */
    public void start() {
        if (mMainPlayer != null) {
            mMainPlayer.start();
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.start();
        }
    }

    /**
     * Reset rather than stop puts the engine back to idle, so playback resumes only after a new
     * setDataSource call.
     */
    public void stop() {
        if (mMainPlayer != null) {
            mMainPlayer.reset();
            mInitialized = false;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.reset();
            mInitialized = false;
        }
    }

    /**
     * File-descriptor variant of setDataSource: the same teardown, engine choice, callback wiring
     * and equalizer handling, with the caller giving the seekable flag instead of a Playable.
     */
    public void setDataSource(FileDescriptor fd, long offset, long length, boolean seekable) {
        // stop any other player running if exists
        if (mMainPlayer != null) {
            mMainPlayer.reset();
            mMainPlayer.release();
            mMainPlayer = null;
        }
        if (mNativeMediaPlayer != null) {
            mNativeMediaPlayer.reset();
            mNativeMediaPlayer.setOnPreparedListener(null);
            mNativeMediaPlayer.setOnCompletionListener(null);
            mNativeMediaPlayer.setOnErrorListener(null);
            mNativeMediaPlayer.setOnInfoListener(null);
            mNativeMediaPlayer.setOnBufferingUpdateListener(null);
            mNativeMediaPlayer.setOnSeekCompleteListener(null);
            mNativeMediaPlayer.release();
            mNativeMediaPlayer = null;
        }
        destroyEqualizer();

        if (seekable) {
            mNativeMediaPlayer = new MediaPlayer();
            mNativeMediaPlayer.reset();
            mNativeMediaPlayer.setOnPreparedListener(mNativeOnPreparedListener);
            mNativeMediaPlayer.setOnErrorListener(mNativeOnErrorListener);
            mNativeMediaPlayer.setOnInfoListener(mNativeOnInfoListener);
            mNativeMediaPlayer.setOnBufferingUpdateListener(mNativeOnBufferingUpdateListener);
            mNativeMediaPlayer.setOnSeekCompleteListener(mNativeOnSeekCompleteListener);

            try {
                // The source is the byte range starting at offset and spanning length bytes within
                // fd.
                mNativeMediaPlayer.setDataSource(fd, offset, length);
                mNativeMediaPlayer.prepareAsync();

                // init equalizer
                initializeEqualizer(mNativeMediaPlayer.getAudioSessionId());
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage());
                // The same error path as the URL variant, so mListener learns that this source
                // failed.
                mNativeOnErrorListener.onError(mNativeMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        else {
            // As in the URL variant, the equalizer for this engine waits for its audio-session
            // callback.
            mMainPlayer = createNewPlayer(context);
            mMainPlayer.reset();
            mMainPlayer.setOnIdleListener(mMainPlayerListener);
            mMainPlayer.setOnPreparedListener(mMainPlayerListener);
            mMainPlayer.setOnCompletionListener(mMainPlayerListener);
            mMainPlayer.setOnErrorListener(mMainPlayerListener);
            mMainPlayer.setOnInfoListener(mMainPlayerListener);
            mMainPlayer.setOnBufferingUpdateListener(mMainPlayerListener);
            mMainPlayer.setOnSeekCompleteListener(mMainPlayerListener);
            mMainPlayer.setOnAudioSessionListener(mMainPlayerListener);

            try {
                mMainPlayer.setDataSource(fd, offset, length);
                mMainPlayer.prepareAsync();
            } catch (Exception e) {
                // Only logged; mListener gets no error callback from this branch.
                Log.e(e.getClass().getName(), e.getMessage());
            }
        }
    }

    // endregion
}
