/*
 * Shows Channel items as cards in a ListAdapter, which diffs each submitted list on a background
 * thread with ChannelDiffCallback and dispatches updates only for rows that were added, moved or
 * changed. Holders are built from the channel_item layout into a CardItemBinding. Binding sets the
 * title and enqueues a Coil image load with the logo drawable as the error fallback. Clicks go to
 * a ViewClickListener that is given this adapter and the holder.
 */
package app.listeners

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.imageLoader
import coil.request.ImageRequest
import com.midatra.tv.R
import com.midatra.tv.models.Channel
import databinding.CardItemBinding

class ChannelAdapter(
    val onItemClick: (String) -> Unit
) : ListAdapter<Channel, RecyclerView.ViewHolder>(
    ChannelDiffCallback()
) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channelHolder = holder as ChannelViewHolder
        val channel = getItem(position)!!
        with(channelHolder.binding) {
            title.text = channel.title
            // Selecting the title is what lets a TextView with marquee ellipsizing scroll text
            // that does not fit.
            title.isSelected = true
            val imageUrl = channel.image
            // Unlike CatAdapter there is no empty-URL check, so a request is made for every bound
            // channel, and a failed load shows the logo.
            image.context.imageLoader.enqueue(
                ImageRequest.Builder(image.context).apply {
                    data(imageUrl)
                    target(image)
                    error(R.drawable.logo_abasi)
                }.build()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.channel_item, parent, false)
        // Same lookup pattern as CatAdapter: the id is advanced before each lookup so that the
        // exception names the view that is missing.
        var missingId = R.id.channel_image
        val channelImage = ViewBindings.findChildViewById<ImageView>(layoutView, R.id.channel_image)
        if (channelImage != null) {
            missingId = R.id.titleChannel
            val titleChannel = ViewBindings.findChildViewById<TextView>(layoutView, R.id.titleChannel)
            if (titleChannel != null) {
                return ChannelViewHolder(
                    CardItemBinding(layoutView as CardView, channelImage, titleChannel, 1)
                )
            }
        }
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    inner class ChannelViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ViewClickListener(this@ChannelAdapter, this))
        }
    }

    companion object {
        const val ITEM_VIEW_TYPE = 0
    }

    /**
     * Channels count as the same item when their slugs match. Their contents are the same only
     * when they are equal.
     */
    class ChannelDiffCallback : DiffUtil.ItemCallback<Channel>() {
        override fun areItemsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            // Two channels with the same slug but a changed title count as one item, so DiffUtil
            // rebinds that row in place instead of removing it and inserting a new one.
            return oldItem.slug == newItem.slug
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Channel, newItem: Channel): Boolean {
            return oldItem == newItem
        }
    }
}
