/*
 * Callback for byte counts while a download is running.
 */
package app.downloads;

/**
 * Told on the main thread, now and then, how many bytes have arrived; total is -1 when unknown.
 */
public interface ProgressListener {

    void onProgress(long downloadedBytes, long totalBytes);
}
