package com.cyvevel.zoulele.util.ad;

import android.text.TextUtils;

import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.util.GlobalApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 弹窗按钮点击上报
 */
public class TTActionClickUtils {

    /**
     * Reports a tap on a dialog's OK button for the given ad scene to /action/click; the answer
     * is not used.
     */
    public static void clickOk(String adScene) {
        // An empty scene sends no request.
        if (TextUtils.isEmpty(adScene)) {
            return;
        }
        // A server status is never read, and a network failure is only logged; the user sees
        // nothing either way.
        GlobalApp.getInstance().getNetworkService().actionClick(adScene).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
