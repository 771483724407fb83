/*
 * Wraps android.util.Log behind two static switches: debug gates the info methods and error gates
 * the error methods. The overloads without a tag log under TAG.
 */
package com.dataeye.utils;

import android.util.Log;

/**
 * 
 * 日志辅助类
 *
 */
public class DCLogger {
	public final static String TAG = "DCLOG";
	/**
	 * Both switches start on; setDebugOff and setDebugOn change only debug.
	 */
	public static boolean debug = true; // Log开关
	public static boolean error = true;

	public static void setDebugOff() {
		debug = false;
	}
	
	public static void setDebugOn() {
		debug = true;
	}

	public static void i(String tag,String msg) {
		if (debug) {
			Log.i(tag,msg);
		}
	}
	public static void i(String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}
	public static void e(String tag, String msg,Throwable tr) {
		if (error) {
			Log.e(tag,msg,tr);
		}
	}
	public static void e(String msg,Throwable tr) {
		if (error) {
			Log.e(TAG,msg,tr);
		}
	}
	public static void e(String tag, String msg) {
		if (error) {
			Log.e(tag,msg);
		}
	}
	public static void e(String msg) {
		if (error) {
			Log.e(TAG,msg);
		}
	}
}
