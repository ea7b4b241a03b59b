/*
 * Coroutine body that streams paged channels into the movies screen's adapter. invoke collects the
 * view model's category items for the fragment's cat argument, and the nested collector hands each
 * emitted page snapshot to the adapter.
 */
package app.fragments

import androidx.paging.PagingData
import app.listeners.ChannelPagingAdapter
import com.midatra.tv.fragments.MoviesFragment
import com.midatra.tv.models.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class MoviesFragmentSetUpCoroutine(private val fragment: MoviesFragment, private val adapter: ChannelPagingAdapter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.getCategoryItems(fragment.navArgs.cat, false).collect(MoviesFragmentCollector(adapter, fragment))
    }

    class MoviesFragmentCollector(private val adapter: ChannelPagingAdapter, private val fragment: MoviesFragment) : FlowCollector<PagingData<Channel>> {
        override suspend fun emit(value: PagingData<Channel>) {
            adapter.submitData(value)
            // The fragment's loadJob is cancelled after each submission, and a null job is
            // skipped.
            fragment.loadJob?.cancel()
        }
    }
}
