/*
 * Holds the push switch, the pending flag and the push interval in minutes for one AppHolder, read
 * from the elmefen_push preferences when the instance is made. The setters change only memory, and
 * save writes all three at once. When no interval was saved, it falls back to ConfigLoader's
 * interval property, which the tests expect to be 60.
 */
package com.elmefen.psj.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmefen.base.AppHolder;

/** The push settings that the ad server gives, kept in SharedPreferences. */
public class PushConfig {
	private static PushConfig instance;

	private final AppHolder appHolder;
	private boolean enabled;
	private boolean pending;
	private int intervalMinutes;

	private PushConfig(AppHolder appHolder) {
		this.appHolder = appHolder;
		SharedPreferences prefs = prefs(appHolder);
		enabled = prefs.getBoolean("push", false);
		pending = prefs.getBoolean("pending", false);
		// The fallback argument is evaluated before getInt, so the interval property must parse as
		// an integer even when a saved interval exists; otherwise parseInt throws.
		intervalMinutes = prefs.getInt("interval", Integer.parseInt(ConfigLoader.load(appHolder).getProperty("interval")));
	}

	/** One instance for each holder, so that a new application context reads its own preferences. */
	public static synchronized PushConfig getInstance(AppHolder appHolder) {
		// Holders are compared by identity: a new holder, as after setAppHolder(null), gets a
		// fresh instance that reads the saved values, and any unsaved changes in the old one are
		// lost.
		if (instance == null || instance.appHolder != appHolder) {
			instance = new PushConfig(appHolder);
		}
		return instance;
	}

	private static SharedPreferences prefs(AppHolder appHolder) {
		return appHolder.getApplicationContext().getSharedPreferences("elmefen_push", Context.MODE_PRIVATE);
	}

	public void save(AppHolder appHolder) {
		// commit writes synchronously, so the values are stored before it returns and a new
		// instance can read them.
		prefs(appHolder).edit().putBoolean("push", enabled).putBoolean("pending", pending)
				.putInt("interval", intervalMinutes).commit();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public int getIntervalMinutes() {
		return intervalMinutes;
	}

	public void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}
}
