/*
 * Checks which events EventNotify.canUpload lets through while the notify loop is paused, so only
 * the clock values the test sets by hand count. The app is launched with a 3600 s sync interval, a
 * 2 s interval for the first minutes and a retry time of 1. The test then walks four cases in
 * order: logged out, logged in with fresh or stale uploads, too many upload exceptions, and past
 * the first three minutes. The finally block restores init time, exception count, login and the
 * loop, so other tests start from the same state.
 */
package com.dataeye.utils;

import static com.dataeye.DataEyeSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dataeye.data.DCConfig;
import com.dataeye.utils.EventNotify.EventEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.Collector;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class EventNotifyTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		host = new AppHost();
	}

	@Test
	public void canUploadBranches() {
		DCConfig c = Collector.config();
		c.setSyncIntval(3600);
		c.setRetryTime(1);
		c.setSyncIntvalFirst3Mins(2);
		host.launch(AppStartActivity.class);
		// The config reaches UploadConfig only after launch, so the test waits until the 2 s value
		// reads back as 2000 ms before any timing check depends on it.
		await(host, () -> UploadConfig.getSyncIntvalFirst3Mins() == 2000);
		NotifyLoop.pause(); // no ticks of its own while the clock is set by hand
		try {
			AccountFactory.logout();
			// Logged out and last upload at time 1: crash, activation, registration and currency
			// events pass, while the periodic tick is refused.
			CacheFactory.setLastUploadTime(1);
			for (EventEnum e : new EventEnum[] {EventEnum.Crash, EventEnum.Act, EventEnum.Reg, EventEnum.VirtualCurrency}) {
				assertTrue(EventNotify.canUpload(e));
			}
			assertFalse(EventNotify.canUpload(EventEnum.TimeTick));

			AccountFactory.login("can-" + System.nanoTime());
			UploadConfig.clearExceptionTimes();
			CacheFactory.setLastUploadTime(System.currentTimeMillis() - 1000);
			assertFalse(EventNotify.canUpload(EventEnum.TimeTick)); // within the first minutes' 2 s
			CacheFactory.setLastUploadTime(System.currentTimeMillis() - 3000);
			// 3000 ms since the last upload is more than the 2000 ms first-minutes interval, so
			// the tick may go.
			assertTrue(EventNotify.canUpload(EventEnum.TimeTick));
			for (int i = 0; i < 3; i++) {
				UploadConfig.markUploadException(); // more than twice retryTime
			}
			assertFalse(EventNotify.canUpload(EventEnum.TimeTick));
			// Three exceptions block only the tick; the currency event still passes.
			assertTrue(EventNotify.canUpload(EventEnum.VirtualCurrency));
			UploadConfig.clearExceptionTimes();
			CacheFactory.initTime -= 180; // past the first 3 minutes the hour applies
			// The same 3 s gap that passed above is far below the 3600 s interval, so the tick is
			// refused.
			assertFalse(EventNotify.canUpload(EventEnum.TimeTick));
		} finally {
			// Runs even when an assertion fails, so the paused loop, the logged-in account and the
			// exception count never carry into other tests.
			CacheFactory.initDone();
			UploadConfig.clearExceptionTimes();
			AccountFactory.logout();
			NotifyLoop.resume();
		}
	}
}
