/*
 * Robolectric tests drive the player screen inside the main activity against a stub HTTP server
 * reached through Main. Each test opens an item with open(), which waits for the fragment's view
 * and then draws frames until the motion layout is fully expanded. It then uses plays() to wait
 * until ExoPlayer has loaded an HLS manifest from an expected address. The Web shadow remembers
 * the last WebView that loaded a page, so web-page items can be fed simulated resource callbacks.
 * The server is stopped after every test.
 */
package app.fragments

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import android.webkit.WebView
import android.widget.CheckedTextView
import androidx.core.content.FileProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.midatra.tv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import server.idleUntil
import support.Main
import support.tap

/**
 * Installing Web through Config makes every WebView created in these tests go through the
 * recording shadow.
 */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [PlayerFragmentTest.Web::class])
class PlayerFragmentTest {
    /** Keeps the last WebView that loaded a page: the app holds it in a local. */
    @Implements(WebView::class)
    class Web : ShadowWebView() {
        /**
         * Robolectric injects the WebView this shadow backs, so loadUrl can store the real view
         * rather than the shadow.
         */
        @RealObject lateinit var real: WebView
        @Implementation
        override fun loadUrl(url: String) = super.loadUrl(url).also { last = real }
        /**
         * A static slot shared by every WebView, so it holds whichever one loaded most recently;
         * the test reads it only after its lastLoadedUrl matches the expected page.
         */
        companion object { var last: WebView? = null }
    }

    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh Main and its own
     * server.
     */
    private val m = Main()
    /**
     * The prefix every expected stream address is built from, for example
     * "${base}hls/news-24.m3u8".
     */
    private val base = m.server.base

    @After
    fun stop() = m.server.stop()

    /** Opens the item and draws frames until the player has expanded. */
    private fun open(slug: String, type: Int): PlayerFragment {
        m.activity.openItem(slug, type)
        // The fragment must exist and have created its view before its binding can be touched.
        idleUntil { m.player?.view != null }
        val motion = m.player!!.binding.motionBase
        // Each poll draws onto a fresh 1×1 bitmap, which moves the MotionLayout transition forward
        // a frame; progress 1f means the expanded end state, which the layout checks below rely
        // on.
        idleUntil { motion.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); motion.progress == 1f }
        return m.player!!
    }

    /** Waits until the player has loaded an HLS playlist from a URL starting with [url], and returns that URL. */
    private fun PlayerFragment.plays(url: String): String {
        // Both lambdas re-read the player on every poll, because retry and a new web detection
        // replace the ExoPlayer instance.
        val exo = { binding.playerView.player as ExoPlayer? }
        // With no media item, the chain yields null and toString gives "null", so the prefix check
        // simply fails until a URI is set.
        val uri = { exo()?.currentMediaItem?.localConfiguration?.uri.toString() }
        // Requiring an HlsManifest as well as the address means a media item that is set but not
        // yet prepared does not count.
        idleUntil { uri().startsWith(url) && exo()!!.currentManifest is HlsManifest }
        // The full URI is returned so callers can compare it exactly, or ignore it when only the
        // prefix is fixed.
        return uri()
    }

    /** A direct item plays its playlist, with no spinner once playing; a related row switches video; Close removes the player and its volume observer. */
    @Test
    fun playsDirectItemSwitchesToRelatedAndCloses() {
        val p = open("news-24", 0)
        // An exact match shows that a direct item plays its playlist address unchanged, with no
        // query added.
        assertEquals("${base}hls/news-24.m3u8", p.plays("${base}hls/news-24.m3u8"))
        val exo = p.binding.playerView.player as ExoPlayer
        idleUntil { exo.playbackState == Player.STATE_READY && exo.isPlaying }
        // Both the error view and the spinner must be gone once playback is ready.
        assertEquals(View.GONE to View.GONE, p.playerBinding.errorView.visibility to p.playerBinding.pbPlayer.visibility)
        assertEquals("News 24", p.binding.contentBinding.title.text)
        p.binding.contentBinding.relatedList.tap(0)
        // Only the prefix up to "?key=" is matched, because the rest of the query is not fixed by
        // the test.
        p.plays("${base}hls/world-report.m3u8?key=")
        assertEquals("World Report", p.binding.contentBinding.title.text)
        p.binding.closeBtn.performClick()
        idleUntil { m.player == null }
        // After close, no content observer may remain on Settings.System, which shows that the
        // volume observer was unregistered.
        assertTrue(shadowOf(m.activity.contentResolver).getContentObservers(Settings.System.CONTENT_URI).isEmpty())
    }

    /**
     * Protected items of both token forms play the address the token buys; a web page plays the playlist it requests,
     * past a failed image, and a second detection of it replaces the first player.
     */
    @Test
    fun protectedAndWebPageItemsResolveTheirStream() {
        // Type 1 is the protected item with the first token form, and its related row at index 0
        // has the second form.
        val p = open("iron-coast", 1)
        p.plays("${base}hls/iron-coast.m3u8?key=")
        p.binding.contentBinding.relatedList.tap(0)
        p.plays("${base}hls/night-run.m3u8")
        m.activity.openItem("arena-live", 0)
        // The page address shows up once the fragment has created its WebView and called loadUrl
        // on it.
        idleUntil { Web.last?.let { shadowOf(it).lastLoadedUrl } == "${base}page/arena-live.html" }
        val playlist = "${base}hls/arena-live.m3u8"
        val web = Web.last!!
        val client = shadowOf(web).webViewClient
        // A minimal subresource GET that carries the page as Referer, the way the client sees
        // requests that the page itself makes.
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf("Referer" to "${base}page/arena-live.html")
        }
        // A failed image load is not a main-frame failure, so the retry layout must stay hidden.
        client.onReceivedError(web, request("${base}img/missing.png"), object : WebResourceError() {
            override fun getErrorCode() = ERROR_FILE_NOT_FOUND
            override fun getDescription() = "not found"
        })
        assertEquals(View.GONE, p.playerBinding.lyRetry.visibility)
        // The playlist is detected through the intercept callback; the returned response is not
        // used here.
        client.shouldInterceptRequest(web, request(playlist))
        assertEquals(playlist, p.plays(playlist))
        val first = p.binding.playerView.player as ExoPlayer
        // Reporting the same playlist again through onLoadResource counts as a second detection.
        client.onLoadResource(web, playlist)
        assertEquals(playlist, p.plays(playlist))
        // The second detection must build a new player and leave the first one released in
        // STATE_IDLE.
        assertTrue(p.binding.playerView.player !== first && first.playbackState == Player.STATE_IDLE)
    }

    /** A playback error shows the error view and the retry icon; Retry plays again. */
    @Test
    fun playbackErrorShowsErrorViewAndRetryReinitialises() {
        // StubServer fails any request that matches an entry in fail, so the first playlist load
        // errors.
        m.server.fail += "news-24.m3u8"
        val p = open("news-24", 0)
        idleUntil { p.playerBinding.errorView.visibility == View.VISIBLE }
        assertTrue(p.isReloading)
        // Failures are cleared before the retry, so only the retried load can succeed.
        m.server.fail.clear()
        p.playerBinding.retryBtn.performClick()
        p.plays("${base}hls/news-24.m3u8")
    }

    /** The platform writes the new volume to Settings.System, which notifies its observers. */
    private fun settle() {
        // Notifying observers and then idling the main looper lets the fragment's volume observer
        // run before the caller asserts.
        m.activity.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Full screen asks for landscape and fills the screen with the player and its gesture layers; off again restores portrait and 16:9. */
    @Test
    fun fullScreenTogglesOrientationLayoutAndGestureLayers() {
        val p = open("news-24", 0)
        // This base is the motion layout, and it shadows the server base property inside this
        // test.
        val base = p.binding.motionBase
        val box = base.findViewById<View>(R.id.container_view)
        // The expanded ConstraintSet is read afresh each time, because toggling full screen
        // rewrites it.
        val set = { base.getConstraintSet(R.id.expanded).getConstraint(R.id.container_view).layout }
        val layers = { listOf(p.playerBinding.lyVolume.visibility, p.playerBinding.lyBrightness.visibility) }
        p.controlsBinding.screenSize.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, m.activity.requestedOrientation)
        // In full screen the height is -1 (match parent) with no ratio, so the box fills the
        // motion base.
        assertEquals(-1 to null, set().mHeight to set().dimensionRatio)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), layers())
        idleUntil { box.width == base.width && box.height == base.height }
        p.controlsBinding.screenSize.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m.activity.requestedOrientation)
        // A height of 0 (match constraint) lets the 16:9 ratio decide the height.
        assertEquals(0 to "16:9", set().mHeight to set().dimensionRatio)
        assertEquals(listOf(View.GONE, View.GONE), layers())
        // With integer division, a width of 1080 gives 1080 × 9 / 16 = 607.
        idleUntil { box.width == base.width && box.height == base.width * 9 / 16 }
    }

    /** Resize cycles FILL, ZOOM, FIT with their icons; mute goes to 0 and back; a swipe sets the volume; quality lists the variants; share opens a chooser. */
    @Test
    fun controlsResizeMuteVolumeSwipeAndShare() {
        val audio = m.activity.getSystemService(AudioManager::class.java)
        // The volume is set before opening, so 4 is the level that unmuting must return to.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0)
        val p = open("news-24", 0)
        val c = p.controlsBinding
        // Each click moves to the next mode in the order FILL, ZOOM, FIT, and each mode has its
        // own icon.
        for ((mode, icon) in listOf(RESIZE_MODE_FILL to R.drawable.mode_crop, RESIZE_MODE_ZOOM to R.drawable.mode_none, RESIZE_MODE_FIT to R.drawable.mode_fill)) {
            c.resizeBtn.performClick()
            // createdFromResId tells which drawable resource the button currently shows.
            assertEquals(mode to icon, p.binding.playerView.resizeMode to shadowOf(c.resizeBtn.drawable).createdFromResId)
        }
        val volume = { audio.getStreamVolume(AudioManager.STREAM_MUSIC) }
        c.muteBtn.performClick()
        settle()
        assertEquals(0 to true, volume() to c.muteBtn.isSelected)
        c.muteBtn.performClick()
        settle()
        assertEquals(4 to false, volume() to c.muteBtn.isSelected)

        // Full screen makes the gesture layers visible and lets the player fill the motion base,
        // so drag distances are fractions of the whole height.
        c.screenSize.performClick()
        idleUntil { p.binding.playerView.height == p.binding.motionBase.height }
        val h = p.binding.playerView.height.toFloat()
        val t = SystemClock.uptimeMillis()
        var n = 0L
        // All events share the down time t, each event's time moves 20 ms later through n++, and x
        // stays at 10.
        val touch = { action: Int, y: Float -> p.playerBinding.lyVolume.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * n++, action, 10f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, h)
        // A drag up by 22% of the height lifts the level from 4 to 7.
        touch(MotionEvent.ACTION_MOVE, h * 0.78f)
        assertEquals(7, volume())
        // Settling between moves lets the fragment's observer see the new volume before the next
        // move.
        settle()
        // Moving on to 42% of the height brings the level to 10, and the label shows 66%.
        touch(MotionEvent.ACTION_MOVE, h * 0.58f)
        touch(MotionEvent.ACTION_UP, h * 0.58f)
        assertEquals(10 to "66%", volume() to p.playerBinding.currentVolume.text)
        assertEquals(View.VISIBLE, p.playerBinding.volumeBox.visibility)
        // The volume box shows right after the gesture and later hides by itself.
        idleUntil { p.playerBinding.volumeBox.visibility == View.GONE }

        val exo = p.binding.playerView.player as ExoPlayer
        // The quality dialog lists the stream's tracks, so the test waits for the ready state
        // first.
        idleUntil { exo.playbackState == Player.STATE_READY }
        c.qualityBtn.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Walks the view tree depth first and collects the labels of CheckedTextView rows.
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? CheckedTextView)?.text?.toString())
        assertTrue(dialog.isShowing)
        // Keeps only the resolution rows and the text before the first comma, so "640 × 360, …"
        // becomes "640 × 360".
        assertEquals(listOf("640 × 360", "1280 × 720"), texts(dialog.window!!.decorView).filter { "×" in it }.map { it.substringBefore(',') })
        dialog.dismiss()

        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        p.binding.contentBinding.shareBtn.performClick()
        val chooser = shadowOf(m.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and that intent's stream extra carries the file URI.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file goes out as a content URI from the app's FileProvider authority.
        assertEquals("content" to "exampleprovider", uri.scheme to uri.authority)
    }
}
