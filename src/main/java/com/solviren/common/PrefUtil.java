/*
 * Keeps one static SharedPreferences handle that init fills in, with get and set overloads for
 * String, int, boolean and long, each picked by the type of the default or value passed.
 */
package com.solviren.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Plain key/value store over the app's default SharedPreferences; init must run first
 * (PrefClient.init does it).
 */
public class PrefUtil {

    /**
     * Null until init runs, so any getter or setter called earlier throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPrefrence(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static int getPrefrence(String key, int defValue) {
        // A key stored under another type throws ClassCastException here, so each key must keep
        // one type.
        return preferences.getInt(key, defValue);
    }

    public static boolean getPrefrence(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static long getPrefrence(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void setPrefrence(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void setPrefrence(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void setPrefrence(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void setPrefrence(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
