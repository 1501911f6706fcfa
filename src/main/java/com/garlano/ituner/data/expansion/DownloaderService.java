package com.garlano.ituner.data.expansion;

import android.os.Bundle;

import com.garlano.ituner.MyApplication;
import com.garlano.itunerlib.R;

/**
 * The app's expansion-file download service (offline songs, BundledMusicNavigationListFragment):
 * the Play expansion downloader with this app's licence key, salt and alarm receiver.
 */
public class DownloaderService extends com.google.android.vending.expansion.downloader.impl.DownloaderService {

    // Obfuscation salt of the downloader's licence policy (any 20 fixed bytes).
    private static final byte[] SALT = new byte[] {
            7, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84
    };

    /**
     * The app's licence public key from the manifest meta-data (the same key as billing), or ""
     * when the manifest has none.
     */
    @Override
    public String getPublicKey() {
        Bundle metadata = MyApplication.getInstance().getMetadataBundle();
        // The meta-data name comes from a string resource, so the manifest entry and that resource
        // must use the same name.
        String key = metadata != null ? metadata.getString(getString(R.string.manifest_key_app_def_billing_public_key)) : null;
        return key != null ? key : "";
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Takes the name from the class object, so renaming DownloaderAlarmReceiver keeps the
        // alarm pointed at it.
        return DownloaderAlarmReceiver.class.getName();
    }
}
