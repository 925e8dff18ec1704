/*
 * Coordinates every ad format for a Unity game: it reads ad unit IDs and an SDK key from the app's
 * manifest meta-data, builds one adapter per format (with lists for the native and MREC units),
 * and gathers consent through Google's User Messaging Platform. It then initializes the AppLovin
 * SDK once and loads every format. Show requests compare the prices the adapters report, then use
 * either the format's own adapter or the highest-priced native ad in its place. Shared fields
 * record which native is on screen and what role it plays. Adapter callbacks come back through the
 * listener interfaces and go to Unity as string messages to one fixed game object, so Unity gets
 * the same open and close events whichever adapter showed. AmericanoInit must run before any load,
 * show or readiness method, because the adapters are only created there.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity it works with is the one passed to AmericanoInit and kept in Americano_activity,
 * not this object; the private constructor leaves getInstance as the only way to get one.
 */
public class AmericanoMediationManager extends Activity implements
        AmericanoInterstitialListener,
        AmericanoRewardVideoListener,
        AmericanoBannerListener,
        AmericanoSplashListener,
        AmericanoNativeListener {


    /**
     * Created lazily by the first getInstance call and shared by all callers afterwards.
     */
    private static AmericanoMediationManager instance = null;
    private AmericanoInterstitialAdapter Americano_InterstitialAdapter;
    private AmericanoRewardVideoAdapter Americano_rewardVideoAdapter;
    private AmericanoBannerAdapter Americano_bannerAdapter;
    private AmericanoSplashAdapter Americano_splashAdapter;
    /**
     * Holds one adapter per ';'-separated native ad unit, in meta-data order;
     * Americano_nativeIndex refers to positions in this list.
     */
    private List<AmericanoNativeAdapter> Americano_nativeAdapterList = new ArrayList<>();
    /**
     * Position of the native adapter most recently picked by a show method, or -1 before any pick;
     * the close, hide and resume paths use it to reach the native on screen.
     */
    private int Americano_nativeIndex = -1;
    /**
     * Holds one adapter per ';'-separated MREC unit; these adapters are given no listener, so
     * their events never reach this manager.
     */
    private List<AmericanoMRECAdapter> Americano_mrecAdapterList = new ArrayList<>();

    /**
     * Minimum gap between splash displays: 3 * 1000 = 3000 ms, counted from the last display.
     */
    private long Americano_mSplashADInterval = 3 * 1000;
    /**
     * Time of the last splash display in ms; starting at 0 makes the interval test pass on the
     * first check, since the current time minus 0 far exceeds 3000.
     */
    private long Americano_mSplashLastADTime = 0;

    private Activity Americano_activity;

    private ConsentInformation consentInformation;
    /**
     * Only separates the first call of AmericanoShowSplashADWithLiftTime from later ones; after
     * that first call raises it to 1 it is never changed again.
     */
    private long Americano_sessionLaunchCnt = 0;
    /**
     * Role of the native on screen: 0 when it replaced an interstitial, 1 when it replaced a
     * rewarded ad, 3 when shown as a plain native, -1 when none; the native callbacks choose their
     * Unity messages from it.
     */
    private int Americano_native_type = -1;

    /**
     * Makes the SDK initialization run at most once, although AmericanoInitMaxAd can be reached
     * both immediately and later from the consent callback.
     */
    private boolean Americano_isInitStarted = false;
    /**
     * Remembers that the caller wants the banner visible, so it can be shown again after a native
     * display has hidden it.
     */
    private boolean Americano_bannerShouldShow = false;
    /**
     * Set when a native is clicked and cleared when a native is displayed or closed; it stops the
     * resume splash from covering the user's return from a native click.
     */
    private boolean Americano_isNativeClick = false;
    /**
     * Reported by Unity through AmericanoReportIsPlaying; while true, no splash is shown on
     * resume.
     */
    private boolean Americano_isInPlaying = false;

    /**
     * Called once, when the ad SDK reports that initialization has finished.
     */
    public interface ADInitListener {
        void onAdInitSuccess();
    }

    private AmericanoMediationManager() {
    }

    /**
     * Reaches Unity through reflection, so there is no compile-time dependency on the Unity
     * player; empty names return early, and any failure, including the player class being absent,
     * is silently swallowed.
     */
    private void AmericanoSendUnityMsg(String gameObject, String method, String message) {
        if (gameObject.length() == 0 || method.length() == 0) {
            return;
        }

        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");

            Method sendMessageMethod = unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
            sendMessageMethod.invoke(null, gameObject, method, message);

        } catch (Exception e) {
        }
    }


    /**
     * Not synchronized, so the single instance relies on callers reaching this first from one
     * thread.
     */
    public static AmericanoMediationManager getInstance() {
        if (instance == null) {
            instance = new AmericanoMediationManager();
        }
        return instance;
    }

    /**
     * Order matters: the meta-data is read first, then every adapter is created and given this
     * manager as its listener, then consent is requested and the SDK is initialized. Loading only
     * starts once the SDK reports it is ready, so the adapters already exist by then.
     */
    public void AmericanoInit(Context context, Activity activity, ADInitListener listener) {

        Americano_activity = activity;
        String Americano_interstitial_ad_unit = "";
        String Americano_reward_ad_unit = "";
        String Americano_banner_ad_unit = "";

        String Americano_native_ad_unit = "";
        String Americano_mrec_ad_unit = "";
        String Americano_splash_ad_unit = "";
        String Americano_sdk_key = "";


        try {
            // If the package info or its meta-data cannot be read, the exception is logged and
            // every ID keeps its "" default; keys read without a default become null when absent.
            ApplicationInfo Americano_appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Americano_interstitial_ad_unit = Americano_appInfo.metaData.getString("Americano_INTERSTITIAL_ID");
            Americano_reward_ad_unit = Americano_appInfo.metaData.getString("Americano_REWARDED_ID");
            Americano_banner_ad_unit = Americano_appInfo.metaData.getString("Americano_BANNER_ID");
            // The "" default keeps the split below from failing when the key is absent.
            Americano_native_ad_unit = Americano_appInfo.metaData.getString("Americano_NATIVE_ID", "");
            Americano_splash_ad_unit = Americano_appInfo.metaData.getString("Americano_SPLASH_ID");
            Americano_mrec_ad_unit = Americano_appInfo.metaData.getString("Americano_MREC_ID", "");
            Americano_sdk_key = Americano_appInfo.metaData.getString("Americano_SDK_Key");
        } catch (Exception e) {
            Log.w("=====Max", "meta-data: " + e);
        }


        // Interstitial
        Americano_InterstitialAdapter = new AmericanoInterstitialAdapter();
        // Each adapter gets the activity, its ad unit and this manager as listener before its own
        // init method runs; ads are loaded later, from the SDK callback.
        Americano_InterstitialAdapter.Americano_activity = activity;
        Americano_InterstitialAdapter.Americano_ad_unit = Americano_interstitial_ad_unit;
        Americano_InterstitialAdapter.Americano_InterstitialListener = this;
        Americano_InterstitialAdapter.InitInterstitialAdapter();


        // Native: one adapter per ';'-separated ad unit
        for (String ad_unit : Americano_native_ad_unit.split(";")) {
            // "".split(";") returns a single empty string, so one adapter with an empty unit
            // exists even without native IDs; "a;b" gives two adapters, "a;;b" three with an empty
            // middle unit, and "a;" just one, because trailing empty strings are dropped.
            AmericanoNativeAdapter Americano_nativeAdapter = new AmericanoNativeAdapter();
            Americano_nativeAdapter.Americano_activity = activity;
            Americano_nativeAdapter.Americano_ad_unit = ad_unit;
            Americano_nativeAdapter.Americano_nativeListener = this;
            Americano_nativeAdapter.AmericanoInitNativeAdapter();
            Americano_nativeAdapterList.add(Americano_nativeAdapter);
        }


        // Reward
        Americano_rewardVideoAdapter = new AmericanoRewardVideoAdapter();
        Americano_rewardVideoAdapter.Americano_activity = activity;
        Americano_rewardVideoAdapter.Americano_ad_unit = Americano_reward_ad_unit;
        Americano_rewardVideoAdapter.Americano_rewardVideoListener = this;
        Americano_rewardVideoAdapter.AmericanoInitRewardVideoAdapter();

        // Banner
        Americano_bannerAdapter = new AmericanoBannerAdapter();
        Americano_bannerAdapter.Americano_ad_unit = Americano_banner_ad_unit;
        Americano_bannerAdapter.Americano_activity = activity;
        Americano_bannerAdapter.Americano_bannerListener = this;
        Americano_bannerAdapter.AmericanoInitBannerAdapter();

        // MREC: one adapter per ';'-separated ad unit
        for (String ad_unit : Americano_mrec_ad_unit.split(";")) {
            // Unlike the other adapters, no listener is assigned here, and the init call uses the
            // banner-style method name.
            AmericanoMRECAdapter Americano_mrecAdapter = new AmericanoMRECAdapter();
            Americano_mrecAdapter.Americano_activity = activity;
            Americano_mrecAdapter.Americano_ad_unit = ad_unit;
            Americano_mrecAdapter.AmericanoInitBannerAdapter();
            Americano_mrecAdapterList.add(Americano_mrecAdapter);
        }

        // Splash
        Americano_splashAdapter = new AmericanoSplashAdapter();
        Americano_splashAdapter.Americano_ad_unit = Americano_splash_ad_unit;
        Americano_splashAdapter.Americano_activity = activity;
        Americano_splashAdapter.Americano_splashListener = this;
        Americano_splashAdapter.AmericanoInitSplashAdapter();


        // The consent update runs asynchronously, so SDK initialization is reached twice: right
        // away below, using the consent state known now, and again from the form callback once the
        // update and any form are done. The start-once guard limits the SDK init to the first
        // call, but every call sets the consent flag again, so the later callback's value replaces
        // the earlier one.
        try {
            final String Americano_final_sdk_key = Americano_sdk_key;
            ConsentRequestParameters Americano_params = new ConsentRequestParameters.Builder().build();
            consentInformation = UserMessagingPlatform.getConsentInformation(activity);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    Americano_params,
                    () -> {
                        // Loads and shows the form only when the platform says one is required;
                        // the callback runs after dismissal, on an error, or at once when no form
                        // is needed.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                loadAndShowError -> {
                                    if (loadAndShowError != null) {
                                        Log.w(
                                                "=====UMP", String.format(
                                                        "%s: %s",
                                                        loadAndShowError.getErrorCode(),
                                                        loadAndShowError.getMessage()));
                                    }
                                    // Whether or not the form reported an error, canRequestAds
                                    // decides the consent flag passed on.
                                    if (consentInformation.canRequestAds()) {
                                        AmericanoInitMaxAd(activity, listener, true, Americano_final_sdk_key);
                                    } else {
                                        AmericanoInitMaxAd(activity, listener, false, Americano_final_sdk_key);
                                    }
                                });
                    },
                    requestConsentError -> {
                        // A failed update is only logged; initialization still proceeds through
                        // the immediate call below.
                        Log.w(
                                "=====UMP", String.format(
                                        "%s: %s",
                                        requestConsentError.getErrorCode(),
                                        requestConsentError.getMessage()));
                    });
            // Runs right after starting the request, before its result arrives, so it uses the
            // consent state already stored on the device.
            if (consentInformation.canRequestAds()) {
                AmericanoInitMaxAd(activity, listener, true, Americano_sdk_key);
                return;
            } else {
                AmericanoInitMaxAd(activity, listener, false, Americano_sdk_key);
                return;
            }
        } catch (Exception e) {
        }
        // Reached only if setting up the consent request throws; initialization then goes ahead
        // with consent set to true.
        AmericanoInitMaxAd(activity, listener, true, Americano_sdk_key);

    }


    /**
     * Sets the consent flag on every call, then starts the SDK and the other managers only on the
     * first call. Once the SDK has initialized, the listener is told and every format is loaded.
     */
    private void AmericanoInitMaxAd(Activity activity, ADInitListener listener, Boolean should_trust, String Americano_sdk_key) {
        // Comes before the guard so that a later call from the consent form callback still updates
        // the consent value after initialization has started.
        AppLovinPrivacySettings.setHasUserConsent(should_trust, activity);
        if (Americano_isInitStarted)
            return;
        Americano_isInitStarted = true;
        AmericanoFirebaseManager.instance().AmericanoSetGDPRConsent();
        AmericanoBankManager.instance().AmericanoInitBankManager(activity);
        // Uses the activity stored by AmericanoInit rather than the parameter; both come from the
        // same AmericanoInit argument.
        AppLovinSdk.getInstance(Americano_activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(Americano_activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The listener hears of success before any ad is loaded, so readiness checks made
                // in response will report false until loads complete.
                listener.onAdInitSuccess();
                AmericanoLoadRewardAd();
                AmericanoLoadInterstitialAd();
                AmericanoLoadNativeAd();
                AmericanoLoadSplashAD();
                AmericanoLoadBannerAD();
                AmericanoLoadNativeBannerAD();

                // In debug mode the SDK's mediation debugger is opened over the game.
                if (AmericanoToolsManager.instance().Americano_isDebug) {
                    AppLovinSdk.getInstance(Americano_activity).showMediationDebugger();
                }
            }
        });
    }

    /**
     * Starts a load on every native adapter, including any created with an empty unit.
     */
    private void AmericanoLoadNativeAd() {
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList)
            adapter.AmericanoLoadNativeAdView();
    }

    /**
     * True as soon as any native adapter reports a positive price; a positive price is what counts
     * as loaded throughout this class.
     */
    public boolean AmericanoIsNativeADReady(String sceneName) {
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Called when the app returns to the foreground. The first call only counts the cold launch
     * and shows nothing. Later calls hide any native still marked on screen, then show the splash
     * only if it is ready, the native was not clicked and the game is not playing. Example: a user
     * clicks a native, leaves the app and comes back; the saved click flag blocks the splash.
     */
    public void AmericanoShowSplashADWithLiftTime() {
        if (Americano_sessionLaunchCnt == 0) {
            Americano_sessionLaunchCnt++;
            return;
        }

        // Closing the native clears its click: read it first
        boolean Americano_wasNativeClick = Americano_isNativeClick;
        // A type other than -1 means a native was picked, so the index points at the adapter to
        // hide.
        if (Americano_native_type != -1)
            Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoAutoHideNativeAd();
        if (AmericanoIsSplashADReady() && !Americano_wasNativeClick && !Americano_isInPlaying) {
            Americano_splashAdapter.AmericanoShowSplashAd("background");
        }
    }

    /**
     * Hides the native most recently picked by a show method, inside the given view.
     */
    public void AmericanohideNativeAd(View view) {
        Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoHideNativeAd(view);
    }

    ///Inter///
    private void AmericanoLoadInterstitialAd() {
        Americano_InterstitialAdapter.AmericanoLoadInterstitialAd();
    }

    /**
     * A loaded native also counts as ready, because the interstitial show path can substitute a
     * native.
     */
    public boolean AmericanoIsIntertitialADReady(String sceneName) {
        if (Americano_InterstitialAdapter.AmericanoGetADPrice() > 0)
            return true;
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Same test as AmericanoIsIntertitialADReady, but it first logs an inter_should_show event
     * with the scene name; a logging failure does not affect the result.
     */
    public boolean AmericanoIsInterstitialADReadyLog(String sceneName) {
        try {
            JSONObject params = new JSONObject();
            params.put("scene", sceneName);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_should_show", params.toString());
        } catch (Exception e) {

        }
        if (Americano_InterstitialAdapter.AmericanoGetADPrice() > 0)
            return true;
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Picks the highest-priced native and shows it instead of the interstitial when its price is
     * at least the interstitial's. Example: interstitial 0.8, natives 0.5 and 1.2 gives native
     * index 1, and 1.2 ≥ 0.8 means it shows as type 0. A tie also goes to the native. If all
     * natives are 0, the interstitial shows when its own price is positive.
     */
    public void AmericanoShowInterstitialUnity(String sceneName) {
        if (AmericanoIsInterstitialADReadyLog(sceneName)) {
            try {
                JSONObject params = new JSONObject();
                params.put("scene", sceneName);
                AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_show", params.toString());
            } catch (Exception e) {

            }
            double Americano_interstitial_price = Americano_InterstitialAdapter.AmericanoGetADPrice();
            double Americano_native_price = 0;
            AmericanoNativeAdapter Americano_final_adapter = null;
            for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
                double price = adapter.AmericanoGetADPrice();
                // The strict comparison keeps the first of equally priced natives, and the stored
                // index always matches the adapter chosen.
                if (price > Americano_native_price) {
                    Americano_nativeIndex = Americano_nativeAdapterList.indexOf(adapter);
                    Americano_native_price = price;
                    Americano_final_adapter = adapter;
                }
            }
            if (Americano_final_adapter != null && Americano_native_price >= Americano_interstitial_price) {
                Americano_native_type = 0;
                Americano_final_adapter.AmericanoShowNativeAd(false);
                return;
            }
            // Even after the readiness check passed, this guard is needed: readiness may have come
            // from a native that a tie or lower price did not choose.
            if (Americano_interstitial_price > 0) {
                AmericanoShowInterstitial();
            }
        }
    }

    /**
     * Shows through the interstitial adapter; its open and close events come back through the
     * interstitial callbacks below.
     */
    private void AmericanoShowInterstitial() {
        Americano_InterstitialAdapter.AmericanoShowInterstitialAd();
    }

    ///Native///
    public boolean AmericanoIsNativeADReadyLog(String sceneName) {
        try {
            JSONObject params = new JSONObject();
            params.put("scene", sceneName);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("native_should_show", params.toString());
        } catch (Exception e) {

        }
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Shows the highest-priced native as a plain native (type 3), so its open and close reach
     * Unity as native messages.
     */
    public void AmericanoShowNativeUnity(String sceneName) {
        if (AmericanoIsNativeADReadyLog(sceneName)) {
            try {
                JSONObject params = new JSONObject();
                params.put("scene", sceneName);
                AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("native_show", params.toString());
            } catch (Exception e) {

            }
            double Americano_native_price = 0;
            AmericanoNativeAdapter Americano_final_adapter = null;
            for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
                double price = adapter.AmericanoGetADPrice();
                if (price > Americano_native_price) {
                    Americano_nativeIndex = Americano_nativeAdapterList.indexOf(adapter);
                    Americano_native_price = price;
                    Americano_final_adapter = adapter;
                }
            }
            if (Americano_final_adapter != null) {
                Americano_native_type = 3;
                Americano_final_adapter.AmericanoShowNativeAd(false);
            }
        }

    }

    //Inter callback//
    @Override
    public void AmericanoOnInterstitialAdClosed() {
        // If a native is still marked on screen, it is hidden too before Unity hears the
        // interstitial close.
        if (Americano_native_type != -1)
            Americano_nativeAdapterList.get(Americano_nativeIndex).AmericanoAutoHideNativeAd();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
    }

    @Override
    public void AmericanoOnInterstitialAdDisplayed() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
    }

    //Native callback//
    @Override
    public void AmericanoOnNativeAdClosed() {
        // A native that replaced a rewarded ad sends COMPLETE before CLOSE, so Unity gets the same
        // pair as from a finished rewarded video. The type is then reset, and the banner comes
        // back if it was wanted.
        Americano_isNativeClick = false;
        if (Americano_native_type == 0)
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
        else if (Americano_native_type == 1) {
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_COMPLETE");
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_CLOSE");
        } else
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_NATIVE_CLOSE");
        Americano_native_type = -1;
        if (Americano_bannerShouldShow)
            AmericanoShowBannerView();
    }

    @Override
    public void AmericanoOnNativeAdDisplayed() {
        // The banner adapter is hidden without clearing Americano_bannerShouldShow, which lets the
        // close callback restore it.
        Americano_isNativeClick = false;
        if (Americano_native_type == 0)
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
        else if (Americano_native_type == 1)
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_OPEN");
        else
            AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_NATIVE_OPEN");

        Americano_bannerAdapter.AmericanoHideBannerView();
    }

    @Override
    public void AmericanoOnNativeAdClick() {
        // Cleared again on the next native display or close; the resume splash check reads it
        // before that happens.
        Americano_isNativeClick = true;
    }


    ///Reward///
    private void AmericanoLoadRewardAd() {
        // Starts loading on the rewarded adapter; called once the SDK is initialized.
        Americano_rewardVideoAdapter.AmericanoLoadRewardVideoAd();
    }

    /**
     * Logs a reward_should_show event, then counts either a loaded rewarded ad or any loaded
     * native as ready.
     */
    public boolean AmericanoIsRewardADReady(String sceneName) {
        try {
            JSONObject params = new JSONObject();
            params.put("scene", sceneName);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_should_show", params.toString());
        } catch (Exception e) {

        }
        if (Americano_rewardVideoAdapter.AmericanoGetADPrice() > 0)
            return true;
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Same test without the event, used by the show path so a show does not also log a should_show
     * event.
     */
    public boolean AmericanoIsRewardADReadyNoLog(String sceneName) {

        if (Americano_rewardVideoAdapter.AmericanoGetADPrice() > 0)
            return true;
        for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
            if (adapter.AmericanoGetADPrice() > 0)
                return true;
        }
        return false;
    }

    /**
     * Uses the same price choice as the interstitial path: the best native wins ties against the
     * rewarded ad and shows as type 1; otherwise the rewarded video shows if its price is
     * positive.
     */
    public void AmericanoShowRewardAdUnity(String sceneName) {
        if (AmericanoIsRewardADReadyNoLog(sceneName)) {
            try {
                JSONObject params = new JSONObject();
                params.put("scene", sceneName);
                AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_show", params.toString());
            } catch (Exception e) {

            }
            double Americano_reward_price = Americano_rewardVideoAdapter.AmericanoGetADPrice();
            double Americano_native_price = 0;
            AmericanoNativeAdapter Americano_final_adapter = null;
            for (AmericanoNativeAdapter adapter : Americano_nativeAdapterList) {
                double price = adapter.AmericanoGetADPrice();
                if (price > Americano_native_price) {
                    Americano_nativeIndex = Americano_nativeAdapterList.indexOf(adapter);
                    Americano_native_price = price;
                    Americano_final_adapter = adapter;
                }
            }
            if (Americano_final_adapter != null && Americano_native_price >= Americano_reward_price) {
                Americano_native_type = 1;
                Americano_final_adapter.AmericanoShowNativeAd(false);
                return;
            }
            if (Americano_reward_price > 0) {
                Americano_rewardVideoAdapter.AmericanoShowRewardVideoAd();
            }
        }
    }

    //Reward callback//
    @Override
    public void AmericanoOnRewardVideoAdClosed() {
        // Each rewarded video callback maps one to one onto a Unity message.
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_CLOSE");
    }

    @Override
    public void AmericanoOnRewardVideoAdDisplayed() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_OPEN");
    }

    @Override
    public void AmericanoOnRewardVideoAdCompleted() {
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_COMPLETE");
    }

    ///Banner///
    public void AmericanoLoadBannerAD() {
        // Loads the single banner adapter; called from the SDK callback and open to callers.
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoLoadBannerView");
        Americano_bannerAdapter.AmericanoLoadBannerView();
    }

    public void AmericanoShowBannerView() {
        // The flag is set before showing, so a native closing later shows the banner again.
        Americano_bannerShouldShow = true;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoShowBannerView");
        Americano_bannerAdapter.AmericanoShowBannerView();
    }

    public void AmericanoHideBannerView() {
        // Clearing the flag keeps a later native close from bringing the banner back.
        Americano_bannerShouldShow = false;
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoHideBannerView");
        Americano_bannerAdapter.AmericanoHideBannerView();
    }

    ///Native banner///
    public void AmericanoLoadNativeBannerAD() {
        // Loads every MREC adapter, including one with an empty unit when no MREC IDs were given.
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===AmericanoLoadNativeBannerView");
        for (AmericanoMRECAdapter adapter : Americano_mrecAdapterList)
            adapter.AmericanoLoadBannerView();
    }

    /**
     * True if at least one MREC adapter reports its view ready.
     */
    public boolean AmericanoIsMRECADReady() {
        for (AmericanoMRECAdapter adapter : Americano_mrecAdapterList) {
            if (adapter.AmericanoIsBannerViewReady())
                return true;
        }
        return false;
    }

    /**
     * Shows only the first ready MREC, always with position argument 1; the others stay loaded.
     */
    public void AmericanoShowNativeBannerView() {
        for (AmericanoMRECAdapter adapter : Americano_mrecAdapterList) {
            if (adapter.AmericanoIsBannerViewReady()) {
                adapter.AmericanoShowBannerView(1);
                break;
            }
        }

    }

    /**
     * Hides every MREC adapter whose Americano_isOpen flag is set, not just the last one shown.
     */
    public void AmericanoHideNativeBannerView() {
        for (AmericanoMRECAdapter adapter : Americano_mrecAdapterList) {
            if (adapter.Americano_isOpen) {
                adapter.AmericanoHideBannerView();
            }
        }
    }

    /**
     * Same as AmericanoShowNativeBannerView, but the position comes from the caller.
     */
    public void AmericanoShowMRECViewWithUnity(int position) {
        for (AmericanoMRECAdapter adapter : Americano_mrecAdapterList) {
            if (adapter.AmericanoIsBannerViewReady()) {
                adapter.AmericanoShowBannerView(position);
                break;
            }
        }
    }

    /**
     * Delegates to AmericanoHideNativeBannerView.
     */
    public void AmericanoHideMRECViewWithUnity() {
        AmericanoHideNativeBannerView();
    }

    ///Banner callback///
    @Override
    public void AmericanoOnBannerViewAdClosed() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===banner_closed");
    }

    @Override
    public void AmericanoOnBannerViewDisplayed() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMediatonManager", "===banner_showed");
        // Logs banner_show with null parameters, and any failure in logging is ignored.
        try {
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("banner_show", null);
        } catch (Exception e) {
        }
    }

    ///Splash///
    public boolean AmericanoIsSplashADReady() {
        // Ready only if more than 3000 ms have passed since the last splash display, the adapter
        // exists and its price is positive. Example: last display at 10 000, now 12 500 gives 2
        // 500, which is not over 3 000, so not ready. The null check comes before the price call.
        return (System.currentTimeMillis() - Americano_mSplashLastADTime) > Americano_mSplashADInterval && Americano_splashAdapter != null && Americano_splashAdapter.AmericanoGetADPrice() > 0;
    }

    /**
     * When ready, logs splash_show and shows the splash at once; otherwise it only sets
     * Americano_autoShow on the adapter, which AmericanoCancelSplashADWithUnity clears again.
     */
    public void AmericanoShowSplashADWithUnity(String sceneName) {
        if (Americano_splashAdapter != null) {
            if (AmericanoIsSplashADReady()) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("scene", sceneName);
                    AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("splash_show", params.toString());
                } catch (Exception e) {

                }
                Americano_splashAdapter.AmericanoShowSplashAd(sceneName);
            } else {
                Americano_splashAdapter.Americano_autoShow = true;
            }
        }
    }

    /**
     * Clears the pending request left by AmericanoShowSplashADWithUnity.
     */
    public void AmericanoCancelSplashADWithUnity() {
        if (Americano_splashAdapter != null)
            Americano_splashAdapter.Americano_autoShow = false;
    }

    private void AmericanoLoadSplashAD() {
        Americano_splashAdapter.AmericanoLoadSplashAD();
    }

    ///Splash callback///
    @Override
    public void AmericanoOnSplashAdClosed() {
        // Forwards the splash close to Unity.
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_CLOSE");
    }

    @Override
    public void AmericanoOnSplashAdDisplayed() {

        // Stamping the display time here starts the 3000 ms gap that AmericanoIsSplashADReady
        // enforces.
        Americano_mSplashLastADTime = System.currentTimeMillis();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_OPEN");
    }

    /**
     * Unity calls this to report whether gameplay is running; the resume splash is skipped while
     * it is true.
     */
    public void AmericanoReportIsPlaying(boolean isPlaying) {
        Americano_isInPlaying = isPlaying;
    }

}
