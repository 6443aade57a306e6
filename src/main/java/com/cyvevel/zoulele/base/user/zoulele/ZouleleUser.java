/*
 * Holds the logged-in user's session key, numeric id and an extra map in static fields, each
 * mirrored to preferences so they outlast a restart. Setters write memory and preferences
 * together. Getters fall back to preferences when the cached value is empty, zero or null. Logout
 * removes the three preference keys and resets every cached field.
 */
package com.cyvevel.zoulele.base.user.zoulele;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;

import java.util.Map;

public class ZouleleUser {
    private static int sUserId;
    private static boolean sIsLogined = false;
    private static String sSessionKey = "";
    /**
     * Public and assignable directly; only setExtra also persists the value.
     */
    public static Map extra;

    public ZouleleUser() {
    }

    public static boolean isUserLoggedIn() {
        // The flag reloads whenever it is false or the cached key is empty. A session saved by
        // setSession is therefore picked up here even though setSession never touches the flag.
        if (!sIsLogined || TextUtils.isEmpty(sSessionKey)) {
            sSessionKey = PreferenceUtils.getString(GlobalApp.getApp(), "PREF_KEY_SESSIONE");
            sIsLogined = !TextUtils.equals(sSessionKey, "");
        }
        return sIsLogined;
    }

    public static int getsUserId() {
        // Ids of zero or below count as unset, so a stored 0 is re-read on every call.
        if (sUserId <= 0) {
            sUserId = PreferenceUtils.getInt(GlobalApp.getApp(), "PREF_KEY_USER_ID");
        }
        return sUserId;
    }

    public static void setsUserId(int userId) {
        sUserId = userId;
        PreferenceUtils.setInt(GlobalApp.getApp(), "PREF_KEY_USER_ID", userId);
    }

    public static void setExtra(Map extra) {
        ZouleleUser.extra = extra;
        try {
            // A non-null map is stored as Gson JSON. A null map removes the key instead of storing
            // anything.
            if (extra != null) {
                String extraJson = new Gson().toJson(extra);
                PreferenceUtils.setString(GlobalApp.getApp(), "PREF_KEY_EXTRA", extraJson);
            } else {
                PreferenceUtils.removeData(GlobalApp.getApp(), "PREF_KEY_EXTRA");
            }
        } catch (Exception e) {

        }
    }

    public static Map getExtra() {
        if (extra == null) {
            try {
                String extraJson = PreferenceUtils.getString(GlobalApp.getApp(), "PREF_KEY_EXTRA");
                if (!TextUtils.isEmpty(extraJson)) {
                    // Gson parses into a plain Map, so nested objects come back as maps and JSON
                    // numbers as Double, not their original types.
                    extra = new Gson().fromJson(extraJson, Map.class);
                }
            } catch (Exception e) {

            }
        }
        return extra;
    }

    public static String getSession() {
        if (TextUtils.isEmpty(sSessionKey)) {
            sSessionKey = PreferenceUtils.getString(GlobalApp.getApp(), "PREF_KEY_SESSIONE");
        }
        return sSessionKey;
    }

    public static void setSession(String session) {
        sSessionKey = session;
        PreferenceUtils.setString(GlobalApp.getApp(), "PREF_KEY_SESSIONE", session);
    }

    /**
     * Clears preferences and caches together, including the stored and cached extra map.
     */
    public static void logout() {
        // All three keys and all four cached fields are reset, so the next getter calls read
        // preferences that no longer hold the old values.
        PreferenceUtils.removeData(GlobalApp.getApp(), "PREF_KEY_SESSIONE");
        PreferenceUtils.removeData(GlobalApp.getApp(), "PREF_KEY_USER_ID");
        PreferenceUtils.removeData(GlobalApp.getApp(), "PREF_KEY_EXTRA");
        sUserId = 0;
        sIsLogined = false;
        sSessionKey = "";
        extra = null;
    }

}
