/*
 * Shows a paged channel list for series in a RecyclerView, wired the same way as MoviesFragment
 * but with series-specific click, load-state and retry handlers. On the first onCreateView call it
 * builds the binding and a paging adapter, attaches the listeners and launches the setup coroutine
 * with that adapter. Later calls return the same root view. Header and footer rows reuse
 * MoviesLoadStateAdapter and retry through the same adapter. onDestroy cancels the stored setup
 * job.
 */
package com.midatra.tv.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.ads.SpacingItemDecoration
import app.fragments.InjectableFragment
import app.fragments.SeriesChannelClickLambda
import app.fragments.SeriesFragmentArgs
import app.fragments.SeriesFragmentSetUpCoroutine
import app.fragments.SeriesLoadStateListener
import app.fragments.SeriesRetryFooterLambda
import app.fragments.SeriesRetryHeaderLambda
import app.listeners.ChannelPagingAdapter
import app.listeners.MoviesLoadStateAdapter
import com.midatra.tv.R
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.viewmodels.ViewModelHome
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SeriesFragment : InjectableFragment(R.layout.fragment_channels) {

    val viewModel by activityViewModels<ViewModelHome>()

    var binding: FragmentChannelsBinding? = null

    var loadJob: Job? = null

    val navArgs by navArgs<SeriesFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is never cleared, so later view creations return the first inflated view
        // with its loaded pages intact.
        if (binding == null) {
            binding = FragmentChannelsBinding.bind(
                inflater.inflate(R.layout.fragment_channels, container, false)
            )

            val adapter = ChannelPagingAdapter(SeriesChannelClickLambda(this))

            adapter.addLoadStateListener(SeriesLoadStateListener(this, adapter))
            with(binding!!.recycler) {
                // The adapter check keeps the decoration and adapter setup to a single run.
                if (getAdapter() == null) {
                    addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.spacing_medium))
                    setHasFixedSize(true)
                    setAdapter(adapter.withLoadStateHeaderAndFooter(
                        header = MoviesLoadStateAdapter(SeriesRetryHeaderLambda(adapter)),
                        footer = MoviesLoadStateAdapter(SeriesRetryFooterLambda(adapter))
                    ))

                    // The setup routine receives this adapter and runs in the fragment's
                    // lifecycleScope. The job is kept so onDestroy can cancel it.
                    loadJob = lifecycleScope.launch {
                        SeriesFragmentSetUpCoroutine(this@SeriesFragment, adapter)(this)
                    }
                }
            }
        }

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        loadJob?.cancel()
    }
}
