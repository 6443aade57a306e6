/*
 * Handles the web page's close request by finishing the hosting activity; no result is ever sent
 * back through the callback.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;

import org.json.JSONObject;

public class HybridActionClose implements HybridAction {

    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        // A context that is not an Activity is ignored, so the call does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
