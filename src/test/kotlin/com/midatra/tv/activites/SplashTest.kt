/*
 * Tests the splash activity against a stub server, whose address is put into the api.base.url
 * property before each launch. launch() builds the activity with an extra that must reach the next
 * screen and records an install source, which defaults to STORE. The tests cover three paths:
 * going on to MainActivity or to the update screen depending on the served version, the error
 * states and their Refresh, and the dialogs for a detected app and for another installer.
 */
package com.midatra.tv.activites

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.fragments.UpdateFragment
import com.midatra.tv.R
import com.midatra.tv.models.Json
import com.startapp.sdk.adsbase.StartAppSDK
import com.unity3d.ads.UnityAds
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import server.idleUntil

@RunWith(AndroidJUnit4::class)
class SplashTest {
    /**
     * The property is set when the test instance is built, so it is in place before any activity
     * starts.
     */
    private val server = StubServer().also { System.setProperty("api.base.url", it.base) }
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = server.stop()

    private fun launch(installer: String = STORE) = Robolectric.buildActivity(Splash::class.java, Intent(app, Splash::class.java).putExtra("k", "v"))
        .also { shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer) }

    /**
     * Waits until an activity start is queued, then takes it off the queue.
     */
    private fun started() = idleUntil { shadowOf(app).peekNextStartedActivity() != null }.let { shadowOf(app).nextStartedActivity }

    /** Version 2: splash kept until the config, ads started as enabled, MainActivity gets the extras; version 3: the update screen. */
    @Test
    fun startsMainOrShowsUpdate() {
        StartAppSDK.init(app, "", false)
        UnityAds.initialize(app, "")
        // Only the start ad entry in the served config is enabled.
        server.app = server.app.run { copy(ads = ads.copy(start = ads.start.copy(enabled = true))) }
        val c = launch().create()
        val content = c.get().findViewById<View>(android.R.id.content)
        // True means the current draw is cancelled, so the splash stays on screen while the config
        // is still loading.
        assertTrue(content.viewTreeObserver.dispatchOnPreDraw())
        val splash = c.start().resume().visible().get()
        val main = started()
        // Once MainActivity has started, drawing is no longer held back.
        assertFalse(content.viewTreeObserver.dispatchOnPreDraw())
        assertEquals(MainActivity::class.java.name to "v", main.component!!.className to main.getStringExtra("k"))
        assertTrue(splash.isFinishing)
        assertEquals(server.app.ads, splash.viewModel.adsManager.ads)
        // The assertion expects StartApp initialised and Unity Ads not.
        assertTrue(StartAppSDK.isInitialized() && !UnityAds.isInitialized())

        // Serving version 3 sends the same launch to the update screen instead.
        server.app = server.app.copy(version = 3)
        val fm = launch().setup().get().supportFragmentManager
        idleUntil { fm.findFragmentById(R.id.update_container)?.view != null }
        assertEquals("0.29 MB", (fm.findFragmentById(R.id.update_container) as UpdateFragment).binding.size.text)
        // No activity may start while the update screen is showing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** Server down and a server error show the network error, no network its own; Refresh fetches again and proceeds once served. */
    @Test
    fun errorStateRefreshes() {
        // With the server stopped, the first config request cannot connect.
        server.stop()
        val root = launch().setup().get().binding.root
        fun shows(msg: Int) = idleUntil { root.findViewById<TextView>(R.id.textView_state_layout_info_message).run { isShown && text == app.getString(msg) } }
        fun refresh() = root.findViewById<View>(R.id.button_state_layout_info).performClick()
        shows(R.string.error_text_network)
        server.start()
        // A served error on "/app" must give the same network message as a dead server.
        server.fail += "/app"
        refresh()
        shows(R.string.error_text_network)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        // With no active network, the screen shows its own no-internet message; the saved info is
        // put back before the final refresh.
        shadowOf(cm).setActiveNetworkInfo(null)
        refresh()
        shows(R.string.error_text_not_internet)
        shadowOf(cm).setActiveNetworkInfo(net)
        server.fail.clear()
        refresh()
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    /** An enabled app of Json.pkg (a disabled one is passed over) shows the dialog whose Exit finishes; another installer is denied. */
    @Test
    fun detectedAppAndPiracyDenial() {
        // Installs Json.pkg entries 0 (disabled) and 3 (enabled); only the enabled one may trigger
        // the dialog.
        for ((i, on) in listOf(0 to false, 3 to true)) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = Json.pkg[i]
            applicationInfo = ApplicationInfo().apply { packageName = Json.pkg[i]; enabled = on }
        })
        val splash = launch().setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Detected ${Json.names[3]}", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { splash.isFinishing }

        // Removing the detected app lets the next launch get as far as the installer check.
        shadowOf(app.packageManager).deletePackage(Json.pkg[3])
        // The denial can be thrown either on the main thread as an uncaught exception or straight
        // out of setup(), so both routes are captured and the old handler is put back.
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var denied: Throwable? = null
        main.setUncaughtExceptionHandler { _, e -> denied = e }
        // The denial comes out of setup() when the config is there before the activity starts.
        try { launch("org.example.market").setup(); idleUntil { denied != null } } catch (e: RuntimeException) { denied = e }
        main.uncaughtExceptionHandler = handler
        assertEquals("Unofficial or modified version detected", denied?.message)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    private companion object {
        /**
         * The default install source that launch() records for the app.
         */
        const val STORE = "com.android.vending"
    }
}
