/*
 * Reports true only when an active network exists, is connected and is of the Wi-Fi type. When
 * there is no active network it returns false instead of throwing.
 */
package com.garlelio.appota.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

}
