// Stands in for Tencent GDT's UnifiedInterstitialAD (com.qq.e, vendor-hosted): no network. loadAD reports
// received and cached; show() puts the ad in a dialog (opened, exposure; a tap reports a click, closing it
// reports closed). Callbacks are posted to the main thread.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

/**
 * Fakes an interstitial with no network: any non-empty posId loads, and show() opens a plain gray
 * dialog. The GDT SDK instead fetches a real ad that can fail, and this stub never calls
 * onADLeftApplication.
 */
public class UnifiedInterstitialAD {

    private static final int ERROR_NO_POS_ID = 4001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private Dialog mDialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_POS_ID, "posId is empty"));
                    return;
                }
                mListener.onADReceive();
                mListener.onVideoCached();
            }
        });
    }

    public void show() {
        View adView = new View(mActivity);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setMinimumHeight((int) (300 * mActivity.getResources().getDisplayMetrics().density));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(adView);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mListener.onADClosed();
            }
        });
        mDialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
    }

    /** Closes the ad without reporting. */
    public void destroy() {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
