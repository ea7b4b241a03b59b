package app.threads;

import okhttp3.internal.Util;

/**
 * Base for tasks that should show a readable thread name while they run; subclasses put their work
 * in execute().
 */
public abstract class NamedRunnable implements Runnable {
    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = Util.format(format, args);
    }

    /**
     * Runs the task under this runnable's thread name and restores the previous name afterwards.
     */
    @Override
    public final void run() {
        // Saved first so the thread gets its old name back even when execute() throws.
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    public abstract void execute();
}
