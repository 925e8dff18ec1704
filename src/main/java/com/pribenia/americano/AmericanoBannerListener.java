/*
 * Callbacks that receive banner display and close events.
 */
package com.pribenia.americano;

public interface AmericanoBannerListener {
    void AmericanoOnBannerViewDisplayed();
    void AmericanoOnBannerViewAdClosed();
}
