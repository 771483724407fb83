/*
 * Drives the buttons of TestActivity through AppHost. The login button opens the SDK activity in
 * login mode. After a page login the app returns to the screen, and its onLogin binds a zone at
 * PocketGamesServer. The bind button binds the zone that the registered game listener reports, and
 * the pay button opens purchase mode with an order the server keeps.
 */
package com.garlelio.appota.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.dornetor.sdk.base.DornetorSdkActivity;
import com.easyndk.classes.AndroidNDKHelper;
import com.garlelio.appota.api.PocketGamesSDK;
import com.garlelio.appota.api.callback.IDispatcherGameCallback;
import com.garlelio.appota.bean.RoleBean;
import com.garlelio.appota.bean.UserInfoBean;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.PocketGamesServer;
import standin.SdkApi;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class TestActivityTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	private int mode() {
		// Reads the mode extra from the intent of the top activity; -1 means the extra is missing.
		return host.top().getIntent().getIntExtra(DornetorSdkActivity.EXTRA_MODE, -1);
	}

	@Test
	public void buttonsOpenTheLoginBindTheZoneAndOpenThePayment() {
		Activity screen = host.launch(TestActivity.class);
		host.click("login_btn");
		assertEquals(DornetorSdkActivity.MODE_LOGIN, mode());
		host.pageLogin("bob");
		// After the page login the SDK activity has closed and the original screen is on top
		// again.
		assertSame(screen, host.top());
		// its onLogin binds the zone of its test role
		Map<String, String> bound = PocketGamesServer.lastBindZone(1);
		assertEquals(Arrays.asList("1001", "test_role", "99"),
				Arrays.asList(bound.get("gameZoneId"), bound.get("roleId"), bound.get("level")));

		// another role, so the bind button's own bindZone shows at the server
		PocketGamesSDK.addGameListener(new IDispatcherGameCallback() {
			public void onLogin(UserInfoBean userInfo) {}
			public void onCloseSdkWindow(boolean isSuccess) {}
			public RoleBean onRoleInfo() {
				RoleBean role = new RoleBean();
				role.setGameZoneId("2002");
				return role;
			}
		});
		host.click("login_view_btn");
		assertEquals("2002", PocketGamesServer.lastBindZone(1).get("gameZoneId"));

		host.click("pay_btn");
		// The pay button opens the SDK activity in purchase mode, and its fixed server code and
		// extra info must appear in the order the server keeps under "1".
		assertEquals(DornetorSdkActivity.MODE_PURCHASE, mode());
		Map<String, String> order = SdkApi.order("1");
		assertEquals(Arrays.asList("1111", "222"), Arrays.asList(order.get("serverCode"), order.get("exInfo")));
	}
}
