/*
 * Holds one lazily made instance with a debug flag, and writes debug-level log lines only while
 * that flag is true.
 */
package com.pribenia.americano;

import android.util.Log;

public class AmericanoToolsManager {

    private static AmericanoToolsManager instance = null;

    // Set by the game (Unity) in its debug builds
    public boolean Americano_isDebug = false;

    public static AmericanoToolsManager instance() {
        if (instance == null) {
            instance = new AmericanoToolsManager();
        }
        return instance;
    }

    /**
     * All load logging in the adapters and the Firebase manager goes through here, so nothing is
     * logged unless the flag is set.
     */
    public void AmericanoLogWithDebug(String tag, String msg) {
        if (Americano_isDebug) {
            Log.d(tag, msg);
        }
    }
}
