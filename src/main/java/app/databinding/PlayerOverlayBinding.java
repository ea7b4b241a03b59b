/*
 * Collects the views shown over the player: brightness and volume boxes with their icons and
 * values, the error text, the retry row and button, the progress bar, the shutter and the
 * controller's time bar. bind searches the tree under the given root for each id in order and
 * throws a NullPointerException naming the first id it cannot find. The root is any View and is
 * kept without a cast. The time bar is found in two steps: first custom_controls, then
 * exo_progress inside it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.midatra.tv.R;

/**
 * View binding of the overlay views of fragment_player (inside container_view, over the player),
 * bound on the fragment_player root. seekBar is the time bar of the player's controller layout
 * (custom_controls); the mini player's controller has its own.
 */
public final class PlayerOverlayBinding implements ViewBinding {
  /**
   * Kept as a plain View, so getRoot promises no particular layout type.
   */
  @NonNull private final View rootView;
  @NonNull public final LinearLayout brightnessBox;
  @NonNull public final ImageView brightnessIcon;
  @NonNull public final TextView currentBrightness;
  @NonNull public final TextView currentVolume;
  @NonNull public final TextView errorView;
  @NonNull public final View lyBrightness;
  @NonNull public final LinearLayout lyRetry;
  @NonNull public final View lyVolume;
  @NonNull public final ProgressBar pbPlayer;
  @NonNull public final TextView retryBtn;
  /**
   * Found under custom_controls, not by a search from the root.
   */
  @NonNull public final DefaultTimeBar seekBar;
  @NonNull public final View shutterView;
  @NonNull public final LinearLayout volumeBox;
  @NonNull public final ImageView volumeIcon;

  private PlayerOverlayBinding(@NonNull View rootView, @NonNull LinearLayout brightnessBox,
      @NonNull ImageView brightnessIcon, @NonNull TextView currentBrightness,
      @NonNull TextView currentVolume, @NonNull TextView errorView, @NonNull View lyBrightness,
      @NonNull LinearLayout lyRetry, @NonNull View lyVolume, @NonNull ProgressBar pbPlayer,
      @NonNull TextView retryBtn, @NonNull DefaultTimeBar seekBar, @NonNull View shutterView,
      @NonNull LinearLayout volumeBox, @NonNull ImageView volumeIcon) {
    this.rootView = rootView;
    this.brightnessBox = brightnessBox;
    this.brightnessIcon = brightnessIcon;
    this.currentBrightness = currentBrightness;
    this.currentVolume = currentVolume;
    this.errorView = errorView;
    this.lyBrightness = lyBrightness;
    this.lyRetry = lyRetry;
    this.lyVolume = lyVolume;
    this.pbPlayer = pbPlayer;
    this.retryBtn = retryBtn;
    this.seekBar = seekBar;
    this.shutterView = shutterView;
    this.volumeBox = volumeBox;
    this.volumeIcon = volumeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerOverlayBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it is the id reported as missing.
    int id;
    missingId: {
      id = R.id.brightness_box;
      LinearLayout brightnessBox = ViewBindings.findChildViewById(rootView, id);
      if (brightnessBox == null) {
        break missingId;
      }
      id = R.id.brightness_icon;
      ImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }
      id = R.id.current_brightness;
      TextView currentBrightness = ViewBindings.findChildViewById(rootView, id);
      if (currentBrightness == null) {
        break missingId;
      }
      id = R.id.current_volume;
      TextView currentVolume = ViewBindings.findChildViewById(rootView, id);
      if (currentVolume == null) {
        break missingId;
      }
      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      id = R.id.ly_brightness;
      View lyBrightness = ViewBindings.findChildViewById(rootView, id);
      if (lyBrightness == null) {
        break missingId;
      }
      id = R.id.ly_retry;
      LinearLayout lyRetry = ViewBindings.findChildViewById(rootView, id);
      if (lyRetry == null) {
        break missingId;
      }
      id = R.id.ly_volume;
      View lyVolume = ViewBindings.findChildViewById(rootView, id);
      if (lyVolume == null) {
        break missingId;
      }
      id = R.id.pb_player;
      ProgressBar pbPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayer == null) {
        break missingId;
      }
      id = R.id.retry_btn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }
      // custom_controls is looked up only to narrow the next search and is not kept in the
      // binding.
      id = R.id.custom_controls;
      View customControls = ViewBindings.findChildViewById(rootView, id);
      if (customControls == null) {
        break missingId;
      }
      id = R.id.exo_progress;
      // findChildViewById searches only the subtree of customControls, so this returns the time
      // bar under custom_controls even if exo_progress appears elsewhere in the tree. If
      // customControls is not a ViewGroup, nothing is found and exo_progress is reported missing.
      DefaultTimeBar seekBar = ViewBindings.findChildViewById(customControls, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.shutter_view;
      View shutterView = ViewBindings.findChildViewById(rootView, id);
      if (shutterView == null) {
        break missingId;
      }
      id = R.id.volume_box;
      LinearLayout volumeBox = ViewBindings.findChildViewById(rootView, id);
      if (volumeBox == null) {
        break missingId;
      }
      id = R.id.volume_icon;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }
      // rootView is passed on without a cast.
      return new PlayerOverlayBinding(rootView, brightnessBox, brightnessIcon, currentBrightness,
          currentVolume, errorView, lyBrightness, lyRetry, lyVolume, pbPlayer, retryBtn, seekBar,
          shutterView, volumeBox, volumeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
