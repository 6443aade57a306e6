package com.cyvevel.zoulele.util;

import android.os.Build;

public class AppUtils {

    /**
     * Huawei devices get their push token from HMS.
     */
    public static boolean isHuawei() {
        // Only the manufacturer string is compared, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
