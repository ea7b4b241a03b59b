/*
 * Binds an already inflated fragment_channels view. There is no inflate method here, so the caller
 * supplies the view, such as a fragment's created view. bind looks up ad_container, recycler and
 * search_error in that order. It throws naming the first one missing, then uses the root itself as
 * the state layout.
 */
package com.midatra.tv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.erkutaras.statelayout.StateLayout;
import com.midatra.tv.R;

/** View binding of layout fragment_channels, in the shape of a generated one. */
public final class FragmentChannelsBinding implements ViewBinding {
  @NonNull private final StateLayout rootView;
  @NonNull public final LinearLayout adContainer;
  @NonNull public final RecyclerView recycler;
  @NonNull public final TextView searchError;
  /**
   * Always the same object as rootView, as bind sets both from one cast.
   */
  @NonNull public final StateLayout stateLayout;

  private FragmentChannelsBinding(@NonNull StateLayout rootView, @NonNull LinearLayout adContainer,
      @NonNull RecyclerView recycler, @NonNull TextView searchError,
      @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.recycler = recycler;
    this.searchError = searchError;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelsBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup that failed when control breaks out, so the message below
    // names the first missing view.
    missingId: {
      id = R.id.ad_container;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.search_error;
      TextView searchError = ViewBindings.findChildViewById(rootView, id);
      if (searchError == null) {
        break missingId;
      }
      // The root is cast rather than looked up, so no child with a state_layout id is needed. A
      // root of another type throws ClassCastException here.
      StateLayout stateLayout = (StateLayout) rootView;
      return new FragmentChannelsBinding(stateLayout, adContainer, recycler, searchError, stateLayout);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
