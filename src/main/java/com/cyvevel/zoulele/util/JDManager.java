package com.cyvevel.zoulele.util;

/**
 * 京东商城入口
 */
public class JDManager {

    /**
     * Asks the server for the JD mall link and opens the returned target; a failed status shows
     * the server message.
     */
    public static void acceptMallLink() {
        // The network service must already be set on GlobalApp.
        GlobalApp.getInstance().getNetworkService().acceptJdMallLink().enqueue(new OpenTargetCallback());
    }
}
