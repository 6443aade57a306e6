/*
 * Helpers for QQ: check whether a package is installed, open a chat with a QQ number through the
 * mqqwpa URL scheme, and show a dialog offering the customer-service number read from
 * ConfigManager.
 */
package com.cyvevel.zoulele.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.LoginServiceCallDialog;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public final class QQUtil {
    public static final String PACKAGENAME_QQ = "com.tencent.mobileqq";

    public static boolean checkApkInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // getApplicationInfo throws NameNotFoundException for absent packages, so any normal
            // return means installed.
            return (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openQQChat(Context context, String uin) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because the call in this file passes the application context,
            // not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // False only when no activity handles the URL, e.g. QQ not installed; other exceptions
            // propagate.
            return false;
        }
    }

    public static void showQQActionSheet(Context context) {
        String qqNumber = "";
        final LoginServiceCallDialog dialog = new LoginServiceCallDialog(context);
        Object customerService = ConfigManager.getInstance().configForKey("login_customer");
        // Reads the qq entry of the login_customer config. If the config is absent or not a Map,
        // or the entry is empty, the number stays "" and the dialog shows an empty number.
        if (customerService != null && customerService instanceof Map) {
            String qq = MapUtils.getString((Map)customerService, "qq", "");
            if (!TextUtils.isEmpty(qq)) {
                qqNumber = qq;
            }
        }
        // The lambda needs an effectively final copy of the number.
        final String finalQqNumber = qqNumber;
        dialog.init()
                .setTitle("客服QQ")
                .setSureText(qqNumber)
                .setCallListener(v -> {
                    openQQChat(GlobalApp.getApp(), finalQqNumber);
                    dialog.dismiss();
                })
                .show();
    }
}
