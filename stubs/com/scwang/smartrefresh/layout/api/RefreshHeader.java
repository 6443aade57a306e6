// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): a refresh header, the view shown
// at the top of the layout while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
