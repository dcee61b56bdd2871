// Stand-in for AppLovin MAX (see mediation/ads/MaxRewardedAd): what the user earned.
package com.applovin.mediation;

public interface MaxReward {
}
