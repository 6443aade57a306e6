/*
 * Thin static wrappers over one SharedPreferences file, the app's default one. Every write goes
 * through apply, which changes the in-memory copy at once and saves to disk in the background, so
 * a read right after a set sees the new value, but a process killed before the save can lose it.
 */
package com.cyvevel.zoulele.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. Missing keys read as "", 0, 0L or false
 * unless a default is given.
 */
public class PreferenceUtils {

    /**
     * Using the application context means every caller reaches the same default file, whatever
     * Context it passes.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * Like the other getters, this throws ClassCastException when the key holds another type, for
     * example a value written by setLong.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * There is no one-argument getLong, so callers must pass their own default.
     */
    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public static void removeData(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
