package com.elmefen.base.utils;

import android.util.Log;

/** The SDK's debug, info and verbose lines, written only while logging is on. */
public class LogUtils {
	private static boolean enabled = true;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void debug(String tag, String message) {
		if (enabled) Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		if (enabled) Log.i(tag, message);
	}

	public static void verbose(String tag, String message) {
		if (enabled) Log.v(tag, message);
	}
}
