package com.cyvevel.zoulele.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.base.config.ConfigManager;

/**
 * 淘宝领券与授权。没有百川 SDK：领券链接由服务器 /zll/coupon/accept 给出，授权走 /ali/web 网页。
 */
public class AliBaiChuanUtils {

    /**
     * Asks the server for the coupon link of a Taobao item and opens the returned target. Status
     * 20011 means the user has not authorized Taobao yet, so the auth page opens instead.
     */
    public static void acceptCouponFromItemID(String itemId) {
        // "tb" is the platform code also used by the search cat extra. The network service must
        // already be set on GlobalApp.
        GlobalApp.getInstance().getNetworkService().acceptCoupon(itemId, "tb").enqueue(new OpenTargetCallback() {
            @Override
            protected void onFailedStatus(ApiResponse body) {
                if (body.getStatus() == 20011) {
                    goAuth();
                } else {
                    // Every other failed status gets OpenTargetCallback's own handling.
                    super.onFailedStatus(body);
                }
            }
        });
    }

    /**
     * 打开淘宝授权页，授权地址来自配置 tb_auth_url
     */
    public static void goAuth() {
        // The url comes straight from config. When tb_auth_url is missing, the page gets a null
        // url.
        ARouter.getInstance().build("/ali/web")
                .withString("url", ConfigManager.getInstance().configStringForKey("tb_auth_url"))
                .withString("title", "淘宝授权")
                .navigation();
    }
}
