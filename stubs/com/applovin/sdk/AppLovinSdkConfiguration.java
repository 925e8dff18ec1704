/* Stand-in for the AppLovin SDK's configuration (the ad SDK is not served here): the plugin reads nothing of it. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
