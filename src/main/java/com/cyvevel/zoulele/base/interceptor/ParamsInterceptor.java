package com.cyvevel.zoulele.base.interceptor;

import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.GlobalApp;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common query parameters to every app-server request: platform, app version and the
 * request time in seconds.
 */
public class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a request that already has one of these names ends up with
        // it twice.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("platform", "android")
                .addQueryParameter("version", DeviceHelper.getVersionName(GlobalApp.getApp()))
                .addQueryParameter("ts", String.valueOf(System.currentTimeMillis() / 1000))
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
