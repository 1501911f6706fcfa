// Stand-in for the Play APK-expansion downloader library (com.google.android.vending.expansion.downloader, not served):
// the overall progress of a download, in bytes.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {

    public long mOverallTotal;
    public long mOverallProgress;
}
