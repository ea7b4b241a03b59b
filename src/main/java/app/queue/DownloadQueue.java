/*
 * Keeps one shared table of live download requests, keyed by download id. getInstance creates the
 * single queue on first use while holding the class lock. DownloadTask calls finish when a request
 * completes or fails.
 */
package app.queue;

import app.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The requests that are queued, running or paused, by download id. A request leaves the map
 * when it completes or fails.
 */
public final class DownloadQueue {

    private static DownloadQueue instance;

    public final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    public final AtomicInteger sequence = new AtomicInteger();

    public static synchronized DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    public void finish(DownloadRequest request) {
        // Removing an id that is not in the map leaves the map unchanged.
        requests.remove(request.downloadId);
    }
}
