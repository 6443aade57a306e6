/*
 * Holds app-wide constants: the WeChat app id returned by getWXAppId, and preference and bundle
 * key strings, including the three that persist step counts.
 */
package com.cyvevel.zoulele.base.util;

public final class Consts {
    // 微信appid
    public static String getWXAppId() {
        String appID = "YOUR_WX_APP_ID";

        return appID;
    }

    /**
     * These are stored key strings; renaming one leaves data saved under the old key unreachable.
     */
    public static final String PREF_KEY_VERSION_NAME = "version_name";
    public static final String PREF_KEY_VERSION_CODE = "version_code";
    public static final String PREF_KEY_FIRST_LAUNCH = "first_launch";
    public static final String FRAGMENT_TYPE_KEY = "fragment_key";
    public static final String PREF_KEY_WHEEL_AUTO_FLAG = "PREF_KEY_WHEEL_AUTO_FLAG";

    //保存步数相关
    public static final String PREF_KEY_HAS_STEP_COUNT = "PREF_KEY_HAS_STEP_COUNT"; //是否有保存过步数
    public static final String PREF_KEY_SAVE_STEP_DATE = "PREF_KEY_SAVE_STEP_DATE"; //保存步数日期
    public static final String PREF_KEY_TODAY_STEP_COUNT = "PREF_KEY_TODAY_STEP_COUNT"; //当天保存的步数总数
}
