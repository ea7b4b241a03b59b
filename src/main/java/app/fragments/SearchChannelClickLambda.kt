/*
 * Opens a tapped search result's slug in the player; the host activity must be MainActivity, or
 * the cast throws.
 */
package app.fragments

import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.SearchFragment

class SearchChannelClickLambda(private val fragment: SearchFragment) : (String) -> Unit {
    /**
     * Search results are channels, so the player opens them with type 0.
     */
    override fun invoke(slug: String) {
        (fragment.requireActivity() as MainActivity).openItem(slug, 0)
    }
}
