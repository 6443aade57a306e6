/*
 * Logs in, submits order "TB100001" through the network service and opens the order list deep
 * link. The list must come from GET /order/list and show the order number and "待收货". Tapping the
 * item title must open ItemDetailActivity showing that same title.
 */
package com.cyvevel.zoulele.activity;

import com.cyvevel.zoulele.testing.AppDriver;
import com.cyvevel.zoulele.util.GlobalApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Orders, opened by the app's deep link /order/list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void ordersListTheUsersOrderAndARowOpensTheItem() throws Exception {
        app.home();
        app.login();
        // An order the server has synced for this user (a Taobao order: 纯棉短袖T恤女宽松百搭).
        assertEquals(200, GlobalApp.getInstance().getNetworkService().submitOrder("TB100001").execute().body().status);

        app.launch("zouleleapp://sd/order/list");
        // advance(6000) returns the current activity, which must be OrdersActivity once the deep
        // link has been handled.
        assertEquals(OrdersActivity.class, app.advance(6000).getClass());
        assertTrue(app.calls().contains("GET /order/list"));
        assertTrue(app.texts().contains("订单号 TB100001"));
        assertTrue(app.texts().contains("待收货"));

        assertEquals(ItemDetailActivity.class, app.tap("纯棉短袖T恤女宽松百搭").getClass());
        assertTrue(app.texts().contains("纯棉短袖T恤女宽松百搭"));
    }
}
