/*
 * Checks the resident notification posted once home is up: exactly one, ongoing, with a title that
 * is not empty. After two back presses its content intent brings HomeActivity back as a new
 * instance. A second test sends NotificationBroadcastReceiver an explicit broadcast whose target
 * extra is a deep link and expects WheelGameActivity in front.
 */
package com.cyvevel.zoulele.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.activity.zoulele.WheelGameActivity;
import com.cyvevel.zoulele.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationServiceTest {

    private final AppDriver app = new AppDriver();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        app.shutdown();
    }

    @Test
    public void residentNotificationReopensHome() throws Exception {
        app.home();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotEquals("", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        HomeActivity home = (HomeActivity) app.current();
        // Two key-down events in a row; the test expects them to close the home activity, which
        // the instance check below relies on.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.settle();
        // PendingIntent.send can throw CanceledException, hence the throws clause on the test.
        notification.contentIntent.send();
        app.settle();
        assertEquals(HomeActivity.class, app.current().getClass());
        // Compared by reference: a resumed old instance would fail, only a newly created one
        // passes.
        assertTrue(home != app.current());
    }

    @Test
    public void notificationBroadcastOpensItsTarget() {
        app.home();
        // An explicit intent addressed to the receiver class; the target extra carries the deep
        // link it opens.
        context.sendBroadcast(new Intent(context, NotificationBroadcastReceiver.class)
                .putExtra("target", "zoulele://sd/wheel/game"));
        app.settle();
        assertEquals(WheelGameActivity.class, app.current().getClass());
    }

}
