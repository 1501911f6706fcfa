// Stand-in for the Thin Download Manager library (com.thin.downloadmanager, not served): hands each download on to OkHttp
// (served), writes the body to the request's destination file and reports progress, completion
// or failure to the request's listener on the main thread. cancelAll() stops every download.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {

    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1010;
    public static final int ERROR_HTTP_DATA_ERROR = 1011;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Call> calls = new HashMap<>();
    private int lastId;

    public ThinDownloadManager() {
    }

    public synchronized int add(final DownloadRequest request) {
        final int id = ++lastId;
        request.setDownloadId(id);
        Call call = client.newCall(new Request.Builder().url(request.getUri().toString()).build());
        calls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A failure is reported once and not retried, whereas requests in Thin Download
                // Manager carry a retry policy that can retry before failure is reported.
                finish(id);
                if (c.isCanceled()) {
                    failed(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
                } else {
                    failed(request, ERROR_HTTP_DATA_ERROR, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    save(c, request, response);
                } finally {
                    response.close();
                    finish(id);
                }
            }
        });
        return id;
    }

    public synchronized void cancelAll() {
        for (Call call : calls.values()) {
            call.cancel();
        }
    }

    private synchronized void finish(int id) {
        calls.remove(id);
    }

    private void save(Call call, final DownloadRequest request, Response response) {
        if (!response.isSuccessful()) {
            failed(request, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + response.code()
                    + " message:" + response.message());
            return;
        }
        if (request.getDestinationURI() == null || request.getDestinationURI().getPath() == null) {
            failed(request, ERROR_FILE_ERROR, "No destination for the download");
            return;
        }
        File destination = new File(request.getDestinationURI().getPath());
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destination)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final long downloaded = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (request.getStatusListener() != null) {
                                request.getStatusListener().onProgress(request, total, downloaded, progress);
                            }
                        }
                    });
                }
            }
        } catch (IOException e) {
            destination.delete();
            if (call.isCanceled()) {
                failed(request, ERROR_DOWNLOAD_CANCELLED, "Download cancelled");
            } else {
                failed(request, ERROR_FILE_ERROR, e.getMessage());
            }
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (request.getStatusListener() != null) {
                    request.getStatusListener().onDownloadComplete(request);
                }
            }
        });
    }

    private void failed(final DownloadRequest request, final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (request.getStatusListener() != null) {
                    request.getStatusListener().onDownloadFailed(request, code, message);
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
