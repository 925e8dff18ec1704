/*
 * Sends analytics events, ad revenue, user properties and consent to Firebase Analytics, downloads
 * named files from Firebase Storage into the app's external cache, and reads Remote Config values,
 * answering through listeners. Callers reach it through one lazily made instance. The Context it
 * keeps is set by AmericanoInitStorage or AmericanoFetchFirebaseRemoteJson, and a storage download
 * needs it set first because the target folder comes from it. Analytics calls prefer the activity
 * Unity holds and fall back to that stored Context.
 */
package com.pribenia.americano;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AmericanoFirebaseManager {

    private static AmericanoFirebaseManager instance = null;
    /**
     * Last Context passed to AmericanoInitStorage or AmericanoFetchFirebaseRemoteJson; null until
     * one of them runs.
     */
    private Context Americano_context;

    public interface StorageLoadListener {
        void onLoadSuccess(String localPath);

        void onLoadFailure(String message);
    }

    public interface ConfigLoadListener {
        void onLoadSuccess(String value);
    }

    public static AmericanoFirebaseManager instance() {
        if (instance == null) {
            instance = new AmericanoFirebaseManager();
        }
        return instance;
    }

    // The ad adapters call with no Context: take the game's activity as Unity holds it
    private FirebaseAnalytics AmericanoGetAnalytics() {
        Context context = Americano_context;
        try {
            // A missing Unity class or field throws here and is ignored, as is a null field value,
            // so the stored Context is used instead.
            Object activity = Class.forName("com.unity3d.player.UnityPlayer").getField("currentActivity").get(null);
            if (activity != null) {
                context = (Context) activity;
            }
        } catch (Exception e) {
        }
        return FirebaseAnalytics.getInstance(context);
    }

    public void AmericanoLogFirebaseEvent(String name, String jsonParams) {
        Bundle Americano_params = new Bundle();
        // A null jsonParams logs the event with an empty parameter bundle.
        if (jsonParams != null) {
            try {
                JSONObject params = new JSONObject(jsonParams);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces every value to text, so a JSON number 3 is logged as the
                    // string "3"; for {"scene":"level1"} the bundle holds scene=level1.
                    Americano_params.putString(key, params.getString(key));
                }
            } catch (Exception e) {
            }
        }
        // Malformed JSON stops the copy at the failing point, keeps the keys already copied, and
        // the event is still logged.
        AmericanoGetAnalytics().logEvent(name, Americano_params);
    }

    public void AmericanoLogFirebaseRevenue(double revenue, String format, String network, String adUnit) {
        Bundle Americano_params = new Bundle();
        // The standard ad_impression shape: fixed platform and USD currency, with value carried as
        // a double rather than a string.
        Americano_params.putString("ad_platform", "appLovin");
        Americano_params.putString("ad_source", network);
        Americano_params.putString("ad_format", format);
        Americano_params.putString("ad_unit_name", adUnit);
        Americano_params.putDouble("value", revenue);
        Americano_params.putString("currency", "USD");
        AmericanoGetAnalytics().logEvent("ad_impression", Americano_params);
    }

    public void AmericanoLogFirebaseUserProperty(String name, String value) {
        AmericanoGetAnalytics().setUserProperty(name, value);
    }

    public void AmericanoSetGDPRConsent() {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> Americano_consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // Every consent type the enum defines is granted, none denied.
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            Americano_consent.put(type, FirebaseAnalytics.ConsentStatus.GRANTED);
        }
        AmericanoGetAnalytics().setConsent(Americano_consent);
    }

    public void AmericanoInitStorage(Context context) {
        // Must run before AmericanoGetStorageFireWithFilePath, which builds its target path from
        // this Context.
        Americano_context = context;
    }

    // isRefresh and type (0 list or table, 1 music, 2 music config, 3 cover) only mark the log:
    // every caller that passes false has found no usable local copy, so each call downloads
    public void AmericanoGetStorageFireWithFilePath(boolean isRefresh, int type, String name, String ext, StorageLoadListener listener) {
        // With name "song" and ext "mp3", the object song.mp3 at the storage root is written to
        // song.mp3 in the external cache folder.
        final String Americano_fileName = name + "." + ext;
        final File Americano_file = new File(Americano_context.getExternalCacheDir(), Americano_fileName);
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoFirebaseManager", "===download:" + Americano_fileName + "===" + isRefresh + "===" + type);
        FirebaseStorage.getInstance().getReference().child(Americano_fileName).getFile(Americano_file).addOnCompleteListener(new OnCompleteListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onComplete(Task<FileDownloadTask.TaskSnapshot> task) {
                if (task.isSuccessful()) {
                    // Task listeners added without an executor run on the main thread, so the
                    // listener gets the full local path there.
                    listener.onLoadSuccess(Americano_file.getPath());
                } else {
                    // The listener must be non-null; on failure it receives the download
                    // exception's message.
                    listener.onLoadFailure(task.getException().getMessage());
                }
            }
        });
    }

    // Answers with the key's value once fetched and activated; on a failed fetch, with the last activated value
    public void AmericanoFetchFirebaseRemoteJson(Context context, String key, ConfigLoadListener listener) {
        Americano_context = context;
        final FirebaseRemoteConfig Americano_remoteConfig = FirebaseRemoteConfig.getInstance();
        Americano_remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (!task.isSuccessful()) {
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoFirebaseManager", "===fetchFailed:" + task.getException().getMessage());
                }
                // Runs whether the fetch succeeded or not; a key that was never set yields the
                // library's default string value.
                listener.onLoadSuccess(Americano_remoteConfig.getString(key));
            }
        });
    }
}
