/*
 * Static logging front for android.util.Log with a single process-wide level that starts at
 * release. Debug messages print only after init(true), while info, warning and error messages
 * always print. Callers also read isDebug to skip building costly debug text.
 */
package com.dornetor.sdk.pgbase.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
	private static final int LEVEL_DEBUG = 0;
	private static final int LEVEL_RELEASE = 1;
	private static int logLevel = LEVEL_RELEASE;

	private LogUtils() {
	}

	public static void init(boolean isDebug) {
		logLevel = isDebug ? LEVEL_DEBUG : LEVEL_RELEASE;
	}

	public static void d(String tag, String msg) {
		if (isDebug()) {
			Log.println(Log.DEBUG, tag, msg);
		}
	}

	public static void d(String tag, String format, Object... args) {
		if (isDebug()) {
			// Formatting happens only in debug mode, so in release the format work is skipped.
			String msg = String.format(format, args);
			Log.println(Log.DEBUG, tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		Log.println(Log.INFO, tag, msg);
	}

	public static void i(String tag, String format, Object... args) {
		String msg = String.format(format, args);
		Log.println(Log.INFO, tag, msg);
	}
	
	public static void e(String tag, String msg) {
		Log.println(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String format, Object... args) {
		String msg = String.format(format, args);
		Log.println(Log.ERROR, tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (tr == null) {
			Log.e(tag, msg);
		} else {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * The format arguments follow the Throwable; a null Throwable logs the message without a stack
	 * trace.
	 */
	public static void e(String tag, String format, Throwable tr, Object ... args) {
		String msg = String.format(format, args);
		if (tr == null) {
			Log.e(tag, msg);
		} else {
			Log.e(tag, msg, tr);
		}
	}
	
	public static void w(String tag, String msg){
		Log.println(Log.WARN, tag, msg);
	}

	public static boolean isDebug() {
		return logLevel == LEVEL_DEBUG;
	}

	public static boolean isRelease() {
		return logLevel == LEVEL_RELEASE;
	}

	/**
	 * Renders the full trace, including causes, into a string; t must not be null.
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		t.printStackTrace(pw);
		pw.flush();
		pw.close();

		return sw.toString();
	}
}
