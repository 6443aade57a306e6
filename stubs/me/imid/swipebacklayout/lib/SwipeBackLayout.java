// Stands in for SwipeBackLayout 1.1.0 (me.imid.swipebacklayout, not served by any registry): holds only
// the "swipe back enabled" flag; there is no edge-swipe gesture.
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }
}
