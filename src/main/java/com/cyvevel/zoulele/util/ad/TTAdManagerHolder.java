package com.cyvevel.zoulele.util.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.config.ConfigManager;

/**
 * 穿山甲 SDK 初始化与 TTAdManager 获取
 */
public class TTAdManagerHolder {

    /**
     * No lock: calls must come from one thread, or the SDK may be initialized twice.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        // Call initToutiaoAdSDKFromConfig first.
        return TTAdSdk.getAdManager();
    }

    /**
     * Initializes the SDK once, with the app id from the app config key tt_app_id; call it after
     * the config has loaded.
     */
    public static void initToutiaoAdSDKFromConfig() {
        if (sInit) {
            return;
        }
        // Without tt_app_id the fallback string becomes the app id, and sInit then blocks a later
        // call with the real one.
        String appId = ConfigManager.getInstance().configStringForKey("tt_app_id", "YOUR_TT_APP_ID");
        TTAdSdk.init(PeaApp.getApp(), new TTAdConfig.Builder()
                .appId(appId)
                .appName(PeaApp.getApp().getString(R.string.app_name))
                .build());
        sInit = true;
    }
}
