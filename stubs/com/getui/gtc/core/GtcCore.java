// Stands in for the Getui GTC SDK's core singleton (com.getui.gtc, vendor-hosted).
package com.getui.gtc.core;

import android.content.Context;

public class GtcCore {

    private static final GtcCore sInstance = new GtcCore();

    public Context context;

    public static GtcCore getInstance() {
        return sInstance;
    }
}
