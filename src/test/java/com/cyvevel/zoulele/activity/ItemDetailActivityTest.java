/*
 * Tests ItemDetailActivity opened from two deep links that differ in item_id and source. Logged
 * out, the detail shows the item, its price, the VIP card, recommendations and a look-detail
 * control, but no "分享". loggedIn goes home, logs in and then launches the link. In that state,
 * sharing the POWER_BANK item opens CreateShareActivity with a share text, while sharing the DRESS
 * item opens the auth page; both first post /detail/v2/createShareCode.
 */
package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.thirdpartyintegration.baichuan.AliAuthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Item detail, share and Taobao auth, opened by the app's deep link /product/detail. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest {

    /**
     * The item_id and source query parameters select which item the detail page loads.
     */
    private static final String DRESS = "zouleleapp://sd/product/detail?item_id=tb1001&source=1";
    private static final String POWER_BANK = "zouleleapp://sd/product/detail?item_id=jd2001&source=2";

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    /** Logs in from home, then opens the link as the app's deep link. */
    private Activity loggedIn(String link) {
        app.home();
        app.login();
        app.launch(link);
        // Returns the activity that is current after advance, which the tests then treat as the
        // detail page.
        return app.advance(6000);
    }

    @Test
    public void detailShowsItemVipCardRecommendsAndLooksDetail() {
        // start opens the link without logging in, so this test sees the logged-out detail.
        assertEquals(ItemDetailActivity.class, app.start(DRESS).getClass());
        assertTrue(app.calls().contains("GET /detail/v2/item"));
        assertTrue(app.texts().contains("夏季碎花连衣裙女中长款"));
        assertTrue(app.texts().contains("券后价: ¥ 59.9"));
        assertTrue(app.texts().contains("开通会员本单再省3.60元"));
        assertTrue(app.texts().contains("森马高腰阔腿牛仔裤女"));
        assertTrue(app.texts().contains("领券购买"));
        assertFalse(app.texts().contains("分享"));

        RecyclerView list = app.current().findViewById(R.id.my_recycler_view);
        // Counted before the click: /detail/urls must add exactly three rows, so 5 rows would
        // become 8.
        int rows = list.getAdapter().getItemCount();
        app.click(app.current().findViewById(R.id.tv_look_detail));
        assertTrue(app.calls().contains("GET /detail/urls"));
        assertEquals(rows + 3, list.getAdapter().getItemCount());
    }

    @Test
    public void vipCardOpensTheCardPage() {
        app.start(DRESS);
        assertEquals(WebActivity.class, app.click(app.current().findViewById(R.id.ll_vip_card)).getClass());
        assertTrue(app.calls().contains("GET /app/card_config"));
    }

    @Test
    public void couponOpensTheCouponLink() {
        loggedIn(POWER_BANK);
        // Clicked in a logged-in session. The coupon request must be recorded and a WebActivity
        // returned.
        Activity page = app.click(app.current().findViewById(R.id.accept_coupon_constraintLayout));
        assertTrue(app.calls().contains("GET /zll/coupon/accept"));
        assertEquals(WebActivity.class, page.getClass());
    }

    @Test
    public void shareOpensTheShareScreenWithTheCode() {
        loggedIn(POWER_BANK);
        assertEquals(CreateShareActivity.class, app.tap("分享").getClass());
        assertTrue(app.calls().contains("POST /detail/v2/createShareCode"));
        String text = ((android.widget.TextView) app.current().findViewById(R.id.tv_share_text)).getText().toString();
        // The share text must start with the item name and contain a ￥…￥ token of word characters.
        // (?s) lets .* cross line breaks, and the text is passed as the failure message.
        assertTrue(text, text.startsWith("小米充电宝") && text.matches("(?s).*￥\\w+￥.*"));
    }

    @Test
    public void shareWithoutTaobaoAuthOpensTheAuthPage() {
        loggedIn(DRESS);
        // The share tap is expected to land on AliAuthActivity. Its "url" extra must end with
        // /h5/tb_auth.html, and the share-code request still goes out first.
        assertEquals(AliAuthActivity.class, app.tap("分享").getClass());
        assertTrue(app.calls().contains("POST /detail/v2/createShareCode"));
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("/h5/tb_auth.html"));
    }
}
