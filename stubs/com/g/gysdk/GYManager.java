// Stands in for Getui one-click login (com.g.gysdk, vendor-hosted): no operator network and no auth screen.
// Pre-login succeeds and stays valid for PRE_LOGIN_VALID_MS, unless the phone has no SIM card (the operator's
// one-click needs one); eAccountLogin uses it up and answers with a fresh one-click token in
// {"data":{"token","expiredTime"}}. Callbacks are posted to the main thread.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.gysdk.cta.ELoginThemeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GYManager {

    private static final String TAG = "GYManager";
    private static final int CODE_SUCCESS = 30000;
    private static final int CODE_FAILED = 30001;
    private static final long PRE_LOGIN_VALID_MS = 5 * 60 * 1000;
    private static final long TOKEN_VALID_MS = 2 * 60 * 1000;

    private static GYManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mGyUid = UUID.randomUUID().toString().replace("-", "");
    /** Views the auth screen would add, by id. */
    private final Map<String, AuthRegisterViewConfig> mRegisterViewConfigs = new HashMap<>();
    private long mPreLoginTime = -1;
    private int mLoginCount;

    public static synchronized GYManager getInstance() {
        if (sInstance == null) {
            sInstance = new GYManager();
        }
        return sInstance;
    }

    public boolean isPreLoginResultValid() {
        return hasSim() && mPreLoginTime >= 0 && SystemClock.elapsedRealtime() - mPreLoginTime < PRE_LOGIN_VALID_MS;
    }

    public void ePreLogin(int timeout, final GyCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!hasSim()) {
                    callBack.onFailed(new GYResponse(CODE_FAILED, "{\"msg\":\"no sim card\"}"));
                    return;
                }
                mPreLoginTime = SystemClock.elapsedRealtime();
                callBack.onSuccess(new GYResponse(CODE_SUCCESS, "{\"gyuid\":\"" + mGyUid + "\"}"));
            }
        });
    }

    public void eAccountLogin(ELoginThemeConfig config, final GyCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isPreLoginResultValid()) {
                    callBack.onFailed(new GYResponse(CODE_FAILED, "{\"msg\":\"pre-login result invalid\"}"));
                    return;
                }
                mPreLoginTime = -1;
                String token = "gy" + (++mLoginCount) + UUID.randomUUID().toString().replace("-", "");
                long expiredTime = System.currentTimeMillis() + TOKEN_VALID_MS;
                callBack.onSuccess(new GYResponse(CODE_SUCCESS,
                        "{\"data\":{\"token\":\"" + token + "\",\"expiredTime\":" + expiredTime + "}}"));
            }
        });
    }

    private static boolean hasSim() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /** There is no auth screen in this stand-in, so there is nothing to close. */
    public void finishAuthActivity() {
        Log.i(TAG, "finishAuthActivity");
    }

    public String getGyUid() {
        return mGyUid;
    }

    public void addRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        mRegisterViewConfigs.put(id, config);
    }
}
