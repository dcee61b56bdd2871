// Stand-in for AppLovin MAX (see mediation/ads/MaxRewardedAd): the SDK's configuration.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
