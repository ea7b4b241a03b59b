/*
 * A storage option object whose only state is the mode given at construction.
 */
package app.storage;

/**
 * Where download progress would be kept between runs. Mode 1 keeps nothing: a paused download
 * resumes from its temp file only while the process lives.
 */
public final class DownloadStore {

    public final int mode;

    public DownloadStore(int mode) {
        this.mode = mode;
    }
}
