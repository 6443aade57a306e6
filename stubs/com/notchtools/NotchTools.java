// Stands in for NotchTools (com.notchtools, no public artifact): full-screen helpers for notched screens.
package com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NotchTools {

    private static final NotchTools sFullScreenTools = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return sFullScreenTools;
    }

    /** Hides the status bar and lets the content run into the notch area. */
    public void fullScreenDontUseStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
