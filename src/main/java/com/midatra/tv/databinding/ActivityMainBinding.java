/*
 * Holds typed references to the views of activity_main. inflate builds the layout with no parent
 * and passes it to bind. bind looks up each required child by id in a fixed order and throws on
 * the first one it can't find, naming it. The root is cast to FrameLayout.
 */
package com.midatra.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.midatra.tv.R;

/** View binding of layout activity_main, in the shape of a generated one. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the inflated root to FrameLayout, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final FragmentContainerView navHostFragment;
  @NonNull public final FrameLayout playerContainer;
  @NonNull public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView navHostFragment, @NonNull FrameLayout playerContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.playerContainer = playerContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no parent layout params; the caller must attach
    // it, as with setContentView.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out with id still set to the view it was after. The single throw
    // below therefore reports the first missing view, checked in the order nav_host_fragment,
    // player_container, toolbar.
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivityMainBinding((FrameLayout) rootView, navHostFragment, playerContainer, toolbar);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
