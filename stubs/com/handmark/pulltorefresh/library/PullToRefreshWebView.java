// Stands in for Android-PullToRefresh 2.1.x's PullToRefreshWebView (com.handmark.pulltorefresh): the
// pull-to-refresh layout around a WebView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, page load never ends refreshing.
        WebView webView = new WebView(context, attrs);
        // The layout's id stays on this layout, not on the inner WebView.
        webView.setId(NO_ID);
        return webView;
    }
}
