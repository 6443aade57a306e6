/*
 * Host-screen callbacks for hybrid plugins: loading dialog, pull-to-refresh, menu group
 * visibility, a custom titled menu item with its click handler, page refresh, and a file chooser
 * that reports the picked Uri to the given callback.
 */
package com.cyvevel.zoulele.base.hybrid.interfaces;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

/**
 * Hybrid通用监听
 */
public interface HybridContextListener {

    /**
     * 显示读取对话框
     */
    void showLoading(String msg);

    /**
     * 关闭读取对话框
     */
    void dismissLoading();

    /**
     * 禁用下拉刷新
     */
    void disablePullToRefresh();

    /**
     * 设置菜单组是否可见
     */
    void setMenuGroupVisible(boolean visible);

    void showCustomMenuItem(String title,
                            View.OnClickListener onClickListener);

    /**
     * Hybrid刷新
     */
    void hybridRefresh();

    /**
     * 打开文件选择器
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg);

}
