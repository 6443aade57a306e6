/*
 * A web view screen whose title and page address come from ConfigManager keys, each with a
 * built-in fallback. Its navigation bar is hidden once the parent has built the view.
 */
package com.cyvevel.zoulele.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.webview.WebViewFragment;

public class VIPFragment extends WebViewFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are rebuilt on every onCreate and replace any the caller passed, so the
        // config values read at that moment always apply.
        Bundle args = new Bundle();
        String title = ConfigManager.getInstance().configStringForKey("middle_tab_title", "VIP会员");
        args.putString("title", title);
        String url = (String) ConfigManager.getInstance().configForKey("vip_home_url", "http://h5.shop.example/nvwa/vip.html");
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        hideNav();
        return rootView;
    }
}
