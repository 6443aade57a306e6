// Stands in for the Pangle (CSJ) ad SDK's ad loader (com.bytedance.sdk.openadsdk, vendor-hosted): every
// request with a code id loads; callbacks are posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class TTAdNativeImpl implements TTAdNative {

    private static final int ERROR_NO_CODE_ID = 40006;
    private static final String NO_CODE_ID_MESSAGE = "code id is empty";

    private final Context mContext;

    TTAdNativeImpl(Context context) {
        mContext = context;
    }

    /**
     * The timeout is ignored and onTimeout is never called, unlike the SDK, which calls onTimeout
     * when no splash ad loads within that many milliseconds.
     */
    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MESSAGE);
                } else {
                    listener.onSplashAdLoad(new TTSplashAdImpl(mContext));
                }
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MESSAGE);
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAdImpl(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    private void loadExpressAds(final AdSlot adSlot, final NativeExpressAdListener listener) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, NO_CODE_ID_MESSAGE);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAdImpl(mContext, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
