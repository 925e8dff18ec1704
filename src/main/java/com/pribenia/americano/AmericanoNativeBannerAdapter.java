/*
 * Shows a MAX MREC ad at the bottom of the activity's content view, over a translucent mask view
 * of the same height. AmericanoInitBannerAdapter must run first, once the public fields are set:
 * it builds both views hidden with auto-refresh stopped and adds them to the content root. The
 * ready flag links loading and showing: a successful load sets it, a show clears it, and a load is
 * only requested while it is false. Hiding stops refresh and requests the next ad so a later show
 * has one ready. Paid revenue goes to the Firebase manager.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class AmericanoNativeBannerAdapter extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {
    public Activity Americano_activity;
    public String Americano_ad_unit;
    public AmericanoBannerListener Americano_bannerListener;
    /**
     * True from a successful load until the next show clears it.
     */
    private boolean Americano_isReady = false;
    private MaxAdView Americano_adView;
    private View Americano_maskView;

    public void AmericanoInitBannerAdapter() {
        Americano_adView = new MaxAdView(Americano_ad_unit, MaxAdFormat.MREC, Americano_activity);
        Americano_adView.setListener(this);
        Americano_adView.setRevenueListener(this);
        int bannerHeightDp = 250;
        // 250 dp is the MREC height; at a density of 2.0 this gives 500 px.
        int heightPx = AppLovinSdkUtils.dpToPx( Americano_activity, bannerHeightDp );
        // Full width and fixed height, pinned to the bottom centre of the content frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Americano_adView.setLayoutParams(params);
        Americano_adView.setBackgroundColor( Color.TRANSPARENT );

        Americano_adView.setVisibility(View.GONE);
        Americano_adView.setExtraParameter("adaptive_banner", "true");
        // Refresh stays off while hidden; only a show starts it.
        Americano_adView.stopAutoRefresh();

        Americano_maskView = new View(Americano_activity);
        // Same size and gravity as the ad view, so the mask covers exactly the area behind the ad.
        FrameLayout.LayoutParams maskparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        maskparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        Americano_maskView.setLayoutParams(maskparams);
        // Semi-transparent black, dimming the content behind the ad.
        Americano_maskView.setBackgroundColor( Color.parseColor("#66000000") );
        Americano_maskView.setVisibility(View.GONE);

        // Requires setContentView to have run, or the content root has nothing to hold these
        // views.
        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);

        // The mask is added first so the ad view, added later, draws above it.
        rootView.addView(Americano_maskView);
        rootView.addView(Americano_adView);
    }
    public void AmericanoLoadBannerView() {
        // Skips the request when a loaded ad is already waiting.
        if (!Americano_isReady) {
            Americano_adView.loadAd();
        }
    }
    public void AmericanoShowBannerView() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerShouldShow");
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if AmericanoInitBannerAdapter has not created the ad view yet.
                if (Americano_adView!=null) {
                    Americano_maskView.setVisibility(View.VISIBLE);
                    Americano_adView.setVisibility(View.VISIBLE);
                    Americano_adView.startAutoRefresh();
                    // With nothing waiting a load starts now; otherwise the flag is cleared so the
                    // waiting ad counts as used.
                    if (!Americano_isReady) {
                        Americano_adView.loadAd();
                    } else {
                        Americano_isReady = false;
                    }
                }
            }
        });
    }
    public void AmericanoHideBannerView() {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (Americano_adView!=null) {
                    // Refresh is stopped before hiding, so no new ads load while the view is gone.
                    Americano_adView.stopAutoRefresh();
                    Americano_maskView.setVisibility(View.GONE);
                    Americano_adView.setVisibility(View.GONE);
                    // Runs after the views are hidden and loads only if no ad is still waiting,
                    // readying one for the next show.
                    AmericanoLoadBannerView();
                }
            }
        } );

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Set on every successful load, including refreshes while visible, so the next show or
        // hide may skip loading.
        Americano_isReady = true;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoaded:"+ad.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerDisplayed");
        if (Americano_bannerListener != null)
            Americano_bannerListener.AmericanoOnBannerViewDisplayed();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (Americano_bannerListener != null) {
            Americano_bannerListener.AmericanoOnBannerViewAdClosed();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Only logged; the flag stays false, so the next show or hide requests another load.
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoadFailed" + error.getMessage());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();

        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();

        // Forwards the revenue with format name, network and ad unit, as the interstitial adapter
        // does.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, format.toString(), networkName, adUnitId);
    }
}
