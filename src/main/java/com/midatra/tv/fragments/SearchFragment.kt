package com.midatra.tv.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import app.ads.SpacingItemDecoration
import app.ads.showErrorState
import app.listeners.ChannelAdapter
import app.fragments.SearchChannelClickLambda
import app.viewmodel.coroutines.searchChannels
import com.midatra.tv.R
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.models.Channel
import com.midatra.tv.viewmodels.ViewModelHome
import kotlinx.coroutines.launch

class SearchFragment : Fragment(R.layout.fragment_channels) {

    private val viewModel by activityViewModels<ViewModelHome>()

    var channelsAdapter: ChannelAdapter? = null

    var currentQuery: String? = null

    var binding: FragmentChannelsBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        binding = FragmentChannelsBinding.bind(v)
        // The error view starts visible and is hidden only after a non-empty result.
        binding!!.searchError.visibility = View.VISIBLE
    }

    fun search(query: String) {
        // currentQuery is set only on success, so a failed search can be retried with the same query.
        if (query == currentQuery) return // Same query as the last search
        val onResult: (paging.LoadResult<List<Channel>>) -> Unit = onResult@{ response ->
            // A result that arrives after the view is gone is dropped.
            val b = binding ?: return@onResult
            when (response) {
                is paging.LoadResult.Invalid -> b.root.loading()
                is paging.LoadResult.Failure -> b.root.showErrorState(
                    response.type,
                    SearchQueryAction(
                        this,
                        query
                    )
                )
                is paging.LoadResult.Success -> {
                    currentQuery = query
                    b.root.content()
                    val data = response.value
                    // Once the adapter is on this view's RecyclerView it just gets the new list. Else
                    // the adapter is created if needed and the RecyclerView is set up.
                    if (channelsAdapter != null && b.recycler.adapter != null) channelsAdapter!!.submitList(data)
                    else {
                        if(channelsAdapter == null) channelsAdapter = ChannelAdapter(SearchChannelClickLambda(this@SearchFragment))
                        with(b.recycler) {
                            // Decoration, adapter and the first list are applied only when the
                            // RecyclerView has no adapter yet.
                            if (getAdapter() == null) {
                                addItemDecoration(SpacingItemDecoration(requireContext(), R.dimen.spacing_medium))
                                setHasFixedSize(true)
                                setAdapter(channelsAdapter!!)
                                channelsAdapter!!.submitList(data)
                            }
                        }
                    }
                    // An empty result shows the error view.
                    b.searchError.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
        // This runs in the activity-scoped view model's scope, so leaving this fragment's view
        // does not cancel the search.
        viewModel.viewModelScope.launch {
            viewModel.searchChannels(query, onResult)
        }
    }

}
