/*
 * Gathers device and app details into public static fields that other code reads after `init` has
 * run. `init` first resolves `appId`. It looks in memory, then in SharedPreferences, then in the
 * manifest metadata. Only when an `appId` is found does it fill the channel, network type, app
 * version, MAC, resolution and IMEI, and set `isDeviceInit`. The `Build` getters at the end read
 * system constants directly and need no initialization.
 */
package com.dataeye.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {

    /** 是否初始化成功 */
    public static boolean isDeviceInit = false;
    public static String mac      = "";
    public static String resolution = "";
    public static String imei = "";
    public static String appVersion = "";
    public static String appId = "";
    public static String channelId = "";
    /**
     * Starts at 0, the same code a GPRS connection maps to, and is overwritten on each
     * `initNetwork` call.
     */
    public static int networkType = 0;
    /** 渠道 在AndroidManifest.xml中配置 */
    public static final String  METAKEY_DC_CHANNEL  = "DC_CHANNEL";
    public static final String  METAKEY_DC_APPID    = "DC_APPID"; 

    /**
     * Wi-Fi is tested before mobile, so a device with both connected reports 2. A connected mobile
     * network maps its subtype through the switch, for example EDGE gives 4. No connection, or an
     * unlisted subtype, gives 3.
     */
    public static void initNetwork(Context context) {
    	
    	 ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
    	 
    	 if (null != cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)&&NetworkInfo.State.CONNECTED == cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) .getState()){
	    	  networkType = 2;
	     } else if (null != cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)&&NetworkInfo.State.CONNECTED == cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) .getState()) {
	    	  TelephonyManager _manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
	    	  // 移动网络的子类型映射为上报用的网络类型编码
	    	  switch (_manager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					networkType = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					networkType = 0;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					networkType = 4;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					networkType = 5;
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					networkType = 6;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					networkType = 7;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					networkType = 8;
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					networkType = 9;
					break;
				default:
					networkType = 3;
					break;
				}
	     } else {
	    	networkType = 3;
	     }
    	 
    }
    
    /**
     * 
     * 初始化外部指定的 appId,channelId<br>
     *
     * @param appIdParam 游戏ID
     * @param channelIdParam 渠道
     */
    public static void init(Context context, String appIdParam, String channelIdParam) {
        // The explicit ids are saved only when both are non-empty; if either is empty, both are
        // ignored and the stored or metadata values are used.
        if (!TextUtils.isEmpty(appIdParam) && !TextUtils.isEmpty(channelIdParam)) {
            setAppIdChannelId(appIdParam, channelIdParam);
        }
        // This must run before the check below, because every other field is filled only once an
        // `appId` exists.
        initAppId(context);
        
        // With no `appId`, no other field is refreshed, so values from any earlier successful call
        // stay in place.
        if (TextUtils.isEmpty(appId)) {
        	isDeviceInit = false;
        	DCLogger.e("[DeviceInfo.init fail],appId null!!!");
        } else {
        	initChannel(context);
        	// 尽早初始化网络类型
        	initNetwork(context);
        	initAppVersion(context);
        	initMacAddress(context);
        	initResolution(context);
        	initImei(context);
        	isDeviceInit = true;
        	DCLogger.e("[DeviceInfo.init success]");
        }
    }

    /**
     * 
     * 从SharedPreferences或者metadata中获取channelId<br>
     *
     * @param context
     */
    public static void initChannel(Context context) {
        // The channel is re-read on every call, preferences first, so ids saved by
        // `setAppIdChannelId` win over the manifest value.
        channelId = SharedPerfUtils.getSharedPreferencesString(METAKEY_DC_CHANNEL, null);

        if (TextUtils.isEmpty(channelId)) {
            channelId = getMetaConfig(context, METAKEY_DC_CHANNEL);
            // Writing the metadata value back lets the next call find it in preferences.
            SharedPerfUtils.setSharedPreferences(METAKEY_DC_CHANNEL, channelId);
        }
    }

    /**
     * 
     * 从SharedPreferences或metadata中获取appId<br>
     *
     * @param context
     */
    public static void initAppId(Context context) {
        // Loads only while the in-memory value is empty; once set, later calls keep it, even when
        // `init` has just written new ids to preferences.
        if (TextUtils.isEmpty(appId)) {
            appId = SharedPerfUtils.getSharedPreferencesString(METAKEY_DC_APPID, null);
            if (TextUtils.isEmpty(appId)) {
                appId = getMetaConfig(context, METAKEY_DC_APPID);
                SharedPerfUtils.setSharedPreferences(METAKEY_DC_APPID, appId);
            }
        }
    }

    /**
     * Returns null when the key is absent or anything fails, for example when the app has no
     * metadata bundle. Non-string values are converted with `toString`, so a numeric entry 12345
     * comes back as "12345".
     */
    private static String getMetaConfig(Context context, String metaKey) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Object obj = bundle.get(metaKey);
            if (null != obj) {
                return obj.toString();
            }
        } catch (Exception e) {
            DCLogger.e("[DeviceInfo.getMetaConfig error]", e);
        }
        return null;
    }

    /**
     * 
     * 将外部指定的appId,channelId存入SharedPreferences<br>
     *
     * @param appId
     * @param channelId
     */
    public static void setAppIdChannelId(String appId, String channelId) {
        SharedPerfUtils.setSharedPreferences(METAKEY_DC_APPID, appId);
        SharedPerfUtils.setSharedPreferences(METAKEY_DC_CHANNEL, channelId);
    }

    /**
     * 
     * 获取当前程序的版本名<br>
     *
     */
    public static void initAppVersion(Context context) {
        PackageManager packager = context.getPackageManager();
        PackageInfo info;
        // If the package lookup fails, `appVersion` keeps its previous value.
        try {
			info = packager.getPackageInfo(context.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DCLogger.e("[DeviceInfo.initAppVersion],error:" + e .getMessage());
		}
    }
    
    /**
     * 
     * 获取 MAC地址<br>
     *
     */
    public static void initMacAddress(Context context) {
        WifiManager wifi;
		// Any failure here is logged and `mac` keeps its previous value.
		try {
			wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
		} catch (Exception e) {
			DCLogger.e("[DeviceInfo.initMacAddress],error:" + e .getMessage());
		}
    }
    

    /**
     * 获取应用程序的分辨率<br>
     *
     * @param context
     */
    public static void initResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The shorter side always comes first, so a 1920x1080 landscape screen and a 1080x1920
        // portrait screen both give "1080x1920". A square screen takes the else branch with the
        // same result.
        if (outMetrics.heightPixels > outMetrics.widthPixels) {
        	// 竖屏
			resolution = outMetrics.widthPixels + "x" + outMetrics.heightPixels;
		} else {
			// 横屏
			resolution = outMetrics.heightPixels + "x" + outMetrics.widthPixels;
		}
    }
    
    
    /**
     * IMEI
     * @param context
     */
    public static void initImei(Context context) {
        TelephonyManager telephonyManager;
		// As with the MAC address, a failure is logged and `imei` keeps its previous value.
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			DCLogger.e("[DeviceInfo.initImei],error:" + e .getMessage());
		}
    }
    
    /**
     * 手机当前OS版本号<br>
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号<br>
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 手机制造商<br>
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    /**
     * 手机品牌<br>
     */
    public static String getBrand() {
        // Joins brand and model with "|", unlike `getModel`, which returns the model alone.
        return Build.BRAND + "|" + Build.MODEL;
    }
	 
}
