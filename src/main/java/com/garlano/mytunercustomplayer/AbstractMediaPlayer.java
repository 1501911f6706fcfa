/*
 * Defines the player contract the app codes against: a URL or file-descriptor source, asynchronous
 * preparation, playback control, volume, audio session ids, seeking and ICY stream metadata.
 * Events come back through the nested single-method listener interfaces, and each listener is
 * registered by its own setter. Readiness after prepareAsync is reported through
 * OnPreparedListener rather than returned.
 */
package com.garlano.mytunercustomplayer;

import java.io.FileDescriptor;

public interface AbstractMediaPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        int INFO_METADATA_UPDATE = 802;

        boolean onInfo(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnAudioSessionListener {
        void onAudioSessionId(int sessionId);
    }

    interface OnIdleListener {
        void onIdle();
    }

    String getIcyMetadata();

    void start();

    void setDataSource(String url);

    void prepareAsync();

    boolean isPlaying();

    void setLooping(boolean looping);

    void pause();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setVolume(float leftVolume, float rightVolume);

    void setOnAudioSessionListener(OnAudioSessionListener listener);

    int getAudioTrackSessionId();

    void setAudioSessionId(int sessionId);

    int getAudioSessionId();

    /**
     * Alternative to setDataSource(String) that reads a region of an open file, given by offset
     * and length.
     */
    @SuppressWarnings("unused")
    void setDataSource(FileDescriptor fileDescriptor, long offset, long length);

    void reset();

    void release();

    void setOnIdleListener(OnIdleListener onIdleListener);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);
}
