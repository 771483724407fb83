package com.dataeye.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network facts taken once at start (Wi-Fi state and SSID), and the SIM operator checks used to
 * order the upload addresses.
 */
public class Connectivity {

    public static boolean isConnectWifi = false;
    public static String wifiSsid = "";

    public static void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        isConnectWifi = null != wifiInfo && NetworkInfo.State.CONNECTED == wifiInfo.getState();
        if (isConnectWifi) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiSsid = wifi.getConnectionInfo().getSSID();
        }
    }

    /**
     * MCC+MNC of the SIM, e.g. "46000".
     */
    private static String simOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }

    public static boolean isChinaMobile(Context context) {
        String op = simOperator(context);
        return "46000".equals(op) || "46002".equals(op) || "46004".equals(op) || "46007".equals(op)
                || "46008".equals(op);
    }

    public static boolean isChinaUnicom(Context context) {
        String op = simOperator(context);
        return "46001".equals(op) || "46006".equals(op) || "46009".equals(op);
    }

    public static boolean isChinaNet(Context context) {
        String op = simOperator(context);
        return "46003".equals(op) || "46005".equals(op) || "46011".equals(op);
    }
}
