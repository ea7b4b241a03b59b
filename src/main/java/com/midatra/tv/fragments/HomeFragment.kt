/*
 * Builds the home screen's view binding by hand from the inflated layout and passes the shared
 * home state to a dispatcher that reacts to each change. onViewCreated looks up every required
 * child view, wraps them in the binding, then starts observing homeState for the life of the view.
 * startAutoScroll waits three seconds, then moves the slide pager one page forward, wrapping back
 * to the first page. onDestroyView cancels the stored scroll job before it drops the binding,
 * because the scroll coroutine reads the binding with a non-null assertion.
 */
package com.midatra.tv.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.fragments.HiltHomeFragment
import app.listeners.CatAdapter
import app.listeners.ChannelAdapter
import app.listeners.SlideAdapter
import app.tv.listeners.CallbackDispatcher
import com.midatra.tv.R
import com.midatra.tv.databinding.FragmentHomeBinding
import com.midatra.tv.viewmodels.ViewModelHome
import com.erkutaras.statelayout.StateLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeFragment : HiltHomeFragment(R.layout.fragment_home) {

    /**
     * Scoped to the activity, so fragments that ask for ViewModelHome this way share one instance
     * and its state.
     */
    val viewModel: ViewModelHome by activityViewModels()

    /**
     * Holds the latest auto-scroll coroutine so onDestroyView can stop a page change that is still
     * pending.
     */
    var autoScrollJob: Job? = null

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var binding: FragmentHomeBinding? = null

    var homeAdapter: SlideAdapter? = null
    var catsAdapter: CatAdapter? = null
    var trendingAdapter: ChannelAdapter? = null
    var moviesAdapter: CatAdapter? = null
    var seriesAdapter: CatAdapter? = null

    fun homeViewModel() = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
        autoScrollJob?.cancel()
        // The non-null assertion throws if onDestroyView runs without onViewCreated having set the
        // binding first.
        binding!!.root.removeAllViews()
        binding = null

    }

    companion object {
        const val DEFAULT_PAGE = 0
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T = ViewBindings.findChildViewById<T>(v, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(id)))

        // requireChild throws if any of these ids is absent, so renaming or removing one in the
        // layout fails here. The cast also requires the layout root to be a StateLayout.
        binding = FragmentHomeBinding(
            v as StateLayout,
            requireChild<LinearLayout>(R.id.ad_home),
            requireChild<NestedScrollView>(R.id.content_scroller_home),
            requireChild<View>(R.id.devider_1),
            requireChild<View>(R.id.devider_2),
            requireChild<View>(R.id.devider_3),
            requireChild<LinearLayout>(R.id.linearLayout),
            requireChild<LinearLayout>(R.id.linearLayout2),
            requireChild<LinearLayout>(R.id.linearLayout3),
            requireChild<RecyclerView>(R.id.recycler_cats),
            requireChild<RecyclerView>(R.id.recycler_movies),
            requireChild<RecyclerView>(R.id.recycler_series),
            requireChild<RecyclerView>(R.id.recycler_trending),
            v,
            requireChild<TextView>(R.id.title_trending),
            requireChild<View>(R.id.view),
            requireChild<ImageButton>(R.id.view_all_cats),
            requireChild<ImageButton>(R.id.view_all_movies),
            requireChild<ImageButton>(R.id.view_all_series),
            requireChild<ViewPager2>(R.id.view_pager_home),
        )

        // Tied to viewLifecycleOwner, so updates reach the dispatcher only while the view, and so
        // the binding, exists.
        homeViewModel().homeState.observe(viewLifecycleOwner, CallbackDispatcher(this))
    }

    fun startAutoScroll(): Job {

        // Runs once: it waits, moves at most one page and ends. Scrolling again needs another
        // call.
        return lifecycleScope.launch {
            delay(3000L) // Wait for 3 seconds
            with(binding!!.viewPagerHome) {
                adapter?.let {
                    // With 5 slides, currentItem 2 moves to 3, and currentItem 4 fails 4 < 4 and
                    // wraps to 0. Nothing happens when no adapter is attached.
                    val nextItem = if (currentItem < it.itemCount - 1) currentItem + 1 else 0
                    setCurrentItem(nextItem)
                }
            }
        }
    }

}
