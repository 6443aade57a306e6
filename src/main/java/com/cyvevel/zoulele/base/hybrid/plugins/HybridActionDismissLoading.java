/*
 * Asks the hosting screen to hide its loading indicator when it implements HybridContextListener.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;

import org.json.JSONObject;

public class HybridActionDismissLoading implements HybridAction {

    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        if (context instanceof HybridContextListener) {
            ((HybridContextListener) context).dismissLoading();
        }
        // The callback finishes with a null error and result whether or not the context could
        // dismiss anything.
        mCallback.actionDidFinish(null, null);
    }
}
