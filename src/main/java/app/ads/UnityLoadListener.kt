/*
 * Records in AdManager.adLoaded whether a Unity ad loaded: true on success and false on failure.
 * After a failure it shows a StartAppAd instead, but only when the Ad has both enabled and ad2
 * set.
 */
package app.ads

import android.app.Activity
import com.midatra.tv.models.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class UnityLoadListener(
    private val adManager: AdManager,
    private val ad: Ad,
    private val activity: Activity
) : IUnityAdsLoadListener {

    override fun onUnityAdsAdLoaded(placementId: String) {
        adManager.adLoaded = true
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String,
        error: UnityAds.UnityAdsLoadError,
        message: String
    ) {
        adManager.adLoaded = false
        if (ad.enabled && ad.ad2) {
            StartAppAd.showAd(activity)
        }
    }
}
