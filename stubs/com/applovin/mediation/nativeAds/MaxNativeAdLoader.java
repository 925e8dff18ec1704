/* Stand-in for AppLovin MAX's MaxNativeAdLoader (the ad SDK is not served here): answers with a plain MaxNativeAdView. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void destroy(MaxAd ad) {
        // The stand-in network holds nothing for an ad
    }

    public void loadAd() {
        // Fill comes from the applovin.fill property via MaxAd.fill, not from a network request as
        // in MAX.
        MaxAd.fill(adUnitId, MaxAdFormat.NATIVE, ad -> {
            if (ad == null) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                listener.onNativeAdLoaded(new MaxNativeAdView(context, ad, listener, revenueListener), ad);
            }
        });
    }
}
