package com.cyvevel.zoulele.activity.zoulele;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import java.util.ArrayList;
import java.util.List;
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

    /**
     * A finger on the shown text, on the topmost shown dialog that has it or else on the screen:
     * the tap reaches the nearest view that handles clicks.
     */
    static void press(AppDriver app, String text) {
        for (Dialog dialog : dialogs(app)) {
            if (find(dialog.getWindow().getDecorView(), text) != null) {
                press(app, dialog.getWindow().getDecorView(), text);
                return;
            }
        }
        press(app, app.current().getWindow().getDecorView(), text);
    }

    static void press(AppDriver app, View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(app));
        }
        while (!view.isClickable() && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        app.click(view);
    }

    /**
     * The dialogs still shown over the current screen, the latest first. The host's driver looks
     * only at the latest dialog, which may be a loading dialog that closed while an earlier one
     * still shows.
     */
    static List<Dialog> dialogs(AppDriver app) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == app.current()) {
                shown.add(0, dialog);
            }
        }
        return shown;
    }

    /** The topmost dialog still shown over the current screen, or null. */
    static Dialog dialog(AppDriver app) {
        List<Dialog> shown = dialogs(app);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** The texts of the screen and of every dialog still shown on it. */
    static List<String> texts(AppDriver app) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(app.current().getWindow().getDecorView(), texts);
        for (Dialog dialog : dialogs(app)) {
            AppDriver.collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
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
