/*
 * Opens a URL requested by the web page and reports success only when the hosting screen next
 * resumes. When URLHandler accepts the url, doAction keeps the callback and registers itself on
 * the context's LifeCycleListener, and onResume then finishes the callback and unregisters.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.HybridActionError;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionOpenURL implements HybridAction, LifeCycle.OnResumeListener {

    private HybridActionCallback callback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        try {
            if (context instanceof LifeCycleListener) {
                // A missing "url" makes getString throw, which the catch turns into a generic
                // failure rather than an invalid-parameter error.
                String url = params.getString("url");
                boolean handle = URLHandler.getInstance().openURL(url, false);
                // A false result from openURL means the URL was not handled, and that is reported
                // as an invalid url.
                if (handle) {
                    this.callback = callback;
                    ((LifeCycleListener) context).addListener(this);
                } else {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
                }
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Null until a URL has been handled, so a resume with no pending open reports nothing.
        if (callback != null) {
            callback.actionDidFinish(null, null);
            if (activity instanceof LifeCycleListener) {
                ((LifeCycleListener) activity).removeListener(this);
            }
        }
    }
}
