/*
 * Lists categories and opens movies, series or channels for the one picked. onViewCreated binds
 * the layout and passes the activity-scoped homeState to a CallbackDispatcher for this fragment.
 * showCats builds the adapter once and attaches it to the current view's recycler.
 */
package com.midatra.tv.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import app.ads.SpacingItemDecoration
import app.bindings.FragmentCatsBinding
import app.fragments.CatsFragmentArgs
import app.fragments.CatsFragmentDirections
import app.fragments.HiltCatsFragment
import app.listeners.CatAdapter
import app.tv.listeners.CallbackDispatcher
import com.midatra.tv.R
import com.midatra.tv.models.Cat
import com.midatra.tv.viewmodels.ViewModelHome

class CatsFragment : HiltCatsFragment(R.layout.fragment_cats) {

    companion object {
        const val INITIAL_INDEX = 0
    }

    private var _binding: FragmentCatsBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because the backing field is
     * only set between them.
     */
    val binding get() = _binding!!


    lateinit var catsAdapter: CatAdapter

    val viewModel: ViewModelHome by activityViewModels()

    val args by navArgs<CatsFragmentArgs>()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        _binding = FragmentCatsBinding.bind(itemView)

        viewModel.homeState.observe(viewLifecycleOwner, CallbackDispatcher(this))
    }

    fun showCats(cats: List<Cat>) {

        // The adapter is created once per fragment instance and keeps the list and click handler
        // from the first call; later calls reuse it unchanged.
        if (!::catsAdapter.isInitialized) {
            catsAdapter = CatAdapter(cats, true) {
                // Navigate to the list matching the selected category type
                view?.findNavController()?.let { navController ->
                    var action: NavDirections? = null
                    val type = args.type
                    // The type argument is compared with string resources: the movies string leads
                    // to movies, the series string to series, and any other value falls through to
                    // channels.
                    if (type == getString(R.string.movies)) {
                        action =
                            CatsFragmentDirections.catsToMovies(
                                cats[it].title,
                            )
                    } else if (type == getString(R.string.series)) {
                        action = CatsFragmentDirections.catsToSeries(cats[it].title)
                    } else {
                        action = CatsFragmentDirections.catsToChannels(cats[it].title)
                    }

                    navController.navigate(action)
                }
            }
        }

        binding.recyclerCats.apply {
            // An adapter here means an earlier call already set up this view, so returning keeps
            // the spacing decoration from being added twice; a recreated view starts with none and
            // is set up again.
            if (adapter != null) {
                return
            }
            setHasFixedSize(true)
            addItemDecoration(
                SpacingItemDecoration(
                    requireContext(),
                    R.dimen.spacing_medium
                )
            )
            adapter = catsAdapter
        }
    }
}
