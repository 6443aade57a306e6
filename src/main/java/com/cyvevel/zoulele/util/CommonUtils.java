/*
 * Converts between dp and pixels with the display density and reports the screen size in pixels or
 * dp; dip2px reads the density from the app object, and the other methods read it from the given
 * context.
 */
package com.cyvevel.zoulele.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cyvevel.zoulele.PeaApp;

/**
 * Screen size and dp/px conversion.
 */
public class CommonUtils {

    public static int dip2px(float dp) {
        float density = PeaApp.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 10 dp at density 2.75 is
        // 27.5, which becomes 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthInDP(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The dp sizes truncate instead of rounding.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getHeightInDP(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }
}
