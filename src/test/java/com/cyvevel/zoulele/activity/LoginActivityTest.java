/*
 * Tests LoginActivity's one-click login and its WeChat login. WeChat is played by the test itself:
 * requestToWeChat pulls the intent the app started toward package com.tencent.mm and rebuilds the
 * SendAuth.Req from its extras. weChatReplies then builds a SendAuth.Resp with the same state and
 * delivers it to the app through MMessageActV2.send. weChatLogin joins the click and the reply,
 * and PhoneLoginActivityTest uses it too. A new openid that logs in a second time must not go
 * through /user/gy/login again.
 */
package com.cyvevel.zoulele.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void oneClickLoginFromTheHomeCard() {
        app.home();
        app.tap("立即登录");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.tap("手机号登录");
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("POST /user/gy/login"));
        assertTrue(ZouleleUser.isUserLoggedIn());
        // Once the user is logged in, the home card must no longer offer "立即登录".
        assertFalse(app.texts().contains("立即登录"));
    }

    @Test
    public void weChatLoginOfANewAccountBindsThePhone() {
        app.home();
        app.tap("立即登录");
        // The first WeChat login with this code goes through POST /app/open/auth and ends on home
        // logged in.
        weChatLogin(app, "wx-openid-1");
        assertTrue(app.calls().contains("POST /app/open/auth"));
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(ZouleleUser.isUserLoggedIn());

        ZouleleUser.logout();
        // The login page is opened through the ARouter path "/user/login", and settle lets it come
        // up before the WeChat button is clicked.
        ARouter.getInstance().build("/user/login").navigation();
        app.settle();
        // Only calls made after this point are checked, so the first login's requests cannot
        // satisfy or break the assertion below.
        int before = app.calls().size();
        weChatLogin(app, "wx-openid-1");
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(ZouleleUser.isUserLoggedIn());
        assertFalse(app.calls().subList(before, app.calls().size()).contains("POST /user/gy/login"));
    }

    @Test
    public void cancelledWeChatAuthStaysOnLogin() {
        app.home();
        app.tap("立即登录");
        app.current().findViewById(R.id.ll_weixin).performClick();
        // ERR_USER_CANCEL with a null code must leave the user on the login page with a toast, and
        // no auth request is sent.
        weChatReplies(app, requestToWeChat(), SendAuth.Resp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("已取消微信授权", ShadowToast.getTextOfLatestToast());
        assertFalse(app.calls().contains("POST /app/open/auth"));
    }

    /** Taps WeChat login; WeChat, played here, lets the user agree and answers with its code. */
    static void weChatLogin(AppDriver app, String code) {
        app.current().findViewById(R.id.ll_weixin).performClick();
        weChatReplies(app, requestToWeChat(), SendAuth.Resp.ErrCode.ERR_OK, code);
    }

    /** The auth request the app sent to WeChat. */
    private static SendAuth.Req requestToWeChat() {
        Intent intent;
        // Drains the started-activity queue, skipping every intent not aimed at com.tencent.mm. It
        // stops with null when the queue runs out, and assertNotNull then fails the test.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !"com.tencent.mm".equals(intent.getComponent().getPackageName()));
        assertNotNull(intent);
        // The request is rebuilt from the intent's extras so that its state can be echoed back in
        // the reply.
        return new SendAuth.Req(intent.getExtras());
    }

    /** WeChat's answer, sent to the app's wxapi/WXEntryActivity as WeChat sends it. */
    private static void weChatReplies(AppDriver app, SendAuth.Req req, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The reply carries the request's state, tying the answer to the auth request the app
        // sent.
        resp.state = req.state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key is added to the bundle as WeChat adds it to its replies.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application context = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The reply is addressed to this app's own package, so the app's WeChat entry activity
        // receives it.
        args.targetPkgName = context.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(context, args);
        // settle runs the app's handling of the reply, including any resulting navigation, before
        // the caller asserts.
        app.settle();
    }
}
