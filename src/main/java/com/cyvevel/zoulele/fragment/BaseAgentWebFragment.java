/*
 * Builds the page in onViewCreated: the progress line and then the WebView are added to the
 * subclass's container in that order, so in a vertical layout the line sits above the page. A
 * wrapper WebChromeClient always drives the line and passes progress and title on to the
 * subclass's client. onResume, onPause and onDestroyView reach the WebView through mAgentWeb,
 * which exists only between onViewCreated and onDestroyView.
 */
package com.cyvevel.zoulele.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Puts a WebView with a thin progress line into the container given by getAgentWebParent and
 * loads getUrl; subclasses may supply the WebViewClient, the WebChromeClient (its progress and
 * title callbacks are forwarded) and the line colour. mAgentWeb steps back through the history.
 */
public abstract class BaseAgentWebFragment extends Fragment {

    /**
     * Null before onViewCreated and after onDestroyView; subclasses calling back() must check it.
     */
    protected AgentWeb mAgentWeb;

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    @Nullable
    protected String getUrl() {
        return null;
    }

    @Nullable
    protected WebViewClient getWebViewClient() {
        return null;
    }

    @Nullable
    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    protected int getIndicatorColor() {
        return Color.parseColor("#3F51B5");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup parent = getAgentWebParent();

        ProgressBar indicator = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        indicator.setProgressTintList(ColorStateList.valueOf(getIndicatorColor()));
        // Line height is 2 dp converted to pixels for this screen's density.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        parent.addView(indicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        WebView webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebViewClient client = getWebViewClient();
        // A null client still gets a plain WebViewClient, so links open inside this WebView
        // instead of being handed to another app.
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        final WebChromeClient chromeClient = getWebChromeClient();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                // Hidden once loading reaches 100 and shown again when a new load reports less.
                indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                // Of the subclass's WebChromeClient only onProgressChanged and onReceivedTitle are
                // called, since the wrapper overrides just these two.
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, title);
                }
            }
        });
        parent.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAgentWeb = new AgentWeb(webView);
        String url = getUrl();
        // With a null URL nothing is loaded here.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.webView.destroy();
            // Cleared after destroy so the null checks above skip a destroyed WebView if lifecycle
            // calls come again.
            mAgentWeb = null;
        }
        super.onDestroyView();
    }

    /**
     * Handle to the fragment's WebView; the outer class reaches its private webView directly for
     * the lifecycle calls.
     */
    protected static class AgentWeb {
        private final WebView webView;

        AgentWeb(WebView webView) {
            this.webView = webView;
        }

        /**
         * Goes one page back; false when there is no history left.
         */
        public boolean back() {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    }
}
