package com.talrafen.android.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Notifications.
 */
public class NotificationUtil {

	/** Removes the notification shown under id. */
	public static void cancelNotification(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}
}
