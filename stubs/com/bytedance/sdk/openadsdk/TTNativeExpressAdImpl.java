// Stands in for a loaded Pangle (CSJ) express ad (com.bytedance.sdk.openadsdk, vendor-hosted): render()
// reports success at the slot's size, the view measures at that size (dp) within what its parent allows,
// reports its show once attached and a click when tapped; an interaction ad is shown in a dialog whose
// dismissal reports onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class TTNativeExpressAdImpl implements TTNativeExpressAd {

    private final View mExpressView;
    private final AdSlot mAdSlot;
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAdImpl(Context context, AdSlot adSlot) {
        mAdSlot = adSlot;
        mMediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        float density = context.getResources().getDisplayMetrics().density;
        final int width = (int) (adSlot.getExpressViewAcceptedWidth() * density);
        final int height = (int) (adSlot.getExpressViewAcceptedHeight() * density);
        mExpressView = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
            }
        };
        mExpressView.setBackgroundColor(Color.LTGRAY);
        // A tap only reports the click and opens nothing, unlike the SDK's ads, which open their
        // landing page or start their download.
        mExpressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        mExpressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener != null) {
                    mListener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getExpressAdView() {
        return mExpressView;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void render() {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRenderSuccess(mExpressView, mAdSlot.getExpressViewAcceptedWidth(),
                            mAdSlot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mExpressView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    /** Takes the view off screen; the ad reports nothing more. */
    @Override
    public void destroy() {
        mListener = null;
        if (mExpressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mExpressView.getParent()).removeView(mExpressView);
        }
    }
}
