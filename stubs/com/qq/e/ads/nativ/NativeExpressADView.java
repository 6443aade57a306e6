// Stands in for Tencent GDT's NativeExpressADView (com.qq.e, vendor-hosted): one express ad; render() reports
// success, attaching it reports the exposure, a tap reports a click, destroy() takes it off screen.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD mAd;

    NativeExpressADView(Context context, NativeExpressAD ad, ADSize adSize) {
        super(context);
        mAd = ad;
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.LTGRAY);
        setMinimumWidth((int) (adSize.mWidth * density));
        setMinimumHeight((int) (adSize.mHeight * density));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAd.mListener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        mAd.mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAd.mListener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    /** Takes the view off screen. */
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAd.mListener.onADExposure(this);
    }
}
