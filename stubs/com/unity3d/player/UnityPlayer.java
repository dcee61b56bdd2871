// Stand-in for the Unity engine's UnityPlayer: the game's activity and the way messages reach the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    /** The game's activity; Unity sets it, the plug-in reads it by reflection. */
    public static Activity currentActivity;

    /** Logs the message (tag "Unity") where Unity would hand it to the game object's method. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
