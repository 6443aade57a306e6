// Stands in for Huawei HMSAgent (com.huawei.android.hms.agent, a source module not published): HMS is not
// present, so connect and getToken are logged and answer HMS_NOT_AVAILABLE on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {

    private static final String TAG = "HMSAgent";
    /** HMS Core is missing on this device. */
    private static final int HMS_NOT_AVAILABLE = 1;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void connect(Activity activity, final ConnectHandler handler) {
        Log.i(TAG, "connect " + activity.getClass().getName());
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(HMS_NOT_AVAILABLE);
            }
        });
    }

    public static class Push {

        public static void getToken(final GetTokenHandler handler) {
            Log.i(TAG, "getToken");
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(HMS_NOT_AVAILABLE);
                }
            });
        }
    }
}
