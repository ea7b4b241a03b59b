/*
 * Reads a download's numeric status, by id, from the shared DownloadQueue's request map.
 */
package app.downloads;

import app.queue.DownloadQueue;
import app.request.DownloadRequest;

/**
 * Status of a queued download: 1 queued, 2 running, 3 paused, 4 completed, 5 cancelled,
 * 6 failed, 7 unknown (no request with that id in the queue).
 */
public final class Downloads {

    private Downloads() {
    }

    public static int getStatus(int id) {
        DownloadRequest request = DownloadQueue.getInstance().requests.get(id);
        // A request that is found returns its status field as is, without checking it against the
        // range 1 to 6.
        return request == null ? 7 : request.status;
    }
}
