/*
 * Checks that an account's tags, level and pay time are stored and read back on its next login,
 * first from the preferences copy and then from the file copy. Work that touches DataEye's state
 * mid-test goes through held, and every test ends with a logout.
 */
package com.dataeye.utils;

import static com.dataeye.DataEyeSupport.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class AccountFactoryTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		host = new AppHost();
	}

	@After
	public void logout() {
		AccountFactory.logout();
	}

	@Test
	public void anAccountIsReadBackFromItsStoredCopyOnItsNextLogin() throws Exception {
		host.launch(AppStartActivity.class);
		String id = "acct-" + System.nanoTime();
		AccountFactory.login(id);
		// Tags go vip, whale, vip again, unset vip, fish; the expected ",whale,fish," shows vip
		// gone after one unSetTag, with order of first setting kept.
		AccountFactory.setTag("vip");
		AccountFactory.setTag("whale");
		AccountFactory.setTag("vip");
		AccountFactory.unSetTag("vip");
		AccountFactory.setTag("fish");
		AccountFactory.setLevel(12);
		AccountFactory.setPayTime(1234567);
		AccountFactory.logout();
		AccountFactory.login("other-" + id);
		// A different account starts at level 0, so the values were not just left in memory from
		// the previous login.
		assertEquals(0, AccountFactory.getCurrentAccountInfo().getLevel());

		AccountFactory.login(id);
		// With both copies present, this login reads the account back.
		assertStored(id);
		// without the preferences copy the file copy serves; on the database thread, where the file
		// writes run, none of them is halfway through
		held(() -> {
			// The preferences key is the prefix plus the md5 of the id; blanking it leaves only
			// the file copy for this login.
			SharedPerfUtils.setSharedPreferences(AccountFactory.METAKEY_DC_ACCOUNT_PREFIX + DCHelper.md5(id), "");
			AccountFactory.login(id);
			assertStored(id);
		});
		// At least the two accounts used here have been seen.
		assertTrue(AccountFactory.accountNum >= 2);
	}

	/**
	 * The account currently logged in must carry exactly the values set before logout, and isPay
	 * must be true once a pay time exists.
	 */
	private static void assertStored(String id) {
		AccountInfo a = AccountFactory.getCurrentAccountInfo();
		assertEquals(id, a.getAccountId());
		assertEquals(",whale,fish,", a.getTag());
		assertEquals(12, a.getLevel());
		assertEquals(1234567, a.getPayTime());
		assertTrue(AccountFactory.isPay());
	}
}
