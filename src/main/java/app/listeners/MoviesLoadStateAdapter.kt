/*
 * Renders the loading or error footer for a paged list. LoadStateAdapter shows one row while the
 * state is Loading or Error and no row otherwise. onCreateViewHolder builds a LoaderBinding from
 * the movies_loader layout, and onBindViewHolder switches between the progress bar and the error
 * block. The whole row is the click target, handled by an ActionClickListener that is given this
 * adapter, which carries onRetry.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.midatra.tv.R
import databinding.LoaderBinding

class MoviesLoadStateAdapter(
    val onRetry: () -> Unit
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        val loaderHolder = holder as LoaderViewHolder
        with(loaderHolder.binding) {
            // With LoadState.Loading the progress bar shows and the error block is gone; with
            // LoadState.Error it is the reverse. Setting isVisible to false sets GONE, so the
            // hidden part takes no space.
            pb.isVisible = loadState is LoadState.Loading
            errorLy.isVisible = loadState !is LoadState.Loading
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.movies_loader, parent, false)
        // Four views are checked in order: error_ly, movie_image, movie_title and pb. missingId is
        // advanced before each lookup, so the exception names the first view that is absent.
        var missingId = R.id.error_ly
        val errorLy = ViewBindings.findChildViewById<LinearLayout>(layoutView, R.id.error_ly)
        if (errorLy != null) {
            missingId = R.id.movie_image
            val movieImage = ViewBindings.findChildViewById<ImageView>(layoutView, R.id.movie_image)
            if (movieImage != null) {
                missingId = R.id.movie_title
                val movieTitle = ViewBindings.findChildViewById<AppCompatButton>(layoutView, R.id.movie_title)
                if (movieTitle != null) {
                    missingId = R.id.pb
                    val pb = ViewBindings.findChildViewById<ProgressBar>(layoutView, R.id.pb)
                    if (pb != null) {
                        val binding = LoaderBinding(layoutView as RelativeLayout, errorLy, movieImage, movieTitle, pb)
                        val layoutParams = binding.root.layoutParams
                        // The inflated root has layout params from parent, so the footer can be
                        // stretched to the full width here.
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        return LoaderViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    inner class LoaderViewHolder(val binding: LoaderBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ActionClickListener(this@MoviesLoadStateAdapter))
        }
    }
}
