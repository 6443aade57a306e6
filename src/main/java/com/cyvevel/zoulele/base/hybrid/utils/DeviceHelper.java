package com.cyvevel.zoulele.base.hybrid.utils;

import android.content.Context;

/**
 * The app version the hybrid pages see in the user agent. Everything else about the device is in
 * com.cyvevel.zoulele.base.util.DeviceHelper.
 */
public class DeviceHelper {

    public static String getAppVersion(Context context) {
        // Fully qualified, because this class has the same simple name.
        return com.cyvevel.zoulele.base.util.DeviceHelper.getVersionName(context);
    }
}
