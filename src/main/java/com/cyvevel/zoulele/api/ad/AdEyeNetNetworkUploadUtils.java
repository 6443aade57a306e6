/*
 * Sends one ad event to the server's /eye/net/action endpoint without blocking. It takes the
 * current user id and the user's extra map (as JSON) from ZouleleUser, adds the ad and action
 * codes, and enqueues the call through the AdNetworkService held by GlobalApp. The response body
 * is ignored, and a network failure is only printed.
 */
package com.cyvevel.zoulele.api.ad;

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

public final class AdEyeNetNetworkUploadUtils {

    public static void action(AdEyeTypeEnum adType, AdActionTypeEnum actionType, String request_id, String position_id) {
        int sUserId = ZouleleUser.getsUserId();
        // extra stays null when the user has no extra map or when serializing it throws. Retrofit
        // then leaves the extra field out of the form body.
        String extra = null;
        try {
            Map extraMap = ZouleleUser.getExtra();
            if (extraMap != null) {
                extra = new Gson().toJson(extraMap);
            }
        } catch (Exception e) {

        }
        // The version string is fixed here. AdEyeNetworkUploadUtils instead asks TTAdSdk for it.
        String sdkVersion = "4.294.1164";
        try {
            // enqueue returns at once and the callback runs later. The outer catch covers errors
            // while building the call, such as a null adType or actionType failing on getCode.
            GlobalApp.getInstance().getAdNetworkService().eyeNetAction(adType.getCode(), actionType.getCode(),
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
