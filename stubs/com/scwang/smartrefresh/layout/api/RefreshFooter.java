// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): a load-more footer, the view shown
// at the bottom of the layout while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {

    View getView();

    SpinnerStyle getSpinnerStyle();
}
