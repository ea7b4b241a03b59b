/*
 * Holds the views of the update screen: a download area with a progress bar, percent, progress
 * text and size, plus two buttons. It has no bind or inflate; its public constructor takes views
 * that were already found, and getRoot returns the RelativeLayout passed in as root.
 */
package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout fragment_update, in the shape of a generated one; UpdateFragment builds it. */
public final class UpdateBinding implements ViewBinding {
  @NonNull public final RelativeLayout root;
  @NonNull public final LinearLayout downloadLayout;
  @NonNull public final ProgressBar downloadProgress;
  @NonNull public final TextView progressPercent;
  @NonNull public final TextView progressTxt;
  @NonNull public final TextView size;
  @NonNull public final Button updateManageBtn;
  @NonNull public final Button webBtn;

  public UpdateBinding(@NonNull RelativeLayout root, @NonNull LinearLayout downloadLayout,
      @NonNull ProgressBar downloadProgress, @NonNull TextView progressPercent,
      @NonNull TextView progressTxt, @NonNull TextView size, @NonNull Button updateManageBtn,
      @NonNull Button webBtn) {
    this.root = root;
    this.downloadLayout = downloadLayout;
    this.downloadProgress = downloadProgress;
    this.progressPercent = progressPercent;
    this.progressTxt = progressTxt;
    this.size = size;
    this.updateManageBtn = updateManageBtn;
    this.webBtn = webBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
