package com.cyvevel.zoulele.fragment.zoulele.home;


import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Steps, stage reward, step exchange, limit gold, bubbles, offline coins, video doubling. */
@RunWith(RobolectricTestRunner.class)
public class ZouleleHomeStepsTest {

    private final HomeTab tab = new HomeTab();

    @After
    public void tearDown() {
        tab.app.shutdown();
    }

    /**
     * Exact "METHOD /path" matches since this test's driver started.
     */
    private int count(String call) {
        return Collections.frequency(tab.app.calls(), call);
    }

    /** The calls the server answered after the last one named. */
    private List<String> after(String call) {
        List<String> calls = tab.app.calls();
        // If the call never happened, lastIndexOf gives -1 and subList throws.
        return calls.subList(calls.lastIndexOf(call), calls.size());
    }

    /** The sensor's steps fill the ring and reach the server by report and by the home info. */
    @Test
    public void sensorStepsShowOnTheRingAndReachTheServer() {
        tab.home();
        tab.app.login();
        // The first reading sets the day's base; the ring shows readings minus it: 5990 − 5000 =
        // 990, 10 short of the 1000 stage.
        tab.walk(5000);
        tab.walk(5990);
        assertTrue(tab.app.calls().contains("POST /steps/report_steps"));
        // The tip is updated after the report's answer, so it is awaited.
        tab.await(() -> tab.text(R.id.step_note_tip).equals("再走10步可领取30金币"));
        assertEquals("再走10步可领取30金币", tab.text(R.id.step_note_tip));
        // 70 more steps: not yet the next report, 60 past the stage; the refresh sends today's steps
        tab.walk(6060);
        // 6060 − 5000 = 1060 steps shown.
        assertEquals("1060", tab.text(R.id.step_note_count));
        // Counted before the refresh, so exactly one more home info request is expected.
        int before = count("GET /home/info");
        ((SmartRefreshLayout) tab.app.current().findViewById(R.id.refreshLayout)).autoRefresh();
        tab.app.settle();
        assertEquals(before + 1, count("GET /home/info"));
        assertEquals("已走满1000步，可领取30金币", tab.text(R.id.step_note_tip));
    }

    /** A guest is sent to login; then the stage award, doubled through the TT video. */
    @Test
    public void stageRewardAfterLoginDoublesThroughTheVideo() {
        tab.home();
        tab.press("立即登录");
        assertEquals("LoginActivity", tab.app.current().getClass().getSimpleName());
        tab.app.back();
        tab.app.login();
        tab.walk(5000);
        // 1200 steps, past the 1000 stage; after the award the next stage is 1200 + 1800 = 3000.
        tab.walk(6200);
        tab.press("领取金币");
        assertTrue(tab.app.texts().contains("30金币"));
        // A new account starts at 0, so the balance is the award alone.
        assertEquals("30", tab.text(R.id.money_count));
        assertTrue(tab.app.calls().contains("POST /receive/stage"));
        assertEquals("再走1800步可领取50金币", tab.text(R.id.step_note_tip));

        tab.press("看视频金币翻倍");
        assertTrue(tab.app.texts().contains("翻倍成功，额外获得30金币"));
        // Doubling adds the same 30 again: 30 → 60.
        assertEquals("60", tab.text(R.id.money_count));
        assertTrue(after("POST /receive/stage").containsAll(Arrays.asList("POST /ad/eye", "POST /receive/ad_awards", "POST /eye/action")));
    }

    /** The step button's dialog plays the video, then exchanges the steps for coins. */
    @Test
    public void stepExchangeThroughTheVideo() {
        tab.home();
        tab.app.login();
        tab.walk(5000);
        tab.walk(6200);
        tab.app.click(tab.app.current().findViewById(R.id.layout_step_get));
        // The 1200 steps from the walk above.
        assertTrue(tab.app.texts().contains("看完视频可将1200步兑换为"));
        tab.press("看视频兑换");
        assertTrue(tab.app.texts().contains("恭喜获得60金币"));
        assertEquals("60", tab.text(R.id.money_count));
        assertTrue(after("POST /receive/awards").contains("POST /receive/step_exchange"));
        // The exchange button is hidden once its steps are spent.
        assertEquals(View.GONE, tab.app.current().findViewById(R.id.layout_step_get).getVisibility());
    }

    /** The limit gold sends the amount shown and refreshes it; offline coins double by video. */
    @Test
    public void limitGoldAndOfflineCoins() {
        tab.home();
        tab.app.login();
        // The amount is random, so it is read from the screen.
        String shown = tab.text(R.id.tv_random_gold);
        tab.app.click(tab.app.current().findViewById(R.id.layout_gold_1));
        assertTrue(tab.app.texts().contains(shown + "金币"));
        // The balance starts at 0, so it equals the amount claimed.
        assertEquals(shown, tab.text(R.id.money_count));
        assertTrue(tab.app.calls().contains("POST /receive/luck"));

        tab.dialogClick(R.id.tv_ok);
        // Time away builds offline coins; the refresh below fetches them.
        tab.awayFor(10);
        ((SmartRefreshLayout) tab.app.current().findViewById(R.id.refreshLayout)).autoRefresh();
        tab.app.settle();
        int coins = Integer.parseInt(tab.text(R.id.money_count));
        tab.app.click(tab.app.current().findViewById(R.id.offline_reward));
        String gold = ((TextView) tab.dialogView(R.id.tv_coin_num)).getText().toString();
        assertTrue(Integer.parseInt(gold) >= 10);
        tab.press("看视频金币翻倍");
        assertTrue(tab.app.texts().contains("翻倍成功，额外获得" + gold + "金币"));
        // Claimed once and doubled once: e.g. 25 + 2 × 10 = 45.
        assertEquals(String.valueOf(coins + 2 * Integer.parseInt(gold)), tab.text(R.id.money_count));
        assertTrue(tab.app.calls().contains("POST /receive/ad_awards"));
    }

    /** A random-coin bubble asks for a video, then awards its coins. */
    @Test
    public void bubbleCoinsThroughTheVideo() {
        tab.home();
        tab.app.login();
        View bubble = tab.app.current().findViewById(R.id.layout_tv_gold_2);
        // A hidden view still takes performClick, so visibility is checked first.
        assertEquals(View.VISIBLE, bubble.getVisibility());
        tab.app.click(bubble);
        assertTrue(tab.app.texts().contains("发现随机金币，看视频即可领取"));
        tab.press("看视频领取");
        assertTrue(after("POST /receive/random_coin_info").containsAll(
                Arrays.asList("POST /ad/eye", "POST /receive/awards", "POST /eye/net/action")));
        // The amount is random, so only its form is checked.
        assertTrue(tab.app.texts().stream().anyMatch(t -> t.matches("恭喜获得\\d+金币")));
    }

    /** The debug row: a typed count goes through the step service; an empty one throws before it. */
    @Test
    public void mockStepRowSetsTodaysStepsAndEmptyInputThrows() {
        tab.home();
        EditText input = tab.app.current().findViewById(R.id.edit_mock_data);
        input.setText("1500");
        // The typed count replaces today's steps outright.
        tab.press("发送");
        assertEquals("1500", tab.text(R.id.step_note_count));
        input.setText("");
        try {
            tab.app.current().findViewById(R.id.btn_send_mock_data).performClick();
            fail("empty input was parsed");
        } catch (NumberFormatException expected) {
            // left as it is: the debug row parses its field unchecked
        }
        tab.walk(100);
        // A later sensor reading leaves the mocked count at 1500.
        assertEquals("1500", tab.text(R.id.step_note_count));
    }
}
