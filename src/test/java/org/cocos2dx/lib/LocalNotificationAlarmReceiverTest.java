/*
 * Checks LocalNotificationAlarmReceiver. A broadcast carrying a type, header, title, body and
 * activity class posts a notification. The notification's id is the type, its ticker is the
 * header, and tapping it opens that activity. The small icon comes from the static
 * LocalNotificationManager.iconId, and the platform overlay drawable is used when it is zero.
 * start and restoreIcon both reset iconId so that one test's icon cannot reach another test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;
import www.kaiqigu.com.JinQu;

@RunWith(AppRunner.class)
public class LocalNotificationAlarmReceiverTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		host = new AppHost();
		LocalNotificationManager.iconId = 0;
	}

	@After
	public void restoreIcon() {
		LocalNotificationManager.iconId = 0;
	}

	private void alarm(int type, String title) {
		// Sends the alarm as an explicit broadcast to the receiver, then idles the main looper so
		// that onReceive has run and posted before the caller looks.
		Intent alarm = new Intent(host.app(), LocalNotificationAlarmReceiver.class)
				.putExtra("notif_type", type).putExtra("notif_header", "Energy")
				.putExtra("notif_title", title).putExtra("notif_body", "Come back and fight")
				.putExtra("notif_activity", JinQu.class);
		host.app().sendBroadcast(alarm);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmPostsTheNotificationOfItsTypeWhichOpensTheGame() throws Exception {
		ShadowNotificationManager nm = shadowOf((NotificationManager) host.app()
				.getSystemService(Context.NOTIFICATION_SERVICE));

		alarm(7, "Energy full");
		Notification first = nm.getNotification(7);
		// With iconId at 0 the receiver falls back to android.R.drawable.ic_notification_overlay.
		assertEquals(android.R.drawable.ic_notification_overlay, first.getSmallIcon().getResId());
		assertEquals("Energy", String.valueOf(first.tickerText));

		// A real drawable id set here is used for the next notification.
		LocalNotificationManager.iconId = com.dalnenix.superheroes.R.drawable.dornetor_icon;
		alarm(7, "Energy full again");
		// Posting the same type again replaces notification 7 instead of adding a second one.
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(7);
		assertEquals("Energy full again", shadowOf(n).getContentTitle().toString());
		assertEquals("Come back and fight", shadowOf(n).getContentText().toString());
		assertEquals(com.dalnenix.superheroes.R.drawable.dornetor_icon, n.getSmallIcon().getResId());
		// Auto-cancel is set, so the notification is removed when tapped.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Firing the content intent and pumping must bring the JinQu activity named in the extras
		// to the top.
		n.contentIntent.send();
		host.pump();
		assertTrue(host.top() instanceof JinQu);
	}

	@Test
	public void eachTypeKeepsAnIntentThatOpensTheGame() throws Exception {
		ShadowNotificationManager nm = shadowOf((NotificationManager) host.app()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		alarm(7, "Energy full");
		alarm(8, "Chest ready");
		nm.getNotification(7).contentIntent.send();
		host.pump();
		// Finishing the game first means the last check sees a JinQu started by notification 8,
		// not the one left over from 7.
		host.top().finish();
		host.pump();
		nm.getNotification(8).contentIntent.send();
		host.pump();
		assertTrue(host.top() instanceof JinQu);
	}
}
