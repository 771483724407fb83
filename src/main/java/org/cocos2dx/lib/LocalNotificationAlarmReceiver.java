/*
 * Turns an alarm broadcast into a status-bar notification. The alarm intent's extras carry the
 * notification id, ticker, title, body and the activity class to open. onReceive reads these,
 * wraps a single-top launch of that activity in a one-shot PendingIntent, and posts the
 * notification under the same id. The small icon comes from LocalNotificationManager.iconId when
 * that value is nonzero.
 */
package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receiver for local notification manager
 * 
 */
public class LocalNotificationAlarmReceiver extends BroadcastReceiver {

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@SuppressWarnings("unchecked")
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		// notifId is both the PendingIntent request code and the notification id, so a later alarm
		// with the same id replaces the notification already shown.
		int notifId = bundle.getInt("notif_type");
		String popupMsg = bundle.getString("notif_header");
		String titleMsg = bundle.getString("notif_title");
		String bodyMsg = bundle.getString("notif_body");
		Class<? extends Cocos2dxActivity> clazz = (Class<? extends Cocos2dxActivity>) bundle
				.getSerializable("notif_activity");

		Intent appIntent = new Intent(context, clazz);
		// SINGLE_TOP reuses the activity when it is already on top instead of stacking a new copy.
		appIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(context, notifId,
				appIntent, PendingIntent.FLAG_ONE_SHOT);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Zero means no custom icon was set, so the platform overlay drawable is used.
		int iconId = LocalNotificationManager.iconId != 0 ? LocalNotificationManager.iconId
				: android.R.drawable.ic_notification_overlay;

		Notification notif = new Notification.Builder(context).setSmallIcon(iconId)
				.setTicker(popupMsg).setWhen(System.currentTimeMillis())
				.setContentTitle(titleMsg).setContentText(bodyMsg)
				.setContentIntent(contentIntent).build();
		// These are OR-ed in after build() so the flags the builder set are kept, the default
		// sound plays and the notification clears when tapped.
		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		nm.notify(notifId, notif);
	}
}
