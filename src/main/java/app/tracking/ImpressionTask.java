/*
 * Shared state for impression tasks: the ad ids they target, the JSON params to send, and the time
 * the impression was recorded.
 */
package app.tracking;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ImpressionTask extends QueuedTask {

    public final HashSet<String> adIds;
    public final JSONObject params;
    public final long timestamp;

    public ImpressionTask(TaskOwner taskOwner, HashSet<String> ids, JSONObject params, long timestamp) {
        super(taskOwner);
        this.adIds = new HashSet<>(ids);
        this.params = params;
        this.timestamp = timestamp;
    }
}
