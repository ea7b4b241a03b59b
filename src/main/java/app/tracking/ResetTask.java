/*
 * Queued task that clears the owning ImpressionStore's last sent params, so the next
 * VisibleImpressionTask compares against null.
 */
package app.tracking;

import impressions.ImpressionStore;

public class ResetTask extends QueuedTask {

    @Override
    public Object doInBackground(Object[] params) {
        ImpressionStore impressionStore = (ImpressionStore) owner;
        impressionStore.lastParams = null;
        return null;
    }

    public ResetTask(TaskOwner taskOwner) {
        super(taskOwner);
    }
}
