// Stands in for utilcode's AppUtils (com.blankj.utilcode; every served build is AndroidX-based): opens the
// system installer for an APK, shared through a FileProvider with authority "<package>.utilcode.provider"
// (as utilcode does; the manifest must declare it).
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    public static void installApp(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        Application app = Utils.getApp();
        // Unlike utilcode, uses FileProvider even below Android 7.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".utilcode.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
