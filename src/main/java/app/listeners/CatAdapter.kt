/*
 * Turns a fixed list of Cat items into card rows. onCreateViewHolder inflates cat_item into a
 * CardItemBinding, and onBindViewHolder fills the title and starts an asynchronous Coil image
 * load. Each holder passes clicks to a ViewClickListener that is given this adapter and the
 * holder. The list is read only by index and is never diffed, so each row shows whatever the list
 * holds at the moment it is bound.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.imageLoader
import coil.request.ImageRequest
import com.midatra.tv.R
import com.midatra.tv.models.Cat
import databinding.CardItemBinding

class CatAdapter(
    val cats: List<Cat>,
    val fullWidth: Boolean = false, // Flag to control width
    val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = cats.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only CatViewHolder; a holder of any
        // other type would throw ClassCastException here.
        val catHolder = holder as CatViewHolder
        val cat = cats[position]
        with(catHolder.binding) {
            title.text = cat.title
            title.isSelected = true
            val imageUrl = cat.image
            // An empty URL enqueues nothing, so the image view keeps whatever it last showed,
            // which for a recycled holder is an earlier item's image.
            if (imageUrl.isNotEmpty() == true) {
                // Enqueue an image request with the logo as the fallback drawable
                image.context.imageLoader.enqueue(
                    ImageRequest.Builder(image.context).apply {
                        data(imageUrl)
                        target(image)
                        error(R.drawable.logo_abasi)
                    }.build()
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.cat_item, parent, false)
        // missingId is moved ahead before each lookup, so the exception names the first view not
        // found: with catImage present and catTitle absent, it reports catTitle.
        var missingId = R.id.catImage
        val catImage = ViewBindings.findChildViewById<ImageView>(layoutView, R.id.catImage)
        if (catImage != null) {
            missingId = R.id.catTitle
            val catTitle = ViewBindings.findChildViewById<TextView>(layoutView, R.id.catTitle)
            if (catTitle != null) {
                val binding = CardItemBinding(layoutView as CardView, catImage, catTitle, 0)

                // Adjust width if needed
                if (fullWidth) {
                    // Not null because the view was inflated against parent with attachToRoot
                    // false, which gives the root layout params generated by parent.
                    val layoutParams = binding.root.layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                return CatViewHolder(binding)
            }
        }
        val resourceName = layoutView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    inner class CatViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener(ViewClickListener(this@CatAdapter, this))
        }
    }
}
