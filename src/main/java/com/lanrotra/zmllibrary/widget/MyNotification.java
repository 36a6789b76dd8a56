/*
 * Posts and updates one system notification under a fixed id, either as a download progress view
 * built from a custom layout or as a plain title-and-text notice. updateProgress and
 * updatePendingIntent read mNotification, so defineNotification or defaultNotification must run
 * first; each notify with the same id replaces what is shown.
 */
package com.lanrotra.zmllibrary.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.lanrotra.zmllibrary.R;

public class MyNotification {
	RemoteViews mRemoteView;
	Context mContext;
	Notification mNotification;
	int notificationID;
	public static final int DOWNLOAD_FILURE = -1;
	public static final int DOWNLOAD_COMPLETE = -2;
	PendingIntent mPendingIntent; 
	NotificationManager mNotificationManager; 
	int notiIconId;
	String title = "Title";
	String content = "Content";
	/**
	 * Captured once when the object is created and used as the when time, so content updates keep
	 * the same timestamp.
	 */
	long currentTimeMillis = System.currentTimeMillis();
	
	public MyNotification(Context context, PendingIntent pendingIntent, int notificaitonId) {
		mContext = context;
		notificationID = notificaitonId;
		mPendingIntent = pendingIntent;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void defineNotification(int iconId, String titleStr, int layoutId) {
		title = titleStr;
		// Built only on the first call; later calls re-post the existing notification without
		// taking the new icon or title.
		if (mNotification == null) {
			mNotification = new Notification.Builder(mContext)
					.setSmallIcon(iconId)
					.setContentTitle(titleStr)
					.setContentIntent(mPendingIntent)
					.build();
		}
		if (mRemoteView == null) {
			mRemoteView = new RemoteViews(mContext.getPackageName(), layoutId);
			mRemoteView.setImageViewResource(R.id.wmn_iv_icon, iconId);
			mRemoteView.setTextViewText(R.id.wmn_tv_title, titleStr);
			mRemoteView.setTextViewText(R.id.wmn_tv_tip, "Start the download");
			mRemoteView.setProgressBar(R.id.wmn_pb_loading, 100, 0, false);
			mNotification.contentView = mRemoteView;
		}
		mNotificationManager.notify(notificationID, mNotification);
	}
	
	public void updateProgress(int progress) {
		if (mNotification.contentView != null) {
			// Example: 42 shows "42%" with the bar at 42 of 100; 100 shows the success text and
			// leaves the bar at its last value; DOWNLOAD_FILURE (-1) shows the failure text.
			if (progress == DOWNLOAD_FILURE) {
				mNotification.contentView.setTextViewText(R.id.wmn_tv_tip, "download failed");
			} else if(progress == 100) {
				mNotification.contentView.setTextViewText(R.id.wmn_tv_tip, "Download successful, under installation");
			} else {
				mNotification.contentView.setTextViewText(R.id.wmn_tv_tip, progress + "%");
				mNotification.contentView.setProgressBar(R.id.wmn_pb_loading, 100, progress, false);
			}
			mNotificationManager.notify(notificationID, mNotification);
		}
	}
	
	public void updatePendingIntent(PendingIntent pendingIntent) {
		mPendingIntent = pendingIntent;
		// The notification is not re-posted here, so the new intent takes effect on the next
		// notify; updateNotificationContent also reads it from mPendingIntent.
		mNotification.contentIntent = pendingIntent;
	}
	
	public void defaultNotification(int iconId, String titleStr, String contentStr) {
		title = titleStr;
		content = contentStr;
		notiIconId = iconId;
		mNotification = new Notification.Builder(mContext)
				.setTicker(titleStr)
				.setSmallIcon(iconId)
				.setContentText(contentStr)
				.setContentTitle(titleStr)
				.build();
		// Plain assignment replaces any flags the builder set; FLAG_INSISTENT repeats the sound
		// until the notification is cancelled or opened. This method builds the notification but
		// does not post it.
		mNotification.flags = Notification.FLAG_INSISTENT;
		mNotification.contentIntent = mPendingIntent;
	}
	
	public void updateNotificationContent(String contentStr) {
		// Builds a fresh notification from the stored title, icon and intent, which drops any
		// custom view and flags, and posts it under the same id; only defaultNotification sets
		// notiIconId.
		mNotification = new Notification.Builder(mContext)
				.setAutoCancel(true)   
				.setContentTitle(title)   
				.setContentText(contentStr)   
				.setTicker(title)   
				.setContentIntent(mPendingIntent)   
				.setSmallIcon(notiIconId)   
				.setWhen(currentTimeMillis)   
				.build();
		mNotificationManager.notify(notificationID, mNotification);
	}

	public void removeNotification() {
		mNotificationManager.cancel(notificationID);
	}
}
