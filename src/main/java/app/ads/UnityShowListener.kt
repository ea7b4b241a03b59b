/*
 * Every show callback (start, click, completion and failure) sets AdManager.adLoaded back to
 * false, so a loaded Unity ad counts as used once showing begins. A show failure also shows a
 * StartAppAd when the Ad has both enabled and ad2 set.
 */
package app.ads

import android.app.Activity
import com.midatra.tv.models.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityShowListener(
    private val adManager: AdManager,
    private val ad: Ad,
    private val activity: Activity
) : IUnityAdsShowListener {

    override fun onUnityAdsShowStart(placementId: String) {
        adManager.adLoaded = false
    }
    override fun onUnityAdsShowClick(placementId: String) {
        adManager.adLoaded = false
    }

    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        adManager.adLoaded = false
    }

    override fun onUnityAdsShowFailure(
        placementId: String,
        error: UnityAds.UnityAdsShowError,
        message: String
    ) {
        adManager.adLoaded = false
        if (ad.enabled && ad.ad2) {
            StartAppAd.showAd(activity)
        }
    }
}
