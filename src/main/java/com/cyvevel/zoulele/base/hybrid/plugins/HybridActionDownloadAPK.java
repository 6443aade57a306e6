/*
 * Starts an app package download requested by the web page, optionally showing a toast first. It
 * runs only when the context is a BaseActivity and never calls the callback.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.update.DownloadAPPManager;
import com.cyvevel.zoulele.util.ToastHelper;

import org.json.JSONObject;

/**
 * h5 调用下载apk action
 */

public class HybridActionDownloadAPK implements HybridAction {


    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        if (context instanceof BaseActivity) {
            // optString yields an empty string for a missing url, which is passed on to the
            // download manager as is.
            String url = action.optString("url");
            String desc = action.optString("desc", "");
            String name = action.optString("app_name", "");
            String toast = action.optString("toast");
            // A missing or empty toast skips the message.
            if (!TextUtils.isEmpty(toast)) {
                ToastHelper.showToast(toast);
            }
            DownloadAPPManager.downloadAPP(url, desc, name);
        }
    }
}
