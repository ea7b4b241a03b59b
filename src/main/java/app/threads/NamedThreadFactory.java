/*
 * Creates threads that all share one fixed name, with no per-thread counter appended, and with the
 * daemon setting given at construction.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.namePrefix = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String name = this.namePrefix;
        boolean daemon = this.daemon;
        Thread thread = new Thread(runnable, name);
        // Daemon threads do not keep the runtime from exiting once non-daemon threads finish.
        thread.setDaemon(daemon);
        return thread;
    }
}
