/*
 * Contract for a native action called from page JavaScript; the bridge creates one by reflection
 * per message.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public interface HybridAction {
    /**
     * 执行与页面无关的代码，注意在主线程中执行，否则会卡住页面
     *
     * @param data
     * @param webView
     */
    void doAction(JSONObject data, WebView webView, Context context, HybridActionCallback callback);
}
