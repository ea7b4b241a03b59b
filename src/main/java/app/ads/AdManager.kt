/*
 * Shows one banner ad in the given container based on the ads settings. A banner from the start
 * SDK is used if its settings are enabled with ad1. Otherwise a Unity BannerView is used if Unity
 * is enabled with ad1, and a BannerListener built from the start settings is attached to it.
 * Nothing happens while ads is null.
 */
package app.ads

import android.app.Activity
import android.widget.LinearLayout
import com.midatra.tv.models.Ads
import com.startapp.sdk.ads.banner.Banner
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class AdManager {
    var ads: Ads? = null
    /**
     * The Unity load and show listeners write this flag. It becomes true when a Unity ad finishes
     * loading and false once that ad starts showing, is clicked, completes or fails.
     */
    var adLoaded = false

    fun showBanner(activity: Activity, container: LinearLayout) {
        ads?.let {
            // The start network takes priority. Unity is tried only when the start banner is not
            // enabled with ad1.
            if (it.start.enabled && it.start.ad1) {
                val banner = Banner(activity)
                // The container is cleared first so it holds only the new banner.
                container.removeAllViews()
                container.addView(banner)
                banner.loadAd()
            } else if (it.unity.enabled && it.unity.ad1) {
                val banner = BannerView(
                    activity,
                    "Banner_Android",
                    UnityBannerSize(320, 50)
                )
                val listener = BannerListener(it.start, container, activity)
                banner.listener = listener
                container.removeAllViews()
                container.addView(banner)
                banner.load()
            }
        }
    }

}
