/*
 * Stores each fetched ad as its JSON text in the elmefen_ads preferences, keyed by its ad id in
 * decimal, next to a queue entry that lists the ids still to be posted. keep writes the ads and
 * replaces the queue, takeQueue hands over the ids and clears the entry, create rebuilds an ad,
 * and cancel removes both the notification and the stored ad. The notification id and the stored
 * key are the same ad id.
 */
package com.elmefen.psj.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.elmefen.base.AppHolder;
import com.elmefen.psj.data.CustomNotification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The ads that the last fetch kept (in SharedPreferences), and the queue of those not yet pushed. */
public class NotificationHelper {
	private static NotificationHelper instance;

	private final AppHolder appHolder;
	private final SharedPreferences ads;

	private NotificationHelper(AppHolder appHolder) {
		this.appHolder = appHolder;
		ads = appHolder.getApplicationContext().getSharedPreferences("elmefen_ads", Context.MODE_PRIVATE);
	}

	public static synchronized NotificationHelper getInstance(AppHolder appHolder) {
		// Holders are compared by identity, so a new holder gets a new helper over the same
		// preferences file.
		if (instance == null || instance.appHolder != appHolder) {
			instance = new NotificationHelper(appHolder);
		}
		return instance;
	}

	/** Keeps the fetched ads and makes them the queue of the next push. */
	public void keep(JSONArray list) throws JSONException {
		SharedPreferences.Editor editor = ads.edit();
		// Because this is a set, an id listed twice is queued once, and its later JSON overwrites
		// the earlier one in the editor.
		Set<String> queue = new HashSet<String>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject ad = list.getJSONObject(i);
			String adId = String.valueOf(ad.getInt("adId"));
			editor.putString(adId, ad.toString());
			queue.add(adId);
		}
		// Ads stored by earlier fetches that this list lacks stay stored; only the queue is
		// replaced.
		editor.putStringSet("queue", queue).commit();
	}

	/** The queued ad ids; the queue is empty afterwards. */
	public Set<String> takeQueue() {
		// Read before the removal is committed, so the caller still gets the ids; with no queue
		// stored, the result is empty.
		Set<String> queue = ads.getStringSet("queue", Collections.<String>emptySet());
		ads.edit().remove("queue").commit();
		return queue;
	}

	public CustomNotification create(int adId) {
		String json = ads.getString(String.valueOf(adId), null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject ad = new JSONObject(json);
			CustomNotification notification = new CustomNotification();
			notification.adId = adId;
			// A field the ad leaves out becomes the text null; for example, ad 102 has no logos,
			// so its logos is null as text.
			notification.appName = ad.optString("appName", "null");
			notification.size = ad.optString("size", "null");
			notification.tag = ad.optString("tag", "null");
			notification.remarks = ad.optString("remarks", "null");
			notification.adwords = ad.optString("adwords", "null");
			notification.version = ad.optString("version", "null");
			notification.iconUrl = ad.optString("iconUrl", "null");
			notification.downloadUrl = ad.optString("downloadUrl", "null");
			notification.logos = ad.optString("logos", "null");
			return notification;
		} catch (JSONException e) {
			// Stored text that does not parse counts as no ad, the same as a missing key.
			return null;
		}
	}

	public boolean exists(int adId) {
		// True while the ad's JSON is stored, whether or not its id is still queued.
		return ads.contains(String.valueOf(adId));
	}

	/** Cancels the ad's notification and forgets the ad. */
	public void cancel(int adId) {
		// The ad id is the notification id, because SuggestManager.clear posts each ad under it.
		appHolder.getNotificationManager().cancel(adId);
		ads.edit().remove(String.valueOf(adId)).commit();
	}
}
