/*
 * Holds shared list helpers and the home screen tests. titles() lays a RecyclerView out at phone
 * size and reads the first text of every row, home() waits for the home rows to be bound, and
 * refresh() clears the server's failures and presses the state layout's button. The tests check
 * the served rows and where a tap leads, the slider's three-second auto scroll with its
 * wrap-around, and that the scroll stops once the screen is left.
 */
package com.midatra.tv.fragments

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.midatra.tv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.StubServer
import server.idleUntil
import support.Main
import support.tap
import java.time.Duration

/** The title each row of the list shows, once laid out. */
internal fun RecyclerView.titles(): List<String> {
    idleUntil { adapter != null }
    // A fixed 1080×1920 measure and layout makes the view holders exist without a real window.
    val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
    measure(spec(1080), spec(1920))
    layout(0, 0, 1080, 1920)
    // Depth first: a TextView gives its own text, and a ViewGroup gives the first text found among
    // its children.
    fun View.text(): String? = (this as? TextView)?.text?.toString() ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.text() }
    // Every adapter position must have a laid-out holder, so the list has to fit in the layout
    // size, otherwise the !! throws.
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView.text()!! }
}

/**
 * The series adapter is used as the sign that the home screen's rows are bound.
 */
internal fun Main.home() = on<HomeFragment> { it.binding?.recyclerSeries?.adapter != null }.binding!!

/**
 * Waits for the Refresh button to show, clears every failure, presses it, and returns the Main for
 * chaining.
 */
internal fun Main.refresh(): Main {
    idleUntil { screen.view?.findViewById<View>(R.id.button_state_layout_info)?.isShown == true }
    server.fail.clear()
    screen.requireView().findViewById<View>(R.id.button_state_layout_info).performClick()
    return this
}

@RunWith(AndroidJUnit4::class)
class HomeFragmentTest {
    private lateinit var m: Main

    @After
    fun stop() = m.server.stop()

    /**
     * Reads the playing slug and type from the player's view model, together with the fragment's
     * container id.
     */
    private fun playing() = m.player!!.viewModel.let { Triple(it.slug, it.type, m.player!!.id) }

    /** The rows show the served titles; slide and trending taps open the player, a movies-row tap that category's movies. */
    @Test
    fun rowsShowCatalogAndOpenItems() {
        m = Main()
        val b = m.home()
        assertEquals(3, b.viewPagerHome.adapter!!.itemCount)
        assertEquals(listOf("News 24", "Goal TV", "Toon Box"), b.recyclerTrending.titles())
        assertEquals(listOf("News", "Sports", "Kids"), b.recyclerCats.titles())
        assertEquals(listOf("Action", "Drama"), b.recyclerMovies.titles())
        assertEquals(listOf("Comedy", "Mystery"), b.recyclerSeries.titles())
        // Jumps to page 1 without animation, then idles, so the page's holders exist before the
        // tap.
        b.viewPagerHome.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        (b.viewPagerHome.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { m.player?.view != null }
        assertEquals(Triple("night-run", 1, R.id.player_container), playing())
        b.recyclerTrending.tap(1)
        assertEquals(Triple("goal-tv", 0, R.id.player_container), playing())
        b.recyclerMovies.tap(1)
        assertEquals("Drama", m.on<MoviesFragment>().requireArguments().getString("cat"))
    }

    /** Refresh after a failed load shows the rows; the slider advances every 3 s and wraps; leaving the screen stops it. */
    @Test
    fun refreshThenAutoScrollWrapsUntilLeft() {
        // The first home load fails, and refresh() loads it again.
        m = Main(StubServer().apply { fail += "/home" }).refresh()
        val f = m.on<HomeFragment> { it.binding?.recyclerSeries?.adapter != null }
        val pager = f.binding!!.viewPagerHome
        // At 2900 ms, just under the 3 s period, the slider must still be on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(0, pager.currentItem)
        // Later periods move it to pages 1 and 2 and then wrap back to 0.
        for (page in listOf(1, 2, 0)) idleUntil { pager.currentItem == page }
        f.binding!!.viewAllCats.performClick()
        m.on<CatsFragment>()
        assertTrue(f.autoScrollJob!!.isCancelled)
        // Moves the clock past another period after the job has been cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }
}
