/*
 * Callbacks fired when an interstitial ad is shown and when it closes.
 */
package com.pribenia.americano;

public interface AmericanoInterstitialListener {
    public void AmericanoOnInterstitialAdDisplayed();
    public void AmericanoOnInterstitialAdClosed();
}
