/*
 * Prepares the connection for a download. connect applies the timeouts and User-Agent from
 * DownloadSettings. When bytes are already on disk, it also adds a Range header so the server can
 * resume, and DownloadTask then reads the response.
 */
package app.http;

import app.queue.DownloadSettings;
import app.request.DownloadRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connection for a request, with the shared timeouts and User-Agent, asking only
 * for the bytes not yet downloaded.
 */
public final class HttpConnector {

    public HttpURLConnection connect(DownloadRequest request) throws IOException {
        DownloadSettings settings = DownloadSettings.INSTANCE;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(settings.connectTimeout);
        connection.setReadTimeout(settings.readTimeout);
        connection.setRequestProperty("User-Agent", settings.userAgent);
        if (request.downloadedBytes > 0) {
            // An open-ended range that starts at the next byte: with 1000 bytes done the header is
            // "bytes=1000-".
            connection.setRequestProperty("Range", "bytes=" + request.downloadedBytes + "-");
        }
        return connection;
    }
}
