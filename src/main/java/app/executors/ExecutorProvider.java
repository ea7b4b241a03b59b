/*
 * Supplies the shared thread pool that runs download work.
 */
package app.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the downloads; idle threads end after a minute.
 */
public final class ExecutorProvider {

    /**
     * A cached pool creates threads on demand, with no upper limit.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
}
