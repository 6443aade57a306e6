package com.cyvevel.zoulele.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.ItemDetailActivity;
import com.cyvevel.zoulele.fragment.SearchResultPageFragment;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search results, opened by the app's deep link /search/result. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * Opened through start(), so consent and splash run before the results load.
     */
    private static final String DIGITAL = "zouleleapp://sd/search/result?keyword=%E6%95%B0%E7%A0%81";

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** The result page of one tab (tb, jd or pdd), held by the result fragment's own manager. */
    private View page(String cat) {
        // The tab pages are child fragments of the result fragment, hence two levels.
        for (Fragment parent : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (f instanceof SearchResultPageFragment && cat.equals(((SearchResultPageFragment) f).cat)) {
                    return f.getView();
                }
            }
        }
        // Fails loudly instead of returning null for an absent tab.
        throw new AssertionError("no page " + cat);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Hidden views and their children are left out.
        AppDriver.collect(root, texts);
        return texts;
    }

    @Test
    public void keywordResultsPerTabAndAnItemOpensItsDetail() {
        app.start(DIGITAL);
        assertTrue(app.calls().contains("GET /search/v2/items"));
        assertTrue(texts(page("tb")).contains("无线蓝牙耳机主动降噪"));
        assertTrue(texts(page("jd")).contains("小米充电宝20000毫安快充"));

        // tap settles and returns the activity then on top.
        assertEquals(ItemDetailActivity.class, app.tap(page("tb"), "懒人桌面手机支架可折叠").getClass());
        assertTrue(app.calls().contains("GET /detail/v2/item"));
        assertTrue(app.texts().contains("券后价: ¥ 9.9"));
    }

    @Test
    public void priceSortTurnsAscendingThenDescending() {
        app.start(DIGITAL);
        List<String> hot = texts(page("tb"));
        // The default order puts the earbuds first, so each sort must change it.
        assertTrue(hot.indexOf("无线蓝牙耳机主动降噪") < hot.indexOf("懒人桌面手机支架可折叠"));

        // The page is looked up again after every click, so the texts come from the page as it is
        // now.
        app.click(page("tb").findViewById(R.id.ll_sort_price));
        List<String> ascending = texts(page("tb"));
        assertTrue(ascending.indexOf("懒人桌面手机支架可折叠") < ascending.indexOf("无线蓝牙耳机主动降噪"));

        // A second tap on the same sort reverses it.
        app.click(page("tb").findViewById(R.id.ll_sort_price));
        List<String> descending = texts(page("tb"));
        assertTrue(descending.indexOf("无线蓝牙耳机主动降噪") < descending.indexOf("懒人桌面手机支架可折叠"));
    }
}
