package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.util.GlobalApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders (J30), opened by the app's deep link /order/list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    private Activity start(String link) {
        app.launch(link);
        for (int i = 0; i < 50 && !app.texts().contains("同意"); i++) {
            app.advance(200);
        }
        app.tap("同意");
        return app.advance(6000);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private Activity tapRow(String text) {
        View view = find(app.current().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return app.click(view);
    }

    @Test
    public void ordersListTheUsersOrderAndARowOpensTheItem() throws Exception {
        start(null);
        app.login();
        // An order the server has synced for this user (a Taobao order: 纯棉短袖T恤女宽松百搭).
        assertEquals(200, GlobalApp.getInstance().getNetworkService().submitOrder("TB100001").execute().body().status);

        app.launch("zouleleapp://sd/order/list");
        assertEquals(OrdersActivity.class, app.advance(6000).getClass());
        assertTrue(app.calls().contains("GET /order/list"));
        assertTrue(app.texts().contains("订单号 TB100001"));
        assertTrue(app.texts().contains("待收货"));

        assertEquals(ItemDetailActivity.class, tapRow("纯棉短袖T恤女宽松百搭").getClass());
        assertTrue(app.texts().contains("纯棉短袖T恤女宽松百搭"));
    }
}
