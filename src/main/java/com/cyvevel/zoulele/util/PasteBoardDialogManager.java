/*
 * A lazily created singleton that copies plain text to the system clipboard through the
 * application context.
 */
package com.cyvevel.zoulele.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyvevel.zoulele.PeaApp;

/**
 * 剪贴板
 */
public class PasteBoardDialogManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static PasteBoardDialogManager instance;

    private PasteBoardDialogManager() {
    }

    public static PasteBoardDialogManager getInstance() {
        if (instance == null) {
            synchronized (PasteBoardDialogManager.class) {
                if (instance == null) {
                    instance = new PasteBoardDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 复制文本到系统剪贴板
     */
    public void cpText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) PeaApp.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; the copy is then dropped without an error.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
