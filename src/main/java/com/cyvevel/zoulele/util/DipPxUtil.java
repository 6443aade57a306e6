/*
 * Converts dp to pixels with the app's display density, without rounding.
 */
package com.cyvevel.zoulele.util;

import com.cyvevel.zoulele.PeaApp;

public class DipPxUtil {

    public static float convertDpToPixel(float dp) {
        return dp * PeaApp.getApp().getResources().getDisplayMetrics().density;
    }
}
