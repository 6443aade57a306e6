package com.cyvevel.zoulele.activity.zoulele;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.testing.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** The user's part in the game tests: steps the host driver leaves to each test class. */
final class Games {

    private Games() {
    }

    /** First start up to the home screen; waits for the consent, which a busy machine may delay. */
    static void home(AppDriver app) {
        app.launch(null);
        for (int i = 0; i < 50 && !app.texts().contains("同意"); i++) {
            app.settle();
        }
        app.tap("同意");
        app.advance(6000);
    }

    /** Logs in on the app's SMS login screen with a phone number no earlier test used. */
    static void loginNewPhone(AppDriver app) {
        String phone = "13" + (100000000 + new Random().nextInt(899999999));
        ARouter.getInstance().build("/user/phone_login").navigation();
        Activity login = app.settle();
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(phone);
        app.click(login.findViewById(R.id.btn_get_code));
        ((EditText) login.findViewById(R.id.edt_verify_code)).setText(app.server.smsCode(phone));
        app.click(login.findViewById(R.id.btn_login));
    }

    /** A finger on the shown text: the tap reaches the nearest view that handles clicks. */
    static void press(AppDriver app, String text) {
        press(app, app.current().getWindow().getDecorView(), text);
    }

    static void press(AppDriver app, View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + app.texts());
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        app.click(view);
    }

    /** The latest dialog if it is still shown, else null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The server stand-in's fixed content (questions, prizes), as the tests' key to the answers. */
    static JsonObject catalogue() {
        try (InputStreamReader in = new InputStreamReader(Games.class.getResourceAsStream("/appserver/catalogue.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
