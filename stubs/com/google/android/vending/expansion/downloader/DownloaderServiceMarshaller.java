// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader, not served):
// the Proxy sends a screen's requests to the download service's Messenger.
package com.google.android.vending.expansion.downloader;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * This Proxy carries only pause, continue and client-update requests, fewer than the library's
 * downloader service, which also takes abort, download-flag and status requests.
 */
public class DownloaderServiceMarshaller {

    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 4;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 6;

    public static class Proxy implements IDownloaderService {

        private final Messenger mMsg;

        public Proxy(Messenger msg) {
            mMsg = msg;
        }

        @Override
        public void requestPauseDownload() {
            send(MSG_REQUEST_PAUSE_DOWNLOAD, new Bundle());
        }

        @Override
        public void requestContinueDownload() {
            send(MSG_REQUEST_CONTINUE_DOWNLOAD, new Bundle());
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Bundle params = new Bundle(1);
            params.putParcelable(DownloaderClientMarshaller.PARAM_MESSENGER, clientMessenger);
            send(MSG_REQUEST_CLIENT_UPDATE, params);
        }

        private void send(int method, Bundle params) {
            Message m = Message.obtain(null, method);
            m.setData(params);
            try {
                mMsg.send(m);
            } catch (RemoteException e) {
                Log.w("DownloaderService", "the download service is gone", e);
            }
        }
    }
}
