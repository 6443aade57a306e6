// Stands in for SmartRefreshHeader 1.0.x's MaterialHeader (com.scwang.smartrefresh): a header that
// shows a spinning progress indicator, tinted with the first scheme color, while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Tints a plain ProgressBar with only the first scheme color, while the library's MaterialHeader
 * cycles through all given colors.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {

    private final ProgressBar mProgressBar;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mProgressBar.getIndeterminateDrawable().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    @Override
    public MaterialHeader getView() {
        return this;
    }
}
