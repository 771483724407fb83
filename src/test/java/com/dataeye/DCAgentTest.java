/*
 * Drives the app from AppStartActivity and checks what the Collector receives: the activation sync
 * with its uid and stored act time, the loop's uploads for a logged-in account, and a paid charge.
 * Each test resets the server side, the sent NDK messages, the account and the upload failure
 * count first, so earlier tests leave nothing behind. Waiting happens through await and awaitSync,
 * which pump the app until a condition holds.
 */
package com.dataeye;

import static com.dataeye.DataEyeSupport.await;
import static com.dataeye.DataEyeSupport.awaitSync;
import static com.dataeye.DataEyeSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.DCConfig;
import com.dataeye.data.DCSync;
import com.dataeye.data.Payment;
import com.dataeye.utils.AccountFactory;
import com.dataeye.utils.NotifyLoop;
import com.dataeye.utils.SharedPerfUtils;
import com.dataeye.utils.UploadConfig;
import com.easyndk.classes.AndroidNDKHelper;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.Collector;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class DCAgentTest {

	private AppHost host;

	@Before
	public void start() {
		// reset follows start so that records left by an earlier test cannot satisfy this test's
		// waits.
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
		AccountFactory.logout();
		// Clears UploadConfig's exception count so that earlier failures do not carry into this
		// test.
		UploadConfig.clearExceptionTimes();
	}

	@After
	public void logout() {
		AccountFactory.logout();
	}

	@Test
	public void startReportsActivationAndTakesTheOnlineConfig() throws Exception {
		// Set before launch so the config the app fetches carries it. The final check expects
		// 5000, so the 5 is taken in seconds and kept in milliseconds.
		Collector.config().setSyncIntval(5);
		host.launch(AppStartActivity.class);

		// The first sync with a non-zero act time is the activation report.
		final DCSync act = awaitSync(host, s -> s.userInfo.actTime > 0);
		assertEquals("DC_TEST_APPID", act.appId);
		assertEquals("google", act.channelId);
		assertEquals(AccountFactory.getUid(), act.uid);
		// the act time is kept only once the collector took it
		await(host, () -> AccountFactory.actTime == act.userInfo.actTime);
		// The stored form is uid, "|", act time, for example "u1|1700000000"; the preference and
		// the "uid" file in the flash directory must both hold exactly this text.
		String kept = act.uid + "|" + act.userInfo.actTime;
		assertEquals(kept, SharedPerfUtils.getSharedPreferencesString(AccountFactory.METAKEY_DC_UID, ""));
		assertEquals(kept, new String(Files.readAllBytes(new File(AccountFactory.UID_SAVE_PATH_FLASH_DIR, "uid").toPath())));

		// The config request must carry the app id.
		assertTrue(Collector.configRequests().contains("DC_TEST_APPID"));
		await(host, () -> UploadConfig.getSyncIntval() == 5000);
	}

	@Test
	public void theLoopUploadsForALoggedInAccount() {
		DCConfig c = Collector.config();
		// Both intervals are 1, and the wait below checks that the first-three-minutes one arrived
		// as 1000 ms before the login.
		c.setSyncIntval(1);
		c.setSyncIntvalFirst3Mins(1);
		host.launch(AppStartActivity.class);
		await(host, () -> UploadConfig.getSyncIntvalFirst3Mins() == 1000);
		// nanoTime makes the id unique, so no sync from an earlier test can match it.
		final String id = "loop-" + System.nanoTime();
		AccountFactory.login(id);
		// the loop may be waiting out an older interval: restart it so it reads the new one
		NotifyLoop.pause();
		NotifyLoop.resume();

		// the login's own upload carries the reg time; later ones come from the loop
		DCSync s = awaitSync(host, x -> id.equals(x.accountId) && x.userInfo.regTime == 0);
		assertFalse(s.onlineList.isEmpty());
	}

	@Test
	public void aChargeIsStoredPaidAndUploadedAtOnce() throws Exception {
		host.launch(AppStartActivity.class);
		// Unique payment and currency strings keep other tests' payments from matching.
		final String type = "card-" + System.nanoTime(), order = "o-" + type, badType = "BAD" + type;
		// This charge has no paymentType; the checks below expect it never to be stored or
		// uploaded.
		host.gameCall("onCharge", new JSONObject().put("order", "bad-" + type).put("productPrice", 2)
				.put("currencyType", badType).toString());
		host.gameCall("paySuccess", new JSONObject().put("order", "bad-" + type).toString());
		host.gameCall("onCharge", new JSONObject().put("order", order).put("productPrice", 12.5)
				.put("currencyType", "VND").put("paymentType", type).toString());
		// Before paySuccess the stored row exists with payTime "0" (column returns text).
		assertEquals("0", column("dataeye_payment", "payTime", "orderID=?", order).get(0));
		host.gameCall("paySuccess", new JSONObject().put("order", order).toString());

		DCSync s = awaitSync(host, x -> payment(x, type) != null);
		Payment p = payment(s, type);
		assertEquals(12.5, p.currencyAmount, 0);
		assertEquals("VND", p.currencyType);
		assertTrue(p.payTime > 0);
		// uploaded rows are gone; the charge without a payment type was never stored
		assertTrue(column("dataeye_payment", "_id", "orderID in (?,?)", order, "bad-" + type).isEmpty());
		// Every sync the Collector got is scanned, not only the matched one, to show the bad
		// currency never left.
		for (DCSync x : Collector.syncs()) {
			for (Payment y : x.paymentList) {
				assertFalse(badType.equals(y.currencyType));
			}
		}
	}

	/**
	 * Returns the first payment whose payType equals the given one, or null; calling equals on the
	 * argument means a payment with a null payType simply does not match.
	 */
	static Payment payment(DCSync s, String payType) {
		for (Payment p : s.paymentList) {
			if (payType.equals(p.payType)) {
				return p;
			}
		}
		return null;
	}
}
