package com.cyvevel.zoulele.fragment.zoulele.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.R;

import com.cyvevel.zoulele.receiver.StepService;
import com.cyvevel.zoulele.testing.AppDriver;

import appserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The home tab tests' part of the host: the device's step sensor, services, taps on rows. */
class HomeTab {

    final AppDriver app = new AppDriver();
    private Sensor sensor;

    /** First start up to the home tab, the device having a step counter. */
    void home() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Application.SENSOR_SERVICE);
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sm).addSensor(sensor);
        app.launch(null);
        await(() -> app.texts().contains("同意"));
        app.tap("同意");
        app.advance(6000);
        startServices();
    }

    /** Logs in by SMS code as a new account of its own (one-click login gives every test one account). */
    void login() {
        ARouter.getInstance().build("/user/phone_login").navigation();
        app.settle();
        String phone = String.format("13%09d", new Random().nextInt(1000000000));
        ((EditText) app.current().findViewById(R.id.edt_phone_number)).setText(phone);
        app.click(app.current().findViewById(R.id.btn_get_code));
        ((EditText) app.current().findViewById(R.id.edt_verify_code)).setText(app.server.smsCode(phone));
        app.click(app.current().findViewById(R.id.btn_login));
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
            Object user = users.get(users.size() - 1);
            Field since = user.getClass().getDeclaredField("offlineSince");
            since.setAccessible(true);
            since.setLong(user, since.getLong(user) - minutes * 60_000L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system's part of startService: creates and starts the services the app asked for. */
    void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (StepService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** The step counter's reading (steps since the device's boot). */
    void walk(int counter) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Application.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{counter}).setTimestamp(System.nanoTime()).build());
        app.settle();
    }

    /** Settles until the condition holds (a loaded machine may answer after settle's quiet time). */
    void await(BooleanSupplier condition) {
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            app.advance(1000);
        }
    }

    /** Taps the shown text as a finger would: the row that holds it takes the tap. */
    void press(String text) {
        await(() -> find(text) != null);
        View view = find(text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + app.texts());
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        app.click(view);
    }

    /** Taps a view of the latest dialog by id, once it shows (close buttons show after a delay). */
    void dialogClick(int id) {
        await(() -> dialogView(id) != null && dialogView(id).isShown());
        app.click(dialogView(id));
    }

    View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return view != null ? view : find(app.current().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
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
}
