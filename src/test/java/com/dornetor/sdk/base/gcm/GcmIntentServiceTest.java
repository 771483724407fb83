package com.dornetor.sdk.base.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;

import com.dornetor.sdk.base.toolbar.DornetorWidgetService;
import com.dornetor.sdk.pgbase.utils.SDKUtils;
import com.easyndk.classes.AndroidNDKHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPowerManager;

import standin.AppHost;
import standin.AppRunner;
import standin.PushService;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class GcmIntentServiceTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	@Test
	public void popupPushPostsANotificationOpeningTheUrlElseTheDeeplink() {
		push("1", "https://event.example/", "", "Event!");
		Notification n = notification();
		assertEquals("Event!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://event.example/", open.getDataString());

		// AppHost hands a running service its first intent again; a new host starts the service anew,
		// as Android does once an IntentService has stopped itself.
		host = new AppHost();
		// With an empty URL the notification's intent falls back to the deeplink.
		push("1", "", "game://gift", "Gift!");
		assertEquals("game://gift", shadowOf(notification().contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void dataPushRefreshesTheWidgetsUnreadCount() {
		SDKUtils.saveInternalID(host.app(), "g-1");
		host.launch(AppStartActivity.class);
		// No messages exist at launch, so the badge starts hidden.
		assertEquals(View.GONE, DornetorWidgetService.mWidgetNumView.getVisibility());

		PushService.addMessage("g-1", "a", "", "");
		PushService.addMessage("g-1", "b", "", "");
		// Two messages queued for g-1 show as "2" on a visible badge, and no notification is
		// posted.
		push("2", "", "", "");
		assertEquals("2", DornetorWidgetService.mWidgetNumView.getText().toString());
		assertEquals(View.VISIBLE, DornetorWidgetService.mWidgetNumView.getVisibility());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	/**
	 * Sends the push broadcast and waits until the service released the receiver's wake lock. The
	 * service's sample "long-running task" sleeps 5 x 5 s; each interrupt ends one sleep early.
	 */
	private void push(String method, String url, String deeplink, String text) {
		host.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("pub_method", method).putExtra("pg_url", url)
				.putExtra("pg_deeplinkURL", deeplink).putExtra("pg_message", text));
		host.pump();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The lock being held right after delivery proves the receiver took it before it handed
		// the work to the service.
		assertTrue(lock.isHeld());
		long end = System.currentTimeMillis() + 30000;
		try {
			// Polls every 20 ms for up to 30 s. Each pass interrupts the service's worker thread,
			// found by the name IntentService gives it, so each of the five sleeps ends early.
			while (lock.isHeld() && System.currentTimeMillis() < end) {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					if (t.getName().equals("IntentService[GcmIntentService]")) {
						t.interrupt();
					}
				}
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Fails if the 30 s ran out with the lock still held.
		assertFalse(lock.isHeld());
		// Lets main-thread work posted while the service ran finish before the caller's checks.
		host.pump();
	}

	private NotificationManager notifications() {
		return (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification notification() {
		// Looks up the notification by the ID constant the service posts under.
		return shadowOf(notifications()).getNotification(GcmIntentService.NOTIFICATION_ID);
	}
}
