/*
 * Runs QueuedTasks strictly one at a time, in enqueue order, on a single-thread executor; a task
 * only starts after the previous one reports completion through notifyListener.
 */
package app.tracking;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements QueuedTask.QueueListener {

    public final ThreadPoolExecutor executor;
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public QueuedTask running = null;

    public TaskQueue() {
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }

    public final void runNext() {
        // Polling an empty deque yields null, which leaves running null so that the next enqueue
        // starts at once.
        QueuedTask next = pending.poll();
        running = next;
        if (next != null) {
            next.executeOnExecutor(executor);
        }
    }

    public void enqueue(QueuedTask queuedTask) {
        queuedTask.listener = this;
        pending.add(queuedTask);
        if (running == null) {
            runNext();
        }
    }
}
