/*
 * Robolectric tests of how the app's ad manager places banners and interstitials from the Ads
 * config. Each case sets the config on the real AdManager from the app component, then starts
 * MainActivity through Main against a stub server. Each case idles the main looper so queued work
 * runs before it checks what was shown. The Unity init id is changed between cases to switch Unity
 * loads and shows on or off.
 */
package app.ads

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.midatra.tv.App
import com.midatra.tv.fragments.home
import com.midatra.tv.models.Ad
import com.midatra.tv.models.Ads
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import di.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.StubServer
import support.Main

@RunWith(AndroidJUnit4::class)
class AdManagerTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The same singleton the activity reads, so setting ads here configures the next started
     * activity.
     */
    private val manager = (app.generatedComponent() as AppComponent).adManagerProvider.get()
    /**
     * A new server per test instance, stopped after each test.
     */
    private val server = StubServer()

    @After
    fun stop() = server.stop()

    /**
     * Builds a config entry as enabled plus the ad1 and ad2 flags, with both flags off by default.
     */
    private fun ad(enabled: Boolean, ad1: Boolean = false, ad2: Boolean = false) = Ad("unit", enabled, ad1, ad2)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** MainActivity started with this config in the AdManager that Splash fills. */
    private fun main(start: Ad, unity: Ad): Main {
        manager.ads = Ads(start, unity)
        // Idles after start so onCreate and the first ad request have run.
        return Main(server).also { idle() }
    }

    private fun banner(start: Ad, unity: Ad): View? =
        main(start, unity).home().adHome.also { idle(); assertTrue(it.childCount <= 1) }.getChildAt(0)

    /** ad_home holds StartApp's banner when start allows ad1, else Unity's when unity does, else nothing; a failed Unity banner gives way to StartApp's. */
    @Test
    fun homeBannerFollowsConfig() {
        StartAppSDK.init(app, "start", false)
        UnityAds.initialize(app, "unity")
        // Both configs allow ad1, and StartApp's banner wins and is visible.
        banner(ad(true, ad1 = true), ad(true, ad1 = true)).let { assertTrue(it is Banner && it.visibility == View.VISIBLE) }
        // Start is enabled but lacks ad1, so Unity's banner is used.
        assertTrue(banner(ad(true), ad(true, ad1 = true)) is BannerView)
        // Unity is disabled and start lacks ad1, so nothing is added.
        assertNull(banner(ad(true), ad(false, ad1 = true)))
        UnityAds.initialize(app, "")
        // Start is disabled, so the Unity banner stays even with the Unity init changed.
        assertTrue(banner(ad(false, ad1 = true), ad(true, ad1 = true)) is BannerView)
        // A hand-built Unity banner whose listener holds a config allowing ad1; after its load
        // fails, the listener swaps it for StartApp's banner in the same box.
        val activity = Main(server).activity
        val box = LinearLayout(activity)
        BannerView(activity, "Banner_Android", UnityBannerSize(320, 50)).apply {
            listener = BannerListener(ad(true, ad1 = true), box, activity)
            box.addView(this)
            load()
        }
        idle()
        assertTrue(box.childCount == 1 && box.getChildAt(0) is Banner)
    }

    /** Opening items shows the loaded interstitial (clearing adLoaded) or loads one; a failed load or show calls StartApp only when start's ad2 is set. */
    @Test
    fun interstitialFallsBackOnlyWithAd2() {
        StartAppSDK.init(app, "start", false)
        UnityAds.initialize(app, "unity")
        val activity = main(ad(true, ad2 = true), ad(true, ad2 = true)).activity
        val shown = StartAppAd.shown
        // Opens one item, then checks adLoaded and how many StartApp shows have happened since the
        // start.
        fun open(unity: String, loaded: Boolean, startApp: Int) {
            UnityAds.initialize(app, unity)
            activity.openItem("news-24", 0)
            idle()
            assertEquals(loaded to shown + startApp, manager.adLoaded to StartAppAd.shown)
        }
        assertTrue(manager.adLoaded)
        // The loaded ad is shown and adLoaded clears; next, with nothing loaded, opening loads
        // one.
        open("unity", false, 0)
        open("unity", true, 0)
        // With Unity changed the show and then the load fail, and each falls back to StartApp
        // because start's ad2 is set.
        open("", false, 1)
        open("", false, 2)
        // From here start lacks ad2, so the later failures add no StartApp shows.
        manager.ads = Ads(ad(true), ad(true, ad2 = true))
        open("", false, 2)
        open("unity", true, 2)
        open("", false, 2)
    }
}
