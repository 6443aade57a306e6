/*
 * Spins the lucky wheel and checks the spins left, the prizes paid and the five-spin red packet.
 * The first test proves that the wheel stops on the prize it pays. It compares the pixel under the
 * pointer with the centre pixel of that prize's image, found through the Games catalogue by its
 * gold value and fetched from the server. 自动抽奖 is tapped once before spinning by hand. In the
 * first test it is tapped again before the coin dialog closes, after which one more spin is
 * counted. The last test spins until the server refuses and checks that the wheel then stays
 * still.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.testing.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lucky wheel; the stop is read off the drawn wheel, so the graphics are native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelGameTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void spinFromHomeCardStopsOnTheCoinsItPaysAndAutoRunSpinsAgain() throws Exception {
        app.home();
        app.tap("去抽奖");
        app.tap("抽奖");
        // Logged out, a spin opens login; btn_phone logs in and returns to the wheel.
        assertEquals(LoginActivity.class, app.current().getClass());
        app.click(app.current().findViewById(R.id.btn_phone));
        assertEquals(WheelGameActivity.class, app.current().getClass());
        app.tap("自动抽奖");
        int left = left();
        int spins = 0;
        Dialog coin = null;
        // Spins until a dialog with an OK button appears, taken as the coin dialog; any other
        // dialog is dismissed so the next tap reaches the wheel.
        while (coin == null) {
            app.tap("抽奖");
            spins++;
            Dialog dialog = app.dialog();
            if (dialog != null && dialog.findViewById(R.id.tv_ok) != null) {
                coin = dialog;
            } else if (dialog != null) {
                dialog.dismiss();
            }
        }
        // Each spin took one from the count: 20 left and 3 spins gives 17.
        assertEquals(left - spins, left());
        String gold = ((TextView) coin.findViewById(R.id.tv_coin_num)).getText().toString();
        // The centre colour of the image for the paid gold must equal the colour drawn under the
        // pointer.
        assertEquals(color(prize("gold", gold.replace("金币", ""))), pointerColor());

        app.tap("自动抽奖");
        app.advance(1000);
        app.click(coin.findViewById(R.id.tv_ok));
        // 自动抽奖 was tapped again before OK, so closing the dialog makes one more spin, and the
        // count is one lower.
        assertEquals(left - spins - 1, left());
    }

    @Test
    public void stepRedPacketOpensAfterFiveSpinsThroughVideo() {
        app.home();
        app.login();
        app.launch("zouleleapp://sd/wheel/game");
        app.advance(6000);
        app.tap("自动抽奖");
        // No step packet may take a tap before any spin.
        assertTrue(claimable().isEmpty());
        // Five spins, each leaving its dialog dismissed, meet the five-spin step, after which
        // exactly one packet must be clickable.
        for (int i = 0; i < 5; i++) {
            app.tap("抽奖");
            if (app.dialog() != null) {
                app.dialog().dismiss();
            }
        }
        assertEquals(1, claimable().size());

        app.click(claimable().get(0));
        assertTrue(app.calls().contains("GET /wheel/extra_award/accept"));
        assertTrue(app.texts().contains("抽奖满5次奖励"));
        // Clicking the animation view in the packet dialog claims it; the packet then stops taking
        // taps.
        app.click(app.dialog().findViewById(R.id.lottie_view));

        assertTrue(app.calls().contains("POST /receive/awards"));
        assertTrue(app.texts().contains("0.25元"));
        assertTrue(claimable().isEmpty());
    }

    @Test
    public void eachSpinPaysItsPrizeUntilTheServerSaysNoneAreLeft() {
        app.home();
        app.login();
        app.launch("zouleleapp://sd/wheel/game");
        app.advance(6000);
        app.tap("自动抽奖");
        // Twenty spins take the count from 20 to 0, so after spin i there must be 20 − i left.
        for (int i = 1; i <= 20; i++) {
            app.tap("抽奖");
            assertEquals(20 - i, left());
            Dialog dialog = app.dialog();
            // A dialog with the animation view carries a cash reward: its amount must show after
            // the claim, and 继续抽奖 returns to the wheel.
            if (dialog != null && dialog.findViewById(R.id.lottie_view) != null) {
                String money = ((TextView) dialog.findViewById(R.id.reward_money)).getText().toString();
                app.click(dialog.findViewById(R.id.lottie_view));
                assertTrue(app.texts().contains(money));
                app.tap("继续抽奖");
            } else if (dialog != null) {
                dialog.dismiss();
            }
        }
        // The rotation after the last paid spin; the refused 21st spin must leave it exactly the
        // same, hence the delta 0f.
        float stop = app.current().findViewById(R.id.big_wheel).getRotation();

        app.tap("抽奖");

        assertEquals("今日抽奖次数已用完，明天再来", ShadowToast.getTextOfLatestToast());
        assertEquals(0, left());
        assertEquals(stop, app.current().findViewById(R.id.big_wheel).getRotation(), 0f);
    }

    private int left() {
        return Integer.parseInt(((TextView) app.current().findViewById(R.id.scenead_sdk_left_tip_text)).getText().toString().replaceAll("\\D", ""));
    }

    /** The step red packets that take a tap now. */
    private List<View> claimable() {
        ViewGroup steps = app.current().findViewById(R.id.contentLayout);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < steps.getChildCount(); i++) {
            // A step counts as claimable only while it has a click listener.
            if (steps.getChildAt(i).hasOnClickListeners()) {
                views.add(steps.getChildAt(i));
            }
        }
        return views;
    }

    /** The image of the wheel's prize whose key has the value, as the server names it. */
    private String prize(String key, String value) {
        JsonArray wheel = Games.catalogue().getAsJsonArray("wheel");
        for (int i = 0; i < wheel.size(); i++) {
            JsonObject prize = wheel.get(i).getAsJsonObject();
            if (prize.has(key) && prize.get(key).getAsString().equals(value)) {
                // Catalogue image paths hold {base}, which is replaced with the server's URL so
                // the image can be opened over HTTP.
                return prize.get("img").getAsString().replace("{base}", app.server.url());
            }
        }
        // Fails the test when no wheel prize has that key and value.
        throw new AssertionError("no prize with " + key + " " + value);
    }

    private static int color(String image) throws Exception {
        try (InputStream in = new URL(image).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The pixel at the image's centre is taken as that prize's colour.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /** The colour drawn under the pointer at the top of the wheel, amid the top sector's image. */
    private int pointerColor() {
        View wheel = app.current().findViewById(R.id.big_wheel);
        View frame = (View) wheel.getParent();
        // The wheel's parent is drawn into a bitmap of its own size, so bitmap pixels share the
        // parent's coordinates, the ones getLeft and getTop use.
        Bitmap bitmap = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        // Half the width less a thirtieth: a 600 px wheel gives 300 − 20 = 280. The sample lies
        // 0.6 × 280 = 168 above the centre, at top + 132, straight above the middle.
        float radius = wheel.getWidth() / 2f - wheel.getWidth() / 30f;
        return bitmap.getPixel(wheel.getLeft() + wheel.getWidth() / 2, wheel.getTop() + Math.round(wheel.getHeight() / 2f - radius * 0.6f));
    }
}
