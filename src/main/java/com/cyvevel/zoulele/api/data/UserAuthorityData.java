package com.cyvevel.zoulele.api.data;

/**
 * 用户权限信息
 */
public class UserAuthorityData {
    /**
     * 显示我的作品tab
     */
    public boolean showCms;
    /**
     * 显示订单tab
     */
    public boolean showOrders;
    /**
     * 显示提现
     */
    public boolean showBalance;
    /**
     * 显示粉丝
     */
    public boolean showFans;

}
