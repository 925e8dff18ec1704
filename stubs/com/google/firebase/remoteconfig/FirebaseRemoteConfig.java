/*
 * Part of the Firebase replacement (Firebase is not served here): remote config fetches its values from the
 * local JSON file that the system property firebase.remoteconfig.file names, and fails when it can't read it.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject activated = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            String file = System.getProperty("firebase.remoteconfig.file");
            if (file == null) {
                throw new IllegalStateException("firebase.remoteconfig.file is not set");
            }
            activated = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            return new Task<>(null);
        } catch (Exception e) {
            return new Task<>(e);
        }
    }

    public String getString(String key) {
        return activated.optString(key, "");
    }
}
