/*
 * Holds the file locations used for downloaded installer packages.
 */
package com.cyvevel.zoulele.base.update;

import android.os.Environment;

import java.io.File;

public class CommonCons {
    /**
     * A fixed absolute path, not built through Environment like the two constants below.
     */
    public static final String APP_FILE_NAME = "/sdcard/download" + File.separator + "zoulele.apk";
    public static final String DOWNLOAD_APK_ID_PREFS = "download_apk_id_prefs";
    /**
     * 安装包本地保存位置子目录
     */
    public static final String SAVE_APP_LOCATION = Environment.DIRECTORY_DOWNLOADS;
    /**
     * 安装包本地保存名称
     */
    public static final String SAVE_APP_NAME = "zoulele.apk";
}
