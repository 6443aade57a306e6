/*
 * Robolectric tests that bring HomeActivity up through an AppDriver in three ways: from the
 * launcher, from a launch intent with a "tab" extra, or from a deep link. They then check which
 * fragment is visible, which HomeRefreshEvent types reach EventBus, which tab view is selected and
 * how the back key behaves. Every test except the deep-link one goes through start, which opens
 * the app, taps "同意" and calls advance(6000) before anything is asserted. tearDown shuts the
 * driver down after each test.
 */
package com.cyvevel.zoulele;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.cyvevel.zoulele.activity.zoulele.IdiomGameFragment;
import com.cyvevel.zoulele.activity.zoulele.WheelGameActivity;
import com.cyvevel.zoulele.activity.zoulele.tasks.TaskListFragment;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.webview.WebViewMissionFragment;
import com.cyvevel.zoulele.fragment.MineFragment;
import com.cyvevel.zoulele.fragment.zoulele.home.ZouleleHomeFragment;
import com.cyvevel.zoulele.testing.AppDriver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own driver and no
     * driver state carries over.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** Records the tab refreshes HomeActivity posts. */
    public static class Refreshes {
        /**
         * Types are kept in arrival order with duplicates, so a tab that posted twice would appear
         * twice and fail the list comparison.
         */
        final List<Integer> tabs = new ArrayList<>();

        @Subscribe
        public void on(HomeRefreshEvent event) {
            tabs.add(event.getType());
        }
    }

    @Test
    public void eachTabShowsItsFragmentAndPostsRefresh() {
        start(null);
        Refreshes refreshes = new Refreshes();
        // The subscriber is registered only after start returns, so refreshes posted while
        // starting up are not recorded; only the five taps below count.
        EventBus.getDefault().register(refreshes);
        // The order leaves home first and returns to "首页" last, so home's own refresh is recorded
        // as the fifth entry.
        String[] tabs = {"成语", "任务", "赚赚", "我的", "首页"};
        List<Class<?>> shown = new ArrayList<>();
        for (String tab : tabs) {
            app.tap(tab);
            // shownFragment returns null when no fragment is visible, and then getClass() throws
            // instead of recording a class.
            shown.add(shownFragment().getClass());
        }
        assertEquals(Arrays.asList(IdiomGameFragment.class, TaskListFragment.class, WebViewMissionFragment.class,
                MineFragment.class, ZouleleHomeFragment.class), shown);
        // Traced: the taps on 成语, 任务, 赚赚, 我的 and 首页 give types 1, 2, 3, 4 and then 0, one event
        // per tap.
        assertEquals(Arrays.asList(1, 2, 3, 4, 0), refreshes.tabs);
        assertTrue(app.current().findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void tabExtraPicksTheFirstTab() {
        // Builds the app's own launcher intent, so the launch goes through the same entry point as
        // an icon tap, with the extra added.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch.putExtra("tab", HomeActivity.TYPE_TAB_MINE));
        assertEquals(HomeActivity.class, app.current().getClass());
        assertEquals(MineFragment.class, shownFragment().getClass());
        assertTrue(app.current().findViewById(R.id.tab_mine).isSelected());
    }

    @Test
    public void deepLinkOpensItsRoute() {
        // The deep link must end on WheelGameActivity, and that screen's /wheel/home request must
        // have been recorded.
        start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("zouleleapp://sd/wheel/game")));
        assertEquals(WheelGameActivity.class, app.current().getClass());
        assertTrue(app.calls().contains("GET /wheel/home"));
    }

    @Test
    public void backOnceWarnsTwiceExits() {
        start(null);
        Activity home = app.current();
        // The two back presses are dispatched without advancing the clock between them. The first
        // must only show the toast and leave home running; the second must finish it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出走路乐", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** First start (launcher, or the given launch intent) up to home. */
    private void start(Intent intent) {
        // A null intent means a plain launcher start. Any other intent is opened as given.
        if (intent == null) {
            app.launch(null);
        } else {
            app.open(intent);
        }
        // Consent is tapped and 6000 is advanced before returning, so callers assert on the screen
        // after the consent step and start-up have run.
        app.tap("同意");
        app.advance(6000);
    }

    private Fragment shownFragment() {
        // Returns the first visible fragment in the support manager's list order, or null when
        // none is visible. The cast requires the current activity to be a FragmentActivity.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
