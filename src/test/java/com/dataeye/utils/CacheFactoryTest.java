/*
 * Exercises DataEye's local store: payment rows kept after failed uploads and sent later, the sync
 * flag after login, summing of event counts per account, and the upgrade of a version-4 database.
 * Tests run against AppStartActivity with the Collector's config steering upload targets. Rows are
 * read on DataEye's database thread through column.
 */
package com.dataeye.utils;

import static com.dataeye.DataEyeSupport.await;
import static com.dataeye.DataEyeSupport.awaitSync;
import static com.dataeye.DataEyeSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.dataeye.data.DCConfig;
import com.dataeye.data.DCSync;
import com.dataeye.data.Payment;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.Collector;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;
import www.kaiqigu.com.JinQu;

@RunWith(AppRunner.class)
public class CacheFactoryTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		AndroidNDKHelper.drainSentMessages();
		host = new AppHost();
		AccountFactory.logout();
	}

	@Test
	public void aFailedUploadKeepsItsRowsForTheNextAndCounts() throws Exception {
		// the config's default upload time (-1) is stored, taken at once and given to the
		// addresses a later config lists: an unknown host then becomes the fastest, so uploads fail
		DCConfig c = Collector.config();
		c.setDefaultUploadTimeMobile(-1);
		c.setDefaultUploadTimeWIFI(-1);
		host.launch(AppStartActivity.class);
		// A second explicit request, so that the -1 upload time is stored and taken.
		UploadConfig.reqOnlineConfig(host.app());
		await(host, () -> Collector.configRequests().size() >= 2); // the start's own request too
		c.setIpList1(new ArrayList<String>(Arrays.asList("nowhere.example")));
		host.launch(JinQu.class);
		// No charge is made until the unknown host is the one uploads will use.
		await(host, () -> "nowhere.example".equals(UploadConfig.nextFast()));

		// The count before the charge, so any increase is due to this charge's failed upload.
		int failures = UploadConfig.exceptionTimes;
		String type = "kept-" + System.nanoTime();
		charge("a-" + type, type);
		// The row stays with payTime above 0: paid but not yet uploaded. count(*) comes back as
		// the text "1".
		assertEquals("1", column("dataeye_payment", "count(*)", "orderID=? and payTime>0", "a-" + type).get(0));
		assertTrue(UploadConfig.exceptionTimes > failures);

		c.setIpList1(new ArrayList<String>(Arrays.asList("collector.example")));
		UploadConfig.reqOnlineConfig(host.app());
		// Checked straight after reqOnlineConfig, with no waiting.
		assertEquals("collector.example", UploadConfig.nextFast());
		charge("b-" + type, type);
		DCSync s = awaitSync(host, x -> paid(x, type) > 0);
		// The successful upload carries both the kept payment and the new one, so 2 of this type.
		assertEquals(2, paid(s, type));
		// Both rows are gone once uploaded; the pattern matches every order ending in the type.
		assertTrue(column("dataeye_payment", "_id", "orderID like ?", "%" + type).isEmpty());
	}

	@Test
	public void aLoggedInAccountHasSomethingToSyncOnceStarted() {
		host.launch(AppStartActivity.class);
		AccountFactory.login("sync-" + System.nanoTime());
		// Right after login there must already be something to sync.
		assertFalse(CacheFactory.isEmptyDcSync());
	}

	@Test
	public void anEventCountAddsOnlyToItsOwnAccountsCount() throws Exception {
		host.launch(AppStartActivity.class);
		String ev = "count-" + System.nanoTime();
		DCDatabaseManager.getInstance().insertEventCountAsync("a-" + ev, ev, 3);
		DCDatabaseManager.getInstance().insertEventCountAsync("b-" + ev, ev, 2);
		DCDatabaseManager.getInstance().insertEventCountAsync("b-" + ev, ev, 2);
		// Account b's two inserts of 2 sum to 4, and account a's 3 is not added to it.
		assertEquals("4", column("dataeye_event", "duration", "accoundID=?", "b-" + ev).get(0));
	}

	@Test
	public void aVersion4DatabaseGetsTheEventColumnsOfANewOne() {
		// Builds a version-4 database by hand whose event table lacks onlineDuration.
		SQLiteDatabase old = host.app().openOrCreateDatabase("dataeye_database.db", 0, null);
		old.execSQL("CREATE TABLE dataeye_user (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		old.execSQL("CREATE TABLE dataeye_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, accoundID VARCHAR)");
		old.setVersion(4);
		old.close();
		SQLiteDatabase db = new DCDatabaseHelper(host.app()).getWritableDatabase();
		// Opening through DCDatabaseHelper must have added onlineDuration; if the column were
		// missing this insert would throw and fail the test, which has no other assertion.
		db.execSQL("insert into dataeye_event (accoundID, onlineDuration) values ('a', 5)");
		db.close();
	}

	/**
	 * Counts the sync's payments of the given type.
	 */
	private static int paid(DCSync s, String type) {
		int n = 0;
		for (Payment p : s.paymentList) {
			n += type.equals(p.payType) ? 1 : 0;
		}
		return n;
	}

	/**
	 * A charge of 3 VND under the given type, immediately marked paid.
	 */
	private void charge(String order, String type) throws Exception {
		host.gameCall("onCharge", new JSONObject().put("order", order).put("productPrice", 3)
				.put("currencyType", "VND").put("paymentType", type).toString());
		host.gameCall("paySuccess", new JSONObject().put("order", order).toString());
	}
}
