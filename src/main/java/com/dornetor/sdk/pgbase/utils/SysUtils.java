/*
 * Reads device and package facts the SDK sends: Android id, version code and name, network
 * operator and screen size class.
 */
package com.dornetor.sdk.pgbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SysUtils {

	public static String getAndroidId(Context ctx) {
		// ANDROID_ID is fixed per device, and from Android O also per app signing key and user.
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 is returned if the package lookup fails.
			return 0;
		}
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getMccMnc(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// MCC followed by MNC, e.g. "310260"; empty when not registered on a network.
		return tm.getNetworkOperator();
	}

	/**
	 * The screenLayout size bits (Configuration.SCREENLAYOUT_SIZE_*).
	 */
	public static int getLayout(Context ctx) {
		// Masking drops the other screenLayout bits, leaving values such as
		// SCREENLAYOUT_SIZE_LARGE.
		return ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
