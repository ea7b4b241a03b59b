/*
 * Tests the category list screens reached from home against the stub server. list() waits for the
 * category adapter, checks the row titles through titles() and taps a row, and channels() does the
 * same check for the channel list. The tests follow categories to channels to the player, send
 * movies and series categories to their own screens, and reload channels after a failed load
 * through refresh().
 */
package com.midatra.tv.fragments

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.midatra.tv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import server.idleUntil
import support.Main
import support.tap

@RunWith(AndroidJUnit4::class)
class CatsFragmentTest {
    private val m = Main()

    @After
    fun stop() = m.server.stop()

    /**
     * Waits for the adapter, compares the titles with the expected list, then taps the given
     * position.
     */
    private fun list(titles: List<String>, tap: Int) = m.on<CatsFragment> { it.binding.recyclerCats.adapter != null }
        .binding.recyclerCats.run { assertEquals(titles, titles()); tap(tap) }

    private fun channels(titles: List<String>) = m.on<ChannelsFragment> { it.binding?.recycler?.adapter != null }
        .binding!!.recycler.also { assertEquals(titles, it.titles()) }

    /** "View all" categories lists the served categories, a tap shows that category's channels, a channel tap plays it as type 0. */
    @Test
    fun categoriesToChannelsToPlayer() {
        m.home().viewAllCats.performClick()
        list(listOf("News", "Sports", "Kids"), 1)
        val row = channels(listOf("Goal TV", "Arena Live"))
        // m.screen is the fragment now shown, and its arguments carry the category that was
        // tapped.
        assertEquals("Sports", m.screen.requireArguments().getString("cat"))
        row.tap(1)
        idleUntil { m.player != null }
        // Channels play as type 0.
        assertEquals("arena-live" to 0, m.player!!.viewModel.let { it.slug to it.type })
    }

    /** The movies and series lists route to their screens; Refresh after a failed channels load loads them again. */
    @Test
    fun typesRouteAndChannelsRefresh() {
        m.home().viewAllMovies.performClick()
        list(listOf("Action", "Drama"), 1)
        assertEquals("Drama", m.on<MoviesFragment>().requireArguments().getString("cat"))
        // Going back to home between lists makes each "View all" tap start from the same screen.
        m.activity.navController.popBackStack(R.id.homeFragment, false)
        m.home().viewAllSeries.performClick()
        list(listOf("Comedy", "Mystery"), 0)
        assertEquals("Comedy", m.on<SeriesFragment>().requireArguments().getString("cat"))
        m.activity.navController.popBackStack(R.id.homeFragment, false)
        // With channel requests failing, tapping the category at index 2 lands on the error state,
        // and refresh() clears the failures and retries.
        m.server.fail += "/channels"
        m.home().recyclerCats.tap(2)
        m.refresh()
        channels(listOf("Toon Box", "Story Time"))
    }
}
