/*
 * Routes each LiveData result to the handler for the screen that created the dispatcher. onChanged
 * switches on kind, casts the fragment and the value, and calls onHome, onCats, onChannels or
 * onPlayer; episode pages go straight to the adapter. Each handler maps the result's Failure,
 * Success and remaining loading case onto the screen's state layout, and builds adapters and
 * listeners on success. The value casts check only the outer type at runtime.
 */
package app.tv.listeners

import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import app.ads.showErrorState
import app.fragments.CategoryClickLambda
import app.fragments.ChannelsFragmentReloadLambda
import app.fragments.ChannelsFragmentSlugLambda
import app.fragments.HomeCatClickLambda
import app.fragments.HomeCatLambda
import app.fragments.HomeFragmentReloadLambda
import app.fragments.PageScrollListener
import app.fragments.PlayerFragment
import app.fragments.PlayerReloadLambda
import app.fragments.PlayerSlugLambda
import app.fragments.SectionLoadLambda
import app.fragments.SectionOpenLambda
import app.fragments.SeriesAdapterLambda
import app.fragments.SlideClickLambda
import app.fragments.TabClickListener
import app.listeners.CatAdapter
import app.listeners.ChannelAdapter
import app.listeners.ChannelGridAdapter
import app.listeners.EpisodeListAdapter
import app.listeners.SlideAdapter
import com.midatra.tv.R
import com.midatra.tv.fragments.CatsFragment
import com.midatra.tv.fragments.ChannelsFragment
import com.midatra.tv.fragments.EpisodesFragment
import com.midatra.tv.fragments.HomeFragment
import com.midatra.tv.models.Channel
import com.midatra.tv.models.Episode
import com.midatra.tv.models.Home
import com.midatra.tv.models.PlayerChannel
import paging.LoadResult

/**
 * The observer each screen hands its results to. kind records which constructor ran and fixes the
 * fragment's type: 0 home, 1 list of categories, 2 channels, 3 episodes, 4 player.
 */
class CallbackDispatcher : Observer<Any?> {
    /**
     * Set once by the constructor, so every value goes to the same handler.
     */
    val kind: Int
    val fragment: Fragment

    constructor(fragment: HomeFragment) {
        kind = 0
        this.fragment = fragment
    }

    constructor(fragment: CatsFragment) {
        kind = 1
        this.fragment = fragment
    }

    constructor(fragment: ChannelsFragment) {
        kind = 2
        this.fragment = fragment
    }

    constructor(fragment: EpisodesFragment) {
        kind = 3
        this.fragment = fragment
    }

    constructor(fragment: PlayerFragment) {
        kind = 4
        this.fragment = fragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> onHome(fragment as HomeFragment, value as LoadResult<Home>)
            1 -> onCats(fragment as CatsFragment, value as LoadResult<Home>)
            2 -> onChannels(fragment as ChannelsFragment, value as LoadResult<List<Channel>>)
            // The paging states are handled by EpisodesFragment's load-state listener.
            3 -> (fragment as EpisodesFragment).let {
                // Submitting with the view's lifecycle ties the paging work to the view, and that
                // work stops when the view is destroyed; the adapter must already exist.
                it.adapter!!.submitData(it.viewLifecycleOwner.lifecycle, value as PagingData<Episode>)
            }
            else -> onPlayer(fragment as PlayerFragment, value as LoadResult<PlayerChannel>)
        }
    }

    private fun onHome(f: HomeFragment, result: LoadResult<Home>) {
        // Results that arrive after the view is gone are ignored.
        val binding = f.binding ?: return
        when (result) {
            is LoadResult.Failure -> binding.root.showErrorState(result.type, HomeFragmentReloadLambda(f))
            is LoadResult.Success -> with(binding) {
                val home = result.value
                root.content()

                // Every success builds a new slide adapter from the latest slides.
                f.homeAdapter = SlideAdapter(home.slides, SlideClickLambda(f))
                // A reload fills the same pager again, so the scroll callback is registered once.
                if (viewPagerHome.adapter == null) {
                    viewPagerHome.registerOnPageChangeCallback(PageScrollListener(f))
                }
                viewPagerHome.adapter = f.homeAdapter
                // Cancelling before restarting keeps only one auto-scroll loop running after a
                // reload.
                f.autoScrollJob?.cancel()
                f.autoScrollJob = f.startAutoScroll()

                val trending = ChannelAdapter(SectionOpenLambda(f))
                f.trendingAdapter = trending
                recyclerTrending.adapter = trending
                trending.submitList(home.trending)

                // The three category rows differ only in their list and their click lambda.
                f.catsAdapter = CatAdapter(home.cats, false, HomeCatLambda(f, home.cats))
                recyclerCats.adapter = f.catsAdapter
                f.moviesAdapter = CatAdapter(home.movies, false, HomeCatClickLambda(f, home.movies))
                recyclerMovies.adapter = f.moviesAdapter
                f.seriesAdapter = CatAdapter(home.series, false, CategoryClickLambda(f, home.series))
                recyclerSeries.adapter = f.seriesAdapter

                // The view-all links pass 0, 1 and 2 for series, categories and movies.
                viewAllSeries.setOnClickListener(TabClickListener(f, 0))
                viewAllCats.setOnClickListener(TabClickListener(f, 1))
                viewAllMovies.setOnClickListener(TabClickListener(f, 2))

                f.homeViewModel().attachBanner(f.requireActivity(), adHome)
            }
            else -> binding.root.loading()
        }
    }

    /**
     * The list screen shows one of the three home lists, chosen by its type argument. A type equal
     * to the localized movies title shows home.movies, the series title shows home.series, and any
     * other string shows home.cats.
     */
    private fun onCats(f: CatsFragment, result: LoadResult<Home>) {
        val root = f.binding.root
        when (result) {
            is LoadResult.Failure -> root.showErrorState(result.type) { f.viewModel.getData() }
            is LoadResult.Success -> {
                val home = result.value
                // The list screen's type is one of the localized titles that TabClickListener
                // passes.
                f.showCats(
                    when (f.args.type) {
                        f.getString(R.string.movies) -> home.movies
                        f.getString(R.string.series) -> home.series
                        else -> home.cats
                    }
                )
                root.content()
            }
            else -> root.loading()
        }
    }

    private fun onChannels(f: ChannelsFragment, result: LoadResult<List<Channel>>) {
        val binding = f.binding ?: return
        when (result) {
            is LoadResult.Failure -> binding.root.showErrorState(result.type, ChannelsFragmentReloadLambda(f))
            is LoadResult.Success -> {
                // Every success makes a new adapter and points the recycler at it before the list
                // is submitted.
                f.adapter = ChannelAdapter(ChannelsFragmentSlugLambda(f))
                // Declares that the recycler's own size does not depend on its contents, so item
                // changes do not need to remeasure it.
                binding.recycler.setHasFixedSize(true)
                binding.recycler.adapter = f.adapter
                f.adapter.submitList(result.value)
                binding.root.content()
                // The banner is attached only while the container is empty, so it is added once.
                if (binding.adContainer.childCount <= 0) {
                    f.viewModel.attachBanner(f.requireActivity(), binding.adContainer)
                }
            }
            else -> binding.root.loading()
        }
    }

    /**
     * The player overlay follows the load. The spinner shows only while the player is expanded,
     * and the error view and Retry show on failure. On success the stream is resolved by one of
     * three routes.
     */
    private fun onPlayer(f: PlayerFragment, result: LoadResult<PlayerChannel>) {
        val overlay = f.playerBinding
        when (result) {
            is LoadResult.Failure -> {
                f.isReloading = true
                overlay.pbPlayer.isVisible = false
                // In a collapsed player only the error view shows; the retry layout needs the
                // expanded state.
                overlay.lyRetry.isVisible = f.isExpanded
                overlay.errorView.isVisible = true
                // Until an item loads, Retry loads it again instead of restarting the player.
                overlay.retryBtn.setOnClickListener { PlayerReloadLambda(f).invoke() }
            }
            is LoadResult.Success -> {
                val channel = result.value
                // After a success, Retry goes back to the fragment's own click handling.
                overlay.retryBtn.setOnClickListener(f)
                overlay.errorView.isVisible = false
                f.binding.contentBinding.title.text = channel.title
                showRelated(f, channel.related)

                // Stored on the view model first, so it holds the current item's link whichever
                // route follows.
                f.viewModel.link = channel.link
                // The checks run in order, and a non-empty url wins even when the link ends in
                // .html. Uri.path leaves out the query and fragment, so a page link with a query
                // string still counts as .html. A link with no path gives an empty string and
                // falls through to initializePlayer.
                when {
                    // The item names a token URL: the link, given the token, answers the stream's address.
                    channel.url.isNotEmpty() -> f.requestStreamToken(channel.link)
                    // The link is a web page that requests the stream itself.
                    Uri.parse(channel.link).path.orEmpty().endsWith(".html") -> f.sniffStreamUrl(f.viewModel.type)
                    else -> f.initializePlayer()
                }
            }
            else -> {
                // Loading hides both error layers, covers the picture with the shutter view, and
                // shows the spinner only when the player is expanded.
                overlay.lyRetry.isVisible = false
                overlay.errorView.isVisible = false
                overlay.shutterView.visibility = View.VISIBLE
                overlay.pbPlayer.isVisible = f.isExpanded
            }
        }
    }

    /**
     * The related row follows the item type: channels (0), movies (1) or episodes (2); each tap
     * switches the player to that item with the same type.
     */
    private fun showRelated(f: PlayerFragment, related: List<Channel>) {
        val list = f.binding.contentBinding.relatedList
        when (f.viewModel.type) {
            1 -> {
                // Adapters are kept on the fragment and reused across switches, so the same row
                // instance receives each new list.
                val adapter = f.relatedAdapter ?: ChannelGridAdapter(SectionLoadLambda(f))
                f.relatedAdapter = adapter
                // The identity check avoids setting the same adapter again, which would make the
                // RecyclerView drop and rebind its views.
                if (list.adapter !== adapter) list.adapter = adapter
                adapter.submitList(related)
            }
            2 -> {
                val adapter = f.episodesAdapter ?: EpisodeListAdapter(SeriesAdapterLambda(f))
                f.episodesAdapter = adapter
                if (list.adapter !== adapter) list.adapter = adapter
                // Each episode is built from the title and slug of a related item.
                adapter.submitList(related.map { Episode(it.title, it.slug) })
            }
            else -> {
                val adapter = f.channelsAdapter ?: ChannelAdapter(PlayerSlugLambda(f))
                f.channelsAdapter = adapter
                if (list.adapter !== adapter) list.adapter = adapter
                adapter.submitList(related)
            }
        }
    }
}
