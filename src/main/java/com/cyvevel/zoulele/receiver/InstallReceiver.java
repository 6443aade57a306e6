/*
 * Reacts to the download-complete broadcast by passing a fixed file, zoulele.apk in the public
 * Downloads directory, to AppUtils.installApp. onReceive only delegates to the static install
 * method.
 */
package com.cyvevel.zoulele.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        install(context, intent);
    }

    public static void install(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The file name is fixed, so whichever download finished, this same path is used.
            AppUtils.installApp(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"zoulele.apk"));
        }
    }
}
