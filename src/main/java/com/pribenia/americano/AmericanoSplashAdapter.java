/*
 * Wraps one AppLovin MAX app-open ad used as a splash. The caller sets the public fields, calls
 * AmericanoInitSplashAdapter once, then AmericanoLoadSplashAD. A load records the ad's price and,
 * if Americano_autoShow was set by a request made before any ad was ready, shows the ad at once. A
 * show zeroes the price, and a close or a failed display loads the next ad. Failed loads retry on
 * a doubling delay, and each paid impression goes to Firebase as ad revenue.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.concurrent.TimeUnit;

public class AmericanoSplashAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {

    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoSplashListener Americano_splashListener;
    // Set when a splash was asked for before one was ready: the next ad that loads shows at once
    public boolean Americano_autoShow = false;

    private MaxAppOpenAd Americano_appOpenAd;
    private int Americano_splashRetryAttempt;
    /**
     * Price of the loaded ad; 0 before a load and after each show.
     */
    private double Americano_adPrice = 0;

    public void AmericanoInitSplashAdapter() {
        // App Open Ad
        Americano_appOpenAd = new MaxAppOpenAd(Americano_ad_unit, Americano_activity);

        Americano_appOpenAd.setListener(this);
        Americano_appOpenAd.setRevenueListener(this);
    }

    public void AmericanoLoadSplashAD() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADSPLASH");
        Americano_appOpenAd.loadAd();
    }

    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    public void AmericanoShowSplashAd(final String sceneName) {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scene name is passed to MAX as the placement for this show.
                Americano_appOpenAd.showAd(sceneName);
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
        if (Americano_splashListener != null) {
            Americano_splashListener.AmericanoOnSplashAdDisplayed();
        }
    }

    /**
     * The listener hears the close before the reload is requested.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        if (Americano_splashListener != null) {
            Americano_splashListener.AmericanoOnSplashAdClosed();
        }
        // App open ad is hidden. Pre-load the next ad
        AmericanoLoadSplashAD();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADSPLASHLoaded");
        Americano_adPrice = ad.getRevenue();
        // 0.01 replaces a zero estimate so the loaded ad still reads as priced.
        if (Americano_adPrice == 0) {
            Americano_adPrice = 0.01;
        }
        // Reset retry delay
        Americano_splashRetryAttempt = 0;
        // The flag is cleared before showing, so one pending request leads to one show, with the
        // placement "auto".
        if (Americano_autoShow) {
            Americano_autoShow = false;
            AmericanoShowSplashAd("auto");
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADSPLASHFailed");
        // App open ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        Americano_splashRetryAttempt++;
        // The same schedule as the rewarded and native adapters: 2, 4, 8, 16 and 32 s, then 64 s
        // from the sixth failure.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_splashRetryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadSplashAD();
            }
        }, delayMillis);
    }

    /**
     * The listener gets no close here; only a new load starts.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // App open ad failed to display. Load the next ad.
        AmericanoLoadSplashAD();
    }

    // AppLovin MAX Impression-level Ad Revenue:
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitName = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, adFormat.toString(), networkName, adUnitName);
    }
}
