/*
 * Sends one ad event to the server's /eye/action endpoint without blocking. It gathers the user id
 * and the extra map as JSON from ZouleleUser, and the SDK version from TTAdSdk. It then enqueues
 * the call through GlobalApp's AdNetworkService. Results are ignored and failures are printed, as
 * in AdEyeNetNetworkUploadUtils.
 */
package com.cyvevel.zoulele.api.ad;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdEyeNetworkUploadUtils {

    public static void action(AdEyeTypeEnum adType, AdActionTypeEnum actionType, String request_id, String position_id) {
        int sUserId = ZouleleUser.getsUserId();
        // A missing extra map, or a failure to convert it to JSON, leaves extra null, so the field
        // is not posted.
        String extra = null;
        try {
            Map extraMap = ZouleleUser.getExtra();
            if (extraMap != null) {
                extra = new Gson().toJson(extraMap);
            }
        } catch (Exception e) {

        }
        // If the TTAdSdk query throws, sdkVersion stays null and the event is still sent, just
        // without sdk_version.
        String sdkVersion = null;
        try {
            sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        } catch (Exception e) {

        }
        try {
            // Each ad and action enum is reduced to its int code before posting. The outer catch
            // stops errors in building the call from reaching the caller.
            GlobalApp.getInstance().getAdNetworkService().eyeAction(adType.getCode(), actionType.getCode(),
                    request_id, position_id, sUserId, sdkVersion, extra).enqueue(new Callback<BaseAPIResponse>() {
                @Override
                public void onResponse(Call<BaseAPIResponse> call, Response<BaseAPIResponse> response) {

                }

                @Override
                public void onFailure(Call<BaseAPIResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
