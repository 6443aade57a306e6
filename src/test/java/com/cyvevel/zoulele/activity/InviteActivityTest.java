/*
 * Tests InviteActivity when it is opened from the mine tab's share banner and from settings. The
 * static signUp and inviteCode helpers are also used by other test classes: signUp registers a
 * phone account through the network service and returns its session, and inviteCode reads an
 * account's code under that session. enter fills the latest dialog's input and taps "确定". The
 * tests cover a valid code (/invite/check, then /user/invite), an empty code that is refused, and
 * a logged-out code that is saved before the login screen opens.
 */
package com.cyvevel.zoulele.activity;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.ad.HomeAdPopupwindow;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.util.AESCipher;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** A phone account signed up as the phone login does it (SMS code, passport); its session. */
    static String signUp(AppDriver app, String phone) throws Exception {
        NetworkService service = GlobalApp.getInstance().getNetworkService();
        // The SMS code must be requested before smsCode(phone) can read it back from the driver's
        // server.
        service.codeSend(phone).execute();
        // The passport is built from the phone, three spaces and the SMS code, then encrypted. For
        // phone "13600000001" and code c, the plain text is "13600000001   c".
        String passport = AESCipher.aesEncryptString(phone + "   " + app.server.smsCode(phone), "YOUR_AES_KEY");
        // The response body's data is returned as the session string. A missing body makes this
        // throw.
        return service.authQuick(passport, null).execute().body().data;
    }

    /** The invite code the mine tab's user info gives the account. */
    static String inviteCode(String session) throws Exception {
        // The caller's session is saved here and put back after the request, so reading another
        // account's code leaves the current login unchanged.
        String own = ZouleleUser.getSession();
        ZouleleUser.setSession(session);
        // The code is taken from the user info's extra map under "invite_code" and cast to String.
        String code = (String) GlobalApp.getInstance().getNetworkService().zllUserInfo().execute().body().data.extra.get("invite_code");
        ZouleleUser.setSession(own);
        return code;
    }

    /** Settings' "填写邀请码" item, which the settings page shows logged in or out. */
    private void openFromSettings() {
        app.tap("我的");
        app.tap("设置");
        app.tap("填写邀请码");
        assertEquals(InviteActivity.class, app.current().getClass());
    }

    private void enter(String code) {
        // Relies on the most recent dialog being the code prompt, with an EditText whose id is
        // R.id.input.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.input)).setText(code);
        app.tap("确定");
    }

    @Test
    public void invitedUserEntersTheInvitersCode() throws Exception {
        app.home();
        // Both accounts are created while the app stays on home; only the second one's session is
        // made current.
        String code = inviteCode(signUp(app, "13600000001"));
        ZouleleUser.setSession(signUp(app, "13600000002"));
        app.tap("我的");
        // The banner's first child is a ViewPager, and clicking its first page is expected to open
        // InviteActivity.
        ViewPager banner = (ViewPager) ((ViewGroup) app.current().findViewById(R.id.mine_share_banner)).getChildAt(0);
        app.click(banner.getChildAt(0));
        assertEquals(InviteActivity.class, app.current().getClass());
        enter(code);
        assertTrue(app.calls().contains("POST /invite/check"));
        assertTrue(app.calls().contains("POST /user/invite"));
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCodeIsRefused() {
        app.home();
        openFromSettings();
        enter("");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // After an empty entry the prompt must still be showing, and /invite/check must not have
        // been called.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(app.calls().contains("POST /invite/check"));
    }

    @Test
    public void loggedOutCodeIsKeptAndLoginOpens() throws Exception {
        app.home();
        String code = inviteCode(signUp(app, "13600000003"));
        openFromSettings();
        enter(code);
        assertEquals(LoginActivity.class, app.current().getClass());
        // Logged out, the code is stored under HomeAdPopupwindow.kTCInviteCode and the login
        // screen opens; /user/invite is not sent.
        assertEquals(code, PreferenceUtils.getString(GlobalApp.getApp(), HomeAdPopupwindow.kTCInviteCode));
        assertFalse(app.calls().contains("POST /user/invite"));
    }
}
