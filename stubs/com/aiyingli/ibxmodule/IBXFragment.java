// Stands in for the Aiyingli task wall SDK's IBXFragment (com.aiyingli.ibxmodule, vendor-hosted): a
// fragment showing the given url in a WebView.
package com.aiyingli.ibxmodule;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class IBXFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static IBXFragment getInstance(String url) {
        IBXFragment fragment = new IBXFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
