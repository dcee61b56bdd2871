// Stand-in for Google Mobile Ads (AdMob; see RewardedAd): what the user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
