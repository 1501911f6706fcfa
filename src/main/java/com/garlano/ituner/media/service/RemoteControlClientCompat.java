/*
 * Wraps one RemoteControlClient, built from the media-button PendingIntent, and forwards playback
 * state, transport flags and metadata edits to it. Metadata goes through an inner editor that
 * wraps the platform editor, so callers must edit, put their values and then apply, in that order.
 * The platform client stays package-private, reached only by RemoteControlHelper for registration.
 */
package com.garlano.ituner.media.service;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * Lock-screen controls of MediaService: a thin wrapper over android.media.RemoteControlClient,
 * registered through RemoteControlHelper.
 */
public class RemoteControlClientCompat {

    private final RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent mediaButtonIntent) {
        // The PendingIntent is what the system fires when a lock-screen button is pressed.
        mActualRemoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    RemoteControlClient getActualRemoteControlClient() {
        return mActualRemoteControlClient;
    }

    /**
     * @param state one of RemoteControlClient.PLAYSTATE_*
     */
    public void setPlaybackState(int state) {
        mActualRemoteControlClient.setPlaybackState(state);
    }

    /**
     * @param transportControlFlags RemoteControlClient.FLAG_KEY_MEDIA_* flags
     */
    public void setTransportControlFlags(int transportControlFlags) {
        mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    public MetadataEditorCompat editMetadata(boolean startEmpty) {
        // With startEmpty true, previously applied metadata is dropped; with false, it is kept and
        // only the keys put now are overwritten. Each call makes a new wrapper.
        return new MetadataEditorCompat(mActualRemoteControlClient.editMetadata(startEmpty));
    }

    /**
     * Collects metadata for the lock screen; nothing is shown until apply().
     */
    public class MetadataEditorCompat {

        private final RemoteControlClient.MetadataEditor mActualMetadataEditor;

        /**
         * Private, so editors exist only through editMetadata.
         */
        private MetadataEditorCompat(RemoteControlClient.MetadataEditor actualMetadataEditor) {
            mActualMetadataEditor = actualMetadataEditor;
        }

        public void putString(int key, String value) {
            mActualMetadataEditor.putString(key, value);
        }

        public void putBitmap(int key, Bitmap bitmap) {
            mActualMetadataEditor.putBitmap(key, bitmap);
        }

        public void apply() {
            mActualMetadataEditor.apply();
        }
    }
}
