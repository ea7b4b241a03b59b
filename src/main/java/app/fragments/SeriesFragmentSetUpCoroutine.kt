/*
 * Feeds the series screen's paged category items into its adapter. The coroutine asks the view
 * model for the category named in the screen's navigation arguments. SeriesFragmentCollector
 * submits each PagingData the flow emits.
 */
package app.fragments

import androidx.paging.PagingData
import app.listeners.ChannelPagingAdapter
import com.midatra.tv.fragments.SeriesFragment
import com.midatra.tv.models.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SeriesFragmentSetUpCoroutine(private val fragment: SeriesFragment, private val adapter: ChannelPagingAdapter) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and collection suspends in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // true selects the series pages of the category; collect runs as long as loadJob does.
        fragment.viewModel.getCategoryItems(fragment.navArgs.cat, true).collect(SeriesFragmentCollector(adapter))
    }

    class SeriesFragmentCollector(private val adapter: ChannelPagingAdapter) : FlowCollector<PagingData<Channel>> {
        override suspend fun emit(value: PagingData<Channel>) {
            adapter.submitData(value)
        }
    }
}
