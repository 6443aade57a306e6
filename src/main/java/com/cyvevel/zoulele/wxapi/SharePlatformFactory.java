/*
 * Starts a WeChat login and accepts only the reply that matches it. authenticate builds a SendAuth
 * request with a fresh random UUID as its state, stores that state and the isOnlyAuth flag on the
 * shared singleton, and sends the request through the application's wxApi. handleWxResp later
 * compares the reply's state with the stored one. Only on a match does it post an AuthEvent
 * carrying the flag and the reply's fields on the default EventBus, so authenticate must run
 * before any reply can pass.
 */
package com.cyvevel.zoulele.wxapi;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.base.event.AuthEvent;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public final class SharePlatformFactory {

    /**
     * Set by each authenticate call and copied into the AuthEvent posted for the matching reply.
     */
    private boolean isOnlyAuth = false;

    protected SharePlatformFactory() {}

    private volatile static SharePlatformFactory instance;

    /**
     * Holds the state from the latest authenticate call, so a newer request causes replies to
     * earlier requests to be dropped.
     */
    private String authenticationState;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static SharePlatformFactory getInstance() {
        if (instance == null) {
            synchronized (SharePlatformFactory.class) {
                if (instance == null) {
                    instance = new SharePlatformFactory();
                }
            }
        }
        return instance;
    }

    public static void authenticate() {
        authenticate(false);
    }

    public static void authenticate(boolean isOnlyAuth) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        getInstance().authenticationState = UUID.randomUUID().toString();
        getInstance().isOnlyAuth = isOnlyAuth;
        req.state = getInstance().authenticationState;
        ((PeaApp) GlobalApp.getApp()).wxApi.sendReq(req);
    }

    public static void handleWxResp(Context activity, BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp newResp = (SendAuth.Resp) resp;
        // Stops here before authenticate has ever run, and when the reply has no state, so equals
        // is never called on null.
        if (null == newResp.state || null == getInstance().authenticationState) {
            return;
        }
        if (newResp.state.equals(getInstance().authenticationState)) {
            Bundle extras = new Bundle();
            AuthEvent authEvent = new AuthEvent();
            authEvent.type = AuthEvent.TYPE_WEIXIN;
            authEvent.isOnlyAuth = getInstance().isOnlyAuth;
            // Copies the reply's fields into the bundle; a reply whose state does not match posts
            // nothing.
            resp.toBundle(extras);
            authEvent.bundle = extras;
            EventBus.getDefault().post(authEvent);
        }
    }

}
