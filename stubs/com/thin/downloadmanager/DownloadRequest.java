// Stand-in for the Thin Download Manager library (com.thin.downloadmanager, not served): one download: where from, where
// to, who to tell.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    private final Uri uri;
    private Uri destinationURI;
    private DownloadStatusListenerV1 statusListener;
    private int downloadId;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException();
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    Uri getUri() {
        return uri;
    }

    Uri getDestinationURI() {
        return destinationURI;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }
}
