// Stand-in for the StartApp (Start.io) interstitial (no ad server here): an ad counts as shown once the SDK
// was initialized; the count is what a test can read.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static int shown;

    /**
     * Only counts; StartApp's call shows an interstitial.
     */
    public static void showAd(Context context) {
        if (StartAppSDK.isInitialized()) {
            shown++;
        }
    }
}
