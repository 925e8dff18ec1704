/*
 * Wraps a single AppLovin MAX banner view that sits hidden at the bottom of an activity's content
 * area and is shown, hidden and preloaded on request. The three public fields must be set before
 * AmericanoInitBannerAdapter, and init must run before load, show or hide, which use the view it
 * creates. A ready flag ties the load callback to show and hide: a banner loaded while hidden lets
 * the next show skip a new load. Display and close events go to the optional listener, and paid
 * revenue is logged to Firebase.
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

/**
 * The Activity field, not this instance, supplies the context, the content root and the UI thread.
 */
public class AmericanoBannerAdapter extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {

    public Activity Americano_activity = null;
    public String Americano_ad_unit = null;
    public AmericanoBannerListener Americano_bannerListener = null;

    private MaxAdView Americano_adView = null;
    /**
     * Set by onAdLoaded and cleared by show; while it is true, load requests are skipped.
     */
    private boolean Americano_isReady = false;

    public void AmericanoInitBannerAdapter(){
        Americano_adView = new MaxAdView( Americano_ad_unit, Americano_activity );
        Americano_adView.setListener(this);
        Americano_adView.setRevenueListener(this);

        AppLovinSdkUtils.Size bannerSize = MaxAdFormat.BANNER.getAdaptiveSize(Americano_activity);
        int heightDp = bannerSize.getHeight();
        // The adaptive height comes in dp and the layout needs pixels: for example, 50 dp on a
        // 2.0-density screen gives 100 px.
        int heightPx = AppLovinSdkUtils.dpToPx( Americano_activity, heightDp );

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx );
        // Pins the banner to the bottom edge of the full-width content frame.
        layoutParams.gravity = Gravity.BOTTOM;
        Americano_adView.setLayoutParams( layoutParams );

        MaxAdFormat adaptiveBanner = Americano_adView.getAdFormat();
        int adaptiveBannerHeight = adaptiveBanner.getAdaptiveSize(400, Americano_activity).getHeight(); /* ad container's width in pixels */
        // Asks the SDK to serve an adaptive banner rather than a fixed-size one.
        Americano_adView.setExtraParameter( "adaptive_banner", "true" );

        Americano_adView.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden, so loading ads shows nothing until show is called.
        Americano_adView.setVisibility(View.GONE);

        // Unlike show and hide, this touches views directly, so init must be called on the UI
        // thread.
        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);
        rootView.addView( Americano_adView );
    }

    public void AmericanoLoadBannerView(){
        if( Americano_isReady == false ){
            Americano_adView.loadAd();
        }
    }

    public void AmericanoShowBannerView(){
        if( Americano_adView != null ){
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerShouldShow");
            // Visibility changes are posted to the UI thread, since callers may be on another
            // thread.
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Americano_adView.setVisibility(View.VISIBLE);
                }
            });

            Americano_adView.startAutoRefresh();
            // With no preloaded ad, load now; otherwise use the preloaded one and clear the flag
            // so that the next hide preloads again.
            if( Americano_isReady == false ){
                Americano_adView.loadAd();
            }else {
                Americano_isReady = false;
            }
        }
    }

    public void AmericanoHideBannerView(){
        if( Americano_adView != null ){
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Americano_adView.setVisibility(View.GONE);
                }
            });

            // Stops refreshing while hidden, then preloads so the next show can display at once.
            Americano_adView.stopAutoRefresh();
            AmericanoLoadBannerView();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Americano_isReady = true;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoaded:"+ad.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if( Americano_bannerListener != null ){
            Americano_bannerListener.AmericanoOnBannerViewDisplayed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if( Americano_bannerListener != null ){
            Americano_bannerListener.AmericanoOnBannerViewAdClosed();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoadFailed"+error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * Passes the paid amount, format name, network and ad unit to Firebase revenue logging.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue() ;
        String source_name = ad.getNetworkName();
        String ad_unit = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();


        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue( revenue, adFormat.toString(), source_name, ad_unit );

    }
}
