// Stands in for the Pangle (CSJ) ad SDK's TTAdManager (com.bytedance.sdk.openadsdk, vendor-hosted).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
