/*
 * Callback fired once a download begins receiving data.
 */
package app.downloads;

/**
 * Told on the main thread when a download (or a resumed one) has connected and starts receiving.
 */
public interface StatusListener {

    void onStart();
}
