// The start command (see the README): runs the app under Robolectric, its Android host here, against
// StubServer: the launcher activity up to the installer check, which refuses this host's install, then the home
// screen, started behind the check, whose rows it prints.
package server

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager2.widget.ViewPager2
import com.midatra.tv.activites.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, moving its clock [step] ms a turn, until [done] holds (at most [ms] ms of real time). */
fun idleUntil(ms: Long = 20_000, step: Long = 50, done: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!done()) {
        check(System.currentTimeMillis() < end) { "not reached in $ms ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        Thread.sleep(5)
    }
}

@RunWith(AndroidJUnit4::class)
class AppStart {
    @Test
    fun start() {
        val server = StubServer()
        System.setProperty("api.base.url", server.base)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Launched as this host installs the app, with no install source: the app's installer check decides.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var refusal: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> refusal = e }
        try { ActivityScenario.launch<Activity>(launch); idleUntil { refusal != null } } catch (e: RuntimeException) { refusal = e }
        thread.uncaughtExceptionHandler = handler
        println("${launch.component!!.className}: ${refusal?.message}; ${shadowOf(app).nextStartedActivity?.component ?: "no activity was started"}")
        // A try that begins behind the check: MainActivity started directly, as the tests do.
        val activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = { rows(activity.window.decorView) }
        idleUntil { rows().size > 1 && rows().all { count(it) > 0 } }
        println("Home screen, served by ${server.base}:")
        for (row in rows()) println(
            if (row is RecyclerView) "${title(row)}: ${items(row).joinToString()}" else "Slider: ${count(row)} slides"
        )
        server.stop()
    }

    private fun rows(v: View): List<View> = when (v) {
        is ViewPager2, is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun count(row: View) = ((row as? ViewPager2)?.adapter ?: (row as RecyclerView).adapter)?.itemCount ?: 0

    private fun text(v: View): String? = when (v) {
        is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { text(v.getChildAt(it)) }
        else -> null
    }

    /** The row's title: the nearest view before it that shows a text. */
    private fun title(row: View) = (row.parent as ViewGroup).let { p ->
        (p.indexOfChild(row) - 1 downTo 0).firstNotNullOfOrNull { text(p.getChildAt(it)) }
    }

    /** Each item as the row's own adapter binds it into a view. */
    @Suppress("UNCHECKED_CAST")
    private fun items(row: RecyclerView) = (row.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
        (0 until a.itemCount).map { i -> text(a.createViewHolder(row, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView) }
    }
}
