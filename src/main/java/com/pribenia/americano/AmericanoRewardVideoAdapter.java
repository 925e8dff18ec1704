/*
 * Wraps one AppLovin MAX rewarded ad. The caller sets the public activity, ad unit and listener
 * fields, calls AmericanoInitRewardVideoAdapter once, then AmericanoLoadRewardVideoAd. A load
 * records the ad's price and a show zeroes it. The MAX callbacks pass display, reward and close to
 * the listener, and a close or a failed display starts the next load. Failed loads retry on a
 * doubling delay, and each paid impression is forwarded to Firebase as ad revenue.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class AmericanoRewardVideoAdapter extends Activity implements MaxRewardedAdListener, MaxAdRevenueListener {

    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoRewardVideoListener Americano_rewardVideoListener;

    private MaxRewardedAd Americano_rewardedAd;
    private int Americano_rewardRetryAttempt;
    /**
     * Price of the loaded ad, 0 before a load and after a show, so a nonzero value marks an ad
     * ready to show.
     */
    private double Americano_adPrice = 0;

    public void AmericanoInitRewardVideoAdapter() {
        // Rewarded Ad
        Americano_rewardedAd = MaxRewardedAd.getInstance(Americano_ad_unit, Americano_activity);

        // This object takes both the ad callbacks and the revenue callback, so init must run
        // before any load.
        Americano_rewardedAd.setListener(this);
        Americano_rewardedAd.setRevenueListener(this);
    }

    public void AmericanoLoadRewardVideoAd() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARD");
        Americano_rewardedAd.loadAd();
    }

    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    public void AmericanoShowRewardVideoAd() {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_rewardedAd.showAd();
                // Zeroed as soon as the show is requested on the UI thread, before MAX reports a
                // display or a failure.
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
        if (Americano_rewardVideoListener != null) {
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdDisplayed();
        }
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        if (Americano_rewardVideoListener != null) {
            // Sent only when MAX grants the reward; a user who closes early gets a close with no
            // completion.
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdCompleted();
        }
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        if (Americano_rewardVideoListener != null) {
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdClosed();
        }
        // Rewarded ad is hidden. Pre-load the next ad
        AmericanoLoadRewardVideoAd();
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARDLoaded");
        Americano_adPrice = ad.getRevenue();
        // A zero revenue estimate is stored as 0.01 so the ad still counts as loaded.
        if (Americano_adPrice == 0) {
            Americano_adPrice = 0.01;
        }
        // Reset retry delay
        Americano_rewardRetryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARDFailed");
        // Rewarded ad failed to load
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

        Americano_rewardRetryAttempt++;
        // The wait is 2 s after the first failure, then 4, 8, 16 and 32 s, and 64 s from the sixth
        // failure on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_rewardRetryAttempt)));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadRewardVideoAd();
            }
        }, delayMillis);
    }

    /**
     * No listener callback is sent here, so a show that fails to display only triggers a new load.
     */
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Rewarded ad failed to display. Load the next ad.
        AmericanoLoadRewardVideoAd();
    }

    // AppLovin MAX Impression-level Ad Revenue:
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitName = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        // Logged as an ad_impression event, with the format label as ad_format.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, adFormat.toString(), networkName, adUnitName);
    }
}
