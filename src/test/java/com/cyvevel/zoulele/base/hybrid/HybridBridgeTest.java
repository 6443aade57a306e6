/*
 * These tests play the web page's side of the hybrid bridge. send wraps a target and its data as a
 * JSON message with a fresh id and passes it to the object injected as WebViewJavascriptBridge.
 * reply then runs the main looper until the activity evaluates an actionDidFinish script for that
 * id, returning the text after the id. That text reads "error, result", so "null, true" means no
 * error and a result of true. Each test opens the guide page first, since that is where the bridge
 * lives.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.webkit.WebView;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.activity.SettingsActivity;
import com.cyvevel.zoulele.activity.WebActivity;
import com.cyvevel.zoulele.activity.zoulele.WheelGameActivity;
import com.cyvevel.zoulele.testing.AppDriver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's part is played by calling the injected WebViewJavascriptBridge as its script would. */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    /**
     * Every reply to the page is evaluated as this prefix followed by the id, the reply text and a
     * closing parenthesis.
     */
    private static final String REPLY = "javascript:WebViewJavascriptBridge.actionDidFinish(";

    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();
    private WebView web;
    /**
     * Counts messages sent in the current test; send pre-increments it, so the first message has
     * id 1 and no two messages share an id.
     */
    private int lastId;

    /** The task tab's guide button opens a web page. */
    @Before
    public void openWebPage() {
        app.home();
        app.tap("任务");
        app.tap("任务攻略");
        web = ((MTWebView) app.current().findViewById(R.id.activity_webview)).getRefreshableView();
    }

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** The page sends a message; returns its id. */
    private int send(String target, String data) {
        ((HybridBridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .sendMessage("{\"id\":" + (++lastId) + ",\"target\":\"" + target + "\",\"data\":" + data + "}");
        // The id is returned so a caller can drive the UI the action opened and only then wait for
        // this message's reply.
        return lastId;
    }

    /**
     * Runs the main looper until the page is sent the reply to message id; the host's settle is
     * left out because a resumed page is sent onResumeFunction, and Robolectric keeps only the
     * last script a WebView was sent.
     */
    private String reply(int id) {
        // Up to 1000 rounds with a 10 ms sleep each allow roughly ten seconds for actions that
        // finish off the main thread to post their reply.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // Matching on the id followed by a comma keeps a wait for id 1 from accepting the
            // reply to id 12.
            if (js != null && js.startsWith(REPLY + id + ",")) {
                // Skips the prefix, the id's digits and the following comma and space (the +2),
                // and drops the closing parenthesis: for id 3 and "…actionDidFinish(3, null,
                // true)" it returns "null, true".
                return js.substring(REPLY.length() + String.valueOf(id).length() + 2, js.length() - 1);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The failure shows the last script seen, which tells whether some other reply or nothing
        // at all arrived.
        throw new AssertionError("no reply to " + id + ", last script: " + shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageActionsDoTheirWorkAndReply() throws Exception {
        // The activity appends the bridge and app version markers to the WebView's user agent.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" Hybrid/1.0.1 Zoulele/1.5.21 (Android)"));
        assertEquals("null, null", reply(send("showToast", "{\"title\":\"签到成功\"}")));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("null, null", reply(send("showLoading", "{\"title\":\"加载中\"}")));
        assertTrue(app.texts().contains("加载中"));
        reply(send("dismissLoading", "{}"));
        assertFalse(app.texts().contains("加载中"));
        // Copy trims the text, so " ZL8866 " lands on the clipboard as "ZL8866", and the result is
        // true.
        assertEquals("null, true", reply(send("copy", "{\"data\":\" ZL8866 \"}")));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZL8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clientInfo result is a JSON object following the "null, " error part.
        JSONObject info = new JSONObject(reply(send("clientInfo", "{}")).substring("null, ".length()));
        assertEquals("1.5.21", info.getString("version"));
        assertTrue(info.has("carrier"));
        // No one has logged in yet, so checkLogin's result is false.
        assertEquals("null, false", reply(send("checkLogin", "{}")));
        assertEquals("null, null", reply(send("playSound", "{}")));
        // The nav bar button's reply comes only when the added button is tapped, so the view is
        // settled and tapped before waiting.
        int button = send("customNavBarRightBtn", "{\"title\":\"规则\",\"hidden\":false}");
        app.settle();
        app.tap("规则");
        assertEquals("null, null", reply(button));
    }

    @Test
    public void showToastWithoutTitleRepliesInvalidParam() throws Exception {
        // An empty title counts as missing, and the reply's error is a JSON object carrying a code
        // and a message.
        String error = reply(send("showToast", "{\"title\":\"\"}"));
        JSONObject object = new JSONObject(error);
        assertEquals(HybridActionError.CODE_INVALID_PARAM, object.getInt("code"));
        assertEquals("invalid param: title", object.getString("message"));
    }

    @Test
    public void loginActionOpensLoginAndRepliesWithTheSession() throws Exception {
        // The login reply is held until the login screen completes; clicking the phone login
        // button finishes it, and the result carries a non-empty session.
        int login = send("login", "{}");
        app.settle();
        assertEquals(LoginActivity.class, app.current().getClass());
        app.current().findViewById(R.id.btn_phone).performClick();
        String session = new JSONObject(reply(login).substring("null, ".length())).getString("session");
        assertFalse(session.isEmpty());
        app.settle();
        // Completing login closes the login screen and returns to the web page.
        assertEquals(WebActivity.class, app.current().getClass());
        assertEquals("null, true", reply(send("checkLogin", "{}")));
    }

    @Test
    public void logoutActionRepliesWhenTheUserLogsOut() {
        // The user is logged in first so the logout has something to end; its reply comes only
        // once the user logs out in settings.
        app.login();
        int logout = send("logout", "{}");
        app.settle();
        app.open(new Intent(context, SettingsActivity.class));
        app.settle();
        app.current().findViewById(R.id.tv_logout).performClick();
        assertEquals("null, null", reply(logout));
        app.settle();
        assertEquals("null, false", reply(send("checkLogin", "{}")));
    }

    @Test
    public void dialogActionsReplyWithTheChoice() {
        // Tapping the raffle dialog's button answers the pending message with is_sure true.
        int raffle = send("apiRaffleDialog", "{\"msg\":\"恭喜获得抽奖机会\",\"button_name\":\"去抽奖\"}");
        app.settle();
        app.tap("去抽奖");
        assertEquals("null, {\"is_sure\":true}", reply(raffle));
        int coin = send("commonCoinAwardDialog", "{\"msg_prefix\":\"恭喜获得\",\"msg_suffix\":\"+30金币\",\"ad_button_text\":\"看视频翻倍\",\"coin_uuid\":\"c1\"}");
        app.settle();
        assertTrue(app.texts().containsAll(Arrays.asList("恭喜获得", "+30金币", "看视频翻倍")));
        // The coin dialog's ok view is found on the latest dialog and clicked, which makes the
        // reply type "ok".
        Dialog dialog = ShadowDialog.getLatestDialog();
        app.click(dialog.findViewById(R.id.tv_ok));
        assertEquals("null, {\"type\":\"ok\"}", reply(coin));
    }

    @Test
    public void videoCalendarAndDownloadActionsRun() {
        // The video action replies right away here, with the award flag set.
        assertEquals("null, {\"grant_award_flag\":true}", reply(send("awardVideoShow", "{\"ad_eye_scene_video\":\"ad_eye_scene_task_video\"}")));
        // the phone has one calendar
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // The resolver returns this cursor for the Calendars query, which gives calendar id 1 so
        // the event insert can go ahead.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        int calendar = send("addCalendarEvent", "{\"calendars\":[{\"title\":\"走路乐签到\",\"date_time\":\"2026-01-05 09:30:00\",\"end_time\":\"2026-01-05 10:00:00\",\"desc\":\"记得签到\"}]}");
        app.settle();
        assertEquals("null, {\"is_sure\":true}", reply(calendar));
        // Among all recorded inserts, the first one on the Events URI is the event; get() fails
        // the test if no such insert was made.
        ContentValues event = resolver.getInsertStatements().stream()
                .filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).findFirst().get().getContentValues();
        assertEquals("走路乐签到", event.getAsString(CalendarContract.Events.TITLE));
        // No reply is awaited for the download; the toast text from the message shows that the
        // action ran.
        send("downloadAPK", "{\"url\":\"" + app.server.url() + "/apk/game.apk\",\"app_name\":\"游戏\",\"toast\":\"开始下载\"}");
        app.settle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlRepliesWhenThePageIsBackAndCloseFinishesIt() {
        // An app-scheme address opens WheelGameActivity, and the reply is sent only once the web
        // page is shown again.
        int open = send("openURL", "{\"url\":\"zoulele://sd/wheel/game\"}");
        app.settle();
        assertEquals(WheelGameActivity.class, app.current().getClass());
        app.back();
        app.settle();
        assertEquals(WebActivity.class, app.current().getClass());
        assertEquals("null, null", reply(open));
        // close finishes WebActivity, leaving HomeActivity on top.
        send("close", "{}");
        app.settle();
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    @Test
    public void shareTextGoesToWeChat() {
        send("shareText", "{\"text\":\"一起走路赚金币\"}");
        Intent intent = null;
        // The share starts its activity asynchronously, so the looper is idled up to 100 times
        // until an intent appears.
        for (int i = 0; i < 100 && intent == null; i++) {
            shadowOf(getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to read back the shared text object.
        SendMessageToWX.Req req = new SendMessageToWX.Req(intent.getExtras());
        assertEquals("一起走路赚金币", ((WXTextObject) req.message.mediaObject).text);
    }
}
