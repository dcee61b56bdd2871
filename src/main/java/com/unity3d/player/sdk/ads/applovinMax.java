/*
 * Shows AppLovin MAX rewarded ads through one shared instance that is also the ad's listener. init
 * stores the activity that rewardAdShow uses, and initSdk creates the rewarded ad, registers this
 * instance as its listener and loads the first ad once the SDK is initialized. After an ad is
 * hidden or fails to display, another load starts so the next show can find one ready. Results
 * reach adManager as JSON with a SUCCESS or FAILED code under the REWARD type, so both init and
 * initSdk must run before rewardAdShow.
 */
package com.unity3d.player.sdk.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.unity3d.player.sdk.adManager;

import org.json.JSONException;
import org.json.JSONObject;

public class applovinMax implements MaxRewardedAdListener {

	private static Activity appActivity;

	static private applovinMax instance = null;

	static private MaxRewardedAd rewardedAd;

	/**
	 * Creates the single instance on first call and returns the same one afterwards.
	 */
	public static applovinMax GetInstance() {
		if(instance == null) {
			instance = new applovinMax();
		}
		return instance;
	}

	private static void showToast(String log) {
		System.out.println(log);
	}

	public void init(Activity activity) {
		appActivity = activity;
	}

	public void initSdk(Activity activity) {
		AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
		// The callback reads rewardedAd, which is assigned only after initializeSdk is called, so
		// loading happens when the callback runs.
		AppLovinSdk.initializeSdk( activity, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration )
			{
				showToast("applovinMax onSdkInitialized");
				rewardedAd.loadAd();
			}
		} );

		rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID",activity );
		// Registering this instance routes every load, display and reward event to the overrides
		// below.
		rewardedAd.setListener(this);
	}

	@Override
	public void onAdLoaded(MaxAd ad) {

	}

	@Override
	public void onAdDisplayed(MaxAd ad) {

	}

	@Override
	public void onAdHidden(MaxAd ad) {

		// Starts a reload after each closed ad so that isReady can be true on the next show.
		rewardedAd.loadAd();
	}

	@Override
	public void onAdClicked(MaxAd ad) {

	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {

	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		// Reloads first and then tells the game the show failed with the FAILED ordinal.
		rewardedAd.loadAd();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("code", adManager.ErrorCode.FAILED.ordinal());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adManager.getInstance().doActionBack(adManager.AdType.REWARD.ordinal(),jsonObj.toString());
	}

	@Override
	public void onUserRewarded(MaxAd ad, MaxReward reward) {
		// This is the only place that reports SUCCESS; hiding the ad without this event sends no
		// result.
		showToast("applovinMax 激励广告奖励达成");

		try {
			JSONObject obj = new JSONObject();
			obj.put("code", adManager.ErrorCode.SUCCESS.ordinal());
			adManager.getInstance().doActionBack(adManager.AdType.REWARD.ordinal(),obj.toString());

		} catch (JSONException e) {
			Log.d("admob", "error json");
		}
	}

	@Override
	public void onRewardedVideoStarted(MaxAd ad) {

	}

	@Override
	public void onRewardedVideoCompleted(MaxAd ad) {

	}

	public void rewardAdShow(String rewardType) {
		showToast("applovinMax 激励点击111");

		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// isReady replaces a null check here, because rewardedAd itself stays the same
				// object between loads.
				if (rewardedAd.isReady()) {
					rewardedAd.showAd();
				} else {
					showToast("applovinMax 激励没有加载");
					// With nothing ready, a load starts and FAILED is sent right away; the caller
					// has to try again later.
					rewardedAd.loadAd();
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("code", adManager.ErrorCode.FAILED.ordinal());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adManager.getInstance().doActionBack(adManager.AdType.REWARD.ordinal(),jsonObj.toString());
				}
			}
		});
	}
}
