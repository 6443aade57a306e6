// Stands in for the Aiyingli task wall SDK's IBXSdk (com.aiyingli.ibxmodule, vendor-hosted): no task wall;
// each call is logged.
package com.aiyingli.ibxmodule;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IBXSdk {

    private static final String TAG = "IBXSdk";

    private static final IBXSdk sInstance = new IBXSdk();

    public static IBXSdk getInstance() {
        return sInstance;
    }

    public void initApplication(Application app) {
        Log.i(TAG, "initApplication " + app.getPackageName());
    }

    public void init(Application app, String appKey, String userId, String deviceInfo, String ownerId, String extra) {
        Log.i(TAG, "init appKey=" + appKey + " userId=" + userId + " deviceInfo=" + deviceInfo + " ownerId=" + ownerId
                + " extra=" + extra);
    }

    public void setHighCostState(boolean highCost) {
        Log.i(TAG, "setHighCostState " + highCost);
    }

    public void start(Context context) {
        Log.i(TAG, "start " + context.getClass().getName());
    }
}
