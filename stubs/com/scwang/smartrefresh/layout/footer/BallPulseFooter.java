// Stands in for SmartRefreshLayout 1.0.x's BallPulseFooter (com.scwang.smartrefresh): a footer that
// shows a spinning progress indicator while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A padded frame with a small centred platform ProgressBar, not the library's drawn pulsing balls;
 * it reports Translate unless set otherwise.
 */
public class BallPulseFooter extends FrameLayout implements RefreshFooter {

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public BallPulseFooter getView() {
        return this;
    }
}
