package com.cyvevel.zoulele.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.apache.commons.collections4.MapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 淘宝领券与授权。没有百川 SDK：领券链接由服务器 /zll/coupon/accept 给出，授权走 /ali/web 网页。
 */
public class AliBaiChuanUtils {

    /**
     * Asks the server for the coupon link of a Taobao item and opens the returned target. Status
     * 20011 means the user has not authorized Taobao yet, so the auth page opens instead.
     */
    public static void acceptCouponFromItemID(String itemId) {
        GlobalApp.getInstance().getNetworkService().acceptCoupon(itemId, "tb").enqueue(new Callback<ApiResponse>() {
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
                } else if (body.getStatus() == 20011) {
                    goAuth();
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

    /**
     * 打开淘宝授权页，授权地址来自配置 tb_auth_url
     */
    public static void goAuth() {
        ARouter.getInstance().build("/ali/web")
                .withString("url", ConfigManager.getInstance().configStringForKey("tb_auth_url"))
                .withString("title", "淘宝授权")
                .navigation();
    }
}
