// Stand-in for the StartApp (Start.io) banner (no ad server here): an empty 320x50 dp view that shows once
// loadAd() is called after the SDK was initialized, and stays hidden otherwise.
package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.sdk.adsbase.StartAppSDK;

public class Banner extends View {
    public Banner(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
        setVisibility(GONE);
    }

    /**
     * Only shows the empty view after init; StartApp's banner requests an ad.
     */
    public void loadAd() {
        setVisibility(StartAppSDK.isInitialized() ? VISIBLE : GONE);
    }
}
