/*
 * Binds the movie_item layout's card, image and title. inflate always inflates without attaching,
 * adds the view to the parent itself when asked, and then hands the root to bind. bind looks up
 * both children by id and returns a binding that holds them.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.midatra.tv.R;

/** View binding of layout movie_item, in the shape of a generated one. */
public final class MovieItemBinding implements ViewBinding {
  @NonNull private final CardView rootView;
  @NonNull public final ImageView movieImage;
  @NonNull public final TextView movieTitle;

  private MovieItemBinding(@NonNull CardView rootView, @NonNull ImageView movieImage,
      @NonNull TextView movieTitle) {
    this.rootView = rootView;
    this.movieImage = movieImage;
    this.movieTitle = movieTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movie_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieItemBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a failed lookup leaves it naming the missing
    // view.
    int id;
    missingId: {
      id = R.id.movie_image;
      ImageView movieImage = ViewBindings.findChildViewById(rootView, id);
      if (movieImage == null) {
        break missingId;
      }
      id = R.id.movie_title;
      TextView movieTitle = ViewBindings.findChildViewById(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }
      // The root must be the card itself; any other view type makes this cast throw.
      return new MovieItemBinding((CardView) rootView, movieImage, movieTitle);
    }
    // For example, when movie_title is missing, id still holds R.id.movie_title, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
