/*
 * Queued task that marks the given ads as not visible. The background step only serializes the
 * params. On the UI thread, the result is sent through NativeBridge to each matching ad in the
 * current AdSession, and then the queue moves on.
 */
package app.tracking;

import ads.AdItem;
import session.AdSession;
import session.NativeBridge;
import viewstate.AdViewState;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class HiddenImpressionTask extends ImpressionTask {

    public HiddenImpressionTask(TaskOwner taskOwner, HashSet<String> ids, JSONObject params, long timestamp) {
        super(taskOwner, ids, params, timestamp);
    }

    @Override
    public Object doInBackground(Object[] args) {
        return this.params.toString();
    }

    @Override
    public void notifyListener(String result) {
        AdSession adSession = AdSession.instance;
        if (adSession != null) {
            Iterator<AdItem> it = adSession.getAdItems().iterator();
            while (it.hasNext()) {
                AdItem adItem = it.next();
                // An ad matches when its id is in the set, its view state started no later than
                // this task's timestamp, and it is not already hidden; the last test stops
                // repeated hide messages for the same ad.
                if (this.adIds.contains(adItem.id) && this.timestamp >= adItem.viewState.startTime
                        && adItem.viewState.state != AdViewState.AdState.AD_STATE_NOTVISIBLE) {
                    adItem.viewState.state = AdViewState.AdState.AD_STATE_NOTVISIBLE;
                    NativeBridge.sender.send(adItem.viewState.getViewId(), "setNativeViewHierarchy", result);
                }
            }
        }
        QueueListener queueListener = this.listener;
        if (queueListener != null) {
            TaskQueue taskQueue = (TaskQueue) queueListener;
            taskQueue.running = null;
            taskQueue.runNext();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        notifyListener((String) result);
    }
}
