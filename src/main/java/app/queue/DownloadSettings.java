/*
 * One shared, mutable set of download options, which HttpConnector and DownloadTask read through
 * INSTANCE.
 */
package app.queue;

import app.http.HttpConnector;
import app.storage.DownloadStore;

/**
 * Settings shared by every download; the update screen sets them before it queues a request.
 */
public final class DownloadSettings {

    public static final DownloadSettings INSTANCE = new DownloadSettings();

    /**
     * Both timeouts are in milliseconds, so 20000 means 20 seconds.
     */
    public int readTimeout = 20000;
    public int connectTimeout = 20000;
    public String userAgent = "PRDownloader";
    public HttpConnector httpClient = new HttpConnector();
    public DownloadStore store = new DownloadStore(1);
}
