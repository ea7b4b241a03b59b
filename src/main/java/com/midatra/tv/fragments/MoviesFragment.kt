/*
 * Shows a paged channel list in a RecyclerView, with load-state rows above and below it that can
 * retry loading. onCreateView builds the binding and the paging adapter only on its first call.
 * Later calls return the same root view, so the list and its pages outlive view recreation. A
 * click handler and a load-state listener are attached to the adapter. A coroutine then runs the
 * setup routine with that adapter, and onDestroy cancels that coroutine.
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
import app.fragments.HiltMoviesFragment
import app.fragments.MoviesFragmentArgs
import app.fragments.MoviesFragmentChannelClickLambda
import app.fragments.MoviesFragmentSetUpCoroutine
import app.fragments.MoviesLoadStateListener
import app.fragments.MoviesRetryFooterLambda
import app.fragments.MoviesRetryHeaderLambda
import app.listeners.ChannelPagingAdapter
import app.listeners.MoviesLoadStateAdapter
import com.midatra.tv.R
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.viewmodels.ViewModelHome
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MoviesFragment : HiltMoviesFragment(R.layout.fragment_channels) {

    val viewModel by activityViewModels<ViewModelHome>()

    var binding: FragmentChannelsBinding? = null

    var loadJob: Job? = null

    val navArgs by navArgs<MoviesFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Nothing clears the binding when the view is destroyed, so this check keeps any later
        // view creation on the first inflated view.
        if (binding == null) {
            binding = FragmentChannelsBinding.bind(
                inflater.inflate(R.layout.fragment_channels, container, false)
            )

            val adapter = ChannelPagingAdapter(MoviesFragmentChannelClickLambda(this))

            adapter.addLoadStateListener(MoviesLoadStateListener(this, adapter))

            with(binding!!.recycler) {
                // Ensures the spacing decoration is added only once, so the spacing is not applied
                // twice.
                if (getAdapter() == null) {
                    addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.spacing_medium))
                    setHasFixedSize(true)
                    // The header and footer retry through the same paging adapter, one at each end
                    // of the list.
                    setAdapter(adapter.withLoadStateHeaderAndFooter(
                        header = MoviesLoadStateAdapter(MoviesRetryHeaderLambda(adapter)),
                        footer = MoviesLoadStateAdapter(MoviesRetryFooterLambda(adapter))
                    ))

                    // Stored so onDestroy can cancel it. lifecycleScope also ends it when the
                    // fragment's lifecycle is destroyed.
                    loadJob = lifecycleScope.launch {
                        MoviesFragmentSetUpCoroutine(this@MoviesFragment, adapter)(this)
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
