// Stand-in for AppLovin MAX (see mediation/ads/MaxRewardedAd): an ad's error.
package com.applovin.mediation;

public interface MaxError {
}
