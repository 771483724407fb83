package com.dornetor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.dornetor.sdk.base.fragment.auth.PlayerTask;
import com.dornetor.sdk.base.toolbar.DornetorWidgetService;
import com.dornetor.sdk.pgbase.data.ServerVO;
import com.dornetor.sdk.pgbase.utils.ApiUtilsForeign;
import com.dornetor.sdk.pgbase.utils.SDKUtils;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.AppRunner;
import standin.SdkApi;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;
import www.kaiqigu.com.JinQu;

@RunWith(AppRunner.class)
public class DornetorSdkTest {

	private static final String DEVICE = "device-1";
	/**
	 * A purchase as the game sends it: serverId 7 and orderid A100 later show up in the server's
	 * order record.
	 */
	private static final String BUY = "{\"orderid\":\"A100\",\"unit\":10,\"description\":\"gems\",\"pructId\":\"p1\","
			+ "\"count\":2,\"serverId\":\"7\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}";

	private AppHost host;
	private Context app;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
		app = host.app();
	}

	/**
	 * Lets the app run until its API calls (AsyncTasks, one at a time) are done: host.pump alone stops
	 * after 600 ms of quiet, which a cold JVM's first HTTPS calls can outlast.
	 */
	private void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 20000;
		// Two idle checks in a row are needed because a finishing task may queue the next one
		// right after a single check; any busy check resets the count to zero.
		for (int idle = 0; idle < 2 && System.currentTimeMillis() < end;) {
			host.pump(100);
			idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
		}
		// A last pump runs the main-thread callbacks posted by the final task.
		host.pump();
	}

	private void launch() {
		host.launch(AppStartActivity.class);
		settle();
	}

	/** Starts the app and opens the login window from the game. */
	private Activity openLoginWindow() {
		launch();
		host.gameCall("logIn", "{}");
		// The game's logIn call must bring the SDK activity to the top.
		assertTrue(host.top() instanceof DornetorSdkActivity);
		return host.top();
	}

	/** The login page's button: ANDROID_LOGIN.doOpenIdLogin(spec) (a JavaScript number). */
	private void pageOpenIdLogin(int spec) throws Exception {
		Object js = shadowOf(host.webView()).getJavascriptInterface("ANDROID_LOGIN");
		// The interface method is looked up by reflection with an int parameter and made
		// accessible, then called the way the page's script would call it.
		java.lang.reflect.Method m = js.getClass().getMethod("doOpenIdLogin", int.class);
		m.setAccessible(true);
		m.invoke(js, spec);
		settle();
	}

	/** The window closed with RESULT_OK and the player, and JinQu went on to the PocketGames login. */
	private void assertLoggedIn(Activity window, String internalId) {
		assertTrue(host.top() instanceof JinQu);
		String playerId = SdkApi.playerIdOf(internalId);
		assertNotNull(playerId);
		assertEquals(internalId, SDKUtils.getInternalID(app));
		assertEquals(playerId, SDKUtils.getPlayerID(app));
		assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
		Intent result = shadowOf(window).getResultIntent();
		assertEquals(playerId, result.getStringExtra("PlayerID"));
		assertEquals("1", result.getStringExtra("ServerID"));
		assertEquals("1", result.getStringExtra("ServerName"));
		assertFalse(result.getStringExtra("LoginToken").isEmpty());
		// Exactly one message may reach the game: the logIn reply with result true. Draining also
		// empties the queue for later checks.
		List<AndroidNDKHelper.Message> got = AndroidNDKHelper.drainSentMessages();
		assertEquals(1, got.size());
		assertEquals("logIn", got.get(0).method);
		assertTrue(got.get(0).params.optBoolean("result"));
	}

	@Test
	public void loginWindowShowsTheLoginPageAndReturnsThePlayerToTheGame() {
		// An earlier stored ID shows that opening the window clears it before the page loads.
		SDKUtils.saveInternalID(app, "earlier-user");
		Activity window = openLoginWindow();
		assertEquals("", SDKUtils.getInternalID(app)); // logged out first
		assertEquals("https://sea-mapi.sdkvendor.example/vn/web/login?gameCode=dalnenix",
				shadowOf(host.webView()).getLastLoadedUrl());

		host.pageLogin("alice");
		settle();
		assertLoggedIn(window, "page-1");
	}

	@Test
	public void failedPlayerReplyShowsTheErrorAndKeepsTheWindowUntilThePageClosesIt() {
		Activity window = openLoginWindow();
		// doLogin with an ID but no signature: the ID is saved, the player request fails, the
		// server's error is toasted, and the window stays open with no player ID.
		host.pageCall("ANDROID_LOGIN", "doLogin", "someId");
		settle();
		assertEquals("someId", SDKUtils.getInternalID(app));
		assertEquals("sig is missing and nobody logged in on this device", host.latestToast());
		assertEquals(window, host.top());
		assertEquals("", SDKUtils.getPlayerID(app));

		host.pageCall("ANDROID_LOGIN", "mWebViewfinish");
		assertTrue(host.top() instanceof JinQu);
		// Closing from the page sends the game nothing, unlike a successful login.
		assertTrue(AndroidNDKHelper.drainSentMessages().isEmpty());
	}

	@Test
	public void facebookLoginEndsLikeThePageLogin() throws Exception {
		Activity window = openLoginWindow();
		// Spec 0 is the Facebook login, as the expected internal ID facebook-1 shows.
		pageOpenIdLogin(0);
		assertLoggedIn(window, "facebook-1");
		// A social login also stores a 32-character access key.
		assertEquals(32, SDKUtils.getAccessKey(app).length());
	}

	@Test
	public void googleLoginEndsLikeThePageLogin() throws Exception {
		Activity window = openLoginWindow();
		pageOpenIdLogin(1);
		assertLoggedIn(window, "google-1");
		assertEquals(32, SDKUtils.getAccessKey(app).length());
	}

	@Test
	public void linksOffTheLoginSiteOpenInTheBrowser() {
		openLoginWindow();
		WebViewClient client = shadowOf(host.webView()).getWebViewClient();
		// A URL on the login site's own host stays in the web view (false); any other host returns
		// true and starts a VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(host.webView(), "https://sea-mapi.sdkvendor.example/vn/web/help"));
		assertTrue(client.shouldOverrideUrlLoading(host.webView(), "https://other.example/vn/web/login"));
		Intent browser = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://other.example/vn/web/login", browser.getDataString());
	}

	@Test
	public void playerTaskOfAChosenServerFinishesItsOwnWindow() throws Exception {
		openLoginWindow();
		host.pageLogin("alice");
		settle();
		// A second logIn after login opens a new window, and the task below finishes that one.
		host.gameCall("logIn", "{}");
		Activity window = host.top();
		// The chosen server has code 1 and code2 9; the result's ServerID is 9, so code2 is what
		// the game receives.
		new PlayerTask(window, ServerVO.fromJson(new JSONObject("{\"code\":\"1\",\"code2\":\"9\",\"name\":\"S9\"}"))).execute();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
		assertEquals("9", shadowOf(window).getResultIntent().getStringExtra("ServerID"));
	}

	@Test
	public void buyProductAfterLoginOpensThePaymentPageOfTheOrder() {
		openLoginWindow();
		host.pageLogin("alice");
		settle();
		host.gameCall("buyProduct", BUY);
		settle();
		assertTrue(host.top() instanceof DornetorSdkActivity);
		assertEquals("https://sea-mapi.sdkvendor.example/vn/web/pay?orderNo=1",
				shadowOf(host.webView()).getLastLoadedUrl());
		// Order 1 records the player of page-1, serverId 7 as serverCode, and an exInfo that
		// begins with the game's order id.
		assertEquals(SdkApi.playerIdOf("page-1"), SdkApi.order("1").get("playerId"));
		assertEquals("7", SdkApi.order("1").get("serverCode"));
		assertTrue(SdkApi.order("1").get("exInfo").startsWith("A100"));
	}

	@Test
	public void buyProductWithoutLoginShowsTheErrorAndClosesTheWindow() {
		launch();
		host.gameCall("buyProduct", BUY);
		settle();
		// With no logged-in player the server rejects the order: its message is toasted, the
		// window closes back to JinQu, and no order is stored.
		assertEquals("playerId, serverCode and internalId are required", host.latestToast());
		assertTrue(host.top() instanceof JinQu);
		assertNull(SdkApi.order("1"));
	}

	@Test
	public void versionCheckAtStartOffersTheStorePageOnlyForANewerVersion() {
		launch();
		// With the default latest version no dialog appears; raising it to 2 makes the next launch
		// offer the store.
		assertNull(ShadowDialog.getLatestDialog());

		SdkApi.latestVersionCode = 2;
		launch();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the click handler runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalnenix.superheroes", store.getDataString());
	}

	@Test
	public void installIsReportedOncePerInstallAndCpaAtEveryStart() {
		launch();
		launch();
		// Two launches give one install report but two CPA reports, one per start.
		assertEquals(1, SdkApi.installReports(DEVICE));
		assertEquals(Arrays.asList("TEST_SERVERCODE", "TEST_SERVERCODE"), SdkApi.cpaReports(DEVICE));
	}

	@Test
	public void installFlagIsKeptOnlyWhenTheServerAcceptedTheReport() {
		// Region and country are set by hand because FirstInstall is called here without launching
		// the app.
		ApiUtilsForeign.setRegionURL(ApiUtilsForeign.SOUTHEAST_ASIA_URL);
		ApiUtilsForeign.setCountryCode("vn");
		DornetorSDK.FirstInstall(app);
		settle();
		assertTrue(SDKUtils.isInstallReported(app));

		// Data wiped (reinstall): the server refuses a second report of the device, so no flag.
		app.getSharedPreferences("dornetor_sdk", Context.MODE_PRIVATE).edit().clear().commit();
		DornetorSDK.FirstInstall(app);
		settle();
		// The server counts the second report but refuses it, so the flag stays unset.
		assertEquals(2, SdkApi.installReports(DEVICE));
		assertFalse(SDKUtils.isInstallReported(app));
	}

	@Test
	public void pgToolsWidgetServiceRunsAfterStart() {
		DornetorWidgetService.mWidgetNumView = null; // a service of an earlier test may have left it
		launch();
		// After launch the widget's container, the badge's parent, is visible.
		assertEquals(View.VISIBLE, ((View) DornetorWidgetService.mWidgetNumView.getParent()).getVisibility());
	}
}
