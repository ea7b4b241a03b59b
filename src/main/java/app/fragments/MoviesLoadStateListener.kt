/*
 * Maps a channel list's paging load states onto its screen. MoviesLoadStateListener passes each
 * CombinedLoadStates, with the movies fragment's binding and view model, to showLoadStates, which
 * SeriesLoadStateListener also calls. On an error the state layout gets 1 when the device has a
 * network and 0 when it does not, and its retry calls adapter.retry().
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.ads.isNetworkAvailable
import app.ads.showErrorState
import app.listeners.ChannelPagingAdapter
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.fragments.MoviesFragment
import com.midatra.tv.viewmodels.ViewModelHome

class MoviesLoadStateListener(
    private val fragment: MoviesFragment,
    private val adapter: ChannelPagingAdapter
) : (CombinedLoadStates) -> Unit {
    override fun invoke(states: CombinedLoadStates) =
        showLoadStates(fragment, fragment.binding, fragment.viewModel, adapter, states)
}

/**
 * Switches a paged list's state layout between loading, error and content, like EpisodesFragment's
 * block; shared by the movies and series lists.
 */
fun showLoadStates(
    fragment: Fragment,
    binding: FragmentChannelsBinding?,
    viewModel: ViewModelHome,
    adapter: ChannelPagingAdapter,
    states: CombinedLoadStates
) {
    // A null binding means the fragment has no view at the moment, so the update is dropped.
    if (binding == null) return
    // Only the refresh state drives the state layout; prepend and append states are shown by the
    // header and footer adapters.
    when (states.refresh) {
        is LoadState.Loading -> binding.root.loading()

        is LoadState.Error -> binding.root.showErrorState(
            if (fragment.requireContext().isNetworkAvailable()) 1 else 0
        ) { adapter.retry() }

        else -> {
            // The banner is attached only while the container is empty, so it is added once.
            if (binding.adContainer.childCount <= 0) {
                viewModel.attachBanner(fragment.requireActivity(), binding.adContainer)
            }
            // NotLoading is the only refresh state left after Loading and Error, so content is
            // shown once data has loaded; the banner is tried first.
            binding.root.content()
        }
    }
}
