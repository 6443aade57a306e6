// Stands in for Android-PullToRefresh 2.1.x's OverscrollHelper (com.handmark.pulltorefresh): a fling that
// runs past the top edge makes the refreshable view bounce; touch drags are left to PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.view.View;

public final class OverscrollHelper {

    private static final int BOUNCE_DURATION_MS = 200;

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        int overscroll = scrollY + deltaY;
        if (isTouchEvent || overscroll >= 0 || view.getMode() == PullToRefreshBase.Mode.DISABLED) {
            return;
        }
        View refreshableView = view.getRefreshableView();
        refreshableView.setTranslationY(Math.min(-overscroll, refreshableView.getHeight() / 4));
        refreshableView.animate().translationY(0).setDuration(BOUNCE_DURATION_MS);
    }
}
