/*
 * Tests the task tab and its strip of sub-tabs, reached from the home screen and from the
 * /task/home deep link. They check what each tab lists, the game requests, the login gates, and
 * giving up an app task in progress before another is taken. tapTab is static and takes the driver
 * as a parameter, so code outside this instance can step a pager tab the same way.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** Taps a tab of the strip and lets the pager's scroll run frame by frame, as the screen draws it. */
    static void tapTab(AppDriver app, String name) {
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        app.tap(name);
        // Sixty 16 ms frames move about a second of clock, with computeScroll after each so the
        // pager's scroller advances on every frame; settle then runs what is still posted.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        app.settle();
    }

    @Test
    public void taskTabListsSearchAppAndGameTasks() {
        app.home();
        app.tap("任务");
        List<String> texts = app.texts();
        assertTrue(texts.contains("任务赚·每天更新"));
        assertTrue(texts.containsAll(Arrays.asList("搜索赚", "应用赚", "游戏赚", "高额赚")));
        assertTrue(texts.contains("任务1"));
        assertTrue(texts.contains("快看小说"));
        tapTab(app, "游戏赚");
        assertTrue(app.texts().contains("消消乐大师"));
        // Opening the game tab must have made all four game requests; containsAll does not check
        // their order.
        assertTrue(app.calls().containsAll(Arrays.asList("POST /igame/api/v1.0/cplApi/access",
                "GET /igame/h5/v1.51/cpa/getLuaCInfo", "POST /igame/h5/v1.51/cpa/getList",
                "GET /igame/api/v1.0/cplApi/listGameByTargetId")));
    }

    @Test
    public void taskHomeLinkAsksLoginFirstThenShowsTasks() {
        app.launch("zouleleapp://sd/task/home");
        // A cold start through the link shows the consent dialog first; after 同意 and six seconds
        // the login gate must be in front.
        app.settle();
        app.tap("同意");
        app.advance(6000);
        assertEquals(LoginActivity.class, app.current().getClass());
        app.click(app.current().findViewById(R.id.btn_phone));
        assertEquals(TaskListActivity.class, app.current().getClass());
        // Opened as its own activity, the task list shows a back button.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.iv_back).getVisibility());
        assertTrue(app.texts().contains("快看小说"));
    }

    @Test
    public void highTabOpensLoginWhenLoggedOutAndSwipesBack() {
        app.home();
        app.tap("任务");
        tapTab(app, "高额赚");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.back();
        app.settle();
        app.advance(1000);
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        // After backing out of login the pager must not be left at index 3 or beyond.
        assertTrue(pager.getCurrentItem() < 3);
    }

    @Test
    public void appTaskInProgressIsGivenUpBeforeTheNextIsTaken() {
        app.home();
        app.login();
        app.tap("任务");
        app.tap("快看小说");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        // The url extra of the first task page is kept to compare with the second.
        String first = app.current().getIntent().getStringExtra("url");
        app.back();
        app.settle();
        app.tap("趣味答题王");
        // Taking a second task while one is in progress shows a 温馨提示 dialog; 放弃 gives up the first
        // task and opens the second.
        assertTrue(app.texts().contains("温馨提示"));
        app.tap("放弃");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        String second = app.current().getIntent().getStringExtra("url");
        // Both URLs are task detail pages and they differ, so the second task opened rather than
        // the first again.
        assertTrue(first.contains("cpadetail?taskId=t") && second.contains("cpadetail?taskId=t") && !first.equals(second));
        assertTrue(app.calls().contains("POST /igame/h5/v1.51/cpa/giveUpTask"));
    }

    @Test
    public void gameRowOpensItsDetailPage() {
        app.home();
        app.login();
        app.tap("任务");
        tapTab(app, "游戏赚");
        app.tap("消消乐大师");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        // The game row's detail page is addressed by the game id 101 in the url extra.
        assertTrue(app.current().getIntent().getStringExtra("url").contains("/igameh5/#/gamedetail/101"));
    }
}
