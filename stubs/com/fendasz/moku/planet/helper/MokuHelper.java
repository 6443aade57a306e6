// Stands in for the Moku task wall SDK's MokuHelper (com.fendasz.moku, vendor-hosted): keeps the start
// arguments that ApiDataHelper builds the task list from; opening a task's detail page is logged.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fendasz.moku.planet.exception.MokuException;

public class MokuHelper {

    private static final String TAG = "MokuHelper";

    static Context sContext;
    static String sUserId;
    static String sAppId;
    static String sAppSecret;
    static String sOaid;

    public static void initSdk(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void startSdk(Context context, String userId, String appId, String appSecret) throws MokuException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            throw new MokuException("appId and appSecret are required");
        }
        sContext = context.getApplicationContext();
        sUserId = userId;
        sAppId = appId;
        sAppSecret = appSecret;
    }

    public static void initOaid(String oaid) {
        sOaid = oaid;
    }

    public static void startMokuDetailActivity(Context context, int taskDataId) {
        Log.i(TAG, "startMokuDetailActivity taskDataId=" + taskDataId + " userId=" + sUserId);
    }
}
