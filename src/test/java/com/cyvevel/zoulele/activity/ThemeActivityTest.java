/*
 * Robolectric tests that open the theme, sales, moods and category screens by deep link. Each test
 * checks the requests the driver recorded, the texts on screen and the activity a tap leads to.
 * JUnit builds a fresh instance for every test method, so each test has its own AppDriver, and
 * tearDown shuts it down afterwards. pullUpAtEnd drives the category list's load-more gesture with
 * raw touch events.
 */
package com.cyvevel.zoulele.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.home.category.CategoryActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Theme, sales, moods and category lists, opened by the app's deep links. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, so each driver is shut down
        // before the next test starts.
        app.shutdown();
    }

    /** Scrolls the list to its end and drags it up, as a user asking for more. */
    private void pullUpAtEnd() {
        // The offset only has to exceed the list's content height: scrollBy moves as far as the
        // content allows, which leaves the list at its last row before the drag begins.
        app.current().findViewById(R.id.my_recycler_view).scrollBy(0, 100000);
        View layout = app.current().findViewById(R.id.refreshLayout);
        // All three events share the down time t, and their event times step 50 ms apart, so the
        // layout reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        // At x 100 the finger goes from y 600 to 400 to 200, an upward drag of 400 px.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // Lets 500 ms of app time pass so the work the gesture started can finish before the
        // caller checks the calls.
        app.advance(500);
    }

    @Test
    public void themeTabsListTheirItemsAndAnItemOpensItsDetail() {
        assertEquals(ThemeActivity.class, app.start("zouleleapp://sd/base/theme?id=1&title=9%E5%9D%979").getClass());
        assertTrue(app.calls().contains("GET /cat/all"));
        assertTrue(app.calls().contains("GET /theme/items"));
        assertTrue(app.texts().contains("9块9"));
        assertTrue(app.texts().contains("服饰"));
        assertTrue(app.texts().contains("心相印加厚抽纸24包整箱"));

        assertEquals(ItemDetailActivity.class, app.tap("心相印加厚抽纸24包整箱").getClass());
        assertTrue(app.texts().contains("心相印加厚抽纸24包整箱"));
    }

    @Test
    public void salesAndMoodsListTheirItems() {
        assertEquals(SalesActivity.class, app.start("zouleleapp://sd/base/sales").getClass());
        assertTrue(app.calls().contains("GET /sales/items"));
        assertTrue(app.texts().contains("热销爆款"));
        assertTrue(app.texts().contains("冰丝防晒袖套男女通用"));
        assertEquals(ItemDetailActivity.class, app.tap("冰丝防晒袖套男女通用").getClass());

        app.launch("zouleleapp://sd/base/moods");
        // launch returns nothing checked here; advance(6000) lets six seconds pass and returns the
        // activity then in front, which must be MoodsActivity.
        assertEquals(MoodsActivity.class, app.advance(6000).getClass());
        assertTrue(app.calls().contains("GET /moods/items"));
        assertTrue(app.texts().contains("人气排行"));
        assertTrue(app.texts().contains("无线蓝牙耳机主动降噪"));
    }

    @Test
    public void categoryListsItsItemsAndLoadsTheNextPage() {
        assertEquals(CategoryActivity.class, app.start("zouleleapp://sd/cat/sub?id=1&title=%E6%9C%8D%E9%A5%B0").getClass());
        assertTrue(app.texts().contains("服饰"));
        assertTrue(app.texts().contains("森马高腰阔腿牛仔裤女"));

        pullUpAtEnd();
        // Exactly two item requests means the first page plus one more page from the pull-up; a
        // third request would fail the count.
        assertEquals(2, Collections.frequency(app.calls(), "GET /home/v2/items"));
        assertTrue(app.texts().contains("森马高腰阔腿牛仔裤女"));
    }
}
