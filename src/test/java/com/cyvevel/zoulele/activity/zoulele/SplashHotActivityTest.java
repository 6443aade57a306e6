/*
 * Checks the warm-start splash. A cold launch is taken past its consent dialog, and ARouter then
 * navigates to /hot/splash. SplashHotActivity must show a non-text view last in its container and
 * report the app-start ad event and an eye event. Six seconds later HomeActivity must be in front.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashHotActivityTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void hotSplashShowsItsAdThenCloses() {
        app.launch(null);
        // Settles up to 25 times until the 同意 button is on screen; after 25 tries the tap below
        // runs anyway.
        for (int i = 0; i < 25 && !app.texts().contains("同意"); i++) {
            app.settle();
        }
        app.tap("同意");
        app.advance(6000);
        // The call count before navigating, so the sublist taken later holds only the requests
        // made from the hot splash on.
        int before = app.calls().size();
        ARouter.getInstance().build("/hot/splash").navigation();
        app.settle();
        assertEquals(SplashHotActivity.class, app.current().getClass());
        ViewGroup container = app.current().findViewById(R.id.ll_main);
        View ad = container.getChildAt(container.getChildCount() - 1);
        // The last child must be something other than plain text, and it must be shown.
        assertFalse(ad instanceof TextView);
        assertTrue(ad.isShown());
        List<String> calls = app.calls().subList(before, app.calls().size());
        assertTrue(calls.contains("POST /ad/eye/app_start"));
        // Either eye action endpoint satisfies the check.
        assertTrue(calls.contains("POST /eye/action") || calls.contains("POST /eye/net/action"));
        app.advance(6000);
        assertEquals(HomeActivity.class, app.current().getClass());
    }
}
