/*
 * State of one download, shared between the screen and the DownloadTask thread. Fields marked
 * volatile are written on one thread and read on another, and each write is visible to the reader.
 */
package app.request;

import app.downloads.DownloadListener;
import app.downloads.ProgressListener;
import app.downloads.StatusListener;

import java.util.concurrent.Future;

/**
 * One download: its id, status (see Downloads.getStatus), the bytes done so far and the
 * listeners told on the main thread. status is set by the screen (pause) and read by the task.
 */
public final class DownloadRequest {

    public final String url;
    public final String dirPath;
    public final String fileName;
    public int downloadId;
    public int sequenceNumber;
    public volatile int status;
    public volatile long downloadedBytes;
    /**
     * -1 means the total is unknown, for example when the server sends no content length.
     */
    public volatile long totalBytes = -1;
    public Future<?> future;
    public StatusListener statusCallback;
    public ProgressListener progressCallback;
    public DownloadListener requestListener;

    public DownloadRequest(RequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }
}
