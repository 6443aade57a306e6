// Stands in for SwipeBackLayout 1.1.0's SwipeBackActivity (me.imid.swipebacklayout, not served by any
// registry): an AppCompatActivity, as upstream, with the swipe-back switch and no gesture.
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        // Made lazily and never attached, unlike upstream, which wraps the activity's content
        // view.
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
