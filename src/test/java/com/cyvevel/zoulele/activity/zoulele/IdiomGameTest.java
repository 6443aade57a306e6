/*
 * Plays the idiom crossword from the home tab and from its deep link, and checks the coins and
 * counters. answer() finds the right character by matching the options on screen against the
 * idioms in the Games catalogue, so no answer is hard-coded. count() reads a number out of any
 * TextView by dropping its non-digits. The tests check that a right answer pays gold that the
 * video then doubles, that a wrong answer pays nothing, and that when logged out an option leads
 * to login instead of a submit.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.LoginActivity;
import com.cyvevel.zoulele.testing.AppDriver;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The idiom crossword on tab 1 and on the /idiom/game route. */
@RunWith(RobolectricTestRunner.class)
public class IdiomGameTest {

    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void rightAnswerOnTabPaysCoinsAndVideoDoublesThem() {
        app.home();
        app.login();
        // The coin total is read before playing, as the baseline for the final check on the home
        // screen.
        int coins = count(R.id.money_count);
        app.tap("成语");
        int right = count(R.id.idiom_answer_right_tv);

        app.tap(options(), answer());

        assertTrue(app.calls().contains("POST /idiom/submit_answer"));
        assertTrue(app.texts().contains("回答正确，获得"));
        // The dialog shows the gold followed by 金币; removing that suffix leaves the number, so
        // 50金币 gives gold 50.
        int gold = Integer.parseInt(((TextView) app.dialog().findViewById(R.id.tv_coin_num)).getText().toString().replace("金币", ""));
        assertEquals(right + 1, count(R.id.idiom_answer_right_tv));
        app.tap("看视频金币翻倍");
        assertTrue(app.calls().contains("POST /receive/ad_awards"));
        assertTrue(app.texts().contains("翻倍成功，额外获得" + gold + "金币"));
        app.tap("首页");
        // The answer paid gold once and the video paid it again, so 100 coins before and gold 50
        // must read 200.
        assertEquals(coins + 2 * gold, count(R.id.money_count));
    }

    @Test
    public void wrongAnswerOnRouteHidesDoubleAndOkReportsIt() {
        app.home();
        app.login();
        int coins = count(R.id.money_count);
        app.launch("zouleleapp://sd/idiom/game");
        app.advance(6000);
        assertEquals(IdiomGameActivity.class, app.current().getClass());
        int right = count(R.id.idiom_answer_right_tv);
        // remain_time_tv is treated as the number of questions answered; below it must rise by one
        // for a wrong answer too.
        int answered = count(R.id.remain_time_tv);
        String question = optionText();
        String answer = answer();
        // Picks a wrong option. If the first character is the answer, drop it and take the next;
        // otherwise take the first. With options 天地人, answer 天 gives 地 and answer 地 gives 天.
        String wrong = question.substring(question.charAt(0) == answer.charAt(0) ? 1 : 0).substring(0, 1);

        app.tap(options(), wrong);

        assertTrue(app.texts().contains("回答错误"));
        assertFalse(app.texts().contains("看视频金币翻倍"));
        assertEquals(right, count(R.id.idiom_answer_right_tv));
        assertEquals(answered + 1, count(R.id.remain_time_tv));
        // A new question must replace the one just answered, so the option text changes.
        assertNotEquals(question, optionText());
        app.advance(100);
        app.click(app.dialog().findViewById(R.id.tv_ok));
        assertTrue(app.calls().contains("POST /idiom/action"));
        app.click(app.current().findViewById(R.id.finish_btn));
        assertEquals(HomeActivity.class, app.current().getClass());
        // A wrong answer pays nothing, so the home total equals the baseline.
        assertEquals(coins, count(R.id.money_count));
    }

    @Test
    public void loggedOutShowsRulesAndAnOptionOpensLogin() {
        app.home();
        app.tap("成语");
        app.tap("规则");
        // The rules dialog must show the idiom rule text held under rules.idiom in the catalogue.
        assertTrue(app.texts().contains(Games.catalogue().getAsJsonObject("rules").get("idiom").getAsString()));
        app.tap("我知道了");

        app.tap(options(), answer());

        assertEquals(LoginActivity.class, app.current().getClass());
        // Being sent to login means no answer was submitted.
        assertFalse(app.calls().contains("POST /idiom/submit_answer"));
    }

    private ViewGroup options() {
        return app.current().findViewById(R.id.chose_text_container);
    }

    private String optionText() {
        // Joins the character of each option tile in order, the same form as an idiom's options
        // string in the catalogue.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < options().getChildCount(); i++) {
            text.append(((TextView) options().getChildAt(i).findViewById(R.id.chose_text)).getText());
        }
        return text.toString();
    }

    /** The crossing character of the shown question, from the questions the server asks. */
    private String answer() {
        // The catalogue is read again on each call, and the first idiom whose options equal the
        // shown text wins.
        for (JsonElement q : Games.catalogue().getAsJsonArray("idioms")) {
            if (q.getAsJsonObject().get("options").getAsString().equals(optionText())) {
                return q.getAsJsonObject().get("answer").getAsString();
            }
        }
        // Fails the test when the options on screen match no idiom in the catalogue.
        throw new AssertionError("no question has the options " + optionText());
    }

    private int count(int id) {
        // Drops every non-digit and parses what is left: 剩余3题 gives 3, but 1/10 gives 110, and
        // text with no digits makes parseInt throw NumberFormatException.
        return Integer.parseInt(((TextView) app.current().findViewById(id)).getText().toString().replaceAll("\\D", ""));
    }
}
