package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListFragmentTest {

    private final AppDriver app = new AppDriver();

    /** A phone whose IMEI the app may read (READ_PHONE_STATE is granted at the first start). */
    @Before
    public void phoneWithImei() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
    }

    @After
    public void tearDown() {
        app.shutdown();
    }

    /**
     * Settles until none of the app's calls is in flight: the host stops after 0.4 s without
     * change, which a call on a loaded machine outlasts (OkHttp names its thread after the call).
     */
    static void settle(AppDriver app) {
        app.settle();
        for (int i = 0; i < 50 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")); i++) {
            app.settle();
        }
    }

    static void tap(AppDriver app, String text) {
        app.tap(text);
        settle(app);
    }

    static void home(AppDriver app) {
        app.launch(null);
        settle(app);
        tap(app, "同意");
        app.advance(6000);
        settle(app);
    }

    static void login(AppDriver app) {
        app.login();
        settle(app);
    }

    /** Taps a tab of the strip and lets the pager's scroll run frame by frame, as the screen draws it. */
    static void tapTab(AppDriver app, String name) {
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        tap(app, name);
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        settle(app);
    }

    /** Taps the list row that shows the text (the row, not the text, takes the tap). */
    static void tapRow(AppDriver app, String text) {
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        app.click(row);
        settle(app);
    }

    @Test
    public void taskTabListsSearchAppAndGameTasks() {
        home(app);
        tap(app, "任务");
        List<String> texts = app.texts();
        assertTrue(texts.contains("任务赚·每天更新"));
        assertTrue(texts.containsAll(Arrays.asList("搜索赚", "应用赚", "游戏赚", "高额赚")));
        assertTrue(texts.contains("任务1"));
        assertTrue(texts.contains("快看小说"));
        tapTab(app, "游戏赚");
        assertTrue(app.texts().contains("消消乐大师"));
        assertTrue(app.calls().containsAll(Arrays.asList("POST /igame/api/v1.0/cplApi/access",
                "GET /igame/h5/v1.51/cpa/getLuaCInfo", "POST /igame/h5/v1.51/cpa/getList",
                "GET /igame/api/v1.0/cplApi/listGameByTargetId")));
    }

    @Test
    public void taskHomeLinkAsksLoginFirstThenShowsTasks() {
        app.launch("zouleleapp://sd/task/home");
        settle(app);
        tap(app, "同意");
        app.advance(6000);
        settle(app);
        assertEquals(LoginActivity.class, app.current().getClass());
        app.click(app.current().findViewById(R.id.btn_phone));
        settle(app);
        assertEquals(TaskListActivity.class, app.current().getClass());
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.iv_back).getVisibility());
        assertTrue(app.texts().contains("快看小说"));
    }

    @Test
    public void highTabOpensLoginWhenLoggedOutAndSwipesBack() {
        home(app);
        tap(app, "任务");
        tapTab(app, "高额赚");
        assertEquals(LoginActivity.class, app.current().getClass());
        app.back();
        settle(app);
        app.advance(1000);
        ViewPager pager = app.current().findViewById(R.id.vp_home_frame);
        assertTrue(pager.getCurrentItem() < 3);
    }

    @Test
    public void appTaskInProgressIsGivenUpBeforeTheNextIsTaken() {
        home(app);
        login(app);
        tap(app, "任务");
        tapRow(app, "快看小说");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        String first = app.current().getIntent().getStringExtra("url");
        app.back();
        settle(app);
        tapRow(app, "趣味答题王");
        assertTrue(app.texts().contains("温馨提示"));
        tap(app, "放弃");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        String second = app.current().getIntent().getStringExtra("url");
        assertTrue(first.contains("cpadetail?taskId=t") && second.contains("cpadetail?taskId=t") && !first.equals(second));
        assertTrue(app.calls().contains("POST /igame/h5/v1.51/cpa/giveUpTask"));
    }

    @Test
    public void gameRowOpensItsDetailPage() {
        home(app);
        login(app);
        tap(app, "任务");
        tapTab(app, "游戏赚");
        tapRow(app, "消消乐大师");
        assertEquals(AiBianxianH5FragmentActivity.class, app.current().getClass());
        assertTrue(app.current().getIntent().getStringExtra("url").contains("/igameh5/#/gamedetail/101"));
    }
}
