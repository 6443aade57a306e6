/*
 * Pull-to-refresh WebView with the page settings, JavaScript bridges and user agent applied. Every
 * constructor calls init, which sets up the inner WebView from getRefreshableView: JavaScript on,
 * zoom off, file access, DOM storage and database on. It exposes a HybridBridge as
 * "WebViewJavascriptBridge" and a TaskDevLogBridge as "partyMethod". It appends " Hybrid/1.0.1
 * Zoulele/<app version> (Android)" to the default user agent.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.cyvevel.zoulele.base.hybrid.utils.DeviceHelper;

public class MTWebView extends PullToRefreshWebView {
    public MTWebView(Context context) {
        super(context);
        init();
    }

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MTWebView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void init() {
        WebView webView = getRefreshableView();
        WebSettings settings = webView.getSettings();

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");
        webView.addJavascriptInterface(new TaskDevLogBridge(), "partyMethod");

        // If reading the user agent or the app version throws, the default user agent stays
        // unchanged.
        try {
            String ua = settings.getUserAgentString();
            String version = DeviceHelper.getAppVersion(getContext());
            settings.setUserAgentString(ua + String.format(" Hybrid/1.0.1 Zoulele/%s (Android)", version));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off pull-to-refresh, so the view acts as a plain WebView.
     */
    public void disablePullToRefresh() {
        setMode(PullToRefreshBase.Mode.DISABLED);
    }
}
