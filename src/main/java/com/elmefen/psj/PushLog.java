package com.elmefen.psj;

import android.util.Log;

/**
 * Writes an info line under the PushLog tag, with no on or off switch.
 */
public class PushLog {
	public static void log(String message) {
		Log.i("PushLog", message);
	}
}
