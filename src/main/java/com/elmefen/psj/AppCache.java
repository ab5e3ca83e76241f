/*
 * Keeps one process-wide AppHolder and the SDK's log tag. init builds the holder only while none
 * is set, and the lock keeps two threads from building two. setAppHolder(null) makes the next init
 * build a fresh holder, and helpers that compare holders by identity then make new instances.
 */
package com.elmefen.psj;

import android.content.Context;

import com.elmefen.base.AppFactory;
import com.elmefen.base.AppHolder;
import com.elmefen.base.AppImpl;

public class AppCache {
	public static final String TAG = "elmefen";

	private static final AppCache instance = new AppCache();

	private AppHolder appHolder;

	public static AppCache getInstance() {
		return instance;
	}

	public AppHolder getAppHolder() {
		return appHolder;
	}

	public void setAppHolder(AppHolder appHolder) {
		this.appHolder = appHolder;
	}

	public synchronized void init(Context context) {
		if (appHolder == null) {
			AppHolder holder = AppFactory.create();
			((AppImpl) holder).init(context);
			appHolder = holder;
		}
	}
}
