/*
 * Runs after the license check passes and decides how the splash continues from the fetched app
 * data. When the version is 2 or less, it hands the ad settings to the ads manager and starts each
 * enabled ad SDK. It then subscribes to a messaging topic, and the completion of that subscription
 * launches the main activity. For any other version it shows an update fragment carrying the
 * download link and size, and the app does not continue.
 */
package app.ui.callbacks

import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import com.midatra.tv.activites.Splash
import com.midatra.tv.models.AppData
import com.github.javiersantos.piracychecker.callbacks.AllowCallback
import com.google.firebase.messaging.FirebaseMessaging
import com.startapp.sdk.adsbase.StartAppSDK
import com.unity3d.ads.UnityAds
import app.fragments.UpdateFragment

class SplashAllowCallback(private val splash: Splash, private val data: AppData) : AllowCallback {
    override fun allow() {
        // A version above 2 shows the update screen instead of starting the app
        if (data.version <= 2) {
            val viewModel = splash.viewModel;
            val ads = data.ads;
            // The settings are stored whether or not any ad network is enabled.
            viewModel.adsManager.ads = ads;
            if (ads.start.enabled) {
                StartAppSDK.init(splash.applicationContext, ads.start.unit, false);
            }
            if (ads.unity.enabled) {
                UnityAds.initialize(splash.applicationContext, ads.unity.unit);
            }

            // The main activity opens when the subscription finishes even if it failed, because
            // the listener does not check the task result.
            FirebaseMessaging.getInstance().subscribeToTopic("latestVersion")
                .addOnCompleteListener(LaunchOnCompleteListener(splash));
        } else {
            val manager = splash.supportFragmentManager;
            val transaction = manager.beginTransaction();

            // The fragment is placed in the splash layout's update container. Adding it to the
            // back stack lets back remove it. For example, version 3 reaches this branch.
            val id = splash.binding.updateContainer.id;
            val link = data.link;
            val size = data.size;
            val bundle = Bundle();
            bundle.putString("link", link);
            bundle.putString("size", size);
            val update = UpdateFragment();
            update.arguments = bundle;
            transaction.add(id, update, null);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
