// Stand-in for AppLovin MAX (see mediation/ads/MaxRewardedAd): an ad.
package com.applovin.mediation;

public interface MaxAd {
}
