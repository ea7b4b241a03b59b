// Stand-in for the StartApp (Start.io) SDK entry point (no ad server here): remembers that it was initialized.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private static boolean initialized;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
        // Ignores context and returnAds, which StartApp's init uses.
        initialized = appId != null && !appId.isEmpty();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
