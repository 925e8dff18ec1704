package com.pribenia.americano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AmericanoMediationManagerTest extends AmericanoTestBase {
    /**
     * Counts init completion callbacks within one test; the consent test expects two after two
     * inits.
     */
    private int initSuccesses = 0;

    /**
     * Sets applovin.fill.<unit> for each unit given; the tests use none for a unit that never
     * fills and a number for the revenue its ads carry, as the value 0.25 in the ad_impression
     * event shows.
     */
    private static void fill(String fill, String... adUnits) {
        for (String adUnit : adUnits) {
            System.setProperty("applovin.fill." + adUnit, fill);
        }
    }

    private AmericanoMediationManager init() {
        AmericanoMediationManager manager = AmericanoMediationManager.getInstance();
        // The activity is passed for both context arguments; each completed init adds one to
        // initSuccesses.
        manager.AmericanoInit(activity, activity, () -> initSuccesses++);
        return manager;
    }

    private static List<String> callbacks() {
        // The messages recorded for the AmericanoADManager receiver and its AmericanoCallback
        // method, in the order they were sent.
        return sent("AmericanoADManager", "AmericanoCallback");
    }

    private static void assertCallbacks(String... expected) {
        // Compares the whole list, so a call with no arguments asserts that nothing was sent.
        assertEquals(Arrays.asList(expected), callbacks());
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private MaxAdView adView(MaxAdFormat format, int visibility) {
        // Scans only the direct children of the content view and returns the first one with a
        // matching format and visibility.
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            if (child instanceof MaxAdView && ((MaxAdView) child).getAdFormat() == format && child.getVisibility() == visibility) {
                return (MaxAdView) child;
            }
        }
        return null;
    }

    // The native ad view on screen in its full screen container, or null
    private MaxNativeAdView shownNative() {
        for (int i = 0; i < content().getChildCount(); i++) {
            View child = content().getChildAt(i);
            // Relies on the native adapter putting the ad view at index 0 of its container, below
            // the close control.
            if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof MaxNativeAdView) {
                return (MaxNativeAdView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void initReadsTheManifestAndLoadsEveryAd() {
        fill("none", "mrec_unit_1");
        AmericanoMediationManager manager = init();
        // Nothing is ready until the main looper runs the pending loads.
        assertFalse(manager.AmericanoIsIntertitialADReady("start"));
        idle();
        assertEquals(1, initSuccesses);
        // All four consent types are granted, matching the loop over the enum in
        // AmericanoSetGDPRConsent.
        assertTrue(FirebaseAnalytics.logged.contains("setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}"));
        assertTrue(manager.AmericanoIsIntertitialADReady("start"));
        assertTrue(manager.AmericanoIsRewardADReadyNoLog("start"));
        assertTrue(manager.AmericanoIsNativeADReady("start"));
        assertTrue(manager.AmericanoIsSplashADReady());
        // the second unit of the MREC list fills
        assertTrue(manager.AmericanoIsMRECADReady());
        // The banner is attached at start-up but kept GONE until it is asked for.
        assertNotNull(adView(MaxAdFormat.BANNER, View.GONE));
        // Start-up alone sends nothing to Unity.
        assertCallbacks();
    }

    @Test
    public void manifestWithoutNativeOrMrecUnitsStillStartsTheOtherAds() {
        // Edits the app's meta-data in place before init, so the manager reads a manifest with no
        // native or MREC ids.
        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.remove("Americano_NATIVE_ID");
        metaData.remove("Americano_MREC_ID");
        AmericanoMediationManager manager = init();
        idle();
        // The rewarded ad still loads with those units missing.
        assertTrue(manager.AmericanoIsRewardADReadyNoLog("start"));
    }

    @Test
    public void consentFromTheFormReachesTheStartedSdkWhichStartsOnce() throws Exception {
        init();
        idle();
        // the SDK started without consent before the user answered the form
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        // next launch: the stored consent answers before the SDK has started
        startGame();
        init();
        idle();
        // Each init reports completion, so two inits give two.
        assertEquals(2, initSuccesses);
    }

    @Test
    public void interstitialShowsLogsItsRevenueAndReloads() {
        fill("0.25", "inter_unit");
        // Unfilled natives leave the interstitial with no rival on price.
        fill("none", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowInterstitialUnity("level1");
        // Open and close are both sent during the show call itself, before any idle.
        assertCallbacks("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE");
        // The impression carries format INTER and the fill price 0.25 as its value.
        assertEquals(Arrays.asList("inter_should_show {scene=level1}", "inter_show {scene=level1}",
                "ad_impression {ad_format=INTER, ad_platform=appLovin, ad_source=AppLovin, ad_unit_name=inter_unit, currency=USD, value=0.25}"), events());
        // The show spends the ad, and the reload only completes on the next idle.
        assertFalse(manager.AmericanoIsIntertitialADReady("level1"));
        idle();
        assertTrue(manager.AmericanoIsIntertitialADReady("level1"));
    }

    @Test
    public void interstitialWithoutFillIsNotReadyAndShowsNothing() {
        fill("none", "inter_unit", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        assertFalse(manager.AmericanoIsIntertitialADReady("level1"));
        manager.AmericanoShowInterstitialUnity("level1");
        assertCallbacks();
        // Only the request event is logged: no show event and no Unity callback.
        assertEquals(Collections.singletonList("inter_should_show {scene=level1}"), events());
    }

    @Test
    public void failedLoadRetriesWithGrowingBackOff() {
        fill("none", "inter_unit", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        // the retry 2 s after the first failure fails too: the next one waits 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Timeline: the first failure at 0 s schedules a retry at 2 s; that retry fails with fill
        // still none and schedules the next one 4 s later, at 6 s. Clearing the fill at 2 s
        // therefore takes effect only at 6 s: not ready at 5 s, ready one second later.
        System.clearProperty("applovin.fill.inter_unit");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(manager.AmericanoIsIntertitialADReady("level1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.AmericanoIsIntertitialADReady("level1"));
    }

    @Test
    public void dearerNativeStandsInForTheInterstitial() {
        fill("0.2", "inter_unit");
        // Natives priced 0.3 and 0.5 against an interstitial at 0.2: the dearest, native_unit_2,
        // is shown in its place.
        fill("0.3", "native_unit_1");
        fill("0.5", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowInterstitialUnity("level1");
        // Only open is sent while the native covers the screen; close waits until the native is
        // hidden.
        assertCallbacks("Americano_INTERSTITIAL_OPEN");
        assertNotNull(shownNative());
        assertTrue(events().contains("ad_impression {ad_format=NATIVE, ad_platform=appLovin, ad_source=AppLovin, ad_unit_name=native_unit_2, currency=USD, value=0.5}"));
        // Hiding through the manager sends the close that ends the interstitial.
        manager.AmericanohideNativeAd(null);
        assertCallbacks("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE");
        assertNull(shownNative());
    }

    @Test
    public void dearerInterstitialBeatsTheNatives() {
        fill("0.6", "inter_unit");
        // The interstitial at 0.6 beats both natives at 0.5, so it shows and no native container
        // appears.
        fill("0.5", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowInterstitialUnity("level1");
        assertCallbacks("Americano_INTERSTITIAL_OPEN", "Americano_INTERSTITIAL_CLOSE");
        assertNull(shownNative());
    }

    @Test
    public void rewardedShowsOpenCompleteClose() {
        fill("none", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        assertTrue(manager.AmericanoIsRewardADReady("shop"));
        manager.AmericanoShowRewardAdUnity("shop");
        assertCallbacks("Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE");
        // The first two events are the request and the show for the scene.
        assertEquals(Arrays.asList("reward_should_show {scene=shop}", "reward_show {scene=shop}"), events().subList(0, 2));
    }

    @Test
    public void rewardedWithoutFillIsNotReadyAndShowsNothing() {
        fill("none", "reward_unit", "native_unit_1", "native_unit_2");
        AmericanoMediationManager manager = init();
        idle();
        assertFalse(manager.AmericanoIsRewardADReady("shop"));
        manager.AmericanoShowRewardAdUnity("shop");
        assertCallbacks();
    }

    @Test
    public void nativeStandsInForTheRewardedAdAndClosesByItsButton() {
        fill("none", "reward_unit");
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowRewardAdUnity("shop");
        // A native shown for a rewarded request sends open but not complete.
        assertCallbacks("Americano_REWARD_OPEN");
        ViewGroup container = (ViewGroup) shownNative().getParent();
        // Child 1 is the close control because the native view sits at index 0; closing it sends
        // complete, then close.
        container.getChildAt(1).performClick();
        assertCallbacks("Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE");
    }

    @Test
    public void nativeShowsOverTheBannerAndTheBannerComesBack() {
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowBannerView();
        manager.AmericanoShowNativeUnity("menu");
        assertCallbacks("Americano_NATIVE_OPEN");
        assertNotNull(shownNative());
        assertTrue(events().contains("native_show {scene=menu}"));
        // While the native shows, no banner is visible.
        assertNull(adView(MaxAdFormat.BANNER, View.VISIBLE));
        manager.AmericanohideNativeAd(null);
        assertCallbacks("Americano_NATIVE_OPEN", "Americano_NATIVE_CLOSE");
        assertNull(shownNative());
        // Hiding the native makes the banner visible again.
        assertNotNull(adView(MaxAdFormat.BANNER, View.VISIBLE));
    }

    @Test
    public void bannerShowsAndHides() {
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowBannerView();
        assertNotNull(adView(MaxAdFormat.BANNER, View.VISIBLE));
        // banner_show is logged with no parameters.
        assertTrue(events().contains("banner_show {}"));
        manager.AmericanoHideBannerView();
        // Hiding leaves the banner attached but GONE.
        assertNotNull(adView(MaxAdFormat.BANNER, View.GONE));
    }

    @Test
    public void mrecShowsAtItsPositionAndHides() {
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowMRECViewWithUnity(4);
        MaxAdView mrec = adView(MaxAdFormat.MREC, View.VISIBLE);
        // Position 4 places the MREC at the bottom, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) mrec.getLayoutParams()).gravity);
        manager.AmericanoHideMRECViewWithUnity();
        assertNull(adView(MaxAdFormat.MREC, View.VISIBLE));
    }

    @Test
    public void splashShowsThenWaitsThreeSeconds() throws InterruptedException {
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowSplashADWithUnity("start");
        assertCallbacks("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE");
        assertEquals("splash_show {scene=start}", events().get(0));
        // refused at once: it would wait for the next load, but Unity cancels it
        manager.AmericanoShowSplashADWithUnity("start");
        manager.AmericanoCancelSplashADWithUnity();
        idle();
        assertCallbacks("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE");
        // After the cancel and idle, no further splash callbacks arrive and the splash stays not
        // ready.
        assertFalse(manager.AmericanoIsSplashADReady());
        // Only real time passes here, with the looper not run, so readiness comes back from the
        // 3.1 s elapsed alone, past the three-second wait.
        Thread.sleep(3100);
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    @Test
    public void splashAskedForBeforeItsAdLoadedShowsWhenItLoads() {
        AmericanoMediationManager manager = init();
        // Asked for before idle, when no ad has loaded yet, so nothing is sent.
        manager.AmericanoShowSplashADWithUnity("start");
        assertCallbacks();
        idle();
        // The load that finishes during idle shows the splash at once.
        assertCallbacks("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE");
    }

    @Test
    public void splashOnReturnSkipsTheFirstTimeAndPlaying() {
        AmericanoMediationManager manager = init();
        idle();
        // The first call after start shows nothing.
        manager.AmericanoShowSplashADWithLiftTime();
        manager.AmericanoReportIsPlaying(true);
        // Refused while the game reports that it is playing.
        manager.AmericanoShowSplashADWithLiftTime();
        assertCallbacks();
        manager.AmericanoReportIsPlaying(false);
        // Shows once playing is reported false.
        manager.AmericanoShowSplashADWithLiftTime();
        assertCallbacks("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE");
    }

    @Test
    public void noSplashOnReturnFromANativeClick() {
        AmericanoMediationManager manager = init();
        idle();
        manager.AmericanoShowSplashADWithLiftTime();
        manager.AmericanoShowNativeUnity("menu");
        // A click on the native ad view itself, not on the close control.
        shownNative().performClick();
        manager.AmericanoShowSplashADWithLiftTime();
        // The native closes and no splash follows the return from the click.
        assertCallbacks("Americano_NATIVE_OPEN", "Americano_NATIVE_CLOSE");
    }
}
