/*
 * Hosts a web page in the fragment_web layout, with a toolbar title that follows the page title.
 * Through the overrides here, the base class gets the container, the address from the "url"
 * argument, a WebViewClient, a WebChromeClient and the indicator color. Links that URLHandler
 * accepts are opened by it instead of loading in place. After every finished page, the back arrow
 * and its divider are shown only when the web view has history.
 */
package com.cyvevel.zoulele.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

public class WebFragment extends BaseAgentWebFragment {


    private ImageView mBackImageView;
    private View mLineView;
    private ImageView mFinishImageView;
    private TextView mTitleTextView;
    private ViewGroup mViewGroup;
    private ImageView mMoreImageView;

    public static WebFragment getInstance(Bundle bundle) {

        WebFragment mWebFragment = new WebFragment();

        // A null bundle leaves the fragment without arguments, and then getUrl returns null.
        if (bundle != null) {
            mWebFragment.setArguments(bundle);
        }
        return mWebFragment;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is kept because getAgentWebParent looks up its container in it, so
        // that method works only after onCreateView has run.
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_web, container, false);

        return mViewGroup;
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        return mViewGroup.findViewById(R.id.linearLayout);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar views are looked up and wired after the base class has finished its own
        // handling of the created view.
        initView(view);
    }

    @Nullable
    @Override
    protected String getUrl() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString("url");
    }

    protected void initView(View rootView) {
        mBackImageView = rootView.findViewById(R.id.iv_back);
        mLineView = rootView.findViewById(R.id.view_line);
        mFinishImageView = rootView.findViewById(R.id.iv_finish);
        mTitleTextView = rootView.findViewById(R.id.toolbar_title);
        mBackImageView.setOnClickListener(mOnClickListener);
        mFinishImageView.setOnClickListener(mOnClickListener);
        mMoreImageView = rootView.findViewById(R.id.iv_more);
        mMoreImageView.setVisibility(View.GONE);
        // The back arrow and divider start hidden, and onPageFinished shows them once there is a
        // page to go back to.
        pageNavigator(View.GONE);
    }
    private void pageNavigator(int tag) {
        mBackImageView.setVisibility(tag);
        mLineView.setVisibility(tag);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {// 点击返回
                // The back arrow first steps back through web history. Only when back() reports
                // nothing to go back to does it close the activity, while the close icon always
                // closes it.
                if (!mAgentWeb.back()) {
                    getActivity().finish();
                }
            } else if (id == R.id.iv_finish) {
                getActivity().finish();
            }
        }
    };

    /**
     * URLs that URLHandler can open are handled by it; all others load in the WebView.
     */
    @Nullable
    @Override
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            // Newer platforms call the request-based form and older ones the string form, so both
            // are overridden. Returning true stops the web view from loading the address itself.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (URLHandler.getInstance().openURL(request.getUrl().toString(), getActivity(), true)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLHandler.getInstance().openURL(url, getActivity(), true)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished load, so going back to the first page hides the
                // arrow again.
                if (view.canGoBack()) {
                    WebFragment.this.pageNavigator(View.VISIBLE);
                } else {
                    WebFragment.this.pageNavigator(View.GONE);
                }
            }
        };
    }

    @Nullable
    @Override
    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles longer than ten characters are cut: a 14-character title, for example,
                // becomes its first 10 characters followed by "...". Shorter or empty titles are
                // shown as received.
                if (mTitleTextView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
                    title = title.substring(0, 10).concat("...");
                }
                mTitleTextView.setText(title);
            }
        };
    }


    @Override
    protected int getIndicatorColor() {
        return getResources().getColor(R.color.color_F42F19);
    }
}
