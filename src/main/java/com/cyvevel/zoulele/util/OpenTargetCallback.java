/*
 * A Retrofit callback that turns a server reply into navigation: a success reads the "target"
 * entry of the reply's data map and hands it to URLHandler, which chooses an app page or a web
 * page.
 */
package com.cyvevel.zoulele.util;

import android.text.TextUtils;

import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.apache.commons.collections4.MapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens the target of a reply with status 200; any other status shows the server message, a
 * network failure a toast.
 */
public class OpenTargetCallback implements Callback<ApiResponse> {

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        ApiResponse body = response.body();
        // A reply without a parsed body, such as an HTTP error status for which Retrofit leaves
        // body null, is dropped with no toast.
        if (body == null) {
            return;
        }
        if (body.getStatus() == 200) {
            // MapUtils.getString gives null when the data map is null or has no "target", so
            // nothing opens.
            String target = MapUtils.getString(body.getData(), "target");
            if (!TextUtils.isEmpty(target)) {
                URLHandler.openURLString(target);
            }
        } else {
            onFailedStatus(body);
        }
    }

    /**
     * Subclasses can override this to handle a non-200 status in their own way; an empty msg shows
     * nothing because ToastHelper skips empty text.
     */
    protected void onFailedStatus(ApiResponse body) {
        ToastHelper.showToast(body.getMsg());
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        ToastHelper.showToast("网络异常，请稍后重试");
    }
}
