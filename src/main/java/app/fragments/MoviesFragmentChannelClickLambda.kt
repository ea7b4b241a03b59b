/*
 * Callback that opens a clicked channel by its slug through the hosting MainActivity, always
 * passing 1 as openItem's second argument.
 */
package app.fragments

import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.MoviesFragment
import com.midatra.tv.models.Channel

class MoviesFragmentChannelClickLambda(private val fragment: MoviesFragment) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        (fragment.requireActivity() as MainActivity).openItem(channel.slug, 1)
    }
}
