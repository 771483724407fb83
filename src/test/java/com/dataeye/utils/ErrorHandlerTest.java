/*
 * Checks the app's crash handler: ErrorHandler stores the report, passes the crash on to the
 * handler it chained to, and later uploads and removes the report. A task parked on DataEye's
 * database thread lets the stored row be read before the upload can run. The previous default
 * handler is restored even if a check fails.
 */
package com.dataeye.utils;

import static com.dataeye.DataEyeSupport.awaitSync;
import static com.dataeye.DataEyeSupport.column;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dataeye.data.DCSync;
import com.dataeye.data.ErrorReport;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.AppHost;
import standin.AppRunner;
import standin.ServerStandIn;
import www.kaiqigu.com.AppStartActivity;

@RunWith(AppRunner.class)
public class ErrorHandlerTest {

	private AppHost host;

	@Before
	public void start() {
		ServerStandIn.start();
		ServerStandIn.reset();
		host = new AppHost();
	}

	@Test
	public void aCrashIsStoredUploadedAndPassedOn() throws Exception {
		host.launch(AppStartActivity.class);
		// After launch the app has installed an ErrorHandler as the default.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(installed instanceof ErrorHandler);
		final Throwable[] passedOn = new Throwable[1];
		// A recording handler replaces it, so the crash passed on is captured instead of ending
		// the thread.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		final CountDownLatch hold = new CountDownLatch(1);
		try {
			ErrorHandler handler = new ErrorHandler(host.app()); // chained to the handler just set
			// The title is the exception's class name, ": " and its message, as Throwable.toString
			// gives them; nanoTime keeps it unique, and the substring from "boom" becomes the
			// message.
			final String title = "java.lang.IllegalStateException: boom-" + System.nanoTime();
			Throwable crash = new IllegalStateException(title.substring(title.indexOf("boom")));
			// hold DataEye's database thread so the stored report can be read before its upload
			DBAsyncUtil.getHandler().post(() -> {
				try {
					hold.await();
				} catch (InterruptedException e) {
				}
			});
			// Called directly on the test thread rather than by throwing.
			handler.uncaughtException(Thread.currentThread(), crash);
			// The very same Throwable must reach the chained handler.
			assertSame(crash, passedOn[0]);
			// Read straight from the database on the test thread: the row must already be present
			// while DataEye's database thread is still blocked.
			Cursor c = DCDatabaseManager.getDBHelper().getReadableDatabase()
					.rawQuery("select content from dataeye_error_report where title=?", new String[] {title});
			assertTrue(c.moveToFirst());
			// Stored content is Base64 text of gzip data; decoded, it must start with the title
			// and then the first stack-trace line.
			String stored = gunzip(Base64.getDecoder().decode(c.getString(0)));
			c.close();
			assertTrue(stored.startsWith(title + "\n\tat "));
			// Releases the database thread so that the upload can proceed.
			hold.countDown();

			DCSync s = awaitSync(host, x -> !x.errorReportList.isEmpty() && title.equals(x.errorReportList.get(0).title));
			ErrorReport r = s.errorReportList.get(0);
			// The upload carries the gzip bytes themselves, not Base64, with the same text.
			assertEquals(stored, gunzip(r.content));
			assertTrue(r.errorTime > 0);
			// The row is removed after the upload.
			assertTrue(column("dataeye_error_report", "_id", "title=?", title).isEmpty());
		} finally {
			// Counting down an already-released latch does nothing, so this only matters when a
			// check failed first; restoring the handler keeps later tests on the app's own
			// handler.
			hold.countDown();
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}

	/**
	 * Reads the whole gzip stream and decodes it as UTF-8.
	 */
	private static String gunzip(byte[] gz) throws Exception {
		return new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), "UTF-8");
	}
}
