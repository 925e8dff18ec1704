/* Stand-in for the AppLovin SDK's privacy settings (the ad SDK is not served here): the stand-in network keeps no data. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
