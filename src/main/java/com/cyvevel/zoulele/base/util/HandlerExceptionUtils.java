/*
 * Turns an exception from a request into user feedback. Rethrowing it lets the catch clauses
 * choose by type; each branch either returns early or picks a string resource for one final toast.
 * ApiError codes for session or user errors call config.onLogout and, when an activity is
 * available, show a modal dialog whose confirm button calls config.onLogin. The hooks can be
 * replaced through setConfig, and a static field tracks the single open dialog.
 */
package com.cyvevel.zoulele.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.util.ToastHelper;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class HandlerExceptionUtils {

    /**
     * Tracks the open account dialog; either button or a dismissal clears it.
     */
    private static AlertDialog mAlertDialog;

    /**
     * Default hooks: onLogout does nothing and onLogin only checks for an activity, so real
     * behaviour comes from setConfig.
     */
    public static Config config = new Config() {
        @Override
        public void onLogout() {
        }

        @Override
        public void onLogin() {
            if (getCurrentActivity() == null) {
                return;
            }
        }

        @Override
        public Context getCurrentActivity() {
            return PeaApp.getCurrentActivity();
        }
    };

    public interface Config {
        void onLogout();

        void onLogin();

        Context getCurrentActivity();
    }

    public static void setConfig(Config cfg) {
        config = cfg;
    }

    public static void handleException(Exception e) {
        // JsonParseException and NullPointerException leave this value unchanged, so both end in
        // the error_json toast.
        int errorMsgResId = R.string.error_json;
        try {
            // Rethrowing routes e to the first matching catch below. ApiError, though an
            // IOException, has its own clause and never reaches the general one.
            throw e;
        } catch (JsonParseException e1) {
        } catch (ApiError e2) {
            // Codes "100" and "2" count as account or session failures.
            if (TextUtils.equals(ApiError.USER_ERROR, e2.err_code)
                    || TextUtils.equals(ApiError.SESSION_ERROR, e2.err_code)) {
                config.onLogout();
                Context currentActivity = config.getCurrentActivity();
                if (currentActivity != null) {

                    // Dismiss any earlier dialog so repeated failures show only one.
                    if (mAlertDialog != null) {
                        mAlertDialog.dismiss();
                    }

                    mAlertDialog = new AlertDialog.Builder(currentActivity)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMessage(R.string.error_account)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            config.onLogin();
                                            mAlertDialog = null;
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlertDialog = null;
                                }
                            })
                            .show();
                    mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The identity check keeps a late dismiss of an earlier dialog from
                            // clearing the newer one stored in the field.
                            if (mAlertDialog == dialog) {
                                mAlertDialog = null;
                            }
                        }
                    });

                    return;
                } else {
                    // With no activity to host a dialog, the account message is shown as a toast
                    // instead.
                    errorMsgResId = R.string.error_account;
                }
            } else if (!TextUtils.isEmpty(e2.err_msg)) {
                ToastHelper.showToast(e2.err_msg);
                return;
            } else if(!TextUtils.isEmpty(e2.message)){
                ToastHelper.showToast(e2.message);
                return;
            }else{
                errorMsgResId = R.string.error_common;
            }
        } catch (UnknownHostException e3) {
            errorMsgResId = R.string.error_no_net;
        } catch (SocketTimeoutException | ConnectTimeoutException e0) {
            errorMsgResId = R.string.error_timeout;
        } catch (NullPointerException e4) {
        } catch (Exception e5) {
            String msg = e5.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                // Messages containing either phrase end here with no toast at all.
                if (msg.contains("Socket closed") || msg.contains("Canceled")) {
                    return;
                }
            }
            errorMsgResId = R.string.error_unknown;
        }
        ToastHelper.showToast(errorMsgResId);
    }

}
