// Stands in for Tencent GDT's SplashAD (com.qq.e, vendor-hosted): no network. fetchAndShowIn puts an ad view
// in the container and reports loaded, present, exposure, a tick each second, then dismissed after
// SHOW_DURATION_MS (or at once when the skip view is tapped). Callbacks are posted to the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Shows a white view with no network: any non-empty posId loads, then onADTick reports 5000, 4000,
 * 3000, 2000 and 1000 before onADDismissed, where the GDT SDK fetches a real ad and can fail.
 */
public class SplashAD {

    private static final int ERROR_NO_POS_ID = 4001;
    private static final long SHOW_DURATION_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final View mSkipContainer;
    private final String mPosId;
    private final SplashADListener mListener;
    private boolean mDismissed;

    /**
     * fetchDelay is ignored here, while the GDT SDK uses it as the fetch timeout.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipContainer = skipContainer;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_POS_ID, "posId is empty"));
                    return;
                }
                mListener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
                View adView = new View(mActivity);
                adView.setBackgroundColor(Color.WHITE);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked();
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                if (mSkipContainer != null) {
                    mSkipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                mListener.onADPresent();
                mListener.onADExposure();
                tick(SHOW_DURATION_MS);
            }
        });
    }

    private void tick(final long millisUntilFinished) {
        if (mDismissed) {
            return;
        }
        if (millisUntilFinished <= 0) {
            dismiss();
            return;
        }
        mListener.onADTick(millisUntilFinished);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(millisUntilFinished - TICK_MS);
            }
        }, TICK_MS);
    }

    private void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            mListener.onADDismissed();
        }
    }
}
