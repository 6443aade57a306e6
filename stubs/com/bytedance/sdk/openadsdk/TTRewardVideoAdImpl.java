// Stands in for a loaded Pangle (CSJ) reward video (com.bytedance.sdk.openadsdk, vendor-hosted): showing it
// plays through at once: shown, reward verified (the slot's reward), video complete, closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike Pangle, which plays the video on screen, this stub ignores the activity and fires all
 * four callbacks back to back.
 */
final class TTRewardVideoAdImpl implements TTRewardVideoAd {

    private final AdSlot mAdSlot;
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private RewardAdInteractionListener mListener;

    TTRewardVideoAdImpl(AdSlot adSlot) {
        mAdSlot = adSlot;
        mMediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdShow();
                mListener.onRewardVerify(true, mAdSlot.getRewardAmount(), mAdSlot.getRewardName(), 0, null);
                mListener.onVideoComplete();
                mListener.onAdClose();
            }
        });
    }
}
