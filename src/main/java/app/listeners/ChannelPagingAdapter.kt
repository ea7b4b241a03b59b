/*
 * Shows paged Channel items. PagingDataAdapter supplies items page by page and diffs them with the
 * nested ChannelDiffCallback. onCreateViewHolder inflates MovieItemBinding cells, and
 * onBindViewHolder fills the title and image. Clicks go to a ViewClickListener that is given this
 * adapter and the holder; here onItemClick takes the whole Channel rather than a string.
 */
package app.listeners

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.MovieItemBinding
import coil.imageLoader
import coil.request.ImageRequest
import com.midatra.tv.R
import com.midatra.tv.models.Channel

class ChannelPagingAdapter(
    val onItemClick: (Channel) -> Unit
) : PagingDataAdapter<Channel, RecyclerView.ViewHolder>(
    ChannelDiffCallback()
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channelHolder = holder as ChannelGridViewHolder
        // getItem also reports the accessed position to Paging, which is what prompts loading of
        // further pages, and it returns null for a placeholder that has not loaded yet.
        val channel = getItem(position)
        // A null item binds nothing, so a recycled holder keeps the previous channel's title and
        // image until the real item arrives.
        channel?.let {
            with(channelHolder.binding) {
                movieTitle.text = it.title
                movieTitle.isSelected = true
                val channelImage = channel.image
                movieImage.context.imageLoader.enqueue(
                    ImageRequest.Builder(movieImage.context).apply {
                        data(channelImage)
                        target(movieImage)
                        error(R.drawable.logo_abasi)
                    }.build()
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unlike ChannelGridAdapter, the cell width is left as the layout defines it.
        val binding = MovieItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelGridViewHolder(binding)
    }

    inner class ChannelGridViewHolder(val binding: MovieItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ViewClickListener(this@ChannelPagingAdapter, this))
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }

    /**
     * Separate from ChannelAdapter's callback but with the same rules: identity by slug, contents
     * by equality.
     */
    class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem.slug == newItem.slug
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem == newItem
        }
    }
}
