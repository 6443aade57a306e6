// Stands in for a loaded Pangle (CSJ) splash ad (com.bytedance.sdk.openadsdk, vendor-hosted): once its
// listener is set it reports the show, then the time-over after SHOW_DURATION_MS; a tap reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class TTSplashAdImpl implements TTSplashAd {

    private static final long SHOW_DURATION_MS = 3000;

    private final View mSplashView;
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private AdInteractionListener mListener;
    /** Only download-type ads report to it; this ad opens a landing page. */
    private TTAppDownloadListener mDownloadListener;

    TTSplashAdImpl(Context context) {
        mMediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        mSplashView = new View(context);
        mSplashView.setBackgroundColor(Color.WHITE);
        mSplashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, getInteractionType());
                }
            }
        });
    }

    @Override
    public View getSplashView() {
        return mSplashView;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    @Override
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        mListener = listener;
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(mSplashView, getInteractionType());
            }
        });
        TTAdSdk.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, SHOW_DURATION_MS);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
