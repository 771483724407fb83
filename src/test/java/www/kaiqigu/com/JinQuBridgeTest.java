/*
 * Drives the JinQu game activity through the messages the game sends with host.gameCall.
 * AndroidNDKHelper collects the replies, and received drains them as "name json" strings. The
 * tests cover start-up, login and its reply, the flag set by logInResult, switching account and
 * logging out, binding a role's zone at PocketGamesServer, opening a purchase for a product, and
 * the exit dialog. Each test starts with a reset server and an empty reply queue, so the replies
 * it reads are its own.
 */
package www.kaiqigu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnenix.superheroes.R;
import com.dornetor.sdk.base.DornetorSdkActivity;
import com.easyndk.classes.AndroidNDKHelper;
import com.garlelio.appota.api.PocketGamesSDK;
import com.garlelio.appota.api.UserManager;
import com.garlelio.appota.bean.GameBean;
import com.garlelio.appota.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppRunner;
import standin.PocketGamesServer;
import standin.SdkApi;
import standin.ServerStandIn;

@RunWith(AppRunner.class)
public class JinQuBridgeTest {

	/**
	 * A buy request for product p1 on server 7 with order id A100. The product key is spelled
	 * pructId, and the last part of buyProductOpensThePaymentForTheTimestampedOrder shows that a
	 * request without that key opens nothing.
	 */
	private static final String BUY = "{\"orderid\":\"A100\",\"unit\":10,\"description\":\"gems\",\"pructId\":\"p1\","
			+ "\"count\":2,\"serverId\":\"7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}";

	private AppHost host;
	private JinQu game;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		// Draining discards any replies left over from earlier tests.
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
	}

	private void launch() {
		game = (JinQu) host.launch(JinQu.class);
	}

	/** The game asks for the login window; alice signs in on its page. */
	private void logInAlice() {
		host.gameCall("logIn", "{}");
		host.pageLogin("alice");
	}

	/**
	 * Empties the reply queue, so each call returns only the replies sent since the last drain.
	 */
	private List<String> received() {
		List<String> out = new ArrayList<String>();
		for (AndroidNDKHelper.Message m : AndroidNDKHelper.drainSentMessages()) {
			out.add(m.toString());
		}
		return out;
	}

	private static int mode(Activity a) {
		return a.getIntent().getIntExtra(DornetorSdkActivity.EXTRA_MODE, -1);
	}

	@Test
	public void startClosesTheSplashHoldsWakeLockWhileResumedAndInitsPlatform() {
		// Here the splash's animations run to their end within one idle, so the splash has ended
		// itself before the host creates JinQu: JinQu's part is seen at the splash's handler.
		final List<Integer> toSplash = new ArrayList<Integer>();
		// This handler takes the splash's place, so whatever JinQu sends to the splash is recorded
		// rather than acted on.
		AppStartActivity.splashHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				toSplash.add(msg.what);
			}
		};
		launch();
		// JinQu sent exactly one message to the splash when it started, FINISH_ACTIVITY.
		assertEquals(Arrays.asList(AppStartActivity.FINISH_ACTIVITY), toSplash);
		// The wake lock is held while JinQu is in front, released while the login window covers
		// it, and taken again when the game returns.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// initSDK ran the Dornetor SDK's start-up reports
		assertEquals(Arrays.asList("TEST_SERVERCODE"), SdkApi.cpaReports("device-1"));

		host.gameCall("logIn", "{}");
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		host.back(); // the player leaves the login window without logging in
		assertSame(game, host.top());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Leaving the login window without signing in sends the game no reply.
		assertTrue(received().isEmpty());
	}

	@Test
	public void loginReachesTheGameThenBindsTheZone() {
		launch();
		host.gameCall("logIn", "{}");
		assertEquals(DornetorSdkActivity.MODE_LOGIN, mode(host.top()));
		host.pageLogin("alice");
		assertSame(game, host.top());

		UserInfoBean user = PocketGamesSDK.getInstance().getUserManager().getUserInfo();
		// After alice's page login, the user manager holds a user named PubGames-1, and that
		// user's token is the sessionId in the reply.
		assertEquals("PubGames-1", user.getUserName());
		// The logIn reply carries the token as sessionId, user id 1, fixed needverify and platform
		// values, and result true.
		assertEquals(Arrays.asList("logIn {\"sessionId\":\"" + user.getToken() + "\",\"userID\":1,\"needverify\":true,"
				+ "\"platform\":\"vietnam_longzhong\",\"result\":true}"), received());
		// Logging in also binds zone 1 without any role info from the game.
		assertEquals("1", PocketGamesServer.lastBindZone(1).get("gameZoneId"));
	}

	@Test
	public void refusedOrFailedLoginOnlyToasts() {
		launch();
		int toasts = ShadowToast.shownToastCount();
		// no user name: the PocketGames server answers code 400
		PocketGamesSDK.getInstance().getUserManager().thirdLogin(0, null, "", 0, "1", "");
		host.pump();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(game.getString(R.string.error_net_not_connected), host.latestToast());

		// A UserManager pointed at port 1, where nothing listens, gives a second toast for the
		// failed connection.
		new UserManager(game, new GameBean("http://127.0.0.1:1/", 0, "k")).thirdLogin(0, "PubGames-1", "", 0, "1", "");
		host.pump();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		// Neither failure sends the game a logIn reply.
		assertTrue(received().isEmpty());
	}

	@Test
	public void loginResultDecidesIsLogined() {
		launch();
		// Code 200 sets the login flag, a reply with no code leaves the flag as it was, and any
		// other code such as 500 clears it, as the three isLogined replies show.
		host.gameCall("logInResult", "{\"code\":200}");
		host.gameCall("isLogined", "{}");
		host.gameCall("logInResult", "{}");
		host.gameCall("isLogined", "{}");
		host.gameCall("logInResult", "{\"code\":500}");
		host.gameCall("isLogined", "{}");
		assertEquals(Arrays.asList("isLogined {\"isLogined\":true}", "isLogined {\"isLogined\":true}",
				"isLogined {\"isLogined\":false}"), received());
	}

	@Test
	public void switchAccountAndLogOutEndTheLogin() {
		launch();
		host.gameCall("logInResult", "{\"code\":200}");
		// onSwitchAccount ends the login and sends userlogOut, so the flag set just before now
		// reads false.
		game.onSwitchAccount();
		host.pump();
		host.gameCall("isLogined", "{}");
		host.gameCall("logInResult", "{\"code\":200}");
		// logOut sends its own reply, clears the flag and opens the login window again.
		host.gameCall("logOut", "{}");
		assertEquals(DornetorSdkActivity.MODE_LOGIN, mode(host.top()));
		host.gameCall("isLogined", "{}");
		assertEquals(Arrays.asList("userlogOut {\"loginresult\":\"ok\"}", "isLogined {\"isLogined\":false}",
				"logOut {\"loginresult\":\"ok\"}", "isLogined {\"isLogined\":false}"), received());
	}

	@Test
	public void roleInfoBindsItsZoneUnlessAKeyIsMissing() {
		launch();
		logInAlice();
		host.gameCall("sendRoleInfo", "{\"server\":\"7\",\"level\":\"12\",\"roleName\":\"Hero\",\"roleId\":\"r1\"}");
		Map<String, String> bound = PocketGamesServer.lastBindZone(1);
		assertEquals(Arrays.asList("7", "r1", "12"),
				Arrays.asList(bound.get("gameZoneId"), bound.get("roleId"), bound.get("level")));

		// This role has no roleName, so nothing is bound and the last bind is still the one for
		// r1.
		host.gameCall("sendRoleInfo", "{\"server\":\"8\",\"level\":\"13\",\"roleId\":\"r2\"}");
		assertEquals(bound, PocketGamesServer.lastBindZone(1));
	}

	@Test
	public void roleInfoBeforeLoginIsBoundOnceLoggedIn() {
		launch();
		// Role info sent before login is kept and bound once alice has logged in.
		host.gameCall("sendRoleInfo", "{\"server\":\"7\",\"level\":\"12\",\"roleName\":\"Hero\",\"roleId\":\"r1\"}");
		logInAlice();
		assertEquals("r1", PocketGamesServer.lastBindZone(1).get("roleId"));
	}

	@Test
	public void buyProductOpensThePaymentForTheTimestampedOrder() {
		launch();
		logInAlice();
		// Seconds since the epoch are taken before and after the call to bound the timestamp that
		// JinQu appends.
		long before = System.currentTimeMillis() / 1000;
		host.gameCall("buyProduct", BUY);
		long after = System.currentTimeMillis() / 1000;
		assertEquals(DornetorSdkActivity.MODE_PURCHASE, mode(host.top()));
		Map<String, String> order = SdkApi.order("1");
		assertEquals("7", order.get("serverCode"));
		String exInfo = order.get("exInfo");
		assertTrue(exInfo, exInfo.startsWith("A100"));
		// exInfo is the order id A100 followed directly by the Unix time in seconds, so the digits
		// after the first four characters must fall between before and after.
		long seconds = Long.parseLong(exInfo.substring(4));
		assertTrue(exInfo, seconds >= before && seconds <= after);

		// back closes the purchase window before the second request is sent.
		host.back();
		// Without a pructId key the request opens nothing: JinQu stays on top and no second order
		// reaches the server.
		host.gameCall("buyProduct", BUY.replace("\"pructId\"", "\"other\""));
		assertSame(game, host.top());
		assertNull(SdkApi.order("2"));
	}

	@Test
	public void backKeyAsksToExitAndCancelKeepsTheGame() {
		launch();
		// Pressing back on the game asks for confirmation instead of finishing at once.
		host.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bạn có muốn thoát ra không?", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and leaves the game running.
		host.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertSame(game, host.top());
		assertFalse(game.isFinishing());
	}
}
