package com.cyvevel.zoulele.util.pdd;

import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.OpenTargetCallback;

/**
 * 拼多多商城入口
 */
public class PDDManager {

    /**
     * Asks the server for the PDD mall link and opens the returned target; a failed status shows
     * the server message.
     */
    public static void acceptMallLink() {
        // Returns at once; OpenTargetCallback opens the target or shows the server message once
        // the reply arrives.
        GlobalApp.getInstance().getNetworkService().acceptPddMallLink().enqueue(new OpenTargetCallback());
    }
}
