/*
 * Loads AppLovin MAX native ads and shows the loaded one full screen in a dimmed container laid
 * over the activity's content view, with a close control in the top corner. The caller sets the
 * public activity, ad unit and listener fields, calls AmericanoInitNativeAdapter once, then
 * AmericanoLoadNativeAdView. A load keeps the ad, its view and its price; a show puts the view in
 * the container and zeroes the price; hiding removes the view and starts the next load. Failed
 * loads retry on a doubling delay, and each paid impression is forwarded to Firebase as ad
 * revenue.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.TimeUnit;

public class AmericanoNativeAdapter extends Activity implements MaxAdRevenueListener {

    /**
     * Must be set before init: the loader, the container and the UI-thread posts all use it.
     */
    public Activity Americano_activity;
    public String Americano_ad_unit;
    /**
     * May stay null; each callback checks it first.
     */
    public AmericanoNativeListener Americano_nativeListener;

    private MaxNativeAdLoader Americano_nativeAdLoader;
    /**
     * Latest loaded view, placed into the container on show and removed from it on hide.
     */
    private MaxNativeAdView Americano_nativeAdView;
    private MaxAd Americano_nativeAd;
    private FrameLayout Americano_containerView;
    /**
     * Failures since the last successful load; it sets the backoff exponent.
     */
    private int Americano_nativeRetryAttempt;
    /**
     * Revenue of the loaded, not yet shown ad; 0 before any load and after each show, so a nonzero
     * value marks an unshown ad.
     */
    private double Americano_adPrice = 0;
    /**
     * True between a show and a hide; only AmericanoAutoHideNativeAd reads it.
     */
    private boolean Americano_isShowing = false;

    public void AmericanoInitNativeAdapter() {
        // Native Ad
        Americano_nativeAdLoader = new MaxNativeAdLoader(Americano_ad_unit, Americano_activity);
        Americano_nativeAdLoader.setRevenueListener(this);
        Americano_nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADNATIVELoaded");
                // The previous ad, shown and hidden by now, is released through its loader
                if (Americano_nativeAd != null) {
                    Americano_nativeAdLoader.destroy(Americano_nativeAd);
                }
                Americano_nativeAd = ad;
                Americano_nativeAdView = nativeAdView;
                Americano_adPrice = ad.getRevenue();
                // A zero estimate becomes 0.01 so the loaded ad still reads as priced; a reported
                // 0.0 is stored as 0.01, while 0.3 stays 0.3.
                if (Americano_adPrice == 0) {
                    Americano_adPrice = 0.01;
                }
                // Reset retry delay
                Americano_nativeRetryAttempt = 0;
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADNATIVEFailed");
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                Americano_nativeRetryAttempt++;
                // Attempt 1 waits 2 s, attempt 2 waits 4 s, attempt 3 waits 8 s, and from attempt
                // 6 on the wait stays at 2^6 = 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_nativeRetryAttempt)));

                // The Handler binds to the looper of the thread that delivered the failure, so the
                // retry load runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AmericanoLoadNativeAdView();
                    }
                }, delayMillis);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                if (Americano_nativeListener != null) {
                    Americano_nativeListener.AmericanoOnNativeAdClick();
                }
            }
        });

        // Full screen container over the game, hidden until a native shows
        Americano_containerView = new FrameLayout(Americano_activity);
        Americano_containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // An ARGB colour with partial alpha, so the game stays faintly visible behind the ad.
        Americano_containerView.setBackgroundColor(Color.parseColor("#CC000000"));
        // Keeps the touches from the game below
        Americano_containerView.setClickable(true);
        Americano_containerView.setVisibility(View.GONE);

        TextView Americano_closeView = new TextView(Americano_activity);
        // 40 dp converted to pixels for this screen's density.
        int closeSizePx = AppLovinSdkUtils.dpToPx(Americano_activity, 40);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSizePx, closeSizePx);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        Americano_closeView.setLayoutParams(closeParams);
        Americano_closeView.setGravity(Gravity.CENTER);
        Americano_closeView.setText("X");
        Americano_closeView.setTextColor(Color.WHITE);
        Americano_closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmericanoHideNativeAd(view);
            }
        });
        Americano_containerView.addView(Americano_closeView);

        // The container is added last to the content view, so it draws above views added before
        // it; a show also calls bringToFront to stay above views added later.
        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);
        rootView.addView(Americano_containerView);
    }

    public void AmericanoLoadNativeAdView() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADNATIVE");
        Americano_nativeAdLoader.loadAd();
    }

    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    // Every caller passes false: the flag selects nothing here
    public void AmericanoShowNativeAd(boolean Americano_flag) {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Centred and full width, with the height taken from the ad's own layout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // Under the close control
                Americano_containerView.addView(Americano_nativeAdView, 0, layoutParams);
                // Needs a prior successful load and no ad view already in the container: addView
                // fails on a null view or on a view that already has a parent.
                Americano_containerView.setVisibility(View.VISIBLE);
                Americano_containerView.bringToFront();
                Americano_isShowing = true;
                // Zeroing the price marks the ad as spent until the next load sets the price
                // again.
                Americano_adPrice = 0;
                if (Americano_nativeListener != null) {
                    Americano_nativeListener.AmericanoOnNativeAdDisplayed();
                }
            }
        });
    }

    public void AmericanoHideNativeAd(View view) {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_containerView.setVisibility(View.GONE);
                // The container stays attached and only the ad view leaves, so the next show can
                // reuse the container.
                Americano_containerView.removeView(Americano_nativeAdView);
                Americano_isShowing = false;
                if (Americano_nativeListener != null) {
                    Americano_nativeListener.AmericanoOnNativeAdClosed();
                }
                // Native ad is hidden. Pre-load the next ad
                AmericanoLoadNativeAdView();
            }
        });
    }

    public void AmericanoAutoHideNativeAd() {
        // The flag check keeps a call with nothing on screen from sending a close callback or
        // starting an extra load.
        if (Americano_isShowing) {
            AmericanoHideNativeAd(null);
        }
    }

    // AppLovin MAX Impression-level Ad Revenue:
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitName = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        // adFormat.toString() gives the ad_format label, such as NATIVE.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, adFormat.toString(), networkName, adUnitName);
    }
}
