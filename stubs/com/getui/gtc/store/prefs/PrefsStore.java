// Stands in for the Getui GTC SDK's PrefsStore (com.getui.gtc, vendor-hosted): string values in the SDK's
// SharedPreferences file.
package com.getui.gtc.store.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private static PrefsStore sInstance;

    private final SharedPreferences mPrefs;

    private PrefsStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("gtc_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefsStore(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
