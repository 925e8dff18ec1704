/*
 * Callbacks the splash adapter sends when its ad displays and when it closes.
 */
package com.pribenia.americano;

public interface AmericanoSplashListener {
    public void AmericanoOnSplashAdDisplayed();
    public void AmericanoOnSplashAdClosed();
}
