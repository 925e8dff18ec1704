/* Stand-in for AppLovin MAX's MaxReward (the ad SDK is not served here): the plugin reads nothing of it. */
package com.applovin.mediation;

/**
 * Empty, while the real MaxReward gives an amount and a label.
 */
public class MaxReward {
}
