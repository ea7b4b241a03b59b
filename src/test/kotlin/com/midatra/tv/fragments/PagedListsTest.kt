/*
 * Tests the paged movie, series and episode lists. Each list is a ConcatAdapter whose second
 * adapter is a PagingDataAdapter; titles() reads that adapter's snapshot, and holds() waits for an
 * item count and a row count before laying the list out tall enough to bind every row. The tests
 * page through lists to the player and check that a failed first load recovers through Refresh and
 * a failed later page through the footer's retry. They also check that nothing loads past the last
 * page.
 */
package com.midatra.tv.fragments

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.midatra.tv.R
import com.midatra.tv.models.Channel
import com.midatra.tv.models.Episode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.idleUntil
import support.Main
import support.tap
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class PagedListsTest {
    private val m = Main()

    /**
     * The paging adapter sits at index 1 inside the ConcatAdapter.
     */
    private val RecyclerView.paged get() = (adapter as ConcatAdapter).adapters[1] as PagingDataAdapter<*, *>

    /**
     * Snapshot items are channels or episodes, and anything else fails the cast.
     */
    private fun RecyclerView.titles() = paged.snapshot().items.map { (it as? Channel)?.title ?: (it as Episode).title }

    /** Waits until the list holds [n] items (and its header/footer rows settle) and lays it out. */
    private fun RecyclerView.holds(n: Int, rows: Int = n): RecyclerView {
        // rows counts every ConcatAdapter row, so holds(4, 5) means four items plus one footer
        // row.
        idleUntil { paged.itemCount == n && adapter!!.itemCount == rows }
        // A 9000 px height lets every row in these tests lay out and get a holder.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 9000)
        return this
    }

    /** Waits until page 1 shows with the footer's retry for page 2. */
    private fun RecyclerView.failsPage2() = idleUntil {
        // Position 4 is the footer after the four items; a failed page shows its error layout with
        // the spinner hidden.
        holds(4, 5).findViewHolderForAdapterPosition(4)!!.itemView
            .let { it.findViewById<View>(R.id.error_ly).isVisible && !it.findViewById<View>(R.id.pb).isVisible }
    }

    private fun played(slug: String, type: Int) {
        idleUntil { m.player != null }
        // The player is checked through its arguments, which hold the slug and type it was opened
        // with.
        assertEquals(slug to type, m.player!!.requireArguments().let { it.getString("slug") to it.getInt("type") })
    }

    /** Home movies row → a category's movies page by page → a tap plays the movie (type 1). */
    @Test
    fun moviesLoadPageByPageAndPlay() {
        // Waits until the home movies row has items before tapping it.
        val home = m.on<HomeFragment> { (it.binding?.recyclerMovies?.adapter?.itemCount ?: 0) > 0 }
        home.binding!!.recyclerMovies.tap(0)
        val list = m.on<MoviesFragment>().binding!!.recycler.holds(6)
        assertEquals(listOf("Night Run", "Iron Coast", "Red Line", "Last Stand", "Storm Gate", "Dust Road"), list.titles())
        list.tap(2)
        played("red-line", 1)
        m.server.stop()
    }

    /** Home series row → a category's series → a tap shows its episodes → an episode plays (type 2). */
    @Test
    fun seriesOpenEpisodesThatPlay() {
        val home = m.on<HomeFragment> { (it.binding?.recyclerSeries?.adapter?.itemCount ?: 0) > 0 }
        home.binding!!.recyclerSeries.tap(0)
        val series = m.on<SeriesFragment>().binding!!.recycler.holds(5)
        series.tap(0)
        // The episodes list is found by view id through the fragment's view.
        val episodes = m.on<EpisodesFragment>().view!!.findViewById<RecyclerView>(R.id.recycler).holds(6)
        assertEquals((1..6).map { "Space Crew E$it" }, episodes.titles())
        episodes.tap(4)
        played("space-crew-5", 2)
        m.server.stop()
    }

    /** Failed first load → Refresh; failed next page → footer retry (movies, episodes); no page past the last. */
    @Test
    fun failedLoadsRetryAndLastPageStops() {
        // Each entry fails matching requests: the first movies load and pages 2 and 3.
        m.server.fail += listOf("movies", "page=2", "page=3")
        m.activity.navController.navigate(R.id.moviesFragment, bundleOf("cat" to "Action"))
        val f = m.on<MoviesFragment> { it.binding!!.root.findViewById<View>(R.id.button_state_layout_info).isShown }
        // Only the first load is let through, so Refresh shows page 1 while page 2 still fails.
        m.server.fail -= "movies"
        f.binding!!.root.findViewById<View>(R.id.button_state_layout_info).performClick()
        val list = f.binding!!.recycler.apply { failsPage2() }
        assertTrue(list.isShown)
        // Page 2 is allowed, and tapping the footer at position 4 retries it.
        m.server.fail -= "page=2"
        list.tap(4)
        list.holds(6)
        // Moves the clock a second in small steps with short real sleeps; the count must stay at
        // 6, so no request follows the last page.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        assertEquals(6, list.adapter!!.itemCount)

        // Page 2 fails again, so the episode list also stops at its first page with a retry
        // footer.
        m.server.fail += "page=2"
        m.activity.navController.navigate(R.id.episodesFragment, bundleOf("id" to 15, "series" to "Space Crew"))
        val episodes = m.on<EpisodesFragment>().view!!.findViewById<RecyclerView>(R.id.recycler).apply { failsPage2() }
        m.server.fail.clear()
        episodes.tap(4)
        episodes.holds(6)
        m.server.stop()
    }
}
