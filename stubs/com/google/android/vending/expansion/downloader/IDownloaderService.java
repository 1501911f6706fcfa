// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader, not served):
// the requests a screen sends to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {

    void requestPauseDownload();

    void requestContinueDownload();

    void onClientUpdated(Messenger clientMessenger);
}
