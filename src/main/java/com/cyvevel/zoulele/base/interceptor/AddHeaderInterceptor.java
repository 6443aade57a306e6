/*
 * OkHttp interceptor that rebuilds each outgoing request with app identity headers, plus the
 * session token when a user is logged in, then passes it down the chain. Version, OS and channel
 * values come from DeviceHelper using the global application context.
 */
package com.cyvevel.zoulele.base.interceptor;

import android.text.TextUtils;

import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.GlobalApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // header() replaces any existing User-Agent, but the addHeader calls below append, so a
        // request that already carries app-channel or app-version-code ends up with two values.
        builder.header("User-Agent", String.format("Zoulele/%s (Android; android %s)",
                DeviceHelper.getVersionName(GlobalApp.getApp()),
                DeviceHelper.getOS(GlobalApp.getApp())));
        builder.addHeader("app-channel", DeviceHelper.getChannel(GlobalApp.getApp()));
        builder.addHeader("app-version-code", String.valueOf(DeviceHelper.getVersionCode(GlobalApp.getApp())));
        if (ZouleleUser.isUserLoggedIn() && !TextUtils.isEmpty(ZouleleUser.getSession())) {
            builder.addHeader("access-token", ZouleleUser.getSession());
        } else {
            // Logged out or with an empty session, any caller-supplied token is stripped so none
            // goes out.
            builder.removeHeader("access-token");
        }
        return chain.proceed(builder.build());
    }
}
