// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, 1.0.4 "Loadmore" naming): load-more callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
