package tmpmissing

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.fragments.PlayerFragment
import com.google.firebase.messaging.RemoteMessage
import com.midatra.tv.R
import com.midatra.tv.activites.MainActivity
import com.midatra.tv.activites.Splash
import com.midatra.tv.fragments.ChannelsFragment
import com.midatra.tv.fragments.HomeFragment
import com.midatra.tv.helpers.PushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import server.idleUntil
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import com.erkutaras.statelayout.StateLayout

@RunWith(AndroidJUnit4::class)
class MissingSmokeTest {
    @Test
    fun mainFlows() {
        val server = StubServer()
        System.setProperty("api.base.url", server.base)
        ActivityScenario.launch(MainActivity::class.java).use { sc ->
            sc.onActivity { a ->
                val home = { a.navHostFragment.childFragmentManager.primaryNavigationFragment as HomeFragment }
                idleUntil { home().binding?.recyclerTrending?.adapter?.itemCount == 3 }
                // theme dialog
                a.showThemeDialog()
                val d = ShadowDialog.getLatestDialog() as AlertDialog
                d.listView.performItemClick(null, 1, 1)
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                shadowOf(android.os.Looper.getMainLooper()).idle()
                assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
                assertEquals(1, a.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt("theme", -1))
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use { sc ->
            sc.onActivity { a ->
                val home = { a.navHostFragment.childFragmentManager.primaryNavigationFragment as HomeFragment }
                idleUntil { home().binding?.recyclerTrending?.adapter?.itemCount == 3 }
                a.openItem("news-24", 0)
                idleUntil { a.supportFragmentManager.fragments.any { it is PlayerFragment && it.view != null } }
                val p = a.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().first()
                idleUntil { p.binding.contentBinding.title.text.toString() == "News 24" }
                println("player title ok, related=" + p.binding.contentBinding.relatedList.adapter?.itemCount + " vm.title=" + p.viewModel.title)
                a.openItem("night-run", 1)
                idleUntil { p.binding.contentBinding.title.text.toString() == "Night Run" }
                println("switched; related adapter=" + p.binding.contentBinding.relatedList.adapter)
                // categories row → channels
                home().binding!!.recyclerCats.let { rv -> rv.measure(1000, 1000); rv.layout(0, 0, 1000, 1000) }
                idleUntil { home().binding!!.recyclerCats.childCount > 0 }
                home().binding!!.recyclerCats.getChildAt(0).performClick()
                idleUntil { a.navHostFragment.childFragmentManager.primaryNavigationFragment is ChannelsFragment }
                val ch = a.navHostFragment.childFragmentManager.primaryNavigationFragment as ChannelsFragment
                idleUntil { ch.view != null && (ch.view as RecyclerView?) == null || runCatching { ch.adapter.itemCount > 0 }.getOrDefault(false) }
                println("channels: " + ch.adapter.currentList.map { it.title })
                // view all categories
                a.navController.popBackStack()
                idleUntil { a.navHostFragment.childFragmentManager.primaryNavigationFragment is HomeFragment && home().view != null }
                idleUntil { home().binding?.viewAllMovies != null }
                home().binding!!.viewAllMovies.performClick()
                idleUntil { a.navController.currentDestination?.id == R.id.catsFragment }
                println("cats ok")
            }
        }
        server.stop()
    }

    @Test
    fun splashFailureThenRefresh() {
        val server = StubServer()
        System.setProperty("api.base.url", server.base)
        server.stop()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        ActivityScenario.launch(Splash::class.java).use { sc ->
            sc.onActivity { s ->
                idleUntil { s.viewModel.appDataState.value != null }
                println("splash state: " + s.viewModel.appDataState.value)
                val b = s.binding.root.findViewById<android.widget.Button>(R.id.button_state_layout_info)
                println("refresh button shown: " + (b?.isShown) + " text=" + b?.text)
            }
        }
    }

    @Test
    fun push() {
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Hello", "body" to "World")))
        val nm = ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java)
        val all = shadowOf(nm).allNotifications
        assertEquals(1, all.size)
        println("notification: " + all[0].extras.getString("android.title"))
    }
}
