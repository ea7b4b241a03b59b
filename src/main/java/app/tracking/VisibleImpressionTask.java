/*
 * Queued task that reports ads as visible, but only when its params differ from the last params
 * the ImpressionStore sent. Unchanged params produce a null result and no message, and the task
 * just advances the queue.
 */
package app.tracking;

import android.text.TextUtils;

import ads.AdItem;
import impressions.ImpressionStore;
import jsonutil.JsonComparator;
import session.AdSession;
import session.NativeBridge;
import viewstate.AdViewState;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public class VisibleImpressionTask extends ImpressionTask {

    public VisibleImpressionTask(TaskOwner taskOwner, HashSet<String> ids, JSONObject params, long timestamp) {
        super(taskOwner, ids, params, timestamp);
    }

    @Override
    public Object doInBackground(Object[] args) {
        String result;
        ImpressionStore impressionStore = (ImpressionStore) this.owner;
        JSONObject lastParams = impressionStore.lastParams;
        JSONObject currentParams = this.params;
        // Example: with two tasks in a row carrying equal params, the first stores them and
        // returns their JSON string, and the second finds them the same and returns null.
        boolean unchanged = JsonComparator.isSame(currentParams, lastParams);
        if (!unchanged) {
            // lastParams is updated here on the executor thread, before the notify step runs on
            // the UI thread.
            impressionStore.lastParams = this.params;
            result = currentParams.toString();
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public void notifyListener(String result) {
        if (!TextUtils.isEmpty(result)) {
            AdSession adSession = AdSession.instance;
            if (adSession != null) {
                Iterator<AdItem> it = adSession.getAdItems().iterator();
                while (it.hasNext()) {
                    AdItem adItem = it.next();
                    // Unlike the hidden task, this does not skip ads already marked visible, so
                    // each changed result is resent to every matching ad.
                    if (this.adIds.contains(adItem.id) && this.timestamp >= adItem.viewState.startTime) {
                        adItem.viewState.state = AdViewState.AdState.AD_STATE_VISIBLE;
                        NativeBridge.sender.send(adItem.viewState.getViewId(), "setNativeViewHierarchy", result);
                    }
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
