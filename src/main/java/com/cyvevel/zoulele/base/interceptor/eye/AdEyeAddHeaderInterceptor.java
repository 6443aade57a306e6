/*
 * Header interceptor for the ad requests. It adds the same User-Agent, channel and version-code
 * headers as the main client, plus a client_info header built from
 * DeviceHelper.getClientInfo(true).
 */
package com.cyvevel.zoulele.base.interceptor.eye;

import com.google.gson.Gson;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.GlobalApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AdEyeAddHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.header("User-Agent", String.format("Zoulele/%s (Android; android %s)",
                DeviceHelper.getVersionName(GlobalApp.getApp()),
                DeviceHelper.getOS(GlobalApp.getApp())));
        builder.addHeader("app-channel", DeviceHelper.getChannel(GlobalApp.getApp()));
        builder.addHeader("app-version-code", String.valueOf(DeviceHelper.getVersionCode(GlobalApp.getApp())));
        String clientInfo = DeviceHelper.getClientInfo(true);
        try {
            // Gson serializes a String as a JSON string literal, so the header value gets
            // surrounding quotes and escaped characters. An exception here is printed and the
            // request proceeds without client_info.
            builder.addHeader("client_info", new Gson().toJson(clientInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(builder.build());
    }
}
