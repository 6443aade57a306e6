/*
 * Holds route paths as public static final String constants, each shaped as /group/page, with no
 * behavior. Because these are compile-time constants, callers compile the string values into their
 * own code, so a changed path takes effect only where callers are recompiled.
 */
package com.cyvevel.zoulele.base;

public class ConstRouter {
    //新手引导页
    public static final String HOT_SPLASH = "/hot/splash";
    //登录
    public static final String USER_LOGIN = "/user/login";
    //分类-子栏目列表
    public static final String SUB_CATEGORY = "/cat/sub";
    //商品详情
    public static final String DETAIL_BASE = "/product/detail";

    public static final String ORDERS_BASE = "/order/list";

    public static final String PINDUODUO_BASE = "/pinduoduo/home";

    public static final String JD_BASE = "/jd/home";

    //朋友圈
    public static final String MOODS_BASE = "/base/moods";
    //营销
    public static final String SALES_BASE = "/base/sales";
    //小站主题
    public static final String THEME_BASE = "/base/theme";
    //网页
    public static final String BASE_WEB = "/base/web";
    //搜索
    public static final String SEARCH_RESULT = "/search/result";
    //分享主题
    public static final String CREATE_SHARE = "/product/c_share";
    //设置
    public static final String SETTING_BASE = "/user/setting";
    //手机登陆
    public static final String PHONE_LOGIN = "/user/phone_login";

    public static final String ALI_WEB = "/ali/web";
    //粉丝
    public static final String FANS_BASE = "/user/fans";
    //余额
    public static final String BALANCE_BASE = "/user/balance";

    public static final String USER_INVITE = "/user/invite";

    /**
     * TASK_LIST and TASK_DEV_LOG_WEB share the task group.
     */
    public static final String TASK_LIST="/task/home";

    public static final String TASK_DEV_LOG_WEB="/task/dev_log_web";

    /**
     * Each of the three game paths uses its own group: wheel, scratch and idiom.
     */
    public static final String WHEEL_GAME="/wheel/game";

    public static final String SCRATCH_GAME="/scratch/game";

    public static final String IDIOM_GAME="/idiom/game";
}
