/*
 * Tests the splash path: consent on first start, no consent on second start, and a retry dialog
 * when the config request fails. The retry test points the "zoulele.api_url" system property at a
 * closed loopback port. It then starts the relay MockWebServer on that port, forwarding every
 * request to app.server. tearDown restores the property to app.server's url and shuts down the
 * relay if it exists.
 */
package com.cyvevel.zoulele.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final AppDriver app = new AppDriver();
    /**
     * Only the retry test creates the relay, so it stays null in the other tests.
     */
    private MockWebServer relay;

    @After
    public void tearDown() throws Exception {
        // Restoring the property before shutdown keeps a later test from inheriting the dead port
        // set by the retry test.
        System.setProperty("zoulele.api_url", app.server.url());
        if (relay != null) {
            relay.shutdown();
        }
        app.shutdown();
    }

    @Test
    public void firstStartAsksConsentThenOpensHome() {
        app.launch(null);
        assertTrue(app.texts().contains("同意"));
        // Before consent is given, no app_start report may be sent.
        assertFalse(app.calls().contains("POST /ad/eye/app_start"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.advance(6000);
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.current().findViewById(R.id.tab_home).isSelected());
        // /app/config must be the first recorded request.
        assertEquals("GET /app/config", app.calls().get(0));
        assertTrue(app.calls().contains("POST /ad/eye/app_start"));
        // Either action endpoint satisfies this check.
        assertTrue(app.calls().contains("POST /eye/action") || app.calls().contains("POST /eye/net/action"));
    }

    @Test
    public void secondStartSkipsConsent() {
        app.launch(null);
        app.tap("同意");
        app.advance(6000);
        // Home is finished and settled, then the calls are counted, so only requests from the
        // second launch are checked below.
        app.current().finish();
        app.settle();
        int before = app.calls().size();
        app.launch(null);
        assertFalse(app.texts().contains("同意"));
        app.advance(6000);
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.calls().subList(before, app.calls().size()).contains("POST /ad/eye/app_start"));
    }

    /** With the server not answering, a retry dialog that only its button closes; retry goes on once it answers. */
    @Test
    public void configFailureRetriesUntilServerAnswers() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        int port;
        // Binding port 0 gets a free loopback port. Closing the socket leaves that port with
        // nothing listening, so the app's connections fail.
        try (ServerSocket closed = new ServerSocket(0, 1, loopback)) {
            port = closed.getLocalPort();
        }
        // The property is set before launch, so the app starts against the unanswered address.
        System.setProperty("zoulele.api_url", "http://" + loopback.getHostAddress() + ":" + port);
        app.launch(null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(app.texts().contains("网络异常，请稍后重试"));
        // The dialog cannot be cancelled, and no /app/config reached app.server because nothing
        // was listening.
        assertFalse(shadowOf(retry).isCancelable());
        assertFalse(app.calls().contains("GET /app/config"));

        relay = new MockWebServer();
        relay.setDispatcher(forwardTo(app.server.url()));
        // The relay takes the same port, so the unchanged url now answers and the retry can
        // succeed.
        relay.start(loopback, port);
        // "确定" retries the config request, and only after that is consent given.
        app.tap("确定");
        app.tap("同意");
        app.advance(6000);
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /app/config"));
    }

    /** The server back at the address the app uses: every request handed on to the stand-in. */
    private static Dispatcher forwardTo(String base) {
        OkHttpClient client = new OkHttpClient();
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // getPath includes the query string, so base plus path rebuilds the full target
                // url.
                Request.Builder request = new Request.Builder().url(base + r.getPath());
                for (String name : r.getHeaders().names()) {
                    // Host is dropped so the client sets the target's own Host. Accept-Encoding is
                    // dropped so OkHttp negotiates gzip itself and body().string() returns the
                    // decoded body.
                    if (!name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Accept-Encoding")) {
                        request.header(name, r.getHeader(name));
                    }
                }
                String type = r.getHeader("Content-Type");
                // A body is sent only for methods that permit one. A missing Content-Type becomes
                // a null media type.
                request.method(r.getMethod(), HttpMethod.permitsRequestBody(r.getMethod())
                        ? RequestBody.create(type == null ? null : MediaType.parse(type), r.getBody().readByteArray()) : null);
                // try-with-resources closes the response. Its status, headers and body are copied
                // into the relay's reply.
                try (Response response = client.newCall(request.build()).execute()) {
                    return new MockResponse().setResponseCode(response.code()).setHeaders(response.headers())
                            .setBody(response.body().string());
                } catch (java.io.IOException e) {
                    // When the forwarded call fails, the app receives a 502 instead of an
                    // unanswered connection.
                    return new MockResponse().setResponseCode(502);
                }
            }
        };
    }
}
