package app.fragments

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.ads.isNetworkAvailable
import app.ads.showErrorState
import app.listeners.ChannelPagingAdapter
import com.midatra.tv.fragments.SeriesFragment

/**
 * Switches the state layout between loading, error and content, like EpisodesFragment's block.
 */
class SeriesLoadStateListener(
    private val fragment: SeriesFragment,
    private val adapter: ChannelPagingAdapter
) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) {
        val binding = fragment.binding ?: return
        // Only the refresh state drives the state layout; prepend and append states are shown by
        // the header and footer adapters.
        when (states.refresh) {
            is LoadState.Loading -> binding.root.loading()

            is LoadState.Error -> binding.root.showErrorState(
                if (fragment.requireContext().isNetworkAvailable()) 1 else 0
            ) { adapter.retry() }

            else -> {
                // The banner is attached only while the container is empty, so it is added once.
                if (binding.adContainer.childCount <= 0) {
                    fragment.viewModel.attachBanner(fragment.requireActivity(), binding.adContainer)
                }
                binding.root.content()
            }
        }
    }
}
