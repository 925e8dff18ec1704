/* Stand-in for the AppLovin SDK (the ad SDK is not served here): it initializes on the next turn of the main looper. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /**
     * Ignored here; the real SDK keeps the provider.
     */
    public void setMediationProvider(String mediationProvider) {
    }

    public void showMediationDebugger() {
        System.out.println("AppLovin stand-in: the mediation debugger would open");
    }
}
