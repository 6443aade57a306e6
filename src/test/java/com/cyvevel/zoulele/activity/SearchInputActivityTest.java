/*
 * Tests SearchInputActivity opened from the results page's search box. Each test starts the
 * results deep link with a keyword. openInput touches et_search_key and settles; search sets the
 * input text, settles and taps "搜索". The tests cover suggestions, results and history; hot words
 * and the hint surviving recreation; an empty search using the hint; "红包" routing to
 * WheelGameActivity; and cleared history staying cleared.
 */
package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.zoulele.WheelGameActivity;
import com.cyvevel.zoulele.search.adapter.SearchResultActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search input, reached as the app does: the search box of the results page. */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** Touches the results page's search box, which opens the input page. */
    private Activity openInput() {
        View box = app.current().findViewById(R.id.et_search_key);
        // The down and event times are the same instant. Only ACTION_DOWN is dispatched, at (1, 1)
        // with meta state 0, so opening must happen on the press itself.
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        return app.settle();
    }

    private Activity search(String text) {
        ((EditText) app.current().findViewById(R.id.et_search_key)).setText(text);
        // settle runs whatever the text change starts before "搜索" is tapped.
        app.settle();
        return app.tap("搜索");
    }

    @Test
    public void typedKeywordShowsSuggestionsThenResultsAndHistory() {
        app.start("zouleleapp://sd/search/result?keyword=%E5%9D%9A%E6%9E%9C");
        assertEquals(SearchInputActivity.class, openInput().getClass());
        assertTrue(app.texts().contains("热门搜索"));
        assertTrue(app.texts().contains("蓝牙耳机"));

        ((EditText) app.current().findViewById(R.id.et_search_key)).setText("耳机");
        app.settle();
        assertTrue(app.calls().contains("GET /search/item/suggest"));
        assertTrue(app.texts().contains("无线蓝牙耳机主动降噪"));

        assertEquals(SearchResultActivity.class, app.tap("搜索").getClass());
        // Back on the results page, its box must hold the keyword that was searched.
        assertEquals("耳机", ((EditText) app.current().findViewById(R.id.et_search_key)).getText().toString());
        assertTrue(app.texts().contains("无线蓝牙耳机主动降噪"));

        openInput();
        // Reopening the input after a search must show the "最近搜索" section.
        assertTrue(app.texts().contains("最近搜索"));
    }

    @Test
    public void recreatedInputPageShowsItsHotWordsAndTip() {
        app.start("zouleleapp://sd/search/result?keyword=%E5%9D%9A%E6%9E%9C");
        openInput();
        // The hint is read before recreation and compared afterwards, so it must survive
        // recreate().
        String tip = ((EditText) app.current().findViewById(R.id.et_search_key)).getHint().toString();

        app.recreate();
        assertTrue(app.texts().contains("蓝牙耳机"));
        assertEquals(tip, ((EditText) app.current().findViewById(R.id.et_search_key)).getHint().toString());
    }

    @Test
    public void emptyKeywordSearchesTheServersTip() {
        app.start("zouleleapp://sd/search/result?keyword=%E5%9D%9A%E6%9E%9C");
        openInput();
        String tip = ((EditText) app.current().findViewById(R.id.et_search_key)).getHint().toString();

        // An empty search uses the hint as its keyword: the results box text equals the hint, and
        // "暂无数据" must be shown.
        assertEquals(SearchResultActivity.class, search("").getClass());
        assertEquals(tip, ((EditText) app.current().findViewById(R.id.et_search_key)).getText().toString());
        assertTrue(app.texts().contains("暂无数据"));
    }

    @Test
    public void redEnvelopeKeywordOpensItsTargetInsteadOfResults() {
        app.start("zouleleapp://sd/search/result?keyword=%E5%9D%9A%E6%9E%9C");
        openInput();

        // Searching "红包" must open WheelGameActivity, which requests /wheel/home, instead of a
        // results page.
        assertEquals(WheelGameActivity.class, search("红包").getClass());
        assertTrue(app.calls().contains("GET /wheel/home"));
    }

    @Test
    public void clearedHistoryIsNotShownAgain() {
        app.start("zouleleapp://sd/search/result?keyword=%E5%9D%9A%E6%9E%9C");
        openInput();
        search("耳机");
        openInput();
        // The clear icon asks for confirmation, which "确定" accepts.
        app.click(app.current().findViewById(R.id.iv_clear_history));
        app.tap("确定");

        // A new search after clearing brings the history section back, and "耳机" must not appear
        // anywhere on the page.
        search("坚果");
        openInput();
        assertTrue(app.texts().contains("最近搜索"));
        assertTrue(!app.texts().contains("耳机"));
    }
}
