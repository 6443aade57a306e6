/*
 * Shares the page's "text" parameter to WeChat through ShareUtils when it is non-empty.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.util.ShareUtils;

import org.json.JSONObject;

public class HybridActionShareText implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        // The isEmpty check below treats a missing key and an empty value the same, so neither
        // reaches ShareUtils.
        String shareText = params.optString("text");

        if (!TextUtils.isEmpty(shareText)) {
            ShareUtils.shareTextToWechat(shareText);
        }
    }
}
