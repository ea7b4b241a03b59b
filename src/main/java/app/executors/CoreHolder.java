/*
 * Lazily creates one shared holder of the download executor.
 */
package app.executors;

/**
 * Holds the download executors. Setting instance to null drops them; getInstance makes new ones.
 */
public final class CoreHolder {

    public static CoreHolder instance;

    public final ExecutorProvider executorProvider = new ExecutorProvider();

    /**
     * synchronized, so two threads cannot each create their own holder and executor.
     */
    public static synchronized CoreHolder getInstance() {
        if (instance == null) {
            instance = new CoreHolder();
        }
        return instance;
    }
}
