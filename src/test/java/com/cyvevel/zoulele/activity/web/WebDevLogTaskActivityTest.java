/*
 * Checks that, for a logged-in user, tapping the 高额赚 tab on the task screen opens
 * WebDevLogTaskActivity. That activity must request the devlog config, load the devlog page in its
 * web view, and hide the nav bar. The pager's tab scroll is stepped frame by frame before settle,
 * so the page change completes first.
 */
package com.cyvevel.zoulele.activity.web;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.MTWebView;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebDevLogTaskActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void highTabOpensDeveloperTaskPage() {
        app.home();
        app.login();
        app.tap("任务");
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        app.tap("高额赚");
        // the pager's scroll, frame by frame as the screen draws it
        for (int i = 0; i < 60; i++) {
            // Sixty 16 ms steps move the clock about 960 ms; computeScroll after each lets the
            // pager's scroller advance for that frame.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        app.settle();
        assertEquals(WebDevLogTaskActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /task/config/devlog"));
        // getRefreshableView gives the WebView inside MTWebView, and its Robolectric shadow
        // records the last URL loaded.
        WebView web = ((MTWebView) app.current().findViewById(R.id.activity_webview)).getRefreshableView();
        // The expected URL is built from app.server.url(), so it matches whatever address the
        // server got for this run.
        assertEquals(app.server.url() + "/h5/devlog.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_nav).getVisibility());
    }
}
