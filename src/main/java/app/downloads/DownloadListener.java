/*
 * Callbacks for the end of a download, reporting either success or the exception that made it
 * fail.
 */
package app.downloads;

/**
 * Told on the main thread when a download has been renamed to its final file, or has failed.
 */
public interface DownloadListener {

    void onDownloadComplete();

    void onError(Exception error);
}
