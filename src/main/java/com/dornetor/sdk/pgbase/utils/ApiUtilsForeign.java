/*
 * Regional variant of the API client. callApi posts to a URL made from a region base URL and a
 * country code held in static fields. It sends the same app and device headers as ApiUtils minus
 * the access token, and maps failures to ApiException codes with English messages. callPartnerApi
 * posts to a given full URL with no headers. setRegionURL and setCountryCode need to be called
 * before callApi, since both fields start null.
 */
package com.dornetor.sdk.pgbase.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class ApiUtilsForeign {

    /**
     * Set through the static setters and shared by all callers in the process; read on each
     * callApi.
     */
    private static String COUNTRY_CODE;
    private static String REGION_URL;
    /**
     * Public base URLs; this class itself reads only REGION_URL, so callers choose which value, if
     * any, to pass to setRegionURL.
     */
    public static final String SOUTHEAST_ASIA_URL = "https://sea-mapi.sdkvendor.example/";
    public static final String NORTHEAST_ASIA_URL = "https://nea-mapi.sdkvendor.example/";
	
	private static final String TAG = ApiUtilsForeign.class.getSimpleName();
	
	/**
	 * This class's own value, taken at its initialization and not shared with ApiUtils; every
	 * request from this class in one process sends it as x-session-id.
	 */
	private static final long SESSION_ID = System.currentTimeMillis();
	
    public static void setCountryCode(String countryCode) {
        COUNTRY_CODE = countryCode;
    }

    public static void setRegionURL(String regionURL){
        ApiUtilsForeign.REGION_URL = regionURL;
    }

	/**
	 * The URL is REGION_URL + COUNTRY_CODE + "/" + subUrl; for example, region "R/", country "TW"
	 * and subUrl "pay" give "R/TW/pay". An unset field is concatenated as the text null. A POST
	 * failure maps to EC_NETWORK_ERROR with the cause, a non-200 status to EC_RESP_UNKNOWN_STATUS,
	 * and anything else to EC_CLIENT_EXCEPTION.
	 */
	public static String callApi(Context mCtx, String subUrl, List<Pair<String, String>> params) throws ApiException {
		try {
			
			List<Pair<String, String>> headers = ApiUtilsForeign.getHeaders(mCtx);
			
			HttpResponse resp = null;
			LogUtils.e("COUNTRY_CODE", COUNTRY_CODE);
			try {
                resp = HttpUtils.doRawPost(REGION_URL + COUNTRY_CODE + "/" + subUrl, headers, params);
			} catch (Exception ex) {
				throw new ApiException(ApiException.EC_NETWORK_ERROR, ex);
			}
			
			int status = resp.getStatusLine().getStatusCode();
			
			if (status != HttpStatus.SC_OK) {
				
				throw new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "Something wrong in server, please try again later");
				
			} else {
				
				return HttpUtils.entityToString(resp.getEntity());
			}
			
		} catch (ApiException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ApiException(ApiException.EC_CLIENT_EXCEPTION, "Please check your Wifi status");
		}
	}
	
	/**
	 * Takes a complete URL, sends no headers, and ignores REGION_URL and COUNTRY_CODE; error
	 * mapping matches callApi.
	 */
	public static String callPartnerApi(Context mCtx, String subUrl, List<Pair<String, String>> params) throws ApiException {
		try {
			HttpResponse resp = null;
			
			try {
				resp = HttpUtils.doRawPost(subUrl, params);
			} catch (Exception ex) {
				throw new ApiException(ApiException.EC_NETWORK_ERROR, ex);
			}
			
			int status = resp.getStatusLine().getStatusCode();
			
			if (status != HttpStatus.SC_OK) {
				
				throw new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "Something wrong in server, please try again later");
				
			} else {
				
				return HttpUtils.entityToString(resp.getEntity());
			}
			
		} catch (ApiException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ApiException(ApiException.EC_CLIENT_EXCEPTION, "Please check your Wifi status");
		}
	}


	/**
	 * Same order and conditional rules as ApiUtils.getHeaders, but without x-auth-token. x-referer
	 * and x-app-id appear only when non-empty, and a new list is built on each call.
	 */
	public static List<Pair<String, String>> getHeaders(Context mCtx) {
		
		DisplayMetrics dm = mCtx.getResources().getDisplayMetrics();
		
		List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
		
		headers.add(Pair.create("x-os", "Android"));
		
		headers.add(Pair.create("x-packagename", mCtx.getPackageName()));
		
		Locale locale = Locale.getDefault();
		headers.add(Pair.create("x-locale", locale.toString()));
		
		headers.add(Pair.create("x-game-code", SDKUtils.getGameCode(mCtx)));
		
		String referer = SDKUtils.getReferer(mCtx);
		if(!TextUtils.isEmpty(referer)) {
			headers.add(Pair.create("x-referer", referer));
		}
		
		String appId = SDKUtils.getAppId(mCtx);
		if(!TextUtils.isEmpty(appId)) {
			headers.add(Pair.create("x-app-id", appId));
		}
		
		headers.add(Pair.create("x-channel", "Google"));

		headers.add(Pair.create("x-device-id", SysUtils.getAndroidId(mCtx)));
		
		headers.add(Pair.create("x-session-id", String.valueOf(SESSION_ID)));
		
		headers.add(Pair.create("x-versioncode", String.valueOf(SysUtils.getVersionCode(mCtx))));
		
		headers.add(Pair.create("x-versionname", SysUtils.getVersionName(mCtx)));
		
		headers.add(Pair.create("x-mccmnc", SysUtils.getMccMnc(mCtx)));
		
		headers.add(Pair.create("x-build-board", Build.BOARD));
		
		headers.add(Pair.create("x-build-bootloader", Build.BOOTLOADER));
		
		headers.add(Pair.create("x-build-brand", Build.BRAND));
		
		headers.add(Pair.create("x-build-cpu-abi", Build.CPU_ABI));
		
		headers.add(Pair.create("x-build-cpu-abi2", Build.CPU_ABI2));
		
		headers.add(Pair.create("x-build-device", Build.DEVICE));
		
		headers.add(Pair.create("x-build-display", Build.DISPLAY));
		
		headers.add(Pair.create("x-build-fingerprint", Build.FINGERPRINT));
		
		headers.add(Pair.create("x-build-host", Build.HOST));
		
		headers.add(Pair.create("x-build-id", Build.ID));
		
		headers.add(Pair.create("x-build-manufacturer", Build.MANUFACTURER));
		
		headers.add(Pair.create("x-build-model", Build.MODEL));
		
		headers.add(Pair.create("x-build-product", Build.PRODUCT));
		
		headers.add(Pair.create("x-build-tags", Build.TAGS));
		
		headers.add(Pair.create("x-build-type", Build.TYPE));
		
		headers.add(Pair.create("x-build-user", Build.USER));
		
		headers.add(Pair.create("x-version-incremental", Build.VERSION.INCREMENTAL));
		
		headers.add(Pair.create("x-version-release", Build.VERSION.RELEASE));
		
		headers.add(Pair.create("x-version-sdk", String.valueOf(Build.VERSION.SDK_INT)));
		
		headers.add(Pair.create("x-density", String.valueOf(dm.density)));
		
		headers.add(Pair.create("x-heightpixels", String.valueOf(dm.heightPixels)));
		
		headers.add(Pair.create("x-widthpixels", String.valueOf(dm.widthPixels)));
		
		headers.add(Pair.create("x-xdpi", String.valueOf(dm.xdpi)));
		
		headers.add(Pair.create("x-ydpi", String.valueOf(dm.ydpi)));
		
		// The layout value from SysUtils.getLayout is sent as a decimal string, like the other
		// numeric screen values.
		headers.add(Pair.create("x-screenlayout-size", String.valueOf(SysUtils.getLayout(mCtx))));
		
		return headers;
	}
	
}
