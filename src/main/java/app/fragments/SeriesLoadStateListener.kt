/*
 * Passes the series list's load states, with that screen's binding and view model, to
 * showLoadStates, which drives its state layout.
 */
package app.fragments

import androidx.paging.CombinedLoadStates
import app.listeners.ChannelPagingAdapter
import com.midatra.tv.fragments.SeriesFragment

class SeriesLoadStateListener(
    private val fragment: SeriesFragment,
    private val adapter: ChannelPagingAdapter
) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) =
        showLoadStates(fragment, fragment.binding, fragment.viewModel, adapter, states)
}
