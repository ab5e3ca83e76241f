/*
 * Downloads an ad's app on its own thread and shows progress in one notification keyed by the ad's
 * id. addDownload first claims the URL in the pending set shared through Detail_Page, so a second
 * call for the same URL returns at once. It then posts the ongoing notification, streams the file
 * to savePath/name, and re-posts the same id as a finished notification whose tap opens the
 * package installer. On failure the notification is cancelled instead, and in both cases the URL
 * leaves the pending set so that it can be downloaded again.
 */
package com.elmefen.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.elmefen.base.AppHolder;
import com.elmefen.base.common.DownloadInfo;
import com.elmefen.psj.AppCache;
import com.elmefen.psj.Detail_Page;
import com.elmefen.psj.data.CustomNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Set;

/** Downloads an ad's app, shown in a notification under the ad's id that opens the installer when done. */
public class DownloadManager {
	/**
	 * For example, appName Star Farm gives the file name Star Farm.apk.
	 */
	public static String getDownloadName(CustomNotification customNotification) {
		return customNotification.appName + ".apk";
	}

	public static void addDownload(final DownloadInfo info, final CustomNotification ad) {
		final Set<String> pendingUrls = Detail_Page.getPendingUrls();
		// The set is shared across threads, so the check and the add happen together under its
		// lock; add returns false for a URL that is already being downloaded.
		synchronized (pendingUrls) {
			if (!pendingUrls.add(info.getUrl())) {
				return;
			}
		}
		AppHolder appHolder = AppCache.getInstance().getAppHolder();
		final Context context = appHolder.getApplicationContext();
		final NotificationManager notificationManager = appHolder.getNotificationManager();
		final File file = new File(info.getSavePath(), info.getName());
		// Posting under ad.adId means the finished notification later replaces this ongoing one
		// instead of adding a second.
		notificationManager.notify(ad.adId, new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(ad.appName)
				.setContentText("正在下载").setOngoing(true).build());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(info.getUrl()).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until read reports that no more bytes are left.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Request code ad.adId gives each ad its own pending intent, and auto-cancel
					// removes the notification once it is tapped.
					notificationManager.notify(ad.adId, new Notification.Builder(context)
							.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(ad.appName)
							.setContentText("下载完成，点击安装").setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(context, ad.adId, install, PendingIntent.FLAG_UPDATE_CURRENT))
							.build());
				} catch (Exception e) {
					Log.e(AppCache.TAG, "download of " + info.getUrl() + " failed", e);
					notificationManager.cancel(ad.adId);
				} finally {
					synchronized (pendingUrls) {
						// This runs after success and after failure, so a failed URL can be
						// retried and the set does not keep finished downloads.
						pendingUrls.remove(info.getUrl());
					}
				}
			}
		}, "elmefen").start();
	}
}
