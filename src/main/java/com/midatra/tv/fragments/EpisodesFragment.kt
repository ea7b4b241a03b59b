/*
 * Shows a paged list of episodes for the id in the navigation arguments, with loading, error and
 * content states and a banner ad. The adapter outlives the view, but its load-state listener is
 * added in onViewCreated and removed in onDestroyView, so it only reads the current binding.
 * Setting up a fresh recycler wraps the adapter with retry header and footer and starts observing
 * the view model's episodes through a CallbackDispatcher.
 */
package com.midatra.tv.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.navArgs
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.isNetworkAvailable
import app.ads.showErrorState
import app.fragments.EpisodesFragmentArgs
import app.listeners.EpisodeAdapter
import app.listeners.SeriesLoadStateAdapter
import app.tv.listeners.CallbackDispatcher
import com.midatra.tv.R
import com.midatra.tv.activites.MainActivity
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.viewmodels.ViewModelHome

class EpisodesFragment : Fragment(R.layout.fragment_channels) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private var _binding: FragmentChannelsBinding? = null
    private val binding get() = _binding!!

    /**
     * Kept across view recreation; onViewCreated creates it only while it is null.
     */
    var adapter: EpisodeAdapter? = null

    val viewModel: ViewModelHome by activityViewModels()

    /** The listener this view put on the adapter; onDestroyView takes it off again. */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the old listener would throw on the next load-state change, because the
        // binding getter fails once the field is cleared on the next line.
        loadStateListener?.let { adapter?.removeLoadStateListener(it) }
        _binding = null
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        _binding = FragmentChannelsBinding.bind(itemView)
        val args: EpisodesFragmentArgs by navArgs()

        if (adapter == null) {
            adapter = EpisodeAdapter { slug ->
                (requireActivity() as MainActivity).openItem(slug, 2)
            }
        }

        // Switches the state layout between loading, error and content
        val listener: (CombinedLoadStates) -> Unit = {
            when (it.refresh) {
                is LoadState.Loading -> {
                    binding.stateLayout.loading()
                }

                is LoadState.Error -> binding.stateLayout.showErrorState(
                    if (requireContext().isNetworkAvailable()) 1 else 0,
                    {
                        adapter!!.retry()
                    }
                )

                else -> {
                    // An empty container means no banner is attached yet, so later refreshes that
                    // finish do not add another.
                    if (binding.adContainer.childCount <= 0) {
                        viewModel.attachBanner(requireActivity(), binding.adContainer)
                    }
                    binding.stateLayout.content()
                }
            }
        }
        loadStateListener = listener
        adapter!!.addLoadStateListener(listener)

        binding.recycler.apply {
            // Inside apply this is the recycler's own adapter, not the fragment's field; if one is
            // already set, the setup and the episode request are both skipped.
            if (adapter != null) {
                return
            }
            this.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBackground))
            // The cast requires the recycler to sit in a RelativeLayout and throws
            // ClassCastException otherwise.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = this@EpisodesFragment.adapter!!.withLoadStateHeaderAndFooter(
                header = SeriesLoadStateAdapter { this@EpisodesFragment.adapter!!.retry() },
                footer = SeriesLoadStateAdapter { this@EpisodesFragment.adapter!!.retry() }
            )

            viewModel.getEpisodes(args.id)
                .asLiveData()
                .observe(viewLifecycleOwner, CallbackDispatcher(this@EpisodesFragment))

        }
    }
}
