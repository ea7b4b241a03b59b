/*
 * Binds player_controls, the player's controller layout, with its back, mute, quality and resize
 * buttons, the screen size label and vid_ly. bind checks each required view in a fixed order and
 * throws a NullPointerException with the resource name of the first one missing. Nothing is
 * inflated here; the caller passes an existing root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.midatra.tv.R;

/**
 * View binding of layout player_controls, the PlayerView's controller layout (root id
 * custom_controls), in the shape of a generated one.
 */
public final class PlayerControlsBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final TextView backBtn;
  @NonNull public final ImageView muteBtn;
  @NonNull public final TextView qualityBtn;
  @NonNull public final ImageView resizeBtn;
  @NonNull public final TextView screenSize;
  @NonNull public final LinearLayout vidLy;

  private PlayerControlsBinding(@NonNull FrameLayout rootView, @NonNull TextView backBtn,
      @NonNull ImageView muteBtn, @NonNull TextView qualityBtn, @NonNull ImageView resizeBtn,
      @NonNull TextView screenSize, @NonNull LinearLayout vidLy) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.muteBtn = muteBtn;
    this.qualityBtn = qualityBtn;
    this.resizeBtn = resizeBtn;
    this.screenSize = screenSize;
    this.vidLy = vidLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error after a break names the absent view. Example: if
    // mute_btn is absent, back_btn is found and the error names mute_btn.
    int id;
    missingId: {
      id = R.id.back_btn;
      TextView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }
      id = R.id.mute_btn;
      ImageView muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }
      id = R.id.quality_btn;
      TextView qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
        break missingId;
      }
      id = R.id.resize_btn;
      ImageView resizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resizeBtn == null) {
        break missingId;
      }
      id = R.id.screen_size;
      TextView screenSize = ViewBindings.findChildViewById(rootView, id);
      if (screenSize == null) {
        break missingId;
      }
      id = R.id.vid_ly;
      LinearLayout vidLy = ViewBindings.findChildViewById(rootView, id);
      if (vidLy == null) {
        break missingId;
      }
      // The root must be a FrameLayout, otherwise the cast throws ClassCastException after every
      // child has been found.
      return new PlayerControlsBinding((FrameLayout) rootView, backBtn, muteBtn, qualityBtn,
          resizeBtn, screenSize, vidLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
