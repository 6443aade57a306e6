package com.cyvevel.zoulele.fragment.zoulele.home;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvevel.zoulele.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot activities, day tasks, floating buttons and the crazy-dot tap game. */
@RunWith(RobolectricTestRunner.class)
public class ZouleleHomeActivitiesTest {

    /**
     * JUnit builds a new test instance per test, so each test drives its own app.
     */
    private final HomeTab tab = new HomeTab();

    @After
    public void tearDown() {
        // Clears the app's statics, so the next test starts as a fresh process would.
        tab.app.shutdown();
    }

    /**
     * Taps the view with this id and returns the simple name of the activity then on top, then
     * goes back so the next call starts from the same screen.
     */
    private String opened(int id) {
        tab.app.click(tab.app.current().findViewById(id));
        String name = tab.app.current().getClass().getSimpleName();
        tab.app.back();
        return name;
    }

    /** A guest's task tap asks for login; then the tasks, cards and buttons open their pages. */
    @Test
    public void dayTasksCardsAndButtonsOpenTheirPages() {
        tab.home();
        assertTrue(tab.app.texts().containsAll(java.util.Arrays.asList("每日任务", "答对就能领金币（0/5）", "今日剩余20次", "疯狂点点点")));
        // As a guest, the task tap leads to login instead of the game.
        tab.press("成语答题");
        assertEquals("LoginActivity", tab.app.current().getClass().getSimpleName());
        tab.app.back();
        tab.app.login();
        tab.press("成语答题");
        assertEquals("IdiomGameActivity", tab.app.current().getClass().getSimpleName());
        tab.app.back();
        assertEquals("WheelGameActivity", opened(R.id.home_big_ad_rl));
        assertEquals("ScratchGameActivity", opened(R.id.cl_activity_one));
        assertEquals("WebActivity", opened(R.id.ll_red_pack));
        assertEquals("WebActivity", opened(R.id.btn_get_money));
    }

    /** Fast taps fill the bar, the goal claims the award, then the card counts down and refuses. */
    @Test
    public void crazyDotTapsToTheGoalThenCountsDown() {
        tab.home();
        tab.app.login();
        tab.app.current().findViewById(R.id.cl_activity_three).performClick();
        // Task by task until the tap dialog shows: Robolectric's view-animation runner never ends
        // the finger's hint (a set of endlessly repeating parts), so an idling looper would not
        // come back while it runs; the hint is stopped before the looper idles.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (tab.dialogView(R.id.btn_action) == null && System.currentTimeMillis() < end) {
            looper.runOneTask();
        }
        // The hint is stopped before any settle, since settle idles the looper and would not
        // return while it runs.
        tab.dialogView(R.id.click_finger).clearAnimation();
        // +30 a tap, drained in real time from 1 s after the dialog opens: tap at once, 9 times
        View button = tab.dialogView(R.id.btn_action);
        // Nine taps give 270, all before the one-second drain starts.
        for (int i = 0; i < 9; i++) {
            button.performClick();
        }
        // 1.5 s passes the drain's start and lets the dialog's timers claim the award.
        tab.app.advance(1500);
        assertTrue(tab.app.texts().contains("看视频金币翻倍"));
        assertTrue(tab.app.calls().contains("POST /receive/awards"));
        TextView timer = tab.app.current().findViewById(R.id.tv_activity_timer_three);
        // Either 10:00 or 9:5x, so a few seconds of count-down may pass before the read.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("(10分0|9分5\\d)秒"));

        tab.dialogClick(R.id.tv_ok);
        // Counted before the refused tap, to show that tap sends no info request.
        int infos = Collections.frequency(tab.app.calls(), "GET /task/get_task_info");
        tab.app.click(tab.app.current().findViewById(R.id.cl_activity_three));
        assertEquals("休息一下，10分钟后再来", ShadowToast.getTextOfLatestToast());
        assertEquals(infos, Collections.frequency(tab.app.calls(), "GET /task/get_task_info"));
    }
}
