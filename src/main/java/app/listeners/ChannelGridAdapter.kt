/*
 * Shows Channel items in a ListAdapter using MovieItemBinding cells, and reuses ChannelAdapter's
 * slug-based diff callback. Each cell is stretched to the parent's width when it is created.
 * Binding sets the title and enqueues a Coil image load with the logo as fallback.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.MovieItemBinding
import coil.imageLoader
import coil.request.ImageRequest
import com.midatra.tv.R
import com.midatra.tv.models.Channel

class ChannelGridAdapter(
    val onItemClick: (String) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(
    ChannelAdapter.ChannelDiffCallback()
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channelHolder = holder as ChannelGridViewHolder
        val channel = getItem(position)!!
        with(channelHolder.binding) {
            val channelImage = channel.image
            movieTitle.text = channel.title
            movieTitle.isSelected = true
            movieImage.context.imageLoader.enqueue(
                ImageRequest.Builder(movieImage.context).apply {
                    data(channelImage)
                    target(movieImage)
                    error(R.drawable.logo_abasi)
                }.build()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MovieItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Layout params exist because MovieItemBinding.inflate is given parent with attachToRoot
        // false. Setting MATCH_PARENT here makes the cell fill the width the parent assigns,
        // before the cell is ever attached.
        val layoutParams = binding.root.layoutParams as ViewGroup.LayoutParams

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return ChannelGridViewHolder(binding)
    }

    inner class ChannelGridViewHolder(val binding: MovieItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Attached once per holder at creation; the listener is given the holder rather than a
            // fixed position.
            binding.root.setOnClickListener(ViewClickListener(this@ChannelGridAdapter, this))
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }
}
