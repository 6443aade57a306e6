package com.cyvevel.zoulele.activity.web;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.MTWebView;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Settles until none of the app's calls is in flight (OkHttp names its thread after the call). */
    private void settle() {
        app.settle();
        for (int i = 0; i < 50 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")); i++) {
            app.settle();
        }
    }

    private void tap(String text) {
        app.tap(text);
        settle();
    }

    @Test
    public void highTabOpensDeveloperTaskPage() {
        // a phone whose IMEI the task walls may read
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        app.launch(null);
        settle();
        tap("同意");
        app.advance(6000);
        settle();
        app.login();
        settle();
        tap("任务");
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        tap("高额赚");
        // the pager's scroll, frame by frame as the screen draws it
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        settle();
        assertEquals(WebDevLogTaskActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /task/config/devlog"));
        WebView web = ((MTWebView) app.current().findViewById(R.id.activity_webview)).getRefreshableView();
        assertEquals(app.server.url() + "/h5/devlog.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, app.current().findViewById(R.id.ll_nav).getVisibility());
    }
}
