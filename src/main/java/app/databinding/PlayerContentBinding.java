/*
 * Binds the player_content layout, a LinearLayout holding the related list, a share button and the
 * title. bind looks up each child in order. At the first one missing it throws a
 * NullPointerException naming that id. The binding is built only when all three exist.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.midatra.tv.R;

/** View binding of layout player_content (included in fragment_player), in the shape of a generated one. */
public final class PlayerContentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final RecyclerView relatedList;
  @NonNull public final Button shareBtn;
  @NonNull public final TextView title;

  private PlayerContentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView relatedList,
      @NonNull Button shareBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.relatedList = relatedList;
    this.shareBtn = shareBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerContentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves id on the view that was not found.
    int id;
    missingId: {
      id = R.id.related_list;
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id);
      if (relatedList == null) {
        break missingId;
      }
      id = R.id.share_btn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The cast expects rootView to be the LinearLayout root of the included layout, which is the
      // view PlayerBinding passes in.
      return new PlayerContentBinding((LinearLayout) rootView, relatedList, shareBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
