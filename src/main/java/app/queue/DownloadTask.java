/*
 * Downloads one request on a worker thread. run locks the request and calls download, which
 * connects through the shared HttpConnector. It writes chunks to the temp file while the status
 * stays 2 and posts start, throttled progress, completion or error to the main thread. On success
 * or failure the request leaves DownloadQueue; after a pause it stays, so a later run can send a
 * Range request.
 */
package app.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Runs one request: streams the response into dirPath/fileName.temp (appending on a 206 answer
 * to a Range request), stops and keeps the temp file when the request is paused (status 3), and
 * at the end renames it to the final file. Listeners are told on the main thread.
 */
public final class DownloadTask implements Runnable {

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final DownloadRequest request;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadTask(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // A task still reading after a pause and a quick resume stops at the next chunk, and
        // the resumed one waits for it here.
        synchronized (request) {
            download();
        }
    }

    private void download() {
        request.status = 2;
        File temp = new File(request.dirPath, request.fileName + ".temp");
        // With no temp file there is nothing to resume, so the count is reset and no Range header
        // is sent.
        if (!temp.exists()) {
            request.downloadedBytes = 0;
        }
        HttpURLConnection connection = null;
        try {
            connection = DownloadSettings.INSTANCE.httpClient.connect(request);
            int code = connection.getResponseCode();
            // 206 means the server honoured the Range header; any code other than 200 or 206 fails
            // the download.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            // A 200 answer carries the whole file, so the count restarts and the temp file is
            // overwritten instead of appended to.
            if (!append) {
                request.downloadedBytes = 0;
            }
            long length = connection.getContentLengthLong();
            // On a resumed answer the length covers only the rest: 1000 bytes done plus a
            // 4000-byte answer gives 5000. An unknown length stays -1.
            request.totalBytes = length < 0 ? -1 : length + request.downloadedBytes;
            main.post(request.statusCallback::onStart);
            long lastPost = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[4096];
                int read;
                while (request.status == 2 && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    request.downloadedBytes += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                        lastPost = now;
                        postProgress();
                    }
                }
            }
            // A pause ends the loop early, and returning here keeps both the temp file and the
            // queue entry.
            if (request.status != 2) {
                return;
            }
            // The final count is posted even when the last chunk fell inside the 200 ms window.
            postProgress();
            File file = new File(request.dirPath, request.fileName);
            // If an existing file cannot be deleted, the rename is never tried; either failure
            // leads to the error path.
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("Cannot rename " + temp + " to " + file);
            }
            request.status = 4;
            DownloadQueue.getInstance().finish(request);
            main.post(request.requestListener::onDownloadComplete);
        } catch (IOException e) {
            request.status = 6;
            DownloadQueue.getInstance().finish(request);
            main.post(() -> request.requestListener.onError(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress() {
        // The values are read before posting, so the main thread gets the counts as they stood at
        // this moment.
        long done = request.downloadedBytes;
        long total = request.totalBytes;
        main.post(() -> request.progressCallback.onProgress(done, total));
    }
}
