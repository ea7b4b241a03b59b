/*
 * Holds the views of a paging load-state row: a progress bar, an error layout and a retry control.
 * One constructor per layout fills the fields that layout has and nulls the rest. The two
 * overloads differ in their parameter types, so a call picks its layout by its argument types.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by the load-state rows movies_loader and loading_series: a progress bar and
 * an error layout with a retry word. Each layout fills the fields of its own views; the others stay
 * null.
 */
public final class LoaderBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;
  /**
   * errorLy and pb exist in both layouts, so they are never null.
   */
  @NonNull public final LinearLayout errorLy;
  @NonNull public final ProgressBar pb;
  /**
   * Set only by the movies_loader constructor, along with movieTitle, and null otherwise.
   */
  @Nullable public final ImageView movieImage;
  @Nullable public final AppCompatButton movieTitle;
  /**
   * Set only by the loading_series constructor, along with imageView. Callers must null-check
   * these before use.
   */
  @Nullable public final TextView episodeTitle;
  @Nullable public final ImageView imageView;

  /** movies_loader */
  public LoaderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout errorLy,
      @NonNull ImageView movieImage, @NonNull AppCompatButton movieTitle, @NonNull ProgressBar pb) {
    // The order is root, error layout, image, button, progress bar; loading_series takes its title
    // first instead.
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.pb = pb;
    this.movieImage = movieImage;
    this.movieTitle = movieTitle;
    this.episodeTitle = null;
    this.imageView = null;
  }

  /** loading_series */
  public LoaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView episodeTitle,
      @NonNull LinearLayout errorLy, @NonNull ImageView imageView, @NonNull ProgressBar pb) {
    // The movies fields are null here, so code shared by both rows may touch only errorLy, pb and
    // the root.
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.pb = pb;
    this.movieImage = null;
    this.movieTitle = null;
    this.episodeTitle = episodeTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
