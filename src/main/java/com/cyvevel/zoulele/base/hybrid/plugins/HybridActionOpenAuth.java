/*
 * Lets a web page start a WeChat login and get back its auth code. doAction stores the page's
 * callback and starts authorization through SharePlatformFactory. The result comes back as an
 * AuthEvent posted on EventBus and is delivered on the main thread. onMessageEvent turns that
 * event into a JSON reply for the stored callback.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.event.AuthEvent;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.wxapi.SharePlatformFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HybridActionOpenAuth implements HybridAction {

    /**
     * Set by each doAction and read when the auth event arrives, so a later call replaces an
     * earlier callback.
     */
    private HybridActionCallback mCallback;

    /**
     * Registers at construction so the instance can receive the AuthEvent; the isRegistered guard
     * avoids registering the same subscriber twice.
     */
    public HybridActionOpenAuth() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;
        SharePlatformFactory.authenticate(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthEvent event) {
        // Events with isOnlyAuth false belong to other flows; returning here keeps this
        // subscription alive.
        if (!event.isOnlyAuth) {
            return;
        }
        // Unregistering before any checks means each instance handles only one auth result; a
        // non-WeChat type or a null bundle still ends the subscription without calling back.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCallback == null) {
            return;
        }
        if (event.type == AuthEvent.TYPE_WEIXIN) {
            if (event.bundle != null) {
                SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
                Map<String, Object> map = new HashMap<>();
                // Every branch passes null first; the JSON holds auth_code only on success with a
                // non-empty code, and other outcomes send {} after an optional toast.
                if (resp.errCode == 0) {
                    if (event.isOnlyAuth) {
                        String code = resp.code;
                        if (code == null || TextUtils.isEmpty(code)) {
                            ToastHelper.showToast("微信授权失败，请稍后再试");
                            mCallback.actionDidFinish(null, new JSONObject(map));
                            return;
                        }
                        map.put("auth_code", code);
                        mCallback.actionDidFinish(null, new JSONObject(map));
                    }
                } else if (resp.errCode == -5) {
                    ToastHelper.showToast(R.string.mine_login_not_support);
                    mCallback.actionDidFinish(null, new JSONObject(map));
                } else if (resp.errCode == -2) {
                    ToastHelper.showToast(R.string.mine_cancel_weixin_login);
                    mCallback.actionDidFinish(null, new JSONObject(map));
                } else {
                    mCallback.actionDidFinish(null, new JSONObject(map));
                }
            }
        }
    }
}
