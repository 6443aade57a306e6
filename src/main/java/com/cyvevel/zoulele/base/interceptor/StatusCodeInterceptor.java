/*
 * OkHttp interceptor that passes every response through unchanged but reads HTTP 200 bodies for
 * the server's session-invalid status (10010). When that status comes with a message, a
 * SessionInvalidEvent carrying the message is posted on the default EventBus. The returned
 * response is always the one received.
 */
package com.cyvevel.zoulele.base.interceptor;

import android.util.Log;

import com.google.gson.Gson;
import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.base.event.SessionInvalidEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class StatusCodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response resp = chain.proceed(request);
        // peekBody copies the body into a separate buffer, with no size cap here, so the original
        // stream stays unread for the caller.
        ResponseBody respbody = resp.peekBody(Long.MAX_VALUE);
        if (resp.code() == 200 &&  null != respbody) {
            // Parse failures, such as a non-JSON body, are caught and ignored, so a malformed
            // reply never stops the response from being returned.
            try {
                String data = respbody.string();
                Gson gson = new Gson();
                BaseAPIResponse baseAPIResponse = gson.fromJson(data, BaseAPIResponse.class);
                if (null != baseAPIResponse) {
                    // 10010: session invalid
                    if (baseAPIResponse.status == 10010 && baseAPIResponse.msg != null) {
                        Log.d("session invalid", baseAPIResponse.msg);
                        SessionInvalidEvent event = new SessionInvalidEvent();
                        event.msg = baseAPIResponse.msg;
                        EventBus.getDefault().post(event);
                    }
                }
            } catch (Exception ex) {
            }
        }
        return resp;
    }
}
