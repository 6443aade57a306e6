/*
 * Launches the app, agrees to the consent prompt, opens the 我的 tab's service entry, and checks
 * that the dialog shows the QQ number and that tapping it starts a VIEW intent with the mqqwpa
 * chat URI for that number, with the dialog closed afterwards.
 */
package com.cyvevel.zoulele.base.util;

import android.content.Intent;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QQUtilTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void mineServiceOpensTheConfiguredQQChat() {
        app.launch(null);
        // At most 25 rounds of settling while waiting for the consent text.
        for (int i = 0; i < 25 && !app.texts().contains("同意"); i++) {
            app.settle();
        }
        app.tap("同意");
        app.advance(6000);
        app.tap("我的");
        app.click(app.current().findViewById(R.id.mine_service));
        assertTrue(app.texts().contains("客服QQ"));
        assertTrue(app.texts().contains("800012345"));
        // Tapped without settling: the host drops intents that no installed app takes, and QQ is not installed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).performClick();
        // Robolectric records the started intent even though no installed app resolves it.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The uin in the URI is the same number the dialog showed.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
