/*
 * Tests the logout item in settings and the handling of a session the server rejects. Logging out
 * calls GET /user/logout and returns to HomeActivity logged out, with "点击登录" on the mine tab and
 * "立即登录" on home. Replacing the session with "expired-session" and opening the mine tab must show
 * the expiry toast and end the login.
 */
package com.cyvevel.zoulele.activity;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void logoutFromTheMineTabSettings() {
        app.home();
        app.login();
        app.tap("我的");
        app.tap("设置");
        assertEquals(SettingsActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        // Checks that the three settings items are present before the logout tap.
        assertTrue(texts.containsAll(Arrays.asList("用户协议", "填写邀请码", "退出登录")));
        app.tap("退出登录");
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /user/logout"));
        assertFalse(ZouleleUser.isUserLoggedIn());
        assertTrue(app.texts().contains("点击登录"));
        app.tap("首页");
        assertTrue(app.texts().contains("立即登录"));
    }

    @Test
    public void expiredSessionEndsTheLogin() {
        app.home();
        app.login();
        // This session was not issued by sign-up or login. Loading the mine tab with it must show
        // the expiry toast and clear the login.
        ZouleleUser.setSession("expired-session");
        app.tap("我的");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ZouleleUser.isUserLoggedIn());
        app.tap("首页");
        assertTrue(app.texts().contains("立即登录"));
    }
}
