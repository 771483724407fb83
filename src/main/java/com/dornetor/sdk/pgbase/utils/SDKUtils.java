/*
 * Stores the signed-in player's ids and access key, the push registration id and the
 * install-reported flag in one private preferences file, opened per call from the given context.
 * Reads game code, app id and country from application meta-data, and builds the API path and
 * login page URL. Every string getter returns "" for a missing key, and saving null removes the
 * key, which is how logout clears the session.
 */
package com.dornetor.sdk.pgbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the SDK keeps on the device (one preferences file) and what it reads from the manifest.
 */
public class SDKUtils {

	private static final String PREFS = "dornetor_sdk";

	private static final String KEY_INTERNAL_ID = "internalId";
	private static final String KEY_PLAYER_ID = "playerId";
	private static final String KEY_SERVER_CODE = "serverCode";
	private static final String KEY_SERVER_NAME = "serverName";
	private static final String KEY_ACCESS_KEY = "accessKey";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_REFERER = "referer";
	private static final String KEY_INSTALL_REPORTED = "installReported";

	private static SharedPreferences prefs(Context ctx) {
		// getSharedPreferences returns the same cached instance for a given name, so opening it on
		// every call does not reread the file.
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String get(Context ctx, String key) {
		return prefs(ctx).getString(key, "");
	}

	/** A null value removes the key. */
	private static void save(Context ctx, String key, String value) {
		// commit writes synchronously on the caller's thread.
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static String getInternalID(Context ctx) {
		return get(ctx, KEY_INTERNAL_ID);
	}

	public static void saveInternalID(Context ctx, String internalId) {
		save(ctx, KEY_INTERNAL_ID, internalId);
	}

	public static String getPlayerID(Context ctx) {
		return get(ctx, KEY_PLAYER_ID);
	}

	public static void savePlayerID(Context ctx, String playerId) {
		save(ctx, KEY_PLAYER_ID, playerId);
	}

	public static void saveServerCode(Context ctx, String serverCode) {
		save(ctx, KEY_SERVER_CODE, serverCode);
	}

	public static void saveServerName(Context ctx, String serverName) {
		save(ctx, KEY_SERVER_NAME, serverName);
	}

	public static String getAccessKey(Context ctx) {
		return get(ctx, KEY_ACCESS_KEY);
	}

	public static void saveAccessKey(Context ctx, String accessKey) {
		save(ctx, KEY_ACCESS_KEY, accessKey);
	}

	public static String getRegId(Context ctx) {
		return get(ctx, KEY_REG_ID);
	}

	public static void saveRegId(Context ctx, String regId) {
		save(ctx, KEY_REG_ID, regId);
	}

	public static String getReferer(Context ctx) {
		return get(ctx, KEY_REFERER);
	}

	public static boolean isInstallReported(Context ctx) {
		// false until saveInstallReported runs; logout does not reset it.
		return prefs(ctx).getBoolean(KEY_INSTALL_REPORTED, false);
	}

	public static void saveInstallReported(Context ctx) {
		prefs(ctx).edit().putBoolean(KEY_INSTALL_REPORTED, true).commit();
	}

	/**
	 * Application meta-data as a string (aapt stores numbers as ints); "null" when absent.
	 */
	private static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// An integer value becomes decimal text, e.g. 1001 gives "1001".
			return String.valueOf(ai.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			// Unlike a missing key, a failed package lookup gives a real null.
			return null;
		}
	}

	public static String getGameCode(Context ctx) {
		return getMetaData(ctx, "DORNETOR_GAME_CODE");
	}

	public static String getAppId(Context ctx) {
		return getMetaData(ctx, "DORNETOR_APP_ID");
	}

	public static String getCountryCode(Context ctx) {
		return getMetaData(ctx, "DORNETOR_COUNTRY");
	}

	/**
	 * Relative to region URL + country + "/", which ApiUtilsForeign puts before it.
	 */
	public static String getApiURL(Context ctx) {
		// The same relative path for every context; callers append endpoints such as "install.do".
		return "api/";
	}

	public static String getLoginWebUrl(Context ctx) {
		// An absolute URL: country "vn" and game code "g1" give SOUTHEAST_ASIA_URL +
		// "vn/web/login?gameCode=g1". A missing meta-data key puts the text "null" in its place.
		return ApiUtilsForeign.SOUTHEAST_ASIA_URL + getCountryCode(ctx) + "/web/login?gameCode=" + getGameCode(ctx);
	}
}
