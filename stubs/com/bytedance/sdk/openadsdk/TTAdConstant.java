// Stands in for the Pangle (CSJ) ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk, vendor-hosted).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** A tap opens a landing page. */
    int INTERACTION_TYPE_LANDING_PAGE = 3;

    /** A tap downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
