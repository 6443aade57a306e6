/*
 * Answers a web page's login request with the session and a Unix timestamp in seconds. A logged-in
 * user gets the reply at once from doAction. Otherwise the callback is stored and the login screen
 * opened, and onMessageEvent replies when a UserDidLoginEvent arrives on the main thread.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.RouterUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//登陆成功后回传信息
//{
//      "session": "login success result", //登陆成功session
//      "ts": 1234567890, //时间戳
//}
public class HybridActionLogin implements HybridAction {

    private HybridActionCallback mCallback;

    /**
     * Registering at construction, guarded against a second registration, is what lets
     * onMessageEvent see login events.
     */
    public HybridActionLogin() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        if (ZouleleUser.isUserLoggedIn()) {
            Map result = generateResult();
            JSONObject jsonResult = new JSONObject(result);
            mCallback.actionDidFinish(null, jsonResult);
        } else {
            // Stored only on this path, so a login event after an immediate reply does nothing
            // unless an earlier call left a callback here.
            this.mCallback = mCallback;
            RouterUtils.open("/user/login");
        }
    }

    private Map generateResult() {
        Map result = new HashMap();
        result.put("session", ZouleleUser.getSession());
        // Integer division by 1000 drops the milliseconds, for example 5999 ms becomes 5 s.
        result.put("ts", System.currentTimeMillis() / 1000L);
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        // With no pending request the event is ignored; a stored callback stays set, so later
        // logins reply to it again.
        if (mCallback == null) {
            return;
        }
        Map result = generateResult();
        JSONObject jsonResult = new JSONObject(result);
        mCallback.actionDidFinish(null, jsonResult);
    }
}
