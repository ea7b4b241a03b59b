/*
 * Shows the home slider's slides as pages and loads each image with Coil. A holder is created per
 * page from slide_item and binds its image by position. Taps go through ViewClickListener, which
 * reads the adapter's slides and onSlideClick.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.midatra.tv.R
import com.midatra.tv.models.Slide

/**
 * The home slider's pages (ViewPager2). slides and onSlideClick are read as fields by
 * ViewClickListener (kind 6), which passes the tapped slide to onSlideClick.
 */
class SlideAdapter(
    @JvmField val slides: List<Slide>,
    @JvmField val onSlideClick: (Slide) -> Unit
) : RecyclerView.Adapter<SlideAdapter.SlideViewHolder>() {

    override fun getItemCount(): Int = slides.size

    /**
     * The bind returns at once; the image appears later, when the request finishes.
     */
    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        val image = holder.image
        // Enqueue an image request with the logo as the fallback drawable
        image.context.imageLoader.enqueue(
            ImageRequest.Builder(image.context)
                .data(slides[position].image)
                .target(image)
                .error(R.drawable.logo_abasi)
                .build()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        // ViewPager2 requires each page to fill it, so slide_item's root is match_parent.
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.slide_item, parent, false)
        // The view is inflated with attachToParent set to false, because RecyclerView attaches the
        // holder's view itself.
        return SlideViewHolder(layoutView)
    }

    /**
     * Declared inner so that the click listener can be given the adapter through
     * this@SlideAdapter.
     */
    inner class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws NullPointerException at once if slide_item has no slide_image view.
         */
        val image: ImageView = itemView.findViewById<ImageView>(R.id.slide_image)!!

        init {
            // The listener is set once per holder, so rebinding does not register it again.
            itemView.setOnClickListener(ViewClickListener(this@SlideAdapter, this))
        }
    }
}
