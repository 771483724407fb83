/*
 * Reads identifying values from the Android context: the manifest channel, the secure Android id,
 * the Wi-Fi MAC address and the version name. The two package-manager lookups return an empty
 * string when the package is not found.
 */
package com.garlelio.appota.uitl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceUtil {

	/**
	 * The channel from the manifest meta-data "CHANNEL".
	 */
	public static String getChannelID(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf turns a missing "CHANNEL" entry into the text "null" rather than a
			// null reference.
			return String.valueOf(ai.metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string, not null, is what callers get when the package lookup fails.
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		// Returns whatever Settings.Secure holds for ANDROID_ID, with no fallback.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLocalMacAddress(Context context) {
		// The application context is used to look up the Wi-Fi service.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * The version name of the app.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

}
