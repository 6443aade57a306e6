/*
 * Opens the 赚赚 tab and checks that its WebView loaded the server's zhuan page. It then sends a
 * checkLogin message through the bridge interface and checks the reply, which carries the same id.
 * Coming back to the tab evaluates onResumeFunction, and logging in reloads the page exactly once.
 */
package com.cyvevel.zoulele.base.webview;

import android.webkit.WebView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.HybridBridge;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewMissionFragmentTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void earnTabLoadsConfiguredPageAndTellsItWhenShownAgain() {
        app.home();
        app.tap("赚赚");
        WebView web = app.current().findViewById(R.id.activity_webview);
        // The page URL is built from the server's own URL.
        assertEquals(app.server.url() + "/h5/zhuan.html", shadowOf(web).getLastLoadedUrl());
        // the page calls the bridge and hears back
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":3,\"target\":\"checkLogin\"}");
        app.settle();
        // The reply echoes the message's id 3, which is how the page matches answers to requests.
        assertEquals("javascript:WebViewJavascriptBridge.actionDidFinish(3, null, false)", shadowOf(web).getLastEvaluatedJavascript());
        app.tap("首页");
        app.tap("赚赚");
        assertEquals("javascript:WebViewJavascriptBridge.onResumeFunction()", shadowOf(web).getLastEvaluatedJavascript());
        // Read just before login, so reloads from earlier steps do not count and only the login's
        // reload adds one.
        int reloads = shadowOf(web).getReloadInvocations();
        app.login();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
