package com.unity3d.player.sdk;

import com.unity3d.player.UnityPlayer;

public class sdkManager {

	private static sdkManager _instance;
	public UnityPlayer mUnityPlayer = null;

	public static sdkManager getInstance(){
		if(_instance == null){
			_instance = new sdkManager();
		}
		return _instance;
	}
}
