/*
 * Supports the phone and WeChat login screens. Static checks validate the phone number and SMS
 * code, and an instance runs the 60-second resend countdown and forwards WeChat auth replies to
 * the server. Each instance reports to one ILoginCallBack. release cancels the timer and drops the
 * callback, after which ticks, the finish and server answers no longer reach the screen.
 */
package com.cyvevel.zoulele.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.AuthOpenAppModel;
import com.cyvevel.zoulele.base.event.AuthEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login helpers for the login screens: input checks, the SMS code countdown and the WeChat
 * authorization exchange. The screens store the session themselves.
 */
public class LoginManager {

    /**
     * 60 000 ms; with the one-second interval in startCount this gives about 60 ticks.
     */
    private static final long CODE_COUNT_DOWN = 60 * 1000;

    private ILoginCallBack mCallBack;
    private CountDownTimer mTimer;

    public LoginManager(ILoginCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * An 11-digit mobile number; otherwise a toast and the field gets focus.
     */
    public static boolean verifyPhoneNumber(String phoneNumber, EditText editText) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastHelper.showToast("请输入手机号");
            requestFocus(editText);
            return false;
        }
        // Only length and digits are checked, so any 11 digits pass, while "1380013800a" fails on
        // the letter.
        if (phoneNumber.length() != 11 || !TextUtils.isDigitsOnly(phoneNumber)) {
            ToastHelper.showToast("请输入正确的手机号");
            requestFocus(editText);
            return false;
        }
        return true;
    }

    public static boolean verifyAuthCode(String code, EditText editText) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码");
            requestFocus(editText);
            return false;
        }
        return true;
    }

    private static void requestFocus(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * Starts the 60 s wait before another code can be asked for; ticks once a second.
     */
    public void startCount() {
        // A second start cancels the running timer, so two countdowns never tick into the same
        // callback.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(CODE_COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallBack != null) {
                    mCallBack.onTimerTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mCallBack != null) {
                    mCallBack.onTimerFinish();
                }
            }
        };
        mTimer.start();
    }

    public void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Clearing the callback makes pending timer and network callbacks return early instead of
        // touching a closed screen.
        mCallBack = null;
    }

    /**
     * A WeChat login reply: its code goes to POST /app/open/auth and the answer to
     * getOpenAuthSuccess. Replies to a page's auth-only request are left to that page.
     */
    public void onEventReceived(AuthEvent event) {
        if (event == null || event.isOnlyAuth || event.type != AuthEvent.TYPE_WEIXIN || event.bundle == null) {
            return;
        }
        SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
        // -5 and -2 are the WeChat SDK's unsupported and user-cancel codes, and each gets its own
        // toast.
        if (resp.errCode == -5) {
            ToastHelper.showToast(R.string.mine_login_not_support);
            return;
        }
        if (resp.errCode == -2) {
            ToastHelper.showToast(R.string.mine_cancel_weixin_login);
            return;
        }
        NetworkService networkService = GlobalApp.getInstance().getNetworkService();
        // Any other error code, a missing code or no network service gives the generic failure
        // toast.
        if (resp.errCode != 0 || TextUtils.isEmpty(resp.code) || networkService == null) {
            ToastHelper.showToast("微信授权失败，请稍后再试");
            return;
        }
        if (mCallBack != null) {
            mCallBack.showLoading("");
        }
        networkService.authOpenApp(resp.code).enqueue(new Callback<AuthOpenAppModel>() {
            @Override
            public void onResponse(Call<AuthOpenAppModel> call, Response<AuthOpenAppModel> response) {
                // After release the answer is dropped, including the loading dismissal.
                if (mCallBack == null) {
                    return;
                }
                mCallBack.dissmissLoading();
                // The body is passed even when it is null, as on an error status, so the screen
                // must handle null.
                mCallBack.getOpenAuthSuccess(response.body());
            }

            @Override
            public void onFailure(Call<AuthOpenAppModel> call, Throwable t) {
                if (mCallBack != null) {
                    mCallBack.dissmissLoading();
                }
                // The toast shows even after release, since it does not need the screen.
                ToastHelper.showToast("微信授权失败，请稍后再试");
            }
        });
    }
}
