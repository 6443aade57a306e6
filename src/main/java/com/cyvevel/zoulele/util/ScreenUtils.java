package com.cyvevel.zoulele.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * The system status bar height in pixels, 0 when the platform does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; getIdentifier returns 0 when no such dimen
        // exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
