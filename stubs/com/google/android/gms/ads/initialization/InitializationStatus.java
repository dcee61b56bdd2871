// Stand-in for Google Mobile Ads (AdMob; see RewardedAd): the start-up state.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
