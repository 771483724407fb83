package com.dataeye;

import static org.junit.Assert.assertTrue;

import com.dataeye.data.DCSync;
import com.dataeye.utils.DBAsyncUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.AppHost;
import standin.Collector;

/** For the DataEye tests: waits on the app, and reads DataEye's database on its own thread. */
public class DataEyeSupport {

	/** Lets the app run until the condition holds; fails after about 20 s. */
	public static void await(AppHost host, BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); host.pump(100)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** The first sync the collector received that matches, waiting for it. */
	public static DCSync awaitSync(AppHost host, final Predicate<DCSync> wanted) {
		final DCSync[] got = new DCSync[1];
		await(host, () -> {
			for (DCSync s : Collector.syncs()) {
				if (wanted.test(s)) {
					got[0] = s;
					return true;
				}
			}
			return false;
		});
		return got[0];
	}

	/** One column of the matching rows, read on DataEye's database thread after the work queued before. */
	public static List<String> column(String table, String col, String where, String... args) throws Exception {
		final List<String> out = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		DBAsyncUtil.query(table, new String[] {col}, where, args, null, null, null, null, (c, db) -> {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return out;
	}
}
