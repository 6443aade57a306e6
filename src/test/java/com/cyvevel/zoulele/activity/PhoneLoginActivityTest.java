/*
 * Tests PhoneLoginActivity for SMS login and for binding a phone to a new WeChat account. With no
 * SIM card, "手机号登录" leads to the phone screen instead of one-click login. logInWithCode types the
 * phone, requests a code, checks the countdown label, types the code the server sent and taps
 * "登录". It then delivers the phone screen's result to the screen below by hand. Further tests
 * check that an empty phone and a wrong code are both refused.
 */
package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    private final AppDriver app = new AppDriver();

    /** Without a SIM card the operator's one-click pre-login fails, so login falls back to SMS. */
    @Before
    public void removeSim() {
        // The shadow's SIM state is set before every test, so each test starts from the no-SIM
        // path.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** From the home card's login to the phone screen, as a phone without SIM gets there. */
    private Activity openPhoneLogin() {
        app.home();
        app.tap("立即登录");
        // Returns the activity current after the tap, which the tests expect to be the phone
        // screen.
        return app.tap("手机号登录");
    }

    private void type(int id, String text) {
        ((EditText) app.current().findViewById(id)).setText(text);
    }

    /** Logs in with the code the server sent; the finished screen's result reaches the login screen. */
    private void logInWithCode(String phone) {
        type(R.id.edt_phone_number, phone);
        app.tap("获取验证码");
        // A label like "12秒" matches \d+秒 and shows the countdown started, while "获取验证码" would not
        // match.
        assertTrue(((TextView) app.current().findViewById(R.id.btn_get_code)).getText().toString().matches("\\d+秒"));
        type(R.id.edt_verify_code, app.server.smsCode(phone));
        // The reference is kept before tapping login, because afterwards current() returns the
        // screen below.
        Activity phoneLogin = app.current();
        app.tap("登录");
        // The test host does not hand results back; Android would.
        shadowOf(app.current()).receiveResult(phoneLogin.getIntent(), shadowOf(phoneLogin).getResultCode(), shadowOf(phoneLogin).getResultIntent());
        app.settle();
    }

    @Test
    public void smsLoginWhenOneClickIsUnavailable() {
        Activity phone = openPhoneLogin();
        assertEquals(PhoneLoginActivity.class, phone.getClass());
        assertEquals("手机号登录", ((TextView) phone.findViewById(R.id.tv_top_title)).getText().toString());
        logInWithCode("13800138000");
        assertTrue(app.calls().contains("POST /sms/send"));
        assertTrue(app.calls().contains("POST /user/login"));
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(ZouleleUser.isUserLoggedIn());
    }

    @Test
    public void weChatAccountBindsAPhoneBySms() {
        app.home();
        app.tap("立即登录");
        // "wx-openid-2" has no phone yet, so the WeChat login is expected to stop on the phone
        // screen titled "绑定手机号".
        LoginActivityTest.weChatLogin(app, "wx-openid-2");
        Activity bind = app.current();
        assertEquals(PhoneLoginActivity.class, bind.getClass());
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_top_title)).getText().toString());
        logInWithCode("13900139000");
        assertTrue(ZouleleUser.isUserLoggedIn());
        assertEquals(HomeActivity.class, app.current().getClass());

        // Bound: the next WeChat login is a login at once.
        ZouleleUser.logout();
        ARouter.getInstance().build("/user/login").navigation();
        app.settle();
        LoginActivityTest.weChatLogin(app, "wx-openid-2");
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(ZouleleUser.isUserLoggedIn());
    }

    @Test
    public void emptyPhoneIsRefused() {
        openPhoneLogin();
        app.tap("获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // With no phone typed, the toast must appear and no /sms/send request may be made.
        assertFalse(app.calls().contains("POST /sms/send"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        openPhoneLogin();
        type(R.id.edt_phone_number, "13700137000");
        app.tap("获取验证码");
        // This code is typed without reading the server's code. The test expects the server's
        // error text as a toast, the phone screen still current, and no login.
        type(R.id.edt_verify_code, "0000000");
        app.tap("登录");
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class, app.current().getClass());
        assertFalse(ZouleleUser.isUserLoggedIn());
    }
}
