/*
 * Tests the update screen, hosted alone in a plain AppCompatActivity and given a link to the stub
 * server's APK and a size label. The destination File is taken from the manage button's click
 * listener, so the tests read the same file the fragment writes. sign() sets up the package
 * manager so that the installed app's signature and the downloaded archive's signature either
 * match or differ. Together the tests cover a full download, a pause and a resume over a range
 * request, the installer intent, deleting an archive with the wrong signature, and the website
 * button.
 */
package app.fragments

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.downloads.Downloads
import app.queue.DownloadQueue
import app.listeners.ViewClickListener
import com.midatra.tv.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import server.idleUntil
import java.io.File

@RunWith(AndroidJUnit4::class)
class UpdateFragmentTest {
    private val server = StubServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * setup() takes the activity through its lifecycle, so the fragment can be committed straight
     * away.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = UpdateFragment().apply {
        arguments = bundleOf("link" to "${server.base}update.apk", "size" to "0.29 MB")
    }.also { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    private val b get() = fragment.binding
    /**
     * Depends on the view already existing, so it must come after fragment in declaration order.
     */
    private val apk = (shadowOf(b.updateManageBtn).onClickListener as ViewClickListener).target as File

    init { // FileProvider keeps the roots it found first, in another test's data dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun stop() = server.stop()

    /** The app is signed with "0a1b"; the downloaded archive reports [archive]. */
    private fun sign(archive: String) {
        val pm = shadowOf(app.packageManager)
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a1b"))
        pm.setPackageArchiveInfo(apk.path, PackageInfo().apply { packageName = app.packageName; signatures = arrayOf(Signature(archive)) })
        // Allowing package installs lets the fragment go on to start the installer.
        pm.setCanRequestPackageInstalls(true)
    }

    /**
     * Each call takes the next started activity off the queue, so successive calls return
     * successive intents.
     */
    private fun installer() = shadowOf(activity).nextStartedActivity

    @Test
    fun downloadsThenOpensInstaller() {
        sign("0a1b")
        assertEquals("0.29 MB", b.size.text)
        b.updateManageBtn.performClick()
        assertEquals(View.VISIBLE, b.downloadLayout.visibility)
        assertEquals(app.getString(R.string.cancel), b.updateManageBtn.text)
        // The installer start is queued only after the download completes, so it marks the end of
        // the download.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("100%", b.progressPercent.text)
        // Both sides of the progress label repeat the size argument once every byte has arrived.
        assertEquals("0.29 MB / 0.29 MB", b.progressTxt.text)
        assertEquals(app.getString(R.string.install), b.updateManageBtn.text)
        assertTrue(app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("\u00efsDownloaded", false))
        assertArrayEquals(server.apk, apk.readBytes())
        val intent = installer()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The file name is URI-encoded inside the content URI's path.
        assertEquals("content://abbasiprovider/files/" + Uri.encode(apk.name), intent.dataString)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun pauseResumesWithRangeForeignApkIsDeletedAndWebsiteOpens() {
        sign("0a1b")
        // Slowing the response leaves time to pause while the download is running.
        server.apkDelay = 100
        b.updateManageBtn.performClick()
        // The queued request is looked up by the id the fragment recorded when the download
        // started.
        val request = DownloadQueue.getInstance().requests[fragment.downloadId]!!
        idleUntil { request.downloadedBytes > 0 }
        // Runs the tasks posted to the main thread before the pause click is made.
        shadowOf(Looper.getMainLooper()).idle()
        b.updateManageBtn.performClick()
        // The status code the fragment's download records after a pause.
        assertEquals(3, Downloads.getStatus(fragment.downloadId))
        assertEquals(app.getString(R.string.update), b.updateManageBtn.text)
        assertEquals(View.GONE, b.downloadLayout.visibility)
        // The worker has to stop before downloadedBytes is final.
        idleUntil { request.future.isDone }
        val done = request.downloadedBytes.toInt()
        // Some bytes must have arrived, but not all of them.
        assertTrue(done in 1 until server.apk.size)
        // New bytes on the server: only a Range request for the rest gives the old head and the new tail.
        val old = server.apk
        // New content of the same length, every byte 7, so a full re-download would be told apart
        // from a resumed one.
        server.apk = ByteArray(old.size) { 7 }
        server.apkDelay = 0
        b.updateManageBtn.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // For example, if done is 1000 of 5000 bytes, the file must be the first 1000 old bytes
        // followed by bytes 1000 to 5000 of the new content.
        assertArrayEquals(old.copyOf(done) + server.apk.copyOfRange(done, old.size), apk.readBytes())
        // Consumes the installer intent, so the later installer() call sees the website intent.
        installer()

        sign("ffff")
        // With a mismatched archive signature, opening the APK deletes it and shows the failure
        // toast.
        fragment.openInstalledApk()
        assertFalse(apk.exists())
        assertEquals("Update failed, please download and install it from our website.", ShadowToast.getTextOfLatestToast())

        b.webBtn.performClick()
        assertEquals(Uri.parse("https://homepage.example"), installer().data)
    }
}
