/*
 * These tests drive the "我的" tab from the home screen through AppDriver. When logged out, its
 * header leads to login, and once logged in the tab shows the invite code, a money figure and the
 * service contacts. A session the server refuses shows an error with a retry, and a banner that
 * needs login opens the login screen. Each test starts the app itself, and tearDown shuts the
 * driver down afterwards.
 */
package com.cyvevel.zoulele.fragment;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void loggedOutHeaderLogsInThenShowsTheAccount() {
        app.home();
        app.tap("我的");
        assertTrue(app.texts().contains("点击登录"));
        app.click(app.current().findViewById(R.id.agent_header));
        assertEquals(LoginActivity.class, app.current().getClass());
        app.tap("手机号登录");
        // Phone login finishes the login screen and returns straight to HomeActivity, where the
        // tab now shows the account.
        assertEquals(HomeActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertFalse(texts.contains("点击登录"));
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("邀请码：")));
        // The money must have digits, a dot and exactly two decimals, such as "12.50".
        assertTrue(((TextView) app.current().findViewById(R.id.tv_money)).getText().toString().matches("\\d+\\.\\d\\d"));
        app.click(app.current().findViewById(R.id.mine_service));
        assertTrue(app.texts().containsAll(Arrays.asList("客服QQ", "800012345")));
    }

    /** A session the server no longer knows: the info request fails, and retry loads the logged-out page. */
    @Test
    public void refusedUserInfoShowsErrorWithRetry() {
        app.home();
        app.login();
        // After a real login, swapping in a session the server does not know makes the tab's user
        // info request fail.
        ZouleleUser.setSession("expired");
        app.tap("我的");
        assertTrue(app.texts().contains("加载失败，点击重试"));
        // Retrying after the failure shows the logged-out header with "点击登录" again.
        app.tap("加载失败，点击重试");
        assertTrue(app.texts().contains("点击登录"));
    }

    @Test
    public void needLoginBannerOpensLoginWhenLoggedOut() {
        app.home();
        app.tap("我的");
        // The banner's first child is a ViewPager, and clicking its first page stands in for
        // tapping the banner.
        ViewPager pager = (ViewPager) ((ViewGroup) app.current().findViewById(R.id.mine_share_banner)).getChildAt(0);
        app.click(pager.getChildAt(0));
        assertEquals(LoginActivity.class, app.current().getClass());
    }
}
