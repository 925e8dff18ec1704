/*
 * Callbacks the interstitial adapter calls when its ad is displayed or closed.
 */
package com.pribenia.americano;

public interface AmericanoIntertitialListener {
    void AmericanoOnIntertitialAdDisplayed();

    void AmericanoOnIntertitialAdClosed();
}
