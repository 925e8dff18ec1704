/*
 * Stand-in for AppLovin MAX's MaxAdView (the ad SDK is not served here): a banner or MREC view. It displays
 * its loaded ad while it is visible and refreshing (onAdDisplayed, then onAdRevenuePaid), once an ad.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;
    // MAX refreshes an ad view until it is told to stop
    private boolean refreshing = true;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public MaxAdFormat getAdFormat() {
        return format;
    }

    public void setExtraParameter(String key, String value) {
        // The stand-in network takes no extra parameters
    }

    public void loadAd() {
        MaxAd.fill(adUnitId, format, ad -> {
            if (ad == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                loadedAd = ad;
                listener.onAdLoaded(ad);
                display();
            }
        });
    }

    public void startAutoRefresh() {
        refreshing = true;
        display();
    }

    public void stopAutoRefresh() {
        refreshing = false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        display();
    }

    private void display() {
        if (loadedAd == null || !refreshing || getVisibility() != VISIBLE) {
            return;
        }
        MaxAd ad = loadedAd;
        loadedAd = null;
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
