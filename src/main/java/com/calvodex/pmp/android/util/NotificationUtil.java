/*
 * Wraps the system NotificationManager to post progress and event notifications on a single
 * "default" channel. A progress notification comes from getProgressBuilder plus a custom
 * RemoteViews layout rebuilt on each notifyProgress call. notifyProgressFinished and notifyNewFeed
 * cancel the id and repost a standard auto-cancelling notification under it. Ids come from an
 * incrementing static counter. Sound and vibration flags, together with a five-second throttle,
 * decide whether a new-feed notification alerts.
 */
package com.calvodex.pmp.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.calvodex.pmp.R;

import java.util.Vector;

public enum NotificationUtil {
	INSTANCE;

	/**
	 * The first id handed out is 2000, and getServiceId increments it after each read.
	 */
	public static int service_id = 2000;
	public Vector<String> currentDownloads = new Vector<String>();
	
	NotificationManager notificationManager = null;
	PMPDelegate delegate = PMPDelegate.dINSTANCE;
	
	private boolean enableVibration = true;
	private boolean enableSound = true;
	private boolean enableNotifications = true;
	/**
	 * Time in milliseconds of the last new-feed notification that was allowed to vibrate or sound.
	 */
	private long lastNotifyTime = 0;

    NotificationChannel notificationChannel;

	/**
	 * The channel is created only on Android 8.0 (API 26) and later. Its id "default" must match
	 * the channel id passed to both builders below.
	 */
	private NotificationUtil() {
		if (notificationManager == null)
			notificationManager = (NotificationManager) delegate.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationChannel == null && isAndroidOreo()) {
            notificationChannel = new NotificationChannel("default", "PMP Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
	}

	/**
	 * Synchronized so concurrent callers get distinct ids. The first call returns 2000, the next
	 * 2001.
	 */
	public synchronized static int getServiceId() {
		return service_id++;
	}

	public boolean isAndroidOreo() {
	    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

	public RemoteViews getProgressView(int notifyIcon, String notifyText, String count) {
		RemoteViews rv = new RemoteViews(delegate.getPackageName(), R.layout.progress_message);
		rv.setImageViewResource(R.id.status_icon, notifyIcon);
		if(count != null) {
			rv.setViewVisibility(R.id.downloadedCount, View.VISIBLE);
			rv.setTextViewText(R.id.downloadedCount, count);
		} else {
			rv.setViewVisibility(R.id.downloadedCount, View.GONE);
		}

		rv.setTextViewText(R.id.status_text, notifyText);
		// The bar starts at 0 of a maximum of 100, and notifyProgress later moves it.
		rv.setProgressBar(R.id.status_progress, 100, 0, false);

		return rv;
	}

	public NotificationCompat.Builder getProgressBuilder(Intent intent, int icon) {
		NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(delegate, "default");
		nbuilder.setContentIntent(getPendingIntent(intent));
		nbuilder.setWhen(System.currentTimeMillis());
		nbuilder.setSmallIcon(icon);
		nbuilder.setOngoing(true);
		return nbuilder;
	}

	private PendingIntent getPendingIntent(Intent intent) {
		// The request code is the current time truncated to int, so calls made in different
		// milliseconds get separate PendingIntents rather than one being reused.
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(delegate.getApplicationContext(), requestCode, intent, 0);
		return contentIntent;
	}

	/**
	 * currentProgress is on a 0–100 scale. The layout is reassigned to contentView after build,
	 * and the progress is set on it before posting under serviceID.
	 */
	public void notifyProgress(NotificationCompat.Builder nbuilder, int icon, int serviceID, int currentProgress, String text, String count, boolean isInderminate) {
		RemoteViews	rv = getProgressView(icon, text, count);
		nbuilder.setContent(rv);
		Notification notification = nbuilder.build();
		notification.contentView = rv;
		notification.contentView.setProgressBar(R.id.status_progress, 100, currentProgress, isInderminate);
		notify(notification, serviceID);
	}

	public void notifyProgressFinished(int serviceId, Intent intent, String msg) {
		// The old progress notification is cancelled first. A plain notification showing msg as
		// both text and ticker then reuses the same id.
		cancelNotification(serviceId);
		notify(getDefaultNotification(getPendingIntent(intent), msg, msg), serviceId);
	}

	public void notifyNewFeed(Intent intent, int serviceId, String count, String lastEventMsg){
		cancelNotification(serviceId);
		Notification notification = getDefaultNotification(getPendingIntent(intent), count, lastEventMsg);
		long currTime = System.currentTimeMillis();
		// Alerts are throttled by lastNotifyTime. For example, an alert at 0 s silences a call at
		// 3 s, and the next alert can come at 6 s, since 6 − 0 > 5. lastNotifyTime advances
		// whenever the window has passed, even if sound and vibration are both off.
		if(currTime - lastNotifyTime > 5 * 1000) {
			if(enableVibration)
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			if(enableSound)
				notification.defaults |= Notification.DEFAULT_SOUND;

			lastNotifyTime = currTime;
		}

		notify(notification, serviceId);
	}

	/**
	 * count becomes the content text and lastEventMessage the ticker. Tapping fires contentIntent
	 * and dismisses the notification.
	 */
	public Notification getDefaultNotification(PendingIntent contentIntent, String count, String lastEventMessage) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(delegate, "default");
        return builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_logo)
                .setTicker(lastEventMessage)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(delegate.getString(R.string.app_full_name))
                .setContentText(count)
                .build();
    }

	public void notify(Notification notification, int serviceId) {
		notificationManager.notify(serviceId, notification);
	}
	
	public void cancelNotification(int serviceId) {
		notificationManager.cancel(serviceId);
	}
	
	public boolean getNotificationSoundStatus() {
		return enableSound;
	}

	public boolean getNotificationVibrationStatus() {
		return enableVibration;
	}
	
	public void enableNotificationSound(boolean isEnable) {
		enableSound = isEnable;
	}

	public void enableNotificationVibration(boolean isEnable) {
		enableVibration = isEnable;
	}
	
	public void enableNotifications(boolean isEnable) {
		enableNotifications = isEnable;
	}
	
	public boolean getNotificationStatus() {
		return enableNotifications;
	}

	public void cancelAllNotificaiton() {
		notificationManager.cancelAll();
	}
}
