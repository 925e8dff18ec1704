/*
 * Callbacks the rewarded adapter sends on display, when the reward is granted, and on close.
 */
package com.pribenia.americano;

public interface AmericanoRewardVideoListener {
    public void AmericanoOnRewardVideoAdDisplayed();
    public void AmericanoOnRewardVideoAdCompleted();
    public void AmericanoOnRewardVideoAdClosed();
}
