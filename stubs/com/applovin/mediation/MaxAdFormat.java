/* Stand-in for AppLovin MAX's MaxAdFormat (the ad SDK is not served here): the formats and their heights in dp. */
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", -1);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", -1);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", -1);

    private final String label;
    private final int heightDp;

    private MaxAdFormat(String label, int heightDp) {
        this.label = label;
        this.heightDp = heightDp;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        return getAdaptiveSize(-1, activity);
    }

    /**
     * Ignores width and context and returns the fixed height, unlike MAX, which sizes adaptive
     * banners to the width.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(widthDp, heightDp);
    }

    @Override
    public String toString() {
        return label;
    }
}
