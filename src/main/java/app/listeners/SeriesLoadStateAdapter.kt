/*
 * Renders the loading or error row for a paged list the same way as MoviesLoadStateAdapter, but
 * from the loading_series layout. LoadStateAdapter shows the row only for Loading or Error,
 * binding switches between the progress bar and the error block, and the root carries an
 * ActionClickListener that is given this adapter. Unlike the movies footer, the row keeps the
 * width its layout defines.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.midatra.tv.R
import databinding.LoaderBinding

class SeriesLoadStateAdapter(
    val onRetry: () -> Unit
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // The cast holds because onCreateViewHolder returns only SeriesLoaderViewHolder.
        val loaderHolder = holder as SeriesLoaderViewHolder
        with(loaderHolder.binding) {
            pb.isVisible = loadState is LoadState.Loading
            // Any state other than Loading shows the error block and hides the progress bar. In
            // practice that state is Error, since only those two states produce a row.
            errorLy.isVisible = loadState !is LoadState.Loading
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_series, parent, false)
        // Lookups run in the order episode_title, error_ly, imageView, pb. If only imageView is
        // missing, missingId already holds imageView and the message names it.
        var missingId = R.id.episode_title
        val episodeTitle = ViewBindings.findChildViewById<TextView>(layoutView, R.id.episode_title)
        if (episodeTitle != null) {
            missingId = R.id.error_ly
            val errorLy = ViewBindings.findChildViewById<LinearLayout>(layoutView, R.id.error_ly)
            if (errorLy != null) {
                missingId = R.id.imageView
                val imageView = ViewBindings.findChildViewById<ImageView>(layoutView, R.id.imageView)
                if (imageView != null) {
                    missingId = R.id.pb
                    val pb = ViewBindings.findChildViewById<ProgressBar>(layoutView, R.id.pb)
                    if (pb != null) {
                        val binding = LoaderBinding(layoutView as RelativeLayout, episodeTitle, errorLy, imageView, pb)
                        return SeriesLoaderViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    inner class SeriesLoaderViewHolder(val binding: LoaderBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ActionClickListener(this@SeriesLoadStateAdapter))
        }
    }

    companion object {
        /**
         * Equals 0, the view type that LoadStateAdapter reports by default.
         */
        const val ITEM_VIEW_TYPE = 0
    }
}
