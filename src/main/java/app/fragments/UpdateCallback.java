package app.fragments;

/**
 * toggleDownload creates one with kind 0 for status and 1 for progress.
 */
public final class UpdateCallback {
    public final UpdateFragment fragment;

    public UpdateCallback(UpdateFragment updateFragment, int kind) {
        this.fragment = updateFragment;
    }
}
