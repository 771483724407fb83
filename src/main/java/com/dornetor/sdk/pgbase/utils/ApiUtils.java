/*
 * Sends POST requests to the backend and turns transport and status failures into ApiException
 * codes. callApi builds a header set describing the app, user token, device and screen with
 * getHeaders. It picks the production or beta base URL from a static debug flag and returns the
 * response body as a string. callPartnerApi posts to a full URL with no headers. Both methods map
 * exceptions the same way.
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

public class ApiUtils {

	/**
	 * Process-wide switch set by setDebugMode; it is read on every callApi, so a change takes
	 * effect from the next call.
	 */
	private static boolean PG_DEBUG_MODE = false;
	
	private static final String API_URL = "https://api.mobile.sdkvendor.example/";
	private static final String BETA_API_URL = "https://api.mobile.beta.sdkvendor.example/";
	
	private static final String TAG = ApiUtils.class.getSimpleName();
	
	/**
	 * Fixed at class initialization, so every request in one process sends the same x-session-id.
	 */
	private static final long SESSION_ID = System.currentTimeMillis();
	
    public static void setDebugMode(boolean debug) {
    	PG_DEBUG_MODE = debug;
	}
    	

	/**
	 * A failure inside the POST gives EC_NETWORK_ERROR with the cause attached. A status other
	 * than 200 gives EC_RESP_UNKNOWN_STATUS with a fixed message. Any other exception, such as one
	 * while building headers or reading the body, gives EC_CLIENT_EXCEPTION.
	 */
	public static String callApi(Context mCtx, String subUrl, List<Pair<String, String>> params) throws ApiException {
		try {
			
			List<Pair<String, String>> headers = ApiUtils.getHeaders(mCtx);
			
			HttpResponse resp = null;
			
			try {
				if (PG_DEBUG_MODE) {
					resp = HttpUtils.doRawPost(BETA_API_URL + subUrl, headers, params);
				} else {
					resp = HttpUtils.doRawPost(API_URL + subUrl, headers, params);
				}
			} catch (Exception ex) {
				throw new ApiException(ApiException.EC_NETWORK_ERROR, ex);
			}
			
			int status = resp.getStatusLine().getStatusCode();
			
			if (status != HttpStatus.SC_OK) {
				
				throw new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "伺服器異常, 請稍後再試");
				
			} else {
				
				return HttpUtils.entityToString(resp.getEntity());
			}
			
		} catch (ApiException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ApiException(ApiException.EC_CLIENT_EXCEPTION, "網路發生問題, 請檢查網路連線後再試");
		}
	}
	
	/**
	 * subUrl is the complete URL here and no headers are sent, so no token or device data go with
	 * the request; the error mapping matches callApi.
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
				
				throw new ApiException(ApiException.EC_RESP_UNKNOWN_STATUS, "伺服器異常, 請稍後再試");
				
			} else {
				
				return HttpUtils.entityToString(resp.getEntity());
			}
			
		} catch (ApiException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ApiException(ApiException.EC_CLIENT_EXCEPTION, "網路發生問題, 請檢查網路連線後再試");
		}
	}


	/**
	 * Builds a new list on each call, in fixed order. x-referer and x-app-id are included only
	 * when their values are non-empty; every other header always appears. Screen values come from
	 * the display metrics of the context's resources.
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
		
		headers.add(Pair.create("x-auth-token", SDKUtils.getAccessKey(mCtx)));
		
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
		
		// Numeric values are sent as decimal strings through String.valueOf.
		headers.add(Pair.create("x-version-sdk", String.valueOf(Build.VERSION.SDK_INT)));
		
		headers.add(Pair.create("x-density", String.valueOf(dm.density)));
		
		headers.add(Pair.create("x-heightpixels", String.valueOf(dm.heightPixels)));
		
		headers.add(Pair.create("x-widthpixels", String.valueOf(dm.widthPixels)));
		
		headers.add(Pair.create("x-xdpi", String.valueOf(dm.xdpi)));
		
		headers.add(Pair.create("x-ydpi", String.valueOf(dm.ydpi)));
		
		headers.add(Pair.create("x-screenlayout-size", String.valueOf(SysUtils.getLayout(mCtx))));
		
		return headers;
	}
	
}
