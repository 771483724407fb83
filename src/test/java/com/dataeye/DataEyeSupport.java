/*
 * await pumps the app in 100 ms steps until a condition holds, and awaitSync builds on it to scan
 * the Collector's syncs. column and held run their work on DataEye's database thread through its
 * handler and wait on a latch, so the test thread sees results only after that thread has run
 * them.
 */
package com.dataeye;

import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.dataeye.data.DCSync;
import com.dataeye.utils.DBAsyncUtil;
import com.dataeye.utils.NotifyLoop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.AppHost;
import standin.Collector;

/** For the DataEye tests: waits on the app, and reads DataEye's state on its own threads. */
public class DataEyeSupport {

	/** A test's part that reads or changes DataEye's state. */
	public interface Work {
		void run() throws Exception;
	}

	/** Lets the app run until the condition holds; fails after about 20 s. */
	public static void await(AppHost host, BooleanSupplier done) {
		// The condition is checked before the deadline and before each pump, so a condition that
		// already holds returns at once; one that holds after three pumps costs about 300 ms of
		// app time.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); host.pump(100)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** The first sync the collector received that matches, waiting for it. */
	public static DCSync awaitSync(AppHost host, final Predicate<DCSync> wanted) {
		// One-element array so the lambda can hand back the match it found.
		final DCSync[] got = new DCSync[1];
		await(host, () -> {
			// Scans from the start on every round, so the earliest matching sync in the
			// Collector's order wins.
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
		// The callback runs on the database thread and reads column 0 as text, so a count(*) comes
		// back as "1", not 1.
		DBAsyncUtil.query(table, new String[] {col}, where, args, null, null, null, null, (c, db) -> {
			while (c.moveToNext()) {
				out.add(c.getString(0));
			}
			done.countDown();
		});
		// Fails the test if the database thread does not answer within 20 seconds.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return out;
	}

	/**
	 * Runs the work on DataEye's database thread while its loop's thread waits, so that no tick,
	 * upload or file write of DataEye's changes its state meanwhile; throws what the work threw.
	 */
	public static void held(final Work work) throws Exception {
		// Carries the work's throwable from the database thread back to the test thread.
		final Throwable[] failed = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		// The loop's thread first queues the work on the database thread and then blocks on ran,
		// so the loop stays parked for as long as the work runs.
		new Handler(NotifyLoop.getHandlerThread().getLooper()).post(() -> {
			final CountDownLatch ran = new CountDownLatch(1);
			DBAsyncUtil.getHandler().post(() -> {
				try {
					work.run();
				} catch (Throwable t) {
					failed[0] = t;
				}
				ran.countDown();
			});
			try {
				ran.await();
			} catch (InterruptedException e) {
			}
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// An Error, such as an AssertionError from a check inside the work, is rethrown unchanged,
		// so it fails the test as itself.
		if (failed[0] instanceof Error) {
			throw (Error) failed[0];
		}
		if (failed[0] != null) {
			throw (Exception) failed[0];
		}
	}
}
