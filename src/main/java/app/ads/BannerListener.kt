/*
 * Handles Unity banner events, and only a failed load does anything. On failure it replaces the
 * container's contents with a start SDK Banner, but only when the given Ad has both enabled and
 * ad1 set. The loaded, click and left-application callbacks are empty.
 */
package app.ads

import android.app.Activity
import android.widget.LinearLayout
import com.midatra.tv.models.Ad
import com.startapp.sdk.ads.banner.Banner
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

class BannerListener(
    private val ad: Ad,
    private val container: LinearLayout,
    private val activity: Activity
) : BannerView.IListener {

    override fun onBannerLoaded(bannerAdView: BannerView) { }

    override fun onBannerClick(bannerAdView: BannerView) { }

    override fun onBannerFailedToLoad(
        bannerView: BannerView,
        bannerErrorInfo: BannerErrorInfo
    ) {
        if (ad.enabled && ad.ad1) {
            // Clearing the container removes the failed Unity BannerView, so only the replacement
            // banner remains.
            container.removeAllViews()
            val banner = Banner(activity)
            banner.loadAd()
            container.addView(banner)
        }
    }

    override fun onBannerLeftApplication(bannerView: BannerView) { }

}
