/*
 * Lets page JavaScript close the current activity; any exception, including no current activity,
 * is ignored.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.webkit.JavascriptInterface;

import com.cyvevel.zoulele.PeaApp;

/**
 * 供前端调用的bridge，goback关闭当前页面
 */
public class TaskDevLogBridge {

    @JavascriptInterface
    public void goback() {
        try {
            PeaApp.getCurrentActivity().finish();
        } catch (Exception e) {
            // 忽略
        }
    }
}
