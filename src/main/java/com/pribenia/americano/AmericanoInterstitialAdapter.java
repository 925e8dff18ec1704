/*
 * Wraps an AppLovin MAX interstitial ad for a host activity. Callers set the public activity, ad
 * unit and listener fields, then call InitInterstitialAdapter before loading or showing anything.
 * A successful load stores the ad's price, and showing the ad clears it. After an ad is hidden or
 * fails to display, the next one is loaded. Failed loads are retried with growing delays, and
 * impression revenue is forwarded to the Firebase manager.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class AmericanoInterstitialAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {

    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoInterstitialListener Americano_InterstitialListener;

    private MaxInterstitialAd Americano_interstitialAd;
    /**
     * Counts consecutive load failures to size the retry delay; onAdLoaded resets it.
     */
    private int Americano_interRetryAttempt;
    /**
     * Zero means no loaded ad is waiting, since it starts at 0 and showing resets it.
     */
    private double Americano_adPrice = 0;

    public void InitInterstitialAdapter() {
        // Interstitial Ad
        Americano_interstitialAd = new MaxInterstitialAd(Americano_ad_unit, Americano_activity);

        Americano_interstitialAd.setListener(this);
        Americano_interstitialAd.setRevenueListener(this);
    }

    public void AmericanoLoadInterstitialAd() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTER");
        Americano_interstitialAd.loadAd();
    }

    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    public void AmericanoShowInterstitialAd() {
        // Runs showAd on the host activity's UI thread, so this can be called from any thread.
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_interstitialAd.showAd();
                Americano_adPrice = 0;
            }
        });
    }

    //MAX AD Listener
    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        if (Americano_InterstitialListener != null) {
            Americano_InterstitialListener.AmericanoOnInterstitialAdDisplayed();
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        if (Americano_InterstitialListener != null) {
            Americano_InterstitialListener.AmericanoOnInterstitialAdClosed();
        }
        // Interstitial ad is hidden. Pre-load the next ad
        AmericanoLoadInterstitialAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERLoaded");
        Americano_adPrice = ad.getRevenue();
        // A loaded ad that reports zero revenue is stored as 0.01, keeping it apart from the zero
        // that means no ad.
        if (Americano_adPrice == 0) {
            Americano_adPrice = 0.01;
        }
        // Reset retry delay
        Americano_interRetryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERFailed");
        // Interstitial ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        Americano_interRetryAttempt++;
        // The exponent is capped at 6: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or
        // later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_interRetryAttempt)));

        // A no-argument Handler posts to the calling thread's Looper, so the retry runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadInterstitialAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Interstitial ad failed to display. Load the next ad.
        AmericanoLoadInterstitialAd();
    }

    // AppLovin MAX Impression-level Ad Revenue:
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitName = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        // Sends the revenue with the format's string form, the network name and the ad unit id.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, adFormat.toString(), networkName, adUnitName);
    }
}
