/*
 * Answers a hybrid page's login check with the current login state and no error.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;

import org.json.JSONObject;

/**
 * HB接口，检测用户登录状态
 */
public class HybridActionCheckLogin implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        // Whatever ZouleleUser.isUserLoggedIn returns is passed as the result without conversion.
        callback.actionDidFinish(null, ZouleleUser.isUserLoggedIn());
    }
}
