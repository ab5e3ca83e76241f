package com.elmefen.base;

import android.app.NotificationManager;
import android.content.Context;

/** What the SDK holds of the app: its context and its notification manager. */
public interface AppHolder {
	Context getApplicationContext();

	NotificationManager getNotificationManager();
}
