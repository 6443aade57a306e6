/*
 * Every toast goes through show, which builds it on the main thread and first cancels the previous
 * one, so messages do not queue up behind each other. runOnMain keeps all reads and writes of the
 * shared Toast field on the main thread.
 */
package com.cyvevel.zoulele.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvevel.zoulele.PeaApp;

/**
 * One toast at a time: a new message replaces the one on screen. Calls from other threads are
 * moved to the main thread.
 */
public class ToastHelper {

    /**
     * The last toast shown, kept so that the next message or closeToast can cancel it; it is null
     * after closeToast.
     */
    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(PeaApp.getApp().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void closeToast() {
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void show(String msg, int duration) {
        // Null or empty text shows nothing and leaves the current toast on screen.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(PeaApp.getApp(), msg, duration);
            sToast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so the toast appears within this call; on any
        // other thread it runs later from the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
