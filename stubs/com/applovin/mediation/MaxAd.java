/*
 * Stand-in for AppLovin MAX's MaxAd (the ad SDK is not served here): a filled ad, and the stand-in network
 * that fills it. The system property applovin.fill.<ad unit> sets the fill: unset, an ad with revenue 0;
 * a number, an ad with that revenue; "none", no fill. Loads are answered on the main looper, as MAX does.
 */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public class MaxAd {

    public interface FillCallback {
        void onFill(MaxAd ad);
    }

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    private MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    /** Answers the callback on the main looper with the filled ad, or null when there is no fill. */
    public static void fill(final String adUnitId, final MaxAdFormat format, final FillCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String fill = System.getProperty("applovin.fill." + adUnitId);
            if ("none".equals(fill)) {
                callback.onFill(null);
            } else {
                callback.onFill(new MaxAd(adUnitId, format, fill == null ? 0 : Double.parseDouble(fill)));
            }
        });
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Always "AppLovin" here, while the real MaxAd names the network that filled the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
