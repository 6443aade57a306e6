/*
 * Completes the web page's logout request only when a UserDidLogoutEvent arrives on the event bus.
 * doAction merely stores the callback, and the event handler later finishes it on the main thread.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//登出
public class HybridActionLogout implements HybridAction {

    /**
     * Holds the callback from the latest doAction; a later call replaces the earlier one.
     */
    private HybridActionCallback mCallback;

    public HybridActionLogout() {
        // Registers once per instance, so the handler below can receive logout events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        this.mCallback = mCallback;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLogoutEvent event) {
        // Events arriving before any doAction are ignored.
        if (mCallback == null) {
            return;
        }
        // A stored callback stays set, so each later logout event finishes it again.
        mCallback.actionDidFinish(null, null);
    }
}
