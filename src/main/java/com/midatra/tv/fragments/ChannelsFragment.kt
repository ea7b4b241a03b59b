/*
 * Shows the channels of the category from the navigation arguments. On each view creation,
 * loadData turns the view model's channel flow into LiveData bound to the view lifecycle and feeds
 * it to a CallbackDispatcher for this fragment.
 */
package com.midatra.tv.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.navArgs
import app.fragments.ChannelsFragmentArgs
import app.fragments.HiltChannelsFragment
import app.listeners.ChannelAdapter
import app.tv.listeners.CallbackDispatcher
import com.midatra.tv.R
import com.midatra.tv.databinding.FragmentChannelsBinding
import com.midatra.tv.viewmodels.ViewModelHome

class ChannelsFragment : HiltChannelsFragment(R.layout.fragment_channels) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var binding: FragmentChannelsBinding? = null

    lateinit var adapter: ChannelAdapter

    val viewModel: ViewModelHome by activityViewModels()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        binding = FragmentChannelsBinding.bind(itemView)
        loadData()
    }

    /**
     * Requests the channels of the category; ChannelsFragmentReloadLambda calls it again to retry.
     */
    fun loadData() {
        val args: ChannelsFragmentArgs by navArgs()
        // Each call builds a new LiveData from the flow and adds another observer that lasts until
        // the view is destroyed.
        viewModel.getChannels(args.cat)
            .asLiveData()
            .observe(viewLifecycleOwner, CallbackDispatcher(this))

    }
}
