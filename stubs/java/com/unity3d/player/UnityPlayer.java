// Stand-in for the Unity engine's UnityPlayer (stubs/): the engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	/** The game activity that is running, as Unity keeps it. */
	public static Activity currentActivity;

	/** Writes to the log what Unity would hand to the game's scripts. */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
