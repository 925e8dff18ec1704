/*
 * Wraps an AppLovin MAX MREC ad view that sits hidden in the host activity's content root until
 * shown at a chosen position. The caller sets Americano_activity and Americano_ad_unit, calls
 * AmericanoInitBannerAdapter once, and only then loads, shows or hides. Americano_isOpen, switched
 * by show and hide, decides in onAdLoaded whether a finished load counts as a preloaded ad in
 * Americano_isReady. Revenue callbacks go to AmericanoFirebaseManager, and display and hide
 * callbacks go to the optional Americano_bannerListener.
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

public class AmericanoMRECAdapter extends Activity implements MaxAdViewAdListener, MaxAdRevenueListener {

    private MaxAdView Americano_adView;
    /**
     * True only when a load finished while the view was closed; show consumes it and resets it to
     * false.
     */
    private boolean Americano_isReady = false;
    public Activity Americano_activity;
    public AmericanoBannerListener Americano_bannerListener;
    public boolean Americano_isOpen = false;
    public String Americano_ad_unit;

    /**
     * Must run before any load, show or hide, because AmericanoLoadBannerView uses
     * Americano_adView without a null check.
     */
    public void AmericanoInitBannerAdapter() {
        Americano_adView = new MaxAdView(Americano_ad_unit, MaxAdFormat.MREC, Americano_activity);
        Americano_adView.setListener(this);
        // 设置广告收益监听
        Americano_adView.setRevenueListener(this);
        // 250 dp in pixels, for example 500 px at density 2.0.
        int height = AppLovinSdkUtils.dpToPx(Americano_activity, 250);
        // Banner高度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.CENTER;
        // The show and hide methods cast these params back to FrameLayout.LayoutParams, so they
        // must stay FrameLayout params.
        Americano_adView.setLayoutParams(layoutParams);
        Americano_adView.setBackgroundColor(Color.TRANSPARENT);
        // 设置广告不可见，默认隐藏
        Americano_adView.setVisibility(View.GONE);
        // 设置自适应banner
        Americano_adView.setExtraParameter("adaptive_banner", "true");
        // 取消 banner 刷新计时器
        Americano_adView.stopAutoRefresh();

        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);
        rootView.addView(Americano_adView);
    }

    public boolean AmericanoIsBannerViewReady() {
        return Americano_isReady;
    }

    /**
     * Skips the request while a preloaded ad is waiting, so an unshown ad is never replaced.
     */
    public void AmericanoLoadBannerView() {
        if (!Americano_isReady) {
            Americano_adView.loadAd();
        }
    }

    /**
     * Type codes: 1 is top, 2 is centre, 3 is centre pushed down by 100 dp, 4 is bottom with a 180
     * px margin, and any other value falls back to top.
     */
    public void AmericanoShowBannerView(int type) {
        if (Americano_adView != null) {
            Americano_isOpen = true;
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerShouldShow");
            // Only the layout and visibility changes go to the UI thread; startAutoRefresh and
            // loadAd below run at once on the calling thread, before this runnable may have run.
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示banner
                    // 调整位置
                    if (type == 3) {
                        // With centre gravity FrameLayout adds topMargin to the centred top, so
                        // the view sits 100 dp below the middle.
                        int topMargin = AppLovinSdkUtils.dpToPx(Americano_activity,100);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.topMargin = topMargin;
                        layoutParams.bottomMargin = 0;
                        Americano_adView.setLayoutParams(layoutParams);
                    } else if (type == 1){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        Americano_adView.setLayoutParams(layoutParams);
                    }
                    else if (type == 4){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = 0;
                        // 180 is used as raw pixels, unlike the dp-converted margin for type 3.
                        layoutParams.bottomMargin = 180;
                        Americano_adView.setLayoutParams(layoutParams);
                    }
                    else if (type == 2){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        Americano_adView.setLayoutParams(layoutParams);
                    }
                    else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = 0;
                        layoutParams.bottomMargin = 0;
                        Americano_adView.setLayoutParams(layoutParams);
                    }
                    // 设置显示banner
                    Americano_adView.setVisibility(View.VISIBLE);
                }
            });
            // 开启banner刷新
            Americano_adView.startAutoRefresh();
            // With no preloaded ad a fresh request starts; otherwise the waiting ad is shown and
            // the flag cleared, so the next hide loads a replacement.
            if (!Americano_isReady) {
                Americano_adView.loadAd();
            } else {
                // 重置已加载标记
                Americano_isReady = false;
            }
        }
    }

    public void AmericanoHideBannerView() {
        if (Americano_adView != null) {
            Americano_isOpen = false;
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 设置隐藏banner
                    Americano_adView.setVisibility(View.GONE);
                    // Resets placement to the default top position, so the next show starts from
                    // the same state whatever type was used before.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) Americano_adView.getLayoutParams();
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = 0;
                    Americano_adView.setLayoutParams(layoutParams);
                }
            });
            // 关闭banner刷新
            Americano_adView.stopAutoRefresh();
            // Preloads the next ad while hidden; this loads only if Americano_isReady is false.
            AmericanoLoadBannerView();
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Loads that finish while the view is open, including auto-refresh loads, leave the flag
        // unset, so it only marks an ad waiting while hidden.
        if (!Americano_isOpen) {
            Americano_isReady = true;
        }
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoaded:" + maxAd.getNetworkName());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerDisplayed");
        if (Americano_bannerListener != null) {
            Americano_bannerListener.AmericanoOnBannerViewDisplayed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // 隐藏的时候，自己的代码回调
        if (Americano_bannerListener != null) {
            // Forwarded only when a listener has been assigned; nothing else reacts to a hidden
            // ad.
            Americano_bannerListener.AmericanoOnBannerViewAdClosed();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Failure is only logged; Americano_isReady keeps its value, so the next show or hide
        // simply requests again.
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "BannerLoadFailed" + maxError.getMessage());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // 获取广告收益信息并上报
        double revenue = ad.getRevenue();
        String network_name = ad.getNetworkName();
        String ad_unit_id = ad.getAdUnitId();
        MaxAdFormat format = ad.getFormat();
        // The format is passed as its string form, alongside the revenue value, network name and
        // ad unit id.
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, format.toString(), network_name, ad_unit_id);
    }
}
