/*
 * Exercises OrderManager.openAppotaView, which posts a card-charge form built from the user id and
 * role. A toast appears only when the server refuses the order or cannot be reached. host.pump
 * runs the pending work between each call and its checks. Toast counts are compared with a
 * baseline taken before the first call.
 */
package com.garlelio.appota.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalnenix.superheroes.R;
import com.garlelio.appota.activity.TestActivity;
import com.garlelio.appota.bean.GameBean;
import com.garlelio.appota.bean.RoleBean;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class OrderManagerTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		host = new AppHost();
	}

	@Test
	public void cardChargePostsTheFormAndToastsOnRefusalOrFault() throws Exception {
		Activity screen = host.launch(TestActivity.class);
		RoleBean role = new RoleBean();
		role.setGameOrderId("G1");
		role.setGameZoneId("3");
		// The baseline means only toasts caused by the calls below are counted.
		int toasts = ShadowToast.shownToastCount();
		PocketGamesSDK.getInstance().getOrderManager().openAppotaView(42, role, 1, 2);
		host.pump();
		// A successful post adds no toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		// the server keeps the posted order; its payment page shows the form's user and zone
		String page = new String(new URL("http://sdk-test.example:8191/pocketgames/client/order/pay?gameOrderId=G1")
				.openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("user 42, zone 3"));

		// no order id: the server answers code 400
		role.setGameOrderId(null);
		PocketGamesSDK.getInstance().getOrderManager().openAppotaView(42, role, 1, 2);
		host.pump();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// The refusal shows the not-connected error text.
		assertEquals(screen.getString(R.string.error_net_not_connected), host.latestToast());

		// A new OrderManager whose GameBean points at port 1, where nothing listens, turns the
		// failed connection into one more toast.
		new OrderManager(screen, new GameBean("http://127.0.0.1:1/", 1063, "k")).openAppotaView(42, role, 1, 2);
		host.pump();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}
}
