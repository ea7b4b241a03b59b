/*
 * Binds the fragment_cats layout, whose root is a StateLayout holding one RecyclerView. bind looks
 * the list up by id and throws a NullPointerException naming the id if it is absent.
 */
package app.bindings;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.erkutaras.statelayout.StateLayout;
import com.midatra.tv.R;

/** View binding of layout fragment_cats, in the shape of a generated one. */
public final class FragmentCatsBinding implements ViewBinding {
  @NonNull private final StateLayout rootView;
  @NonNull public final RecyclerView recyclerCats;

  private FragmentCatsBinding(@NonNull StateLayout rootView, @NonNull RecyclerView recyclerCats) {
    this.rootView = rootView;
    this.recyclerCats = recyclerCats;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatsBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_cats;
    RecyclerView recyclerCats = ViewBindings.findChildViewById(rootView, id);
    if (recyclerCats == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast expects the given view to be the StateLayout itself, not its parent. Any other view
    // type throws ClassCastException.
    return new FragmentCatsBinding((StateLayout) rootView, recyclerCats);
  }
}
