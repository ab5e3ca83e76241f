/*
 * Loads the SDK's properties once per process from the raw resource named elmefen_config, which is
 * looked up by name at run time. Later calls return the cached Properties under the class lock.
 */
package com.elmefen.psj.config;

import android.content.Context;
import android.util.Log;

import com.elmefen.base.AppHolder;
import com.elmefen.psj.AppCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK's settings, read once from res/raw/elmefen_config: server (the ad server) and interval (minutes). */
public class ConfigLoader {
	private static Properties config;

	public static synchronized Properties load(AppHolder appHolder) {
		if (config == null) {
			Context context = appHolder.getApplicationContext();
			int id = context.getResources().getIdentifier("elmefen_config", "raw", context.getPackageName());
			Properties properties = new Properties();
			try {
				InputStream in = context.getResources().openRawResource(id);
				properties.load(in);
				in.close();
			} catch (IOException e) {
				Log.e(AppCache.TAG, "elmefen_config not read", e);
			}
			// Cached even when the read failed, so a failure is not retried and later calls get
			// the empty properties.
			config = properties;
		}
		return config;
	}
}
