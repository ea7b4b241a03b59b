/*
 * Robolectric tests of three internal helpers. The first covers a queue of impression tasks that
 * run one at a time and report view state through a native bridge. The second covers a source that
 * copies what it reads into a cache sink and aborts the cache request on failure. The third covers
 * a runnable that renames its thread while it runs.
 */
package app

import ads.AdItem
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.io.tee.TeeSource
import app.threads.NamedRunnable
import app.tracking.HiddenImpressionTask
import app.tracking.TaskQueue
import app.tracking.VisibleImpressionTask
import impressions.ImpressionStore
import okhttp3.internal.cache.CacheRequest
import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout
import okio.buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import session.AdSession
import session.NativeBridge
import viewstate.AdViewState
import java.io.IOException

@RunWith(AndroidJUnit4::class)
class CopiedInternalsTest {

    @Test
    fun impressionTasksRunOneAtATimeInOrder() {
        val shown = AdItem("a", AdViewState("v1", 0L))
        val other = AdItem("b", AdViewState("v2", 0L))
        // The tasks read the global session and send through the global bridge, so both singletons
        // must be set before any task is enqueued.
        AdSession.instance = AdSession().apply { adItems.addAll(listOf(shown, other)) }
        NativeBridge.sender = NativeBridge()
        val store = ImpressionStore()
        // Only "a" is in the id set, so only the shown item's state changes; other stays idle.
        val ids = hashSetOf("a")
        val params = JSONObject().put("x", 1)
        val queue = TaskQueue()
        // Enqueuing into an empty queue starts the task at once, so first becomes running and the
        // next two wait in pending.
        val first = VisibleImpressionTask(store, ids, params, 1L)
        queue.enqueue(first)
        queue.enqueue(VisibleImpressionTask(store, ids, JSONObject().put("x", 1), 2L))
        queue.enqueue(HiddenImpressionTask(store, ids, JSONObject().put("y", 2), 3L))
        assertSame(first, queue.running)
        assertEquals(2, queue.pending.size)

        // get() waits for the running task, and idling the main looper runs its queued main-thread
        // work so the next task starts. The loop ends once nothing is running.
        while (queue.running != null) {
            queue.running.get()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The unchanged second snapshot sends nothing; the hidden task still runs after it.
        assertEquals(
            listOf("v1 setNativeViewHierarchy {\"x\":1}", "v1 setNativeViewHierarchy {\"y\":2}"),
            NativeBridge.sender.sent
        )
        // Neither the equal second snapshot nor the hidden task replaced the stored params.
        assertSame(params, store.lastParams)
        // The hidden task ran last, leaving the shown item NOTVISIBLE.
        assertEquals(AdViewState.AdState.AD_STATE_NOTVISIBLE, shown.viewState.state)
        assertEquals(AdViewState.AdState.AD_STATE_IDLE, other.viewState.state)
    }

    @Test
    fun teeSourceCopiesReadsAndAbortsOnceOnFailure() {
        // Counts abort calls on the one request shared by both tee sources.
        var aborts = 0
        val request = object : CacheRequest {
            override fun body(): Sink = Buffer()
            override fun abort() { aborts++ }
        }
        val copy = Buffer()
        val out = Buffer().writeUtf8("xy")
        // Reading with a limit of 100 when 5 bytes are available returns 5. The bytes are appended
        // after "xy" in out, and copy receives only the bytes read, not the sink's earlier
        // content.
        val tee = TeeSource(null, Buffer().writeUtf8("hello"), request, copy)
        assertEquals(5L, tee.read(out, 100))
        assertEquals("xyhello", out.readUtf8())
        assertEquals("hello", copy.readUtf8())

        val failing = object : Source {
            override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("reset")
            override fun timeout() = Timeout.NONE
            override fun close() {}
        }
        // The failing source is wrapped in a buffer and tee'd into a fresh sink with the same
        // request.
        val broken = TeeSource(null, failing.buffer(), request, Buffer())
        // Both reads throw, yet aborts ends at 1, so the request is aborted once however many
        // reads fail.
        repeat(2) { assertThrows(IOException::class.java) { broken.read(Buffer(), 10) } }
        assertEquals(1, aborts)
    }

    @Test
    fun namedRunnableRestoresThreadName() {
        val before = Thread.currentThread().name
        var during = ""
        // The format and argument give "job 7" as the thread name while execute runs. The name is
        // restored even though execute throws.
        val runnable = object : NamedRunnable("job %d", 7) {
            override fun execute() {
                during = Thread.currentThread().name
                throw IllegalStateException()
            }
        }
        assertThrows(IllegalStateException::class.java) { runnable.run() }
        assertEquals("job 7", during)
        assertEquals(before, Thread.currentThread().name)
    }
}
