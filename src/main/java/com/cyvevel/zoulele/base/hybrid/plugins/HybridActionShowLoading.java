/*
 * Shows a loading indicator through the hosting context when that context implements
 * HybridContextListener, using the optional "title" as its text. It then reports success whether
 * or not anything was shown.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;

import org.json.JSONObject;

public class HybridActionShowLoading implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {

        String title = params.optString("title");
        if (context instanceof HybridContextListener) {
            // An absent or empty title is passed as an empty string, so showLoading always
            // receives a non-null value.
            if (TextUtils.isEmpty(title)) {
                ((HybridContextListener) context).showLoading("");
            } else {
                ((HybridContextListener) context).showLoading(title);
            }
        }
        callback.actionDidFinish(null, null);
    }
}
