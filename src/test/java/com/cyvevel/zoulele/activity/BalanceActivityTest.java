/*
 * Checks that a freshly signed-up account with one claimed "sign_alert" award can open
 * BalanceActivity by clicking the balance amount on the mine tab. The page must request
 * /balance/info and list the "签到红包" record.
 */
package com.cyvevel.zoulele.activity;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.util.GlobalApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void balanceAmountOnTheMineTabOpensTheRecords() throws Exception {
        app.home();
        // The session comes straight from signUp, so no login screen is involved. The award call
        // below runs under this session.
        ZouleleUser.setSession(InviteActivityTest.signUp(app, "13400000001"));
        // A signed-in day's red packet, claimed after its video, is the account's first record.
        assertEquals(200, GlobalApp.getInstance().getNetworkService().receiveAwards("sign_alert", true).execute().body().status);
        app.tap("我的");
        // The click goes to the tv_money view itself rather than to a text, because the amount has
        // no fixed label to tap.
        app.click(app.current().findViewById(R.id.tv_money));
        assertEquals(BalanceActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(app.calls().contains("GET /balance/info"));
        assertTrue(texts.contains("签到红包"));
    }
}
