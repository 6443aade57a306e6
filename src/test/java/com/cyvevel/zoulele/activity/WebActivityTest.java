/*
 * These tests drive the app with AppDriver from the home screen to the task tab's guide page in a
 * WebActivity. They then check that activity through Robolectric's shadow of its inner WebView:
 * the loaded address, the title taken from the chrome client, and a pull-to-refresh reload
 * carrying If-Modified-Since. They also cover back presses walking page history, links handled by
 * scheme, and the reload path through a JavaScript interface the activity injects when a page
 * finishes. Each test starts from the page that @Before opens, so `guide` and `web` are set before
 * any test reads them.
 */
package com.cyvevel.zoulele.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.MTWebView;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The driver runs the app against its own local server; tearDown shuts it down after every
     * test so the next test starts fresh.
     */
    private final AppDriver app = new AppDriver();
    private String guide;
    private WebView web;

    /** The task tab's guide button opens the guide page. */
    @Before
    public void openGuidePage() {
        app.home();
        app.tap("任务");
        app.tap("任务攻略");
        // The expected address is built from the driver's server so it equals, character for
        // character, the string the shadow records from loadUrl.
        guide = app.server.url() + "/h5/task_guide.html";
        // MTWebView wraps the real WebView; getRefreshableView returns that inner view, which is
        // the one Robolectric's shadow tracks.
        web = ((MTWebView) app.current().findViewById(R.id.activity_webview)).getRefreshableView();
    }

    @After
    public void tearDown() {
        app.shutdown();
    }

    /**
     * A hardware back press is a down then an up event, and both are sent; settle then lets any
     * activity change finish before the caller asserts.
     */
    private void pressBack() {
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle();
    }

    @Test
    public void guideButtonOpensWebPageWithTitleAndPullToRefresh() {
        assertEquals(WebActivity.class, app.current().getClass());
        assertEquals(guide, shadowOf(web).getLastLoadedUrl());
        // the engine reports the page's <title>
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "赚钱攻略");
        // The title must reach the activity's visible text, not only the WebView, for this to
        // pass.
        assertTrue(app.texts().contains("赚钱攻略"));
        // a pull down from the top of the page, dispatched as the framework does once the page's
        // view has taken the down event (Robolectric's WebView takes none)
        MTWebView pull = app.current().findViewById(R.id.activity_webview);
        long t = SystemClock.uptimeMillis();
        // The down at y=10 is near the top of the page, where a pull is allowed to start.
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The move to y=300 is a 290-pixel downward drag, and intercept returning true means the
        // pull view took the gesture from the page.
        assertTrue(pull.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0)));
        // The up at y=400 releases the pull, which is expected to reload the same guide address
        // with an If-Modified-Since header.
        pull.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(guide, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("If-Modified-Since"));
    }

    /** A page address without a host loads as any other. */
    @Test
    public void addressWithoutHostLoads() {
        // about:blank has no host, and the activity must still hand it to loadUrl unchanged.
        app.open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "about:blank"));
        WebView page = ((MTWebView) app.current().findViewById(R.id.activity_webview)).getRefreshableView();
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backWalksPageHistoryBeforeClosing() {
        // Two history entries give the page an earlier entry, so the first back press should call
        // goBack once instead of closing the activity.
        shadowOf(web).pushEntryToHistory(guide);
        shadowOf(web).pushEntryToHistory(guide + "#step2");
        pressBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(WebActivity.class, app.current().getClass());
        // With that earlier entry used up, the second press closes WebActivity and returns to
        // HomeActivity.
        pressBack();
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    @Test
    public void payAndWeChatLinksOpenTheirAppsOtherSchemesStop() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each of these two schemes must be taken over (true) and sent out as an ACTION_VIEW
        // intent with the link unchanged; getNextStartedActivity also consumes the intent, so
        // later checks see only new starts.
        for (String link : new String[]{"alipays://platformapi/startapp?appId=1", "weixin://dl/business/?t=x"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(link, started.getDataString());
        }
        // A third scheme is also taken over but starts nothing, so such a link is simply stopped.
        assertTrue(client.shouldOverrideUrlLoading(web, "tbopen://m.taobao.com/x"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A link on the guide's own address returns false, leaving the WebView to load it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, guide + "#more"));
    }

    @Test
    public void emptyPageReloadsThroughTheInjectedInterface() throws Exception {
        // Finishing a page makes the activity load a javascript: script. The regex captures the
        // name before ".reloadWithoutCache()", so "{foo.reloadWithoutCache()" gives "foo", the
        // name the interface object was added under.
        shadowOf(web).getWebViewClient().onPageFinished(web, guide);
        Matcher script = Pattern.compile("\\{(\\w+)\\.reloadWithoutCache\\(\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(script.find());
        Object page = shadowOf(web).getJavascriptInterface(script.group(1));
        // the script's call, as the engine makes it (Robolectric's WebView gives the last loaded
        // script as its url, so the page is loaded again first)
        web.loadUrl(guide);
        // The interface's type is known only at run time, so the method is looked up by name;
        // setAccessible allows the call even if that class is not public.
        Method reload = page.getClass().getMethod("reloadWithoutCache");
        reload.setAccessible(true);
        reload.invoke(page);
        // Settling lets any work the call posted to the main thread run before the loaded address
        // is read.
        app.settle();
        assertEquals(guide, shadowOf(web).getLastLoadedUrl());
        // The reload asks past the cache the same way the pull refresh does, with an
        // If-Modified-Since header.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("If-Modified-Since"));
    }
}
