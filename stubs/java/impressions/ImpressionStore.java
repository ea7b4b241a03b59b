// Stand-in for the Open Measurement SDK's state owner of app/tracking's tasks: the last params sent.
package impressions;

import app.tracking.QueuedTask;

import org.json.JSONObject;

public class ImpressionStore implements QueuedTask.TaskOwner {
    public JSONObject lastParams;
}
