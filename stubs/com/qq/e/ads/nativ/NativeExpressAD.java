// Stands in for Tencent GDT's NativeExpressAD (com.qq.e, vendor-hosted): no network; loadAD reports the asked
// number of ad views, each rendering on render(). Callbacks are posted to the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns at least one fake ad view per load without a network request, while the GDT SDK fetches
 * ads and can answer onNoAD even for a valid posId.
 */
public class NativeExpressAD {

    private static final int ERROR_NO_POS_ID = 4001;

    final Handler mHandler = new Handler(Looper.getMainLooper());
    final NativeExpressADListener mListener;
    private final Context mContext;
    private final ADSize mAdSize;
    private final String mPosId;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        mContext = context;
        mAdSize = adSize;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId)) {
                    mListener.onNoAD(new AdError(ERROR_NO_POS_ID, "posId is empty"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    views.add(new NativeExpressADView(mContext, NativeExpressAD.this, mAdSize));
                }
                mListener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
