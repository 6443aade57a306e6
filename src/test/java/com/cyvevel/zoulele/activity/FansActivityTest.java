/*
 * Signs up an inviter and a second account, and has the second account submit the inviter's code.
 * It then switches the session back to the inviter and opens the fans deep link. The list must
 * come from GET /fans/list and show the invited phone masked as "135****0002".
 */
package com.cyvevel.zoulele.activity;

import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.util.GlobalApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FansActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void fansLinkListsTheInvitedAccounts() throws Exception {
        app.home();
        String inviter = InviteActivityTest.signUp(app, "13500000001");
        String code = InviteActivityTest.inviteCode(inviter);
        ZouleleUser.setSession(InviteActivityTest.signUp(app, "13500000002"));
        // The submit runs under the invited account's session set just before it, so the code is
        // bound to that account.
        assertEquals(200, GlobalApp.getInstance().getNetworkService().submitCode(code).execute().body().status);
        // The fans page is opened as the inviter, whose list must now contain the invited account.
        ZouleleUser.setSession(inviter);
        app.launch("zouleleapp://sd/user/fans");
        // advance is called after the launch so that the routed page is current before its class
        // is checked.
        app.advance(6000);
        assertEquals(FansActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /fans/list"));
        assertTrue(app.texts().contains("135****0002"));
    }
}
