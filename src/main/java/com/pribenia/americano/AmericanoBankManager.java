package com.pribenia.americano;

import android.app.Activity;

public class AmericanoBankManager {

    private static AmericanoBankManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AmericanoBankManager instance() {
        if (instance == null) {
            instance = new AmericanoBankManager();
        }
        return instance;
    }

    // The plugin offers no purchase yet: init only marks itself in the log
    public void AmericanoInitBankManager(Activity activity) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoBankManager", "===AmericanoInitBankManager");
    }
}
