// Stands in for Android-PullToRefresh 2.1.x's EmptyViewMethodAccessor (com.handmark.pulltorefresh): lets the
// layout set the list's own empty view while the list forwards its public setEmptyView to the layout.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
