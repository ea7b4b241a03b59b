/*
 * Binds activity_splash, whose StateLayout root Splash switches between loading, error and
 * content. inflate passes the unattached layout to bind. bind requires update_container and throws
 * naming it when it is absent.
 */
package com.midatra.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.erkutaras.statelayout.StateLayout;
import com.midatra.tv.R;

/** View binding of layout activity_splash, in the shape of a generated one. */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull private final StateLayout rootView;
  @NonNull public final FragmentContainerView updateContainer;

  private ActivitySplashBinding(@NonNull StateLayout rootView,
      @NonNull FragmentContainerView updateContainer) {
    this.rootView = rootView;
    this.updateContainer = updateContainer;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so Splash attaches the root with setContentView.
    return bind(inflater.inflate(R.layout.activity_splash, null, false));
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // There is only one required child, so the check is inline with no labeled block.
    int id = R.id.update_container;
    FragmentContainerView updateContainer = ViewBindings.findChildViewById(rootView, id);
    if (updateContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails if the layout root is not a StateLayout.
    return new ActivitySplashBinding((StateLayout) rootView, updateContainer);
  }
}
