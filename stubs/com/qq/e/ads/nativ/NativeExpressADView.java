// Stands in for Tencent GDT's NativeExpressADView (com.qq.e, vendor-hosted): one express ad; render() reports
// success, attaching it reports the exposure, a tap reports a click, destroy() takes it off screen. It measures
// at the ADSize (dp), within what its parent allows.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD mAd;
    private final int mWidth;
    private final int mHeight;

    NativeExpressADView(Context context, NativeExpressAD ad, ADSize adSize) {
        super(context);
        mAd = ad;
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.LTGRAY);
        mWidth = (int) (adSize.mWidth * density);
        mHeight = (int) (adSize.mHeight * density);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAd.mListener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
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
        // This only detaches the view, while the SDK's destroy() also releases the ad's resources.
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
