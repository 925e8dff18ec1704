/*
 * Wraps one AppLovin MAX interstitial ad for the activity and ad unit set in the public fields,
 * which InitInterstitialAdapter reads, so they must be assigned before it runs and it must run
 * before any load or show. A load starts on request and starts again by itself after the ad is
 * hidden, fails to display, or fails to load, the last with a growing delay. The price field holds
 * the revenue of the ad now loaded and goes back to zero once it is shown.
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

public class AmericanoIntertitialAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoIntertitialListener Americano_intertitialListener;
    private MaxInterstitialAd Americano_interstitialAd;
    private int Americano_interRetryAttempt;
    /**
     * Zero until the first load succeeds, and zero again after each show.
     */
    private double Americano_adPrice = 0.00;
    public void InitInterstitialAdapter(){
        Americano_interstitialAd = new MaxInterstitialAd( Americano_ad_unit, Americano_activity );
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
    public void AmericanoShowIntertitialAd() {
        // showAd and the price reset run on the activity's UI thread, so this may be called from
        // any thread.
        Americano_activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                Americano_interstitialAd.showAd();
                // Clears the price so the ad just shown is not reported again; it stays zero until
                // the next onAdLoaded.
                Americano_adPrice = 0.00;
            }
        } );
    }
    @Override
    public void onAdLoaded(MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERLoaded");
        Americano_adPrice = ad.getRevenue();
        // A loaded ad with zero revenue is given 0.01, so only the value set after a show reads as
        // exactly 0.00.
        if (Americano_adPrice==0.00) {
            Americano_adPrice = 0.01;
        }
        // A success resets the backoff, so the next failure waits 2 seconds again.
        Americano_interRetryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (Americano_intertitialListener != null) {
            Americano_intertitialListener.AmericanoOnIntertitialAdDisplayed();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (Americano_intertitialListener != null) {
            Americano_intertitialListener.AmericanoOnIntertitialAdClosed();
        }
        // Requests the next ad right after close, so a later show has one ready.
        AmericanoLoadInterstitialAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERFailed");
        Americano_interRetryAttempt++;
        // Exponential backoff, capped at 2^6 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, Americano_interRetryAttempt ) ) );

        // First failure: attempt 1 gives 2^1 = 2 s = 2000 ms; from the sixth failure on the wait
        // stays at 2^6 = 64 s. The counter is only cleared by a successful load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadInterstitialAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        AmericanoLoadInterstitialAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();

        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();

        // Each paid event is forwarded with its format name, network and ad unit.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, format.toString(), networkName, adUnitId);
    }
}
