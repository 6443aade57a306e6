// Stands in for utilcode's ActivityUtils (com.blankj.utilcode; every served build is AndroidX-based):
// starts an activity from the application context.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Always the app context; utilcode prefers the top activity.
        Utils.getApp().startActivity(intent);
    }
}
