package com.cyvevel.zoulele.util.mogu;

import android.content.Context;

import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.RouterUtils;

/**
 * 蘑菇（Moku）任务页入口
 */
public class MoguSDKUtils {

    /**
     * The Moku task pages need a logged-in user; logged-out users are sent to login. Opening the
     * SDK's own page needs its app credentials, which the app keeps encoded in the config
     * (mogu_s1, mogu_s2) and decodes only inside SearchTaskPageFragment, so it is not done here.
     */
    public static void gotoMoguPage(Context context) {
        // A logged-in user gets nothing from this call; only the login redirect happens here.
        if (!ZouleleUser.isUserLoggedIn()) {
            RouterUtils.open("/user/login");
        }
    }
}
