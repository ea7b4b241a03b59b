/*
 * Runnable that carries a captured web request's headers and URL back to PlayerFragment. It always
 * rebuilds the data source factory from the request headers. Only when status is zero does it
 * store the URL as the view model's link, stop and destroy the WebView, and start the player.
 */
package app.fragments;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class StopWebRunnable implements Runnable {

    public final PlayerFragment owner;
    public final WebResourceRequest request;
    public final int status;
    public final String url;
    public final WebView webView;

    public StopWebRunnable(PlayerFragment playerFragment, WebResourceRequest webResourceRequest, int status, String url, WebView webView) {
        this.owner = playerFragment;
        this.request = webResourceRequest;
        this.status = status;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public final void run() {
        PlayerFragment playerFragment = this.owner;
        WebResourceRequest webResourceRequest = this.request;
        int status = this.status;
        String url = this.url;
        WebView webView = this.webView;
        playerFragment.createDataSourceFactory(webResourceRequest.getRequestHeaders());
        // Any non-zero status leaves the WebView alive and the player uninitialized.
        if (status == 0) {
            playerFragment.getViewModel().setLink(url);
            webView.stopLoading();
            webView.destroy();
            playerFragment.initializePlayer();
        }
    }
}
