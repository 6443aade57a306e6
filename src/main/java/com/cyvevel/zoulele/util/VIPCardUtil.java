package com.cyvevel.zoulele.util;

/**
 * 会员卡入口（商品详情页的 VIP 卡片）
 */
public class VIPCardUtil {

    /**
     * Asks the server for the card config and opens its target; a failed status shows
     * the server message.
     */
    public static void cardConfig() {
        // Only queues the request; OpenTargetCallback opens the target or shows the message when
        // the reply arrives.
        GlobalApp.getInstance().getNetworkService().cardConfig().enqueue(new OpenTargetCallback());
    }
}
