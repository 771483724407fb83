package com.dataeye.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dataeye.data.ErrorReport;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Installed as the process default uncaught-exception handler. Each crash is recorded, then passed
 * to whichever handler was the default before.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler mDfltExceptionHandler;
	private static ErrorHandler errorHandler;

	private Thread brokenThread;
	private Throwable unhandledThrowable;

	public static void init(Context context) {
		// Only the first call made with an Activity installs the handler; calls with any other
		// Context do nothing.
		if (errorHandler == null && context instanceof Activity) {
			Activity activity = (Activity) context;
			errorHandler = new ErrorHandler(activity.getApplication());
		}
	}

	/**
	 * Setup handler for uncaught exceptions.
	 *
	 * @param context
	 *            Context of the application.
	 */
	public ErrorHandler(Application context) {
		// Captured before replacing it, so the prior handler still runs after the report is saved.
		mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Save the crash report to the database, trigger an upload, then pass
	 * the exception on to the previous default handler.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		brokenThread = thread;
		unhandledThrowable = throwable;

		// Throwable is caught so that a failure while recording never stops the crash from
		// reaching the previous handler.
		try {
			DCLogger.i("DCLOG catch crash exception", throwable.getMessage());
			ErrorReport errorReport = getErrorReport(throwable);
			DCDatabaseManager.getInstance().insertErrorReport(errorReport);
			EventNotify.notifyCrash();
			// Waits 3 seconds to give the upload started by notifyCrash time to run before the
			// previous handler takes over.
			Thread.sleep(3000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (null != mDfltExceptionHandler) {
			mDfltExceptionHandler.uncaughtException(brokenThread, unhandledThrowable);
		}
	}

	/**
	 * Convert an uncaught exception to an ErrorReport
	 *
	 * @param t
	 * @return
	 */
	public ErrorReport getErrorReport(Throwable t) {
		ErrorReport errorReport = new ErrorReport();
		errorReport.setErrorTime(DCHelper.getCurrentTime());
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		StringBuffer sb = sw.getBuffer();
		// The title is the first line of the stack trace. If there is no newline, or it sits at
		// index 0, the title falls back to getMessage, which may be null.
		int index = sb.toString().indexOf("\n");
		if (index > 0) {
			errorReport.setTitle(sb.toString().substring(0, index));
		} else {
			errorReport.setTitle(t.getMessage());
		}
		try {
			errorReport.setContent(GzipUtils.compress(sb.toString()));
		} catch (IOException e) {
			// On compression failure the content is an empty array rather than null.
			errorReport.setContent(new byte[0]);
		}

		return errorReport;
	}
}
