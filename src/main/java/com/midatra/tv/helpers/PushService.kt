/*
 * Receives messaging pushes and posts each as a notification that opens Splash when tapped.
 * onCreate injects through the manually held ServiceComponentManager before the service's own
 * setup. onMessageReceived reads the data keys and loads any image blocking, then showNotification
 * makes sure the channel exists and posts.
 */
package com.midatra.tv.helpers

import ads.PushServiceInjector
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import app.ads.loadPushImage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.midatra.tv.R
import com.midatra.tv.activites.Splash
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.runBlocking

/**
 * Turns a push message (data "title", "body", "image") into a notification that opens the app.
 */
class PushService : FirebaseMessagingService(), GeneratedComponentManagerHolder {

    companion object {
        /**
         * One id serves both for creating the channel and for building the notification; on
         * Android O and later a notification on an unregistered channel is not shown.
         */
        const val CHANNEL_ID = "push"
    }

    /**
     * Built eagerly, unlike Splash's lazy manager; a service needs no ViewModelStore.
     */
    private val componentManager = ServiceComponentManager(this)

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        (generatedComponent() as PushServiceInjector).injectPushService(this)
        // Runs after injection, so fields are ready for the base service setup and for every
        // message.
        super.onCreate()
    }

    /**
     * Messages are delivered on a worker thread, so the image is loaded before this returns; the
     * notification is posted without one when there is no image or it fails to load.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val image = data["image"]
        // A missing key and an empty string both skip loading. runBlocking holds the delivery
        // thread until the suspend load returns a bitmap or null.
        val bitmap = if (image.isNullOrEmpty()) null else runBlocking { loadPushImage(image) }
        // A missing title or body arrives as null, and the builder accepts null text.
        showNotification(data["title"], data["body"], bitmap)
    }

    /**
     * The notification id is the current millisecond count truncated to Int. Two messages posted
     * in the same millisecond share an id, and the later one replaces the earlier.
     */
    private fun showNotification(title: String?, body: String?, image: Bitmap?) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs for every message. Creating a channel that already exists does not reset its
        // importance or the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // NEW_TASK is required when starting an activity from a service. CLEAR_TOP removes
        // activities above an existing Splash.
        val intent = Intent(this, Splash::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and an equal intent make every notification reuse one PendingIntent.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // setLargeIcon(null) leaves the notification without a large icon, and auto-cancel removes
        // it once tapped.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.logo_abasi)
            .setContentTitle(title)
            .setContentText(body)
            .setLargeIcon(image)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        // Each message gets its own notification.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
