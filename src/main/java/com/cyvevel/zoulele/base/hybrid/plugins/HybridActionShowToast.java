/*
 * Shows the page's "title" as an Android toast through ToastHelper and reports success. When the
 * title is missing or empty, it reports an invalid-parameter error for "title" instead.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.HybridActionError;
import com.cyvevel.zoulele.util.ToastHelper;

import org.json.JSONObject;

public class HybridActionShowToast implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        String title = params.optString("title");
        if (!TextUtils.isEmpty(title)) {
            // "long" defaults to false when absent, which selects the short toast; only a true
            // value picks the long duration.
            if (params.optBoolean("long")) {
                ToastHelper.showToastLong(title);
            } else {
                ToastHelper.showToast(title);
            }
            callback.actionDidFinish(null, null);
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
        }
    }
}
