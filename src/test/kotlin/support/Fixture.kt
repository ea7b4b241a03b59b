/*
 * Test fixture. Main points the app at a StubServer through the api.base.url system property, then
 * starts MainActivity with Robolectric. Its screen, player and on read the activity's fragments
 * afresh at each call. tap lays a RecyclerView out at a fixed size and clicks one row.
 */
package support

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.fragments.PlayerFragment
import com.midatra.tv.activites.MainActivity
import org.robolectric.Robolectric
import server.StubServer
import server.idleUntil

/** The stub server, the app pointed at it, and MainActivity started on the home screen. */
class Main(val server: StubServer = StubServer()) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the property is
     * set before activity below builds MainActivity.
     */
    init {
        System.setProperty("api.base.url", server.base)
    }

    /**
     * setup() takes the activity through create, start and resume.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The screen the navigation graph shows. */
    val screen: Fragment get() = activity.navHostFragment.childFragmentManager.primaryNavigationFragment!!

    /**
     * Null when no PlayerFragment, or more than one, is attached to the activity.
     */
    val player: PlayerFragment? get() = activity.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().singleOrNull()

    /** Waits until the screen is a [T] for which [done] holds. */
    inline fun <reified T : Fragment> on(crossinline done: (T) -> Boolean = { true }): T {
        // reified T lets as? test the real type. With HomeFragment shown and T SearchFragment, as?
        // gives null, let is skipped, and null == true keeps the wait going; view != null also
        // waits until the view is created.
        idleUntil { (screen as? T)?.let { it.view != null && done(it) } == true }
        return screen as T
    }
}

/** Lays the list out and taps the row at [position], as a user would. */
fun RecyclerView.tap(position: Int) {
    // A missing adapter counts as no items, so tap(0) waits for at least one row.
    idleUntil { (adapter?.itemCount ?: 0) > position }
    // A fixed size of 1080x1920 px lets the RecyclerView bind rows even before any real layout
    // pass.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    // scrollToPosition takes effect only on the next layout, hence the second layout call.
    scrollToPosition(position)
    layout(0, 0, 1080, 1920)
    // The !! throws if the row was not laid out.
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}
