/*
 * Wraps an ExoPlayer instance behind the AbstractMediaPlayer interface so callers can drive it
 * like an Android MediaPlayer. The constructor builds the player and three Player.Listener inner
 * classes, each holding a back-reference to the adapter. prepareAsync attaches the listeners,
 * reset detaches them, and release detaches them and cuts their back-references for good. Player
 * state, errors, seeks, ICY metadata and audio session ids flow from ExoPlayer into these
 * listeners, which update the shared fields prepared and icyMetadata and forward to the callbacks
 * set from outside. Callers set the data source, then call prepareAsync, then start; after reset,
 * prepareAsync must run again before playback.
 */
package com.garlano.mytunercustomplayer.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.garlano.mytunercustomplayer.AbstractMediaPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;

import java.io.FileDescriptor;

/**
 * ExoPlayer 2.X adapter
 */
public class ExoPlayerAdapter implements AbstractMediaPlayer {
    /**
     * Used only while building the player, for the renderers factory and the track selector.
     */
    private final Context context;
    private static final String TAG = ExoPlayerAdapter.class.getSimpleName();
    /**
     * Sent as the User-Agent header by the HTTP data source factory that buildMediaSourceFromUri
     * creates for every media source.
     */
    private static final String USER_AGENT = "MyTuner-ExoPlayerAdapter";

    // Listeners
    private AbstractMediaPlayer.OnAudioSessionListener onAudioSession;
    /**
     * Callbacks set through the setOn... methods. Any of them may be null, so every listener
     * checks before calling. resetExternalListeners clears all of these except onAudioSession.
     */
    private AbstractMediaPlayer.OnCompletionListener onCompletion;
    private AbstractMediaPlayer.OnIdleListener onIdle;
    private AbstractMediaPlayer.OnPreparedListener onPrepared;
    private AbstractMediaPlayer.OnSeekCompleteListener onSeek;
    private AbstractMediaPlayer.OnErrorListener onError;
    private AbstractMediaPlayer.OnInfoListener onInfo;

    // Adapter to call ExoPlayer
    private SimpleExoPlayer exoPlayer;
    /**
     * Created once in initializePlayer and reused across every prepareAsync and reset cycle; they
     * are set to null only by release, through destroyListeners.
     */
    private ExoPlayerEventListener playerListener;
    private ExoPlayerMetadataListener metadataListener;
    private ExoPlayerAudioListener audioListener;

    /**
     * dataSource must be set before prepareAsync, which parses it into a Uri. icyMetadata holds
     * the latest stream title; prepareAsync and reset clear it back to empty.
     */
    private String dataSource, icyMetadata = "";
    /**
     * False from each prepareAsync until the first STATE_READY callback; it keeps onPrepared to a
     * single call per preparation.
     */
    private boolean prepared;

    public ExoPlayerAdapter(Context context) {
        this.context = context;
        this.initializePlayer();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getAudioTrackSessionId() {
        return exoPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    @Override
    public String getIcyMetadata() {
        return this.icyMetadata;
    }

    @Override
    public boolean isPlaying() {
        // Buffering while playWhenReady is true still counts as not playing, because the state
        // must be STATE_READY.
        return exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void pause() {
        // Only the play-when-ready flag changes, so the source stays loaded and the position is
        // kept for the next start.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void prepareAsync() {
        // Clearing the title and the prepared flag first means the coming READY callback fires
        // onPrepared again. The listeners are attached before prepare so that no state change from
        // this preparation is missed.
        this.resetMetadata();
        this.prepared = false;
        this.registerListeners();
        // 2.19 fixes the session id when the player is built and reports only changes: pass it on now
        audioListener.onAudioSessionIdChanged(exoPlayer.getAudioSessionId());

        // Any exception from building the source, such as an unsupported content type, is thrown
        // straight out of prepareAsync.
        MediaSource audioSource = buildMediaSourceFromUri(Uri.parse(dataSource));
        // Reset the position but keep the current state
        exoPlayer.prepare(audioSource, true, false);
    }

    @Override
    public void release() {
        // Listeners go first so that nothing queued can reach the adapter once the player is
        // released. The adapter cannot be prepared again after this.
        this.destroyListeners();
        this.resetExternalListeners();

        exoPlayer.release();
    }

    @Override
    public void reset() {
        // Stopping before unregistering keeps the listeners attached while the player moves to
        // idle. Clearing the media items drops the media source and position, so prepareAsync
        // must run again before playback.
        exoPlayer.stop();
        exoPlayer.clearMediaItems();

        // This also clears icyMetadata, so getIcyMetadata returns an empty string until new
        // metadata arrives.
        this.unregisterListeners();
    }

    @Override
    public void seekTo(long time) {
        // Seeks within the current window. The listener reports completion through
        // onPositionDiscontinuity with the seek reason.
        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), time);
    }

    @Override
    public void setAudioSessionId(int sessionId) {
        // Not needed
    }

    @Override
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        // Not needed
    }

    @Override
    public void setLooping(boolean looping) {
        // Looping repeats the single item, so the player restarts it instead of reaching
        // STATE_ENDED.
        exoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void setOnAudioSessionListener(AbstractMediaPlayer.OnAudioSessionListener listener) {
        this.onAudioSession = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(AbstractMediaPlayer.OnBufferingUpdateListener listener) {
        // Not linked but still implemented for override
    }

    @Override
    public void setOnCompletionListener(AbstractMediaPlayer.OnCompletionListener listener) {
        this.onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(AbstractMediaPlayer.OnErrorListener listener) {
        this.onError = listener;
    }

    @Override
    public void setOnIdleListener(AbstractMediaPlayer.OnIdleListener listener) {
        this.onIdle = listener;
    }

    @Override
    public void setOnInfoListener(AbstractMediaPlayer.OnInfoListener listener) {
        this.onInfo = listener;
    }

    @Override
    public void setOnPreparedListener(AbstractMediaPlayer.OnPreparedListener listener) {
        this.onPrepared = listener;
    }

    @Override
    public void setOnSeekCompleteListener(AbstractMediaPlayer.OnSeekCompleteListener listener) {
        this.onSeek = listener;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        exoPlayer.setVolume(leftVolume);
    }

    @Override
    public void start() {
        // If the player is still buffering, playback begins once it reaches STATE_READY.
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Picks a source type from the URI with Util.inferContentType, which goes by the path: ".m3u8"
     * gives HLS, ".mpd" gives DASH, ".ism" gives SmoothStreaming, and anything else falls to
     * TYPE_OTHER, which plays as a progressive stream. Each source gets its own HTTP factory and
     * error policy; any other type value throws.
     */
    private static MediaSource buildMediaSourceFromUri(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(USER_AGENT);

        int type = Util.inferContentType(uri);
        MediaSource mediaSource;

        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(getErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(getErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(getErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(getErrorHandlingPolicy()).createMediaSource(MediaItem.fromUri(uri));
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        return mediaSource;
    }

    /**
     * Removal stops future callbacks, and onDestroy nulls each listener's adapter so that its null
     * guard drops any callback already under way. The fields are nulled only after both steps,
     * because both need the live object.
     */
    private void destroyListeners() {
        exoPlayer.removeListener(playerListener);
        playerListener.onDestroy();
        playerListener = null;

        exoPlayer.removeListener(metadataListener);
        metadataListener.onDestroy();
        metadataListener = null;

        exoPlayer.removeListener(audioListener);
        audioListener.onDestroy();
        audioListener = null;
    }

    /**
     * onAudioSession is left set here. With the audio listener's back-reference cut, it is no
     * longer called.
     */
    private void resetExternalListeners() {
        onIdle = null;
        onPrepared = null;
        onCompletion = null;
        onSeek = null;
        onError = null;
        onInfo = null;
    }

    private void resetMetadata() {
        icyMetadata = "";
    }

    /**
     * Called on every prepareAsync; reset and unregisterListeners detach the same three objects.
     */
    private void registerListeners() {
        exoPlayer.addListener(playerListener);
        exoPlayer.addListener(metadataListener);
        exoPlayer.addListener(audioListener);
    }

    private void unregisterListeners() {
        exoPlayer.removeListener(playerListener);
        exoPlayer.removeListener(metadataListener);
        exoPlayer.removeListener(audioListener);

        this.resetMetadata();
    }

    private static LoadErrorHandlingPolicy getErrorHandlingPolicy() {
        // Retry a failed load only once
        return new DefaultLoadErrorHandlingPolicy(1);
    }

    /**
     * Adaptive track selection lets HLS and DASH sources switch between variants. The load control
     * keeps the library's default buffering.
     */
    private void initializePlayer() {
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();

        // ExoPlayer must be called on the thread of the looper it is built with, and it delivers
        // its callbacks there. This uses the constructing thread when that thread has a looper and
        // the main thread otherwise, so all adapter methods must run on that same thread.
        Looper looper = (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

        exoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).setLooper(looper).build();

        // Built here but not attached until prepareAsync.
        playerListener = new ExoPlayerEventListener(this);
        metadataListener = new ExoPlayerMetadataListener(this);
        audioListener = new ExoPlayerAudioListener(this);

        // We set that the player does not start stream by itself
        exoPlayer.setPlayWhenReady(false);
        // Starts at position zero of the current window before any media is set.
        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0L);
    }

    /**
     * Turns player state changes, errors and seek discontinuities into the MediaPlayer-style
     * callbacks held by the adapter.
     */
    public static class ExoPlayerEventListener implements Player.Listener {
        private final String TAG = ExoPlayerEventListener.class.getSimpleName();
        /**
         * Nulled by onDestroy; every callback that reaches the adapter checks it first.
         */
        private ExoPlayerAdapter adapter;

        public ExoPlayerEventListener(ExoPlayerAdapter adapter) {
            this.adapter = adapter;
        }

        public void onDestroy() {
            this.adapter = null;
        }

        /* Implemented methods */

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Not needed
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            // Logs the error by its type; any other type is not logged but still forwarded below.
            switch (((ExoPlaybackException) e).type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Log.e(TAG, "TYPE_SOURCE", e);
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    // There has been an error on the renderer processing the data
                    Log.e(TAG, "TYPE_RENDERER", e);
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    // An unexpected error happened
                    Log.e(TAG, "TYPE_UNEXPECTED", e);
                    break;
                case ExoPlaybackException.TYPE_REMOTE:
                    Log.e(TAG, "TYPE_REMOTE", e);
                    break;
            }

            // Codes (0, 0) are passed to onError, whose return value says whether it handled the
            // error. If there is no onError, or it returns false, onCompletion runs instead. For
            // example, with only onCompletion set, an error ends up as a completion call.
            if (this.adapter != null) {
                boolean handled = false;
                if (this.adapter.onError != null) {
                    handled = this.adapter.onError.onError(0, 0);
                }

                if (this.adapter.onCompletion != null && !handled) {
                    this.adapter.onCompletion.onCompletion();
                }
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Not needed
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // After release, the adapter is null and state changes are ignored.
            if (this.adapter == null) {
                return;
            }

            switch (playbackState) {
                // Reached through the stop in reset while the listeners are still attached, and
                // also when playback fails.
                case Player.STATE_IDLE:
                    if (this.adapter.onIdle != null) this.adapter.onIdle.onIdle();
                    break;
                // Buffering is not reported to any callback.
                case Player.STATE_BUFFERING:
                    break;
                // For example, prepareAsync, then READY, fires onPrepared. A later pause and start
                // produce further READY callbacks, but prepared is already true, so none of them
                // fire.
                case Player.STATE_READY:
                    // This runs on every callback while ready (start(), pause(), end of a rebuffer):
                    // onPrepared fires only on the first one after each prepareAsync.
                    if (this.adapter.onPrepared != null && !this.adapter.prepared) {
                        this.adapter.prepared = true;
                        this.adapter.onPrepared.onPrepared();
                    }
                    break;
                case Player.STATE_ENDED:
                    if (this.adapter.onCompletion != null) this.adapter.onCompletion.onCompletion();
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Not needed
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // Not needed
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // Not needed
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            // Not needed
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Not needed
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // Only discontinuities caused by a seek count. Automatic transitions, such as a looped
            // item starting over, are ignored. The single-argument overload above does nothing.
            if (reason == Player.DISCONTINUITY_REASON_SEEK && this.adapter != null && this.adapter.onSeek != null) {
                this.adapter.onSeek.onSeekComplete();
            }
        }
    }

    /**
     * Takes ICY stream titles from timed metadata, stores them in the adapter and notifies its
     * info callback.
     */
    public static class ExoPlayerMetadataListener implements Player.Listener {
        private ExoPlayerAdapter adapter;

        public ExoPlayerMetadataListener(ExoPlayerAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The last IcyInfo entry wins, and a null title becomes an empty string. For entries
         * [IcyInfo "A", IcyInfo null], the loop sets "A" and then null, so the result is "".
         * Entries of any other kind, such as ID3 frames, are only logged.
         */
        private static String getIcyMetadataString(Metadata metadata) {
            String streamTitle = null;

            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry metadataEntry = metadata.get(i);
                if (metadataEntry instanceof IcyInfo) {
                    streamTitle = ((IcyInfo) metadataEntry).title;
                } else {
                    // TAG here is the outer class's static field, because this nested class
                    // declares none.
                    Log.w(TAG, "Unrecognized metadata format from ExoPlayer => " + metadataEntry.getClass().getName());
                }
            }

            if (streamTitle == null) {
                streamTitle = "";
            }

            return streamTitle;
        }

        public void onDestroy() {
            this.adapter = null;
        }

        @Override
        public void onMetadata(Metadata metadata) {
            final String streamTitle = ExoPlayerMetadataListener.getIcyMetadataString(metadata);

            if (this.adapter != null) {
                // Every metadata event overwrites the stored title, even one with no ICY entry,
                // which empties it. The info callback then gets MEDIA_INFO_METADATA_UPDATE with
                // extra 0, and the receiver reads the text through getIcyMetadata.
                this.adapter.icyMetadata = streamTitle;

                if (this.adapter.onInfo != null) {
                    this.adapter.onInfo.onInfo(MediaPlayer.MEDIA_INFO_METADATA_UPDATE, 0);
                }
            }
        }
    }

    /**
     * Forwards audio session id changes to onAudioSession. prepareAsync calls it directly once, so
     * the current id is reported even when it never changes.
     */
    public static class ExoPlayerAudioListener implements Player.Listener {
        private ExoPlayerAdapter adapter;

        public ExoPlayerAudioListener(ExoPlayerAdapter adapter) {
            this.adapter = adapter;
        }

        public void onDestroy() {
            this.adapter = null;
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            // After release, the adapter is null and the id is dropped, even though onAudioSession
            // itself is never cleared.
            if (this.adapter != null) {
                if (this.adapter.onAudioSession != null) {
                    this.adapter.onAudioSession.onAudioSessionId(audioSessionId);
                }
            }
        }

        @Override
        public void onVolumeChanged(float volume) {
            // Not needed
        }

        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
            // Not needed
        }
    }
}
