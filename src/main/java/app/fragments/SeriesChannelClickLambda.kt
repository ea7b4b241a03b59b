/*
 * Callback that opens the episodes screen for a clicked series and passes the channel's id and
 * title as the action's id and series.
 */
package app.fragments

import androidx.navigation.findNavController
import com.midatra.tv.fragments.SeriesFragment
import com.midatra.tv.models.Channel

class SeriesChannelClickLambda(private val fragment: SeriesFragment) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        // Nothing happens when the fragment has no view.
        fragment.view?.let {
            val action = ActionSeriesFragmentToEpisodesFragment(
                id = channel.id,
                series = channel.title
            )
            it.findNavController().navigate(action)
        }
    }
}
