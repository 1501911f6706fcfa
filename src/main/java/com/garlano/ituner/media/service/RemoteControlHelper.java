/*
 * Hands the wrapped platform client to AudioManager for registration and removal.
 */
package com.garlano.ituner.media.service;

import android.media.AudioManager;

/**
 * Registers MediaService's RemoteControlClientCompat with the AudioManager.
 */
public final class RemoteControlHelper {

    private RemoteControlHelper() {
    }

    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
        // The wrapper always returns the same platform client, so unregistering with the same
        // wrapper removes exactly what was registered.
        audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClient());
    }

    public static void unregisterRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
        audioManager.unregisterRemoteControlClient(remoteControlClient.getActualRemoteControlClient());
    }
}
