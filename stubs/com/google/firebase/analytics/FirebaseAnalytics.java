/*
 * Part of the Firebase replacement (Firebase is not served here): analytics prints each event, user property
 * and consent on one line and keeps the lines in `logged`, where a test can read them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public static final List<String> logged = new ArrayList<>();
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        // Null params throws here, unlike Firebase, which accepts them.
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        log("logEvent " + name + " " + values);
    }

    public void setUserProperty(String name, String value) {
        log("setUserProperty " + name + " " + value);
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        log("setConsent " + consentSettings);
    }

    private static void log(String line) {
        System.out.println(line);
        logged.add(line);
    }
}
