/*
 * Holds an item card's root, image and title, passed in already looked up, with no lookup or
 * checks of its own.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the card layouts cat_item and channel_item, which have the same shape
 * (a CardView with an image and a title). The adapters build it from the views they looked up.
 */
public final class CardItemBinding implements ViewBinding {
  /**
   * getRoot returns this card, which the adapter uses as the item view.
   */
  @NonNull private final CardView rootView;
  @NonNull public final ImageView image;
  @NonNull public final TextView title;

  /** @param layout the layout the views come from: 0 = cat_item, 1 = channel_item */
  public CardItemBinding(@NonNull CardView rootView, @NonNull ImageView image,
      @NonNull TextView title, int layout) {
    // The layout argument only marks which card layout supplied the views; both produce the same
    // field set.
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
