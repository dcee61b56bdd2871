/*
 * Loads and shows Google Mobile Ads rewarded ads, keeping at most one loaded ad in the static
 * rewardAd field. init stores the activity and starts SDK initialization, and the first loadAd
 * runs once that completes. When an ad is dismissed or fails to show, it is dropped and another
 * load starts. rewardAdShow runs on the UI thread and reports the outcome to adManager as JSON
 * like {"code": ordinal} under the REWARD ad type. init must run before loadAd or rewardAdShow,
 * because both use appActivity.
 */
package com.unity3d.player.sdk.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.sdk.adManager;

import org.json.JSONException;
import org.json.JSONObject;

public class admob {

	/**
	 * Ad unit id passed to RewardedAd.load on every load request.
	 */
	public static String adId = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Set by init; it is the context for loading and the activity the ad is shown over.
	 */
	private static Activity appActivity;
	public static String AdType_2;
	public static String GameType;
	/**
	 * The ad that is ready to show, or null; set in onAdLoaded and cleared after each dismissal or
	 * show failure.
	 */
	public static RewardedAd rewardAd;

	public static void setParam(String gameType,String adType) {
		GameType = gameType;
		AdType_2 = adType;
	}
	public static void init(Activity activity) {
		appActivity = activity;
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				loadAd();
			}
		});
	}

	/**
	 * Each call starts one asynchronous request, and the result arrives in the callback below. A
	 * failed load only prints, so rewardAd stays null and the next rewardAdShow reports FAILED.
	 */
	public static void loadAd() {
		RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				showToast("激励广告加载失败: " + loadAdError.getMessage());
			}

			@Override
			public void onAdLoaded(RewardedAd ad) {
				showToast("激励广告加载成功");
				rewardAd = ad;
				// once the ad is closed or fails to show, drop it and preload the next one
				rewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdShowedFullScreenContent() {}

					@Override
					public void onAdDismissedFullScreenContent() {
						// Clearing before reloading makes rewardAdShow report failure until the
						// next onAdLoaded, so a used ad is never shown twice.
						rewardAd = null;
						loadAd();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						rewardAd = null;
						loadAd();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("code", adManager.ErrorCode.FAILED.ordinal());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The game learns of the failure only through this adManager call; the
						// code is the ordinal of ErrorCode.FAILED.
						adManager.getInstance().doActionBack(adManager.AdType.REWARD.ordinal(),jsonObj.toString());
					}

					@Override
					public void onAdImpression() {}
				});
			}
		};

		AdRequest adRequest = new AdRequest.Builder().build();
		RewardedAd.load(appActivity, adId, adRequest, rewardedAdLoadCallback);
	}

	public static void rewardAdShow(String rewardType) {
		showToast("激励点击111");

		// Showing must happen on the UI thread, and rewardAd is checked inside the runnable, so
		// the check sees its state when the runnable runs.
		appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rewardAd != null) {
					showToast("激励点击222");
					recoredClick();
					// Success is reported only from onUserEarnedReward; if the ad is closed before
					// the reward, only the reload happens and adManager gets no result.
					rewardAd.show(appActivity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem item) {
							showToast("激励广告奖励达成");

							try {
								JSONObject obj = new JSONObject();
								obj.put("code", adManager.ErrorCode.SUCCESS.ordinal());
								adManager.getInstance().doActionBack(adManager.AdType.REWARD.ordinal(),obj.toString());

								recoredSuccess();
							} catch (JSONException e) {
								Log.d("admob", "error json");
							}
						}
					});
				} else {
					// With no loaded ad, a new load starts and the caller gets FAILED at once
					// instead of waiting for it.
					showToast("激励没有加载");
					loadAd();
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

	/**
	 * Writes to standard output only; no toast is shown.
	 */
	private static void showToast(String log) {
		System.out.println(log);
	}
	public static void recoredSuccess(){
	}
	public static void recoredClick(){
	}


}
