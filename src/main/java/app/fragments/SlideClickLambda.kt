/*
 * Opens a clicked slide through MainActivity using the slide's slug and type. requireActivity
 * throws if the fragment is detached.
 */
package app.fragments

import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.HomeFragment
import com.midatra.tv.models.Slide

class SlideClickLambda(private val fragment: HomeFragment) : (Slide) -> Unit {
    override fun invoke(slide: Slide) {
        (fragment.requireActivity() as MainActivity).apply {
            openItem(slide.slug, slide.type)
        }
    }
}
