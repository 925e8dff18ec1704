/* Stand-in for Google UMP (UMP is not served here): while no consent is stored, the form stands in for a user
   who grants consent on the next turn of the main looper; once stored, no form is needed. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.canRequestAds()) {
            listener.onConsentFormDismissed(null);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            information.storeConsent();
            listener.onConsentFormDismissed(null);
        });
    }
}
