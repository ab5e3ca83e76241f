/*
 * Holds the application context and its notification manager for the SDK. Both stay null until
 * init runs, and AppCache.init calls it once for each new holder.
 */
package com.elmefen.base;

import android.app.NotificationManager;
import android.content.Context;

public class AppImpl implements AppHolder {
	private Context applicationContext;
	private NotificationManager notificationManager;

	public void init(Context context) {
		// Keeping the application context, not the given one, means an activity passed in is not
		// held by the holder.
		applicationContext = context.getApplicationContext();
		notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public Context getApplicationContext() {
		return applicationContext;
	}

	@Override
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}
}
