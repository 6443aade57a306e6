package com.cyvevel.zoulele.util;

import android.text.TextUtils;

import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.apache.commons.collections4.MapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 京东商城入口
 */
public class JDManager {

    /**
     * Asks the server for the JD mall link and opens the returned target; a failed status shows
     * the server message.
     */
    public static void acceptMallLink() {
        GlobalApp.getInstance().getNetworkService().acceptJdMallLink().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getStatus() == 200) {
                    String target = MapUtils.getString(body.getData(), "target");
                    if (!TextUtils.isEmpty(target)) {
                        URLHandler.openURLString(target);
                    }
                } else {
                    ToastHelper.showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastHelper.showToast("网络异常，请稍后重试");
            }
        });
    }
}
