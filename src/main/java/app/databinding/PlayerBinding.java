/*
 * Binds fragment_player, the player screen, whose root is a SingleViewTouchableMotionLayout.
 * inflate creates the layout, attaches it to the parent afterwards if asked, and hands it to bind.
 * bind looks up each required child in turn, binds the included content layout through
 * PlayerContentBinding, and throws a NullPointerException naming the first id it cannot find. The
 * same root view is stored twice, as root and as motionBase.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.midatra.tv.R;
import com.midatra.tv.helpers.SingleViewTouchableMotionLayout;

/** View binding of layout fragment_player, in the shape of a generated one. */
public final class PlayerBinding implements ViewBinding {
  @NonNull public final SingleViewTouchableMotionLayout root;
  @NonNull public final View bottomControlView;
  @NonNull public final TextView closeBtn;
  /**
   * This field holds the binding of the included player_content layout, not a plain view.
   */
  @NonNull public final PlayerContentBinding contentBinding;
  @NonNull public final PlayerControlView controls;
  @NonNull public final SingleViewTouchableMotionLayout motionBase;
  @NonNull public final ImageView playBtn;
  @NonNull public final PlayerView playerView;

  private PlayerBinding(@NonNull SingleViewTouchableMotionLayout root,
      @NonNull View bottomControlView, @NonNull TextView closeBtn,
      @NonNull PlayerContentBinding contentBinding, @NonNull PlayerControlView controls,
      @NonNull SingleViewTouchableMotionLayout motionBase, @NonNull ImageView playBtn,
      @NonNull PlayerView playerView) {
    this.root = root;
    this.bottomControlView = bottomControlView;
    this.closeBtn = closeBtn;
    this.contentBinding = contentBinding;
    this.controls = controls;
    this.motionBase = motionBase;
    this.playBtn = playBtn;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public SingleViewTouchableMotionLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false gives the root the parent's layout params but
    // leaves adding it to the step below.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // id holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.bottom_control_view;
      View bottomControlView = ViewBindings.findChildViewById(rootView, id);
      if (bottomControlView == null) {
        break missingId;
      }
      id = R.id.close_btn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }
      id = R.id.content_binding;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // The included layout is bound right away, so a view missing inside it throws from
      // PlayerContentBinding.bind with that view's id.
      PlayerContentBinding binding_contentBinding = PlayerContentBinding.bind(contentBinding);
      id = R.id.controls;
      PlayerControlView controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }
      // root and motionBase both receive this same cast view.
      SingleViewTouchableMotionLayout motionBase = (SingleViewTouchableMotionLayout) rootView;
      return new PlayerBinding(motionBase, bottomControlView, closeBtn, binding_contentBinding,
          controls, motionBase, playBtn, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
