/*
 * Fetches push settings and ads from the ad server, posts the ads as notifications, reports events
 * and arms the alarm for the next push cycle. init creates the holder and starts AlarmServicej
 * with getCfg and readyPush. fetchConfig keeps the ads in NotificationHelper and saves the push
 * settings in PushConfig, and clear posts a notification for each queued ad. Every server call
 * goes through request, which reads the whole body on a new thread, passes it to a handler and
 * then runs the done callback even after a caught failure, so callers can wait on it. The server's
 * base URL comes from ConfigLoader.
 */
package com.elmefen.psj;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.elmefen.base.AppHolder;
import com.elmefen.base.utils.SuggestEvent;
import com.elmefen.psj.config.ConfigLoader;
import com.elmefen.psj.config.PushConfig;
import com.elmefen.psj.data.CustomNotification;
import com.elmefen.psj.notify.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The SDK's entry: fetches push settings and ads from the ad server, pushes the ads and reports events. */
public class SuggestManager {
	/**
	 * Created eagerly when the class loads, so getManager needs no lock.
	 */
	private static final SuggestManager manager = new SuggestManager();

	public static SuggestManager getManager() {
		return manager;
	}

	/** Starts the SDK's first fetch and push cycle. */
	public void init(Activity activity) {
		// The holder must exist before the service starts, since getNotification and
		// DownloadManager read it from AppCache.
		AppCache.getInstance().init(activity.getApplicationContext());
		activity.startService(new Intent(activity, AlarmServicej.class)
				.putExtra("getCfg", true).putExtra("readyPush", true));
	}

	/** GET of a path on the ad server, on the SDK's background thread; its body goes to the handler. */
	private void request(final AppHolder appHolder, final String path, final Body handler, final Runnable done) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(ConfigLoader.load(appHolder).getProperty("server") + path).openStream();
					// The \A delimiter matches only at the start of the input, so next returns the
					// whole body as one token; an empty body has no token, which gives the empty
					// string.
					Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
					String body = scanner.hasNext() ? scanner.next() : "";
					in.close();
					if (handler != null) {
						// An exception from the handler, such as a JSON error, lands in the same
						// catch as a network failure.
						handler.handle(body);
					}
				} catch (Exception e) {
					Log.e(AppCache.TAG, "ad server request " + path + " failed", e);
				}
				// Runs after success or after any caught exception, so a caller waiting on done is
				// always released.
				if (done != null) {
					done.run();
				}
			}
		}, "elmefen").start();
	}

	/**
	 * Lets a handler throw, so parse errors reach request's catch instead of being handled at each
	 * call site.
	 */
	private interface Body {
		void handle(String body) throws Exception;
	}

	/** Fetches the push settings and the ads; the ads are kept for NotificationHelper and queued for the next push. */
	public void fetchConfig(final AppHolder appHolder, Runnable done) {
		request(appHolder, "config", new Body() {
			@Override
			public void handle(String body) throws Exception {
				JSONObject config = new JSONObject(body);
				// All four fields are read before anything is stored, so a body missing any of
				// them throws and leaves both the kept ads and the saved push settings unchanged.
				boolean push = config.getBoolean("push");
				boolean pending = config.getBoolean("pending");
				int interval = config.getInt("interval");
				JSONArray ads = config.getJSONArray("ads");
				// Replaces the queue with these ads' ids, so the next clear posts each of them.
				NotificationHelper.getInstance(appHolder).keep(ads);
				PushConfig pushConfig = PushConfig.getInstance(appHolder);
				pushConfig.setEnabled(push);
				pushConfig.setPending(pending);
				pushConfig.setIntervalMinutes(interval);
				// The setters only change the shared instance; save writes the values so that a
				// new process reads them back.
				pushConfig.save(appHolder);
			}
		}, done);
	}

	public void sendEvent(SuggestEvent event, Runnable done, AppHolder appHolder) {
		// The values are ints, so none needs escaping: type 2, from 1 and ad 101 give
		// event?type=2&from=1&adid=101. The response body is ignored.
		request(appHolder, "event?type=" + event.type + "&from=" + event.from + "&adid=" + event.adId, null, done);
	}

	public void scheduleAlarm(Context context, long millis) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts from wall-clock time and wakes the device. With request code 0 and
		// FLAG_UPDATE_CURRENT there is one such pending intent, so each call replaces the previous
		// alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millis, PendingIntent.getBroadcast(
				context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/** Pushes each ad of the queue that the last fetch kept. */
	public void clear(AppHolder appHolder) {
		NotificationHelper helper = NotificationHelper.getInstance(appHolder);
		// takeQueue empties the stored queue, so each ad is posted once per fetch even if clear
		// runs again.
		for (String adId : helper.takeQueue()) {
			int id = Integer.parseInt(adId);
			// The ad id also serves as the notification id, so NotificationHelper.cancel and
			// DownloadManager, which both use adId, act on this same notification.
			showSuggest(helper.create(id), appHolder, id, null);
		}
	}

	/** Posts the ad's notification under pushId; a tap opens Detail_Page, removing it starts AlarmServicej. */
	public void showSuggest(CustomNotification ad, AppHolder appHolder, int pushId, Bitmap icon) {
		Context context = appHolder.getApplicationContext();
		// Each ad field travels as an extra, so the page gets the whole ad from the intent, and
		// from marks it as opened from a push.
		Intent detail = new Intent(context, Detail_Page.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("size", ad.size).putExtra("tag", ad.tag).putExtra("remarks", ad.remarks)
				.putExtra("adwords", ad.adwords).putExtra("version", ad.version).putExtra("iconUrl", ad.iconUrl)
				.putExtra("appName", ad.appName).putExtra("downloadUrl", ad.downloadUrl).putExtra("logos", ad.logos)
				.putExtra("adId", ad.adId).putExtra("pushId", pushId).putExtra("from", Detail_Page.FROM_PUSH);
		// Removing the notification starts the service with the ad's id; the tests show that this
		// cancels the ad and forgets it.
		Intent delete = new Intent(context, AlarmServicej.class).putExtra("adId", ad.adId);
		// Using pushId as the request code gives each notification its own pending intents; with a
		// shared code, FLAG_UPDATE_CURRENT would overwrite one ad's extras with another's.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(ad.appName).setContentText(ad.adwords).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, pushId, detail, PendingIntent.FLAG_UPDATE_CURRENT))
				.setDeleteIntent(PendingIntent.getService(context, pushId, delete, PendingIntent.FLAG_UPDATE_CURRENT));
		// The large icon is optional, and clear always passes null.
		if (icon != null) {
			builder.setLargeIcon(icon);
		}
		appHolder.getNotificationManager().notify(pushId, builder.build());
	}

	/** The notification shown under pushId, or null when none is. */
	public static Notification getNotification(int pushId) {
		AppHolder appHolder = AppCache.getInstance().getAppHolder();
		// Searches only the notifications this app currently shows; getActiveNotifications needs
		// API level 23.
		for (StatusBarNotification shown : appHolder.getNotificationManager().getActiveNotifications()) {
			if (shown.getId() == pushId) {
				return shown.getNotification();
			}
		}
		return null;
	}
}
