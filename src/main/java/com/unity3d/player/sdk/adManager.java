/*
 * Hands ad results to the game as _sdkManager.adCallback messages, through one instance that
 * getInstance creates on first use.
 */
package com.unity3d.player.sdk;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class adManager {

	public enum ErrorCode {
		SUCCESS,
		FAILED
	}

	public enum AdType {
		REWARD
	}

	private static adManager _instance;

	public static adManager getInstance(){
		if(_instance == null){
			_instance = new adManager();
		}
		return _instance;
	}

	public void  doActionBack(int adType, String json) {
		JSONObject objdata = new JSONObject();
		try {
			objdata.put("type", adType);
			// json goes in as a string, so it arrives escaped: type 0 with {"code":0} becomes
			// {"type":0,"data":"{\"code\":0}"}.
			objdata.put("data", json);
			UnityPlayer.UnitySendMessage("_sdkManager", "adCallback", objdata.toString());
		} catch (JSONException e) {
		}
	}
}
