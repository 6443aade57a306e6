// Stands in for the Pangle (CSJ) ad SDK's entry point (com.bytedance.sdk.openadsdk, vendor-hosted): no
// network; init is logged, and every request with a code id loads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdSdk {

    private static final String TAG = "TTAdSdk";
    private static final String SDK_VERSION = "2.9.5.0";

    /** All ad callbacks are posted here, as the SDK calls back on the main thread. */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final TTAdManager sAdManager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNativeImpl(context);
        }

        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }
    };

    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName());
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
