/*
 * Starts an app installer download from the current activity after a storage write permission
 * check, and removes any earlier package first.
 */
package com.cyvevel.zoulele.base.update;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.views.imgs.PermissionListener;

import java.io.File;

public class DownloadAPPManager {

    /**
     * 开始下载，内有异常捕获，不必在外部进行针对下载的异常捕获
     */
    public static void downloadAPP(final String downloadUrl, final String des, final String title) {

        // An empty or null URL ends the call before any permission prompt.
        if (TextUtils.isEmpty(downloadUrl)) {
            //没有可以下载的地址
            return;
        }
        final Activity curActivity = PeaApp.getCurrentActivity();
        // Only a BaseActivity can run the permission check, so with any other activity or none,
        // nothing is downloaded.
        if (curActivity instanceof BaseActivity) {
            ((BaseActivity) curActivity).startPermissionCheck(new PermissionListener() {
                @Override
                public void execute() {
                    try {
                        //删掉之前下载的安装包
                        File apkFile = new File(Environment.getExternalStoragePublicDirectory(CommonCons.SAVE_APP_LOCATION), CommonCons.SAVE_APP_NAME);
                        // The path matches the destination DownloadAPPUtil sets, so the previous
                        // package is cleared before the new one is queued.
                        if (apkFile != null && apkFile.exists()) {
                            FileUtils.delete(apkFile);
                        }
                        DownloadAPPUtil.downloadApk(curActivity, downloadUrl, des, title);
                    } catch (Exception e) {
                    }
                }

                // Denial and never-ask outcomes do nothing, so the download simply does not start.
                @Override
                public void showDenied() {

                }

                @Override
                public void showNeverAsk() {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
