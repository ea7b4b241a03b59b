/*
 * AsyncTask base for TaskQueue. The queue sets listener on enqueue, and when the task finishes,
 * onPostExecute hands the result to notifyListener, which clears the queue's running slot and
 * starts the next pending task.
 */
package app.tracking;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask {

    public final TaskOwner owner;
    public QueueListener listener;

    public QueuedTask(TaskOwner taskOwner) {
        this.owner = taskOwner;
    }

    public void notifyListener(String result) {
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

    public interface TaskOwner {
    }

    public interface QueueListener {
    }
}
