/*
 * Callbacks the native adapter sends when its ad shows, closes or is clicked.
 */
package com.pribenia.americano;

public interface AmericanoNativeListener {
    public void AmericanoOnNativeAdDisplayed();
    public void AmericanoOnNativeAdClosed();
    public void AmericanoOnNativeAdClick();
}
