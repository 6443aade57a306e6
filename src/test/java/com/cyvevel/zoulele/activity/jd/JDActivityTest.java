/*
 * Robolectric tests for the JD and PDD home pages opened by deep link. They cover the item
 * listing, opening an item's detail, the bottom banner that fetches a mall link and opens a web
 * page, search from the header, and key handling in the header's search box. searchFromHeader and
 * deleteLastCharacter work on the et_search_key box of whichever activity is current, so the JD
 * and PDD tests share them.
 */
package com.cyvevel.zoulele.activity.jd;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.ItemDetailActivity;
import com.cyvevel.zoulele.activity.PinduoduoActivity;
import com.cyvevel.zoulele.activity.WebActivity;
import com.cyvevel.zoulele.search.adapter.SearchResultActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** JD and PDD pages, opened by the app's deep links /jd/home and /pinduoduo/home. */
@RunWith(RobolectricTestRunner.class)
public class JDActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    private Activity searchFromHeader(String text) {
        ((EditText) app.current().findViewById(R.id.et_search_key)).setText(text);
        return app.tap("搜索");
    }

    @Test
    public void jdHomeListsItemsSearchesJdAndOpensMallAndDetail() {
        assertEquals(JDActivity.class, app.start("zouleleapp://sd/jd/home").getClass());
        assertTrue(app.calls().contains("GET /jd/home"));
        assertTrue(app.texts().contains("精选爆款"));

        assertEquals(ItemDetailActivity.class, app.tap("金龙鱼东北大米5kg").getClass());
        assertTrue(app.texts().contains("金龙鱼东北大米5kg"));
        // Going back makes the JD page current again, so the next findViewById looks in its view
        // tree and not the detail's.
        app.back();

        assertEquals(WebActivity.class, app.click(app.current().findViewById(R.id.rl_bottom_banner)).getClass());
        assertTrue(app.calls().contains("GET /jd/mall_link"));
        app.back();

        assertEquals(SearchResultActivity.class, searchFromHeader("充电宝").getClass());
        assertEquals("充电宝", ((EditText) app.current().findViewById(R.id.et_search_key)).getText().toString());
        // After a header search the result page's pager must sit at index 1.
        assertEquals(1, ((ViewPager) app.current().findViewById(R.id.vp_home_frame)).getCurrentItem());
        assertTrue(app.texts().contains("小米充电宝20000毫安快充"));
    }

    @Test
    public void pddHomeListsItemsAndOpensTheMall() {
        assertEquals(PinduoduoActivity.class, app.start("zouleleapp://sd/pinduoduo/home").getClass());
        assertTrue(app.calls().contains("GET /pdd/home"));
        assertTrue(app.texts().contains("新疆阿克苏冰糖心苹果5斤"));

        assertEquals(WebActivity.class, app.click(app.current().findViewById(R.id.rl_bottom_banner)).getClass());
        assertTrue(app.calls().contains("GET /pdd/mall_link"));
    }

    /** Only Enter belongs to the header's key listener; other keys still edit the text. */
    private String deleteLastCharacter() {
        EditText box = app.current().findViewById(R.id.et_search_key);
        box.setText("充电宝");
        // The caret goes after the third character, the end of the three-character text, so DEL
        // removes the last one: 充电宝 becomes 充电.
        box.setSelection(3);
        // DOWN and UP are both sent, the way a real key press arrives, so a listener reacting to
        // either action gets it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        return box.getText().toString();
    }

    @Test
    public void deleteKeyEditsTheJdAndPddHeaderSearch() {
        app.start("zouleleapp://sd/jd/home");
        assertEquals("充电", deleteLastCharacter());
        app.launch("zouleleapp://sd/pinduoduo/home");
        // After launch the PDD page is read from the activity that advance returns, six seconds
        // later.
        assertEquals(PinduoduoActivity.class, app.advance(6000).getClass());
        assertEquals("充电", deleteLastCharacter());
    }

    @Test
    public void emptyHeaderSearchAsksForAKeyword() {
        app.start("zouleleapp://sd/jd/home");
        // A single space counts as no keyword: the JD page stays in front and a toast asks for
        // one.
        assertEquals(JDActivity.class, searchFromHeader(" ").getClass());
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
    }
}
