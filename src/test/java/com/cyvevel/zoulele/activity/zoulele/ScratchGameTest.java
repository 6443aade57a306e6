/*
 * Scratches the card's cover with synthetic touch strokes and checks when a prize is claimed.
 * scratch sweeps the cover from the top, row by row, and then settles the app. One row must not
 * claim anything, while eleven rows reach the bottom edge and the award request follows. When
 * logged out, the same scratch leads to login with no award request.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The scratch card; the cover is real pixels, so the graphics are native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchGameTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void cardFromHomeClaimsItsPrizeOnceHalfIsScratchedAndCountGoesDown() {
        app.home();
        app.login();
        app.tap("去刮奖");
        assertEquals(ScratchGameActivity.class, app.current().getClass());
        int left = left();
        View card = app.current().findViewById(R.id.guagualeOverView);

        // One row across the top is too little: no award request may have been sent yet.
        scratch(card, 1);
        assertFalse(app.calls().contains("POST /receive/awards"));
        // Eleven rows at a tenth of the height apart run from y 0 to y 10 × step, the card's
        // bottom edge.
        scratch(card, 11);

        assertTrue(app.calls().contains("POST /receive/awards"));
        Dialog dialog = app.dialog();
        // Either outcome passes, a prize dialog or the no-prize toast, and in both the cards-left
        // count drops by one.
        if (dialog != null) {
            assertTrue(app.texts().contains("恭喜获得"));
            app.advance(1000);
            app.click(dialog.findViewById(R.id.tv_ok));
        } else {
            // a card without the target image: the server's refusal is what shows
            assertEquals("很遗憾，本次未中奖，再刮一张试试", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(left - 1, left());
    }

    @Test
    public void scratchedCardWhenLoggedOutOpensLogin() {
        app.home();
        app.launch("zouleleapp://sd/scratch/game");
        app.advance(6000);
        View card = app.current().findViewById(R.id.guagualeOverView);

        scratch(card, 11);

        assertEquals(LoginActivity.class, app.current().getClass());
        assertFalse(app.calls().contains("POST /receive/awards"));
    }

    /** One finger stroke to and fro across the card, down the given number of rows a tenth apart. */
    private void scratch(View card, int rows) {
        long t = SystemClock.uptimeMillis();
        // Integer division: a card 500 px high gives a step of 50, so eleven rows lie at y 0, 50,
        // … 500; a card under 10 px high gives 0, and every stroke stays on the top edge.
        int step = card.getHeight() / 10;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < rows; i++) {
            // Each row is a pass from the left edge to the right edge at one y; the move to the
            // next row's left end crosses the card diagonally.
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, i * step, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), i * step, 0));
        }
        // The finger lifts at the right end of the last row.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), (rows - 1) * step, 0));
        app.settle();
    }

    private int left() {
        return Integer.parseInt(((TextView) app.current().findViewById(R.id.scratch_left_num)).getText().toString().replaceAll("\\D", ""));
    }
}
