/*
 * Checks that Hilt gives MainActivity's screens objects from the app's AppComponent. The
 * activity's ViewModelHome must be the very instance each navigation screen holds. Its repository
 * client must be the instance that clientMainProvider gives. The PlayerFragment opened by openItem
 * must carry its slug and type and the clientPlayerProvider client. Screens are visited in order
 * through the nav controller, and the main looper is run after each step.
 */
package di

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.fragments.PlayerFragment
import com.midatra.tv.App
import com.midatra.tv.R
import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.*
import com.midatra.tv.viewmodels.ViewModelHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The Hilt runtime walks the app's hand-written graph from MainActivity down to each fragment. */
@RunWith(AndroidJUnit4::class)
class AppComponentTest {
    @Test
    fun fragmentsGetViewModelsBuiltByAppComponent() {
        System.setProperty("api.base.url", "http://127.0.0.1:1/") // no server: requests fail at once
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's generated component is cast to AppComponent to reach its providers.
        val component = (activity.application as App).generatedComponent() as AppComponent
        // Taken against the activity, so this is the activity-scoped instance that every screen
        // must hold, which assertSame below checks by identity.
        val home = ViewModelProvider(activity)[ViewModelHome::class.java]
        // assertSame passes only if clientMainProvider gives the same instance that was injected
        // into the repository, not a new client on each get().
        assertSame(component.clientMainProvider.get(), home.repository.client)

        // One bundle is reused for the channels, movies and series screens.
        val cat = bundleOf("cat" to "drama")
        // Home comes first with no arguments: it is already on screen after setup(), so it is
        // checked without navigating.
        for ((id, args) in listOf(R.id.homeFragment to null, R.id.catsFragment to bundleOf("type" to "movies"),
                R.id.channelsFragment to cat, R.id.moviesFragment to cat, R.id.seriesFragment to cat)) {
            if (args != null) activity.navController.navigate(id, args)
            // Runs the main looper's pending tasks so the navigation's fragment transaction has
            // completed before the screen is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Any other screen gives null, which fails the assertSame below.
            val viewModel = when (val f = activity.navHostFragment.childFragmentManager.primaryNavigationFragment) {
                is HomeFragment -> f.viewModel
                is CatsFragment -> f.viewModel
                is ChannelsFragment -> f.viewModel
                is MoviesFragment -> f.viewModel
                is SeriesFragment -> f.viewModel
                else -> null
            }
            assertSame(home, viewModel)
        }

        // openItem is expected to add PlayerFragment to the activity's own fragment manager rather
        // than the nav host, so it is looked up there.
        activity.openItem("news-24", 1)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails when no player or more than one was added.
        val player = activity.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single().viewModel
        assertEquals("news-24" to 1, player.slug to player.type)
        assertSame(component.clientPlayerProvider.get(), player.repository.client)
        System.clearProperty("api.base.url")
    }
}
