// Stands in for the Getui GTC SDK's config holder (com.getui.gtc, vendor-hosted): values the SDK's own
// classes share.
package com.getui.gtc.core;

import android.content.Context;

public class GtcConfig {

    public static Context context;

    public static String gtcid;

    /** Key for CryptUtil.crypt of the values stored in the GTC database. */
    public static String secretKey;
}
