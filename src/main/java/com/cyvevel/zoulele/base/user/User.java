/*
 * Keeps the signed-in user's state in static methods. Login checks, session and logout are passed
 * straight to ZouleleUser. The user type and two bound-id flags are held here in static fields
 * backed by preferences. Each setter writes the field and the preference together. Each getter
 * reads the preference only while its field still holds its starting value: -1 for the type, false
 * for the flags.
 */
package com.cyvevel.zoulele.base.user;

import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;

public class User {

    /**
     * -1 marks "not loaded". getUserType reloads while the field holds it, so when no type is
     * stored (the default -1 comes back), every call reads preferences again.
     */
    private static int sUserType = -1;

    private static boolean sHasSpecialId = false;
    private static boolean sHasRelationId = false;

    public User() {
    }

    public static boolean isCommonUser() {
        // Per the setter's note, 0 is a common user and 2 an agent. Any other value, including -1
        // when nothing is stored, makes both checks false.
        return getUserType() == 0 ? true : false;
    }

    public static boolean isAgent() {
        return getUserType() == 2 ? true : false;
    }

    public static boolean isBoundSpecialId() {
        // Only a true value stays cached; while the flag is false, each call reads the preference
        // again.
        if (!sHasSpecialId) {
            sHasSpecialId = PreferenceUtils
                    .getBoolean(GlobalApp.getApp(), "PREF_KEY_HAS_SPECIAL_ID");
        }
        return sHasSpecialId;
    }

    public static boolean isBoundRelationId() {
        if (!sHasRelationId) {
            sHasRelationId = PreferenceUtils
                    .getBoolean(GlobalApp.getApp(), "PREF_KEY_HAS_RELATION_ID");
        }
        return sHasRelationId;
    }

    public static void setHasRelationId(boolean isBound) {
        sHasRelationId = isBound;
        PreferenceUtils.setBoolean(GlobalApp.getApp(), "PREF_KEY_HAS_RELATION_ID", isBound);
    }

    public static void setHasSpecialId(boolean isBound) {
        sHasSpecialId = isBound;
        PreferenceUtils.setBoolean(GlobalApp.getApp(), "PREF_KEY_HAS_SPECIAL_ID", isBound);
    }

    public static boolean isUserLoggedIn() {
        return ZouleleUser.isUserLoggedIn();
    }

    public static String getSession() {
        return ZouleleUser.getSession();
    }

    public static void setSession(String session) {
        ZouleleUser.setSession(session);
    }

    // 存储登陆类型（0 普通用户，2 代理）
    public static void setUserType(int userType) {
        sUserType = userType;
        PreferenceUtils.setInt(GlobalApp.getApp(), "USER_LOGIN_TYPE", userType);
    }

    public static int getUserType() {
        if (sUserType == -1) {
            sUserType = PreferenceUtils.getInt(GlobalApp.getApp(), "USER_LOGIN_TYPE", -1);
        }
        return sUserType;
    }

    /**
     * Clears session, user id and extra data in ZouleleUser only; the user type and bound-id flags
     * kept here stay in memory and preferences.
     */
    public static void logout() {
        ZouleleUser.logout();
    }

}
