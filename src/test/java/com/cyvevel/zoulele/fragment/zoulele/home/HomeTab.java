package com.cyvevel.zoulele.fragment.zoulele.home;

import android.app.Application;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.cyvevel.zoulele.testing.AppDriver;

import appserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The home tab tests' part of the host: the device's step sensor, time away, delayed taps. */
class HomeTab {

    /**
     * Tests reach the shared host through this field.
     */
    final AppDriver app = new AppDriver();
    private Sensor sensor;

    /** First start up to the home tab, the device having a step counter. */
    void home() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Application.SENSOR_SERVICE);
        // The step counter is added before startup, so it is already there when the app looks for
        // one.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(sensor);
        app.home();
    }

    /**
     * Real minutes pass for the account last created on the server (its offline coins grow by one
     * a minute of wall time, which Robolectric's looper time does not move).
     */
    void awayFor(int minutes) {
        try {
            Field field = AppServer.class.getDeclaredField("users");
            field.setAccessible(true);
            List<?> users = (List<?>) field.get(app.server);
            // The last user in the list is the account created most recently.
            Object user = users.get(users.size() - 1);
            Field since = user.getClass().getDeclaredField("offlineSince");
            since.setAccessible(true);
            // Moves the start of the offline time back; awayFor(3) subtracts 180000 ms. The long
            // literal keeps large minute counts from overflowing int.
            since.setLong(user, since.getLong(user) - minutes * 60_000L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step counter's reading (steps since the device's boot). */
    void walk(int counter) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Application.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{counter}).setTimestamp(System.nanoTime()).build());
        app.settle();
    }

    /** Lets app time pass, a second at a time, until the condition holds. */
    void await(BooleanSupplier condition) {
        // At most 5 s of app time; if the condition never holds, this returns without failing and
        // the tap that follows fails instead.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            app.advance(1000);
        }
    }

    /** Taps the text once it shows (some show after a delay). */
    void press(String text) {
        await(() -> app.texts().contains(text));
        app.tap(text);
    }

    /** Taps a view of the latest dialog by id, once it shows (close buttons show after a delay). */
    void dialogClick(int id) {
        // Checks for null first, since there may be no dialog yet, or it may lack the view.
        await(() -> dialogView(id) != null && dialogView(id).isShown());
        app.click(dialogView(id));
    }

    View dialogView(int id) {
        Dialog dialog = app.dialog();
        // Null when no dialog has been shown.
        return dialog == null ? null : dialog.findViewById(id);
    }

    String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }
}
