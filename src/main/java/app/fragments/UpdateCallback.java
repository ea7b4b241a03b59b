package app.fragments;

import com.midatra.tv.R;

import app.downloads.ProgressListener;
import app.downloads.StatusListener;

/**
 * toggleDownload creates one with kind 0 for status and 1 for progress.
 */
public final class UpdateCallback implements StatusListener, ProgressListener {
    public final UpdateFragment fragment;
    public final int kind;

    public UpdateCallback(UpdateFragment updateFragment, int kind) {
        this.fragment = updateFragment;
        this.kind = kind;
    }

    /** Kind 0: the download has started or resumed; the bar now shows real progress. */
    @Override
    public void onStart() {
        fragment.binding.downloadProgress.setIndeterminate(false);
        fragment.binding.updateManageBtn.setText(R.string.cancel);
    }

    /** Kind 1: bytes done out of total, as a percentage and in megabytes. */
    @Override
    public void onProgress(long downloadedBytes, long totalBytes) {
        int percent = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
        fragment.binding.downloadProgress.setIndeterminate(false);
        fragment.binding.downloadProgress.setProgress(percent);
        fragment.binding.progressPercent.setText(percent + "%");
        fragment.binding.progressTxt.setText(UpdateFragment.FileSizeFormatter.formatMegabytes(downloadedBytes)
                + " / " + UpdateFragment.FileSizeFormatter.formatMegabytes(totalBytes));
    }
}
