/*
 * Builds a DownloadManager request for an installer URL, saves it to the public downloads folder
 * with a completion notification, and queues it.
 */
package com.cyvevel.zoulele.base.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class DownloadAPPUtil {

    /**
     * @param mContext 不得为null，否则不会执行下载
     */
    public static void downloadApk(Context mContext, String url, String des, String title) {
        //系统版本不支持DownloadManager时不下载
        if (!isDownloadManagerAvailable()) {
            return;
        }
        if (url == null || url.isEmpty()) {
            //url是空的，不进行下载
            return;
        }
        url = url.trim();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        DownloadManager.Request request = null;
        try {
            // A URL that the Request constructor rejects ends the call after the stack trace is
            // printed.
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        request.setTitle(title);
        request.setDescription(des);
        if (Build.VERSION.SDK_INT >= 11) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir(CommonCons.SAVE_APP_LOCATION, CommonCons.SAVE_APP_NAME);
        // The context is checked only after the request is built, and a null context means nothing
        // is queued.
        if (null == mContext) {
            return;
        }
        DownloadManager manager = (DownloadManager) mContext.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * 下载文件需要的版本
     */
    private static boolean isDownloadManagerAvailable() {
        // GINGERBREAD is API 9, so this returns true on every level from 9 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return true;
        }
        return false;
    }

}
