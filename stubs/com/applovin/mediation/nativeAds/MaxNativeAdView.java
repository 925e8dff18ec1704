/*
 * Stand-in for AppLovin MAX's MaxNativeAdView (the ad SDK is not served here): a plain view whose click calls
 * onNativeAdClicked; its impression, when it is put on screen, calls onAdRevenuePaid.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdView extends FrameLayout {
    private final MaxAd ad;
    private final MaxAdRevenueListener revenueListener;

    MaxNativeAdView(Context context, MaxAd ad, MaxNativeAdListener listener, MaxAdRevenueListener revenueListener) {
        super(context);
        this.ad = ad;
        this.revenueListener = revenueListener;
        setOnClickListener(view -> listener.onNativeAdClicked(ad));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
