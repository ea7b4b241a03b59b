/*
 * Robolectric tests of the toolbar search, each on a fresh Main fixture whose stub server is
 * stopped at the end. The lazy item finds the search menu item. search expands that item and
 * submits a query through its SearchView, then returns the SearchFragment on screen. titles and
 * shows read that fragment's result list and error view, so every check goes through the same
 * fragment instance.
 */
package com.midatra.tv.fragments

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.listeners.ChannelAdapter
import app.ui.callbacks.SearchQueryListener
import com.midatra.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.idleUntil
import support.Main
import support.tap
import java.time.Duration
import kotlinx.coroutines.job

@RunWith(AndroidJUnit4::class)
class SearchTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Main, with
     * its own stub server and activity.
     */
    private val m = Main()

    /**
     * Lazy, so the wait runs on first use and the same MenuItem is reused afterwards; findItem
     * gives null until the toolbar menu holds the search item.
     */
    private val item by lazy {
        idleUntil { m.activity.binding.toolbar.menu.findItem(R.id.action_search) != null }
        m.activity.binding.toolbar.menu.findItem(R.id.action_search)
    }

    /** Expands the toolbar's search item and submits [query]; returns the search screen. */
    private fun search(query: String): SearchFragment {
        // Expands only a collapsed item. In the second test, search("news") finds the item still
        // open from the first query and just submits; search("toon"), after collapseActionView,
        // expands it again.
        if (!item.isActionViewExpanded) m.activity.binding.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        // Taken before submitting, once expanding has brought up SearchFragment with its view, so
        // the returned fragment's binding already exists when titles and shows read it.
        val f = m.on<SearchFragment>()
        (item.actionView as SearchView).setQuery(query, true)
        return f
    }

    /**
     * Null while the recycler has no ChannelAdapter or no list yet, so a comparison with a list
     * stays false until results arrive; binding!! throws once the view is gone.
     */
    private fun SearchFragment.titles() = (binding!!.recycler.adapter as ChannelAdapter?)?.currentList?.map { it.title }

    /**
     * True when the error view's shown state equals error, so shows(false) means the message is
     * not on screen; isShown also needs every ancestor visible.
     */
    private fun SearchFragment.shows(error: Boolean) = binding!!.searchError.isShown == error

    /** Toolbar search: a query shows the matching channels and a tap plays one (type 0). */
    @Test
    fun searchShowsMatchesThatPlay() {
        m.on<HomeFragment>()
        // Mixed case: currentQuery is expected as "toon" below, so "ToOn" must reach the search
        // lowercased and still match "Toon Box".
        val f = search("ToOn")
        idleUntil { f.titles() == listOf("Toon Box") && f.shows(false) }
        assertEquals("toon", f.currentQuery)
        f.binding!!.recycler.tap(0)
        idleUntil { m.player != null }
        // Tapping row 0 must open the player with slug "toon-box" and type 0 in its arguments.
        val args = m.player!!.requireArguments()
        assertEquals("toon-box" to 0, args.getString("slug") to args.getInt("type"))
        m.server.stop()
    }

    /** No match shows the message; an empty query does nothing; a failure's Refresh searches again; collapse leaves, also while a search runs. */
    @Test
    fun noMatchEmptyQueryFailureRefreshAndCollapse() {
        m.on<HomeFragment>()
        val f = search("nothing like it")
        // A query with no match must give an empty list, not null, and show the error view.
        idleUntil { f.titles() == emptyList<String>() && f.shows(true) }
        // Submits an empty query straight to a new SearchQueryListener, bypassing the SearchView;
        // the fragment's list must stay as it was.
        SearchQueryListener(m.activity).onQueryTextSubmit("")
        // Nothing should change, so rather than wait for a state the test runs the main looper for
        // twenty 50 ms steps (one second of looper time), sleeping 5 ms of real time between them,
        // then checks the list is still empty.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertEquals(emptyList<String>(), f.titles())

        // With "search" in the server's fail set, the next search is expected to fail and show the
        // StateLayout info button, found below by its id.
        m.server.fail += "search"
        search("news")
        val refresh = f.binding!!.root.findViewById<View>(R.id.button_state_layout_info)
        idleUntil { refresh.isShown }
        // Cleared before the click so the retry that Refresh starts can succeed.
        m.server.fail.clear()
        refresh.performClick()
        // The retry must bring the recycler back, hide the error view and list "News 24".
        idleUntil { f.titles() == listOf("News 24") && f.binding!!.recycler.isShown && f.shows(false) }

        // Collapsing the search item is expected to leave SearchFragment for HomeFragment.
        item.collapseActionView()
        m.on<HomeFragment>()

        // Robolectric runs the main looper on the test thread, and a coroutine failure with no
        // handler goes to the thread's uncaught exception handler, so swapping it here records a
        // crash from the cut-short search.
        var crash: Throwable? = null
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        // The server delay keeps the search in flight while the item is collapsed right after it
        // is submitted.
        m.server.delay = 500
        search("toon")
        item.collapseActionView()
        m.on<HomeFragment>()
        // Waits until no child job of the home view model's viewModelScope is active, so the
        // interrupted search has finished or been cancelled before crash is read.
        idleUntil { m.activity.homeViewModel.viewModelScope.coroutineContext.job.children.none { it.isActive } }
        // Restored before asserting, so a failing assertion does not leave the capturing handler
        // on the thread.
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(null, crash)
        m.server.stop()
    }
}
