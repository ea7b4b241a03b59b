/*
 * Robolectric test of the notification that PushService posts for a data message. The deliver
 * helper sends a message with a title, a body and an optional image URL, then returns the single
 * notification read through Robolectric's shadow NotificationManager. One service instance and one
 * StubServer serve three deliveries: an image the server has, no image, and an image it lacks.
 */
package com.midatra.tv.helpers

import android.app.Notification
import android.app.NotificationManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import com.midatra.tv.activites.Splash
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StubServer
import server.idleUntil
import kotlin.concurrent.thread

@RunWith(AndroidJUnit4::class)
class PushServiceTest {
    /** A message becomes a notification that opens the app, with the image as large icon; without one, or when it fails, still posted. */
    @Test
    fun postsNotification() {
        val server = StubServer()
        // Robolectric builds and creates the service without starting or binding it, so
        // onMessageReceived can be called directly.
        val service = Robolectric.buildService(PushService::class.java).create().get()
        val manager = service.getSystemService(NotificationManager::class.java)
        fun deliver(image: String?): Notification {
            // Clears earlier notifications so that single() sees only this delivery's; it throws
            // when none or more than one was posted.
            manager.cancelAll()
            // The image entry is added only for a non-null image, so deliver(null) sends just the
            // title and body.
            val data = mapOf("title" to "Goal", "body" to "Kick-off") + listOfNotNull(image?.let { "image" to it })
            // Called on its own thread, as FCM calls it off the main thread; the wait below ends
            // once that thread has finished.
            val worker = thread { service.onMessageReceived(RemoteMessage(data)) }
            idleUntil { !worker.isAlive }
            return shadowOf(manager).allNotifications.single()
        }
        val n = deliver("${server.base}img/x.png")
        assertEquals("Goal" to "Kick-off", shadowOf(n).contentTitle to shadowOf(n).contentText)
        assertNotNull(n.getLargeIcon())
        // The content intent must open Splash.
        assertEquals(Splash::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        assertNull(deliver(null).getLargeIcon())
        // none.png is expected to be missing; the notification must still be posted, only without
        // a large icon.
        assertNull(deliver("${server.base}none.png").getLargeIcon())
        server.stop()
    }
}
