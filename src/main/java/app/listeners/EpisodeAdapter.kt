package app.listeners

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import databinding.EpisodeItemBinding
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.midatra.tv.models.Episode

/**
 * Paged episodes. getItem returns null for an unloaded placeholder, and the row's title is then
 * cleared.
 */
class EpisodeAdapter(
    val onItemClick: (String) -> Unit
) :
    PagingDataAdapter<Episode, RecyclerView.ViewHolder>(
        EpisodeDiffCallback()
    ) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val episodeHolder = holder as EpisodeViewHolder
        val episode = getItem(position)
        // When the item is null, a recycled holder drops the title from its previous binding.
        if (episode == null) episodeHolder.binding.title.text = null
        episode?.let {
            with(episodeHolder.binding) {
                title.text = it.title
                title.isSelected = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = EpisodeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(layoutView)
    }

    /**
     * The holder's root view is binding.root, a LinearLayout. The click listener below is
     * attached to that same view.
     */
    inner class EpisodeViewHolder(val binding: EpisodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ViewClickListener(this@EpisodeAdapter, this))
        }
    }

    companion object {
        /**
         * This matches the default view type returned by getItemViewType.
         */
        const val ITEM_VIEW_TYPE = 0
    }

    /**
     * Episodes count as the same item when their slugs match. Their contents are the same only
     * when they are equal.
     */
    class EpisodeDiffCallback : DiffUtil.ItemCallback<Episode>() {
        override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean {
            return oldItem.slug == newItem.slug
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean {
            return oldItem == newItem
        }
    }
}
