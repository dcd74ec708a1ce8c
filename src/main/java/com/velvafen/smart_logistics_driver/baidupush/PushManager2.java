/*
 * Shows a download's progress, its failure and its end through one notification. Every call posts
 * under the same id, so each one replaces the last. A lazily made singleton holds the application
 * context and the NotificationManager. On API 26 and above it first registers a low-importance
 * channel, which the builders then name.
 */
package com.velvafen.smart_logistics_driver.baidupush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.velvafen.smart_logistics_driver.R;
import com.velvovik.library.CustomApplication;

/**
 * Shows the apk download in the notification bar.
 */
public class PushManager2 {
	private static final int DOWNLOAD_NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "download";
	/**
	 * Made on the first getInstance call; the method is synchronized so two threads cannot build
	 * two.
	 */
	private static PushManager2 instance;

	private final Context context;
	private final NotificationManager notificationManager;

	private PushManager2(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
		}
	}

	public static synchronized PushManager2 getInstance() {
		if (instance == null) {
			// The singleton holds the application's context, so it keeps no screen alive.
			instance = new PushManager2(CustomApplication.getInstance());
		}
		return instance;
	}

	private Notification.Builder newBuilder(String title) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		// Every notification starts with the download icon and a title; a caller may override the
		// icon, as the failure notice does.
		return builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title);
	}

	/**
	 * Shows the file's download progress, 0 to 100.
	 */
	public void updateProgress(String fileName, int progress) {
		// With progress 42, the bar shows 42 of 100 and the text is built from the downloading
		// string with 42. setOngoing keeps the user from swiping the notice away mid-download.
		Notification notification = newBuilder(fileName)
				.setContentText(context.getString(R.string.downloading, progress))
				.setProgress(100, progress, false)
				.setOngoing(true)
				.build();
		notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}

	public void showDownloadFailed() {
		// This notice replaces the progress notice because it shares the id, and auto-cancel
		// removes it when tapped.
		Notification notification = newBuilder(context.getString(R.string.app_name))
				.setSmallIcon(android.R.drawable.stat_notify_error)
				.setContentText(context.getString(R.string.download_failed))
				.setAutoCancel(true)
				.build();
		notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
	}

	/**
	 * Takes the progress notification away.
	 */
	public static void finishDownload() {
		// Cancels whatever holds the shared id, so a failure notice still showing is removed too.
		getInstance().notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
	}
}
