/*
 * Callback that opens the given slug through the hosting MainActivity, always passing 0 as
 * openItem's second argument.
 */
package app.fragments

import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.ChannelsFragment

class ChannelsFragmentSlugLambda(private val fragment: ChannelsFragment) : (String) -> Unit {
    override fun invoke(slug: String) {
        (fragment.requireActivity() as MainActivity).openItem(slug, 0)
    }
}
