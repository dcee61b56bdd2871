// Stand-in for Google Mobile Ads (AdMob; see RewardedAd): start-up answers.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
