/*
 * Keeps one app-private SharedPreferences file behind static typed getters and setters. Every
 * method goes through the static prefs field, which only init fills, so a call before init meets a
 * null field.
 */
package com.dataeye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the one DataEye preferences file. init must run first, with the context given
 * at start.
 */
public class SharedPerfUtils {

    private static final String PREFS_NAME = "dataeye_prefs";

    /**
     * Opened from the application context, so it does not hold on to the Activity or other context
     * passed to init.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferences(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the change is stored;
        // the int and long setters below do the same.
        prefs.edit().putString(key, value).commit();
    }

    public static void setSharedPreferences(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static void setSharedPreferences(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static String getSharedPreferencesString(String key, String defValue) {
        // defValue comes back when the key is absent; a key stored with another type makes the
        // SharedPreferences getter throw ClassCastException.
        return prefs.getString(key, defValue);
    }

    public static int getSharedPreferencesInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static long getSharedPreferencesLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
