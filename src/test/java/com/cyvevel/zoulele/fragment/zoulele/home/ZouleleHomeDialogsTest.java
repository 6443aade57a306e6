/*
 * Tests the home tab's dialog chain, driven through HomeTab. A guest sees the newcomer packet and
 * is sent to login. After login the newcomer award, the sign-in dialog and the update check follow
 * in that order. The test instance subscribes to HomeDialogsHasShownEvent and records each type.
 * The two sign-in tests first give the content resolver a cursor with one calendar, then check the
 * normal sign's coins and single calendar insert, and the advanced sign's video and award calls.
 */
package com.cyvevel.zoulele.fragment.zoulele.home;

import android.content.ContentValues;
import android.provider.CalendarContract;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.event.HomeDialogsHasShownEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's dialog chain and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ZouleleHomeDialogsTest {

    private final HomeTab tab = new HomeTab();
    /**
     * Event types in the order they arrive, so the assertion checks both the count and the order.
     */
    private final List<Integer> chainEvents = new ArrayList<>();

    @After
    public void tearDown() {
        tab.app.shutdown();
    }

    @Subscribe
    public void onEvent(HomeDialogsHasShownEvent event) {
        chainEvents.add(event.type);
    }

    /** Home up to the sign-in dialog, as a new account: newcomer award, its dialog closed. */
    private void toSignDialog() {
        tab.home();
        tab.app.login();
        tab.press("立即领取");
        assertTrue(tab.app.texts().contains("1000金币"));
        // Waits for the close button, which shows after a delay, before clicking it.
        tab.dialogClick(R.id.tv_ok);
        // await gives up after five seconds of app time without failing, so callers assert
        // afterwards where it matters.
        tab.await(() -> tab.app.texts().contains("直接签到"));
    }

    /** Newcomer (guest → login), then sign-in, then the update check, then the chain's end. */
    @Test
    public void chainShowsNewcomerThenSignThenChecksUpdate() {
        tab.home();
        assertTrue(tab.app.texts().contains("新人专享红包"));
        tab.press("登录领取");
        assertEquals("LoginActivity", tab.app.current().getClass().getSimpleName());
        tab.app.back();
        // Registered after the guest round trip, so only events from the logged-in chain are
        // collected.
        EventBus.getDefault().register(this);
        tab.app.login();
        tab.press("立即领取");
        // A new account starts at 0, so the 1000-coin award shows 1000.
        assertEquals("1000", tab.text(R.id.money_count));
        tab.dialogClick(R.id.tv_ok);
        tab.await(() -> tab.app.texts().contains("直接签到"));
        assertTrue(tab.app.texts().contains("今日签到可领20金币，连续签到7天领大额红包"));
        tab.dialogClick(R.id.iv_dialog_close_btn);
        List<String> calls = tab.app.calls();
        // Taking the calls after the last award claim proves that the sign info and the update
        // check followed the newcomer award. If the claim is missing, lastIndexOf returns -1 and
        // subList throws.
        assertTrue(calls.subList(calls.lastIndexOf("POST /receive/awards"), calls.size())
                .containsAll(java.util.Arrays.asList("GET /sign/info", "POST /app/android/check_app_update")));
        // One type-1 event followed by the type-0 end; a repeated or missing event fails.
        assertEquals(java.util.Arrays.asList(1, 0), chainEvents);
    }

    /** The normal sign awards the day's coins and writes the calendar reminder once allowed. */
    @Test
    public void normalSignAwardsCoinsAndWritesTheReminder() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Set before the chain runs, so the app's calendar lookup during sign-in already sees this
        // cursor.
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, new OneCalendar());
        toSignDialog();
        tab.press("直接签到");
        assertTrue(tab.app.texts().contains("20金币"));
        // 1000 from the newcomer award plus the 20 for signing in gives 1020.
        assertEquals("1020", tab.text(R.id.money_count));
        List<String> titles = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            // Only inserts into the events table count; other inserts are ignored.
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                titles.add(values.getAsString(CalendarContract.Events.TITLE));
            }
        }
        // A single-element list: exactly one reminder event, not a duplicate.
        assertEquals(java.util.Collections.singletonList("走路乐签到提醒"), titles);
    }

    /** The device's calendar provider has one calendar (Robolectric's resolver has no provider). */
    private static class OneCalendar extends BaseCursor {
        @Override
        public boolean moveToFirst() {
            // Always true, so the cursor reads as having a first row.
            return true;
        }

        @Override
        public long getLong(int column) {
            // Every column reads 1, so any id the app takes from the row is 1.
            return 1;
        }

        @Override
        public void close() {
        }
    }

    /** The advanced sign opens the red packet, plays the video, and shows the cash result. */
    @Test
    public void advancedSignPlaysTheVideoThenShowsTheRedPacket() {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new OneCalendar());
        toSignDialog();
        tab.press("签到领红包");
        assertTrue(tab.app.texts().contains("看视频签到，领现金红包"));
        // The lottie view is the dialog's play control; clicking it starts the video flow.
        tab.app.click(tab.dialogView(R.id.lottie_view));
        tab.await(() -> tab.app.texts().contains("签到成功，另得20金币"));
        assertTrue(tab.app.texts().contains("签到成功，另得20金币"));
        tab.dialogClick(R.id.continue_btn);
        List<String> calls = tab.app.calls();
        // Counted from the first sign-info request, so the video, award and update-check calls all
        // came after sign-in began.
        assertTrue(calls.subList(calls.indexOf("GET /sign/info"), calls.size())
                .containsAll(java.util.Arrays.asList("POST /ad/eye", "POST /eye/action", "POST /receive/awards", "POST /app/android/check_app_update")));
    }
}
