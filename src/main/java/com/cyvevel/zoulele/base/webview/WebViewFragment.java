/*
 * Hosts a pull-to-refresh WebView that loads the "url" argument, after first offering it to
 * URLHandler, and mediates between the page and the app. Navigation passes through
 * shouldOverrideUrlLoading, which tries URLHandler, then app schemes, then a scheme allowlist,
 * before the WebView may load anything. Page scripts reach the app through the "pea" interface,
 * and the app calls back into the page with injected JavaScript on resume and after each page
 * finish. Share fields are shared between the title callback and setShareContent. mNLHandler uses
 * message codes 200, 1000 and 1200 for progress, the share gate and the refresh timeout.
 * onCreateView must run first, because it creates every view reference that later callbacks use.
 */
package com.cyvevel.zoulele.base.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.base.hybrid.MTWebView;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridCommonListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;
import com.cyvevel.zoulele.base.hybrid.utils.DeviceHelper;
import com.cyvevel.zoulele.base.util.MediaUtility;
import com.cyvevel.zoulele.base.util.PermissionsHelper;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation makes PermissionsDispatcher generate
 * WebViewFragmentPermissionsDispatcher, which saveImgWithCheck and saveImgsWithCheck call to check
 * storage permission before invoking the NeedsPermission methods below.
 */
@RuntimePermissions
public class WebViewFragment extends Fragment implements LifeCycleListener, HybridContextListener, HybridCommonListener {
    /**
     * The disable cache switch.
     */
    protected int mDisableCache;
    /**
     * The pull to refresh web view.
     */
    protected MTWebView mPullToRefreshWebView;
    /**
     * The web view.
     */
    protected WebView webView;
    /**
     * The Menu.
     */
    protected Menu mMenu;
    /**
     * The Customer menu.
     */
    protected View.OnClickListener customMenuItemOnClickLister;
    protected String title;
    /**
     * Empty by default, so a missing or empty "url" argument makes loadUrl close the hosting
     * activity instead of loading.
     */
    protected String originalUrl = "";
    /**
     * The menu ids.
     */
    protected final int MENU_SHARE = 2;
    protected final int MENU_CUSTOM = 3;
    /**
     * The share fields are filled from the page title in onReceivedTitle and from page JSON in
     * setShareContent, and shareToTarget supplies fallbacks for any that are still empty.
     */
    protected String shareTitle = "";
    protected String imgUrl = "";
    protected String shareUrl = "";
    protected String shareContent = "";
    protected String shareCallback = "";
    /**
     * setShareContent overrides this default only when the page's platform value still has text
     * left after one word is removed from it.
     */
    protected String sharePlatform = "weixin_timeline_qq_qzone_copy";
    /**
     * The M upload message.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * The M upload message android 5.
     */
    public ValueCallback<Uri[]> mUploadMessageAndroid5;
    protected boolean displayShareMenu = true;
    /**
     * Set true in onPageStarted and cleared by onPageFinished, or by the what=1200 message that
     * fires 3000 ms after a start if the page has not finished by then.
     */
    protected boolean isRefreshing;
    protected boolean isPaused;

    protected Handler hookHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The Pea web chrome client.
     */
    private PeaWebChromeClient peaWebChromeClient = new PeaWebChromeClient();

    /**
     * Holds the elapsedRealtime timestamp taken at the top of onCreateView.
     */
    private long mOncreateStartTime = 0L;
    private TextView mTitleTextView;
    private View mLineView;
    private ImageView mFinishImageView;
    private ImageView mBackImageView;
    private LinearLayout llNav;
    private String mHybridTitle;
    private ProgressBar mLoadingProgressBar;
    /**
     * Read from the "hide_share" argument and updated inversely by setMenuGroupVisible.
     */
    private boolean mHideShare;
    /**
     * While true, every path that would otherwise finish the hosting activity (empty URL, handled
     * URL, blank pages, back with no history, closing) leaves it open.
     */
    private boolean isFromHomeActivity = false;
    /**
     * Created lazily by addListener, so null means no listener was ever added.
     */
    private List<LifeCycle> listeners;
    /**
     * Computed in onPageStarted from the previous recorded URL. When it is set and an outer
     * navigation is intercepted, the page stops loading and the activity closes.
     */
    private boolean mIsLastTBeibei = false;
    /**
     * True when the last shouldOverrideUrlLoading call consumed the URL. Together with the flag
     * above it decides whether onPageFinished injects the empty-body check.
     */
    private boolean mIsCurrentReload = false;

    private boolean mIsSSLError = false;
    /**
     * The last http(s) URL passed to recordLastLoading, used to detect changes and to compute the
     * host flag in onPageStarted.
     */
    private String mLastUrl;
    /**
     * Counts consecutive finishes on about:blank. Any other finished URL resets it to zero.
     */
    private int mCountBlank = 0;
    private String lastDownUrl = "";

    /**
     * Add listener.
     *
     * @param listener the listener
     */
    @Override
    public void addListener(LifeCycle listener) {
        // Created lazily so fragments that never register a listener do not allocate the list.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // No duplicate check, so adding the same listener twice makes it receive every callback
        // twice.
        listeners.add(listener);
    }

    /**
     * Remove listener on the main thread.
     *
     * @param listener the listener
     */
    @Override
    public void removeListener(final LifeCycle listener) {
        if (listeners != null) {
            // Removal is posted to the main looper so that a listener removing itself inside
            // onResume or onClose does not change the list while the for-each loop over it is
            // still running.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }


    /**
     * Remove all listeners of the given class.
     *
     * @param clazzName the listener class
     */
    public void removeAllSpecifyListener(Class clazzName) {
        if (listeners == null) {
            return;
        }
        Iterator<LifeCycle> it = listeners.iterator();
        while (it.hasNext()) {
            LifeCycle lifeCycle = it.next();
            // Matches the exact runtime class with equals, so instances of subclasses of clazzName
            // are kept.
            if (lifeCycle.getClass().equals(clazzName)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                it.remove();
            }
        }
    }

    /**
     * Gets instance.
     *
     * @param bundle the bundle
     * @return the instance
     */
    public static WebViewFragment getInstance(Bundle bundle) {
        // A null bundle leaves the arguments unset; onCreateView then substitutes an empty Bundle,
        // so every option falls back to its default.
        WebViewFragment fragment = new WebViewFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void hideNav() {
        // llNav is assigned in onCreateView, so this must not be called before the view exists.
        llNav.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOncreateStartTime = SystemClock.elapsedRealtime();
        Bundle bundle = getArguments();
        // An empty bundle makes the getString calls below return null and the boolean lookups use
        // their defaults.
        if (bundle == null) {
            bundle = new Bundle();
        }
        View mainLayout = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Setting the root view here enables showLoading and dismissLoading, which do nothing
        // while it is null.
        mRootView = mainLayout;
        mTitleTextView = (TextView) mainLayout.findViewById(R.id.toolbar_title);
        mLineView = mainLayout.findViewById(R.id.view_line);
        mFinishImageView = (ImageView) mainLayout.findViewById(R.id.iv_finish);
        mBackImageView = (ImageView) mainLayout.findViewById(R.id.iv_back);
        llNav = (LinearLayout) mainLayout.findViewById(R.id.ll_nav);
        mBackImageView.setOnClickListener(mOnClickListener);
        mFinishImageView.setOnClickListener(mOnClickListener);
        title = bundle.getString("title");
        String tempUrl = bundle.getString("url");
        // Only a non-empty argument replaces the empty default.
        if (!TextUtils.isEmpty(tempUrl)) {
            originalUrl = tempUrl;
        }
        mHideShare = bundle.getBoolean("hide_share", false);
        mLoadingProgressBar = (ProgressBar) mainLayout.findViewById(R.id.webview_loading_progressbar);
        mPullToRefreshWebView = (MTWebView) mainLayout.findViewById(R.id.activity_webview);
        // The MTWebView wraps the real WebView, and all loading, settings and clients are applied
        // to the inner view returned here.
        webView = mPullToRefreshWebView.getRefreshableView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//适配大屏
        webSettings.setLoadWithOverviewMode(true);

        // Registered under the name "pea", which the script injected in onPageFinished uses to
        // call reloadWithoutCache.
        webView.addJavascriptInterface(new JsJavaInterface(), "pea");

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Mixed-content settings exist only from API 21, so older devices skip this call.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            String ua = webSettings.getUserAgentString();
            // Cuts any existing hybrid suffix before appending a new one. For example, "X
            // Hybrid/1.0.1 Zoulele/2 (Android)" contains " Hybrid/1.0.1 ", is cut to "X ", and
            // then gets " Hybrid/1.0.1 Zoulele/<version> (Android)" appended, so the suffix never
            // stacks.
            if (!TextUtils.isEmpty(ua) && ua.contains(" Hybrid/1.0.1 ")) {
                ua = ua.substring(0, ua.indexOf("Hybrid/1.0.1 "));
            }
            String hybridAppVersion = String.format(" Hybrid/1.0.1 Zoulele/%s (Android)", DeviceHelper.getAppVersion(getActivity()));
            webSettings.setUserAgentString(ua + hybridAppVersion);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here leaves the default user agent in place and is reported to the
            // analytics service instead of crashing view creation.
            MobclickAgent.reportError(getActivity(), "can not set UA : " + e.getMessage());
        }

        webView.setWebChromeClient(peaWebChromeClient);
        webView.setWebViewClient(new MyWebViewClient());

        // A pull-down refreshes the toolbar title from the page and then reloads the current URL
        // with forced-fresh headers. Pull-up does nothing.
        mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                try {
                    String webTitle = webView.getTitle();
                    if (!TextUtils.isEmpty(webTitle)) {
                        setCenterTitle(webTitle);
                    }
                    String url = webView.getUrl();
                    webView.loadUrl(url, generateHeaders(url, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });
        // Lets the WebView raise a context menu on long press.
        registerForContextMenu(webView);
        // If URLHandler claims the original URL, the WebView never loads it.
        if (!preLoadUrl()) {
            loadUrl();
        }

        // Pull-to-refresh stays on unless the "defaultRefresh" argument is explicitly false.
        if (!bundle.getBoolean("defaultRefresh", true)) {
            disablePullToRefresh();
        }

        return mainLayout;
    }

    /**
     * Not installed by onCreateView, so long-press image saving works only after a caller invokes
     * this method. Hits other than images or image links fall through without a dialog.
     */
    public void enableLongClickSaveAlbum() {
        try {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                            || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // For the two image hit types, getExtra holds the image URL.
                        final String pic = hitTestResult.getExtra();
                        new HBBaseDialog.Builder(getContext())
                                .setTitle("要保存图片吗？")
                                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Goes through the permission-checking wrapper, so saveImg
                                        // runs only once storage write permission is granted.
                                        saveImgWithCheck(pic, "保存成功");
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create().show();
                    }
                    // Returning false leaves the long press unconsumed, so the WebView's default
                    // long-press handling, including the context menu registered in onCreateView,
                    // still runs.
                    return false;
                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay shown here with empty text stays visible until
        // MyWebViewClient.onPageFinished dismisses it.
        showLoading("");
    }

    public void setCenterTitle(String title) {
        // Titles longer than 10 characters are cut to their first 10 plus "...". A 14-character
        // title becomes 13 characters.
        if (mTitleTextView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }
        mTitleTextView.setText(title);
    }

    /**
     * Viewport set.
     *
     * @param initialScale     the initial scale
     * @param useWideViewPort  the use wide view port
     * @param overviewModetint the overviewModetint
     */
    public void viewportSet(int initialScale, int useWideViewPort, int overviewModetint) {
        // A negative initialScale leaves the scale unchanged. The other two flags can only enable
        // their settings; any value other than 1 leaves them as they are.
        if (initialScale >= 0) {
            webView.setInitialScale(initialScale);
        }
        if (useWideViewPort == 1) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (overviewModetint == 1) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    /**
     * Load url.
     */
    protected void loadUrl() {
        // Without a URL there is nothing to show, so the activity closes unless the fragment is
        // embedded in the home activity.
        if (TextUtils.isEmpty(originalUrl)) {
            if (!isFromHomeActivity) {
                getActivity().finish();
            }
            return;
        }
        if (webView != null && getActivity() != null) {
            // Initial loads use normal headers, without the forced-fresh If-Modified-Since.
            webView.loadUrl(originalUrl, generateHeaders(originalUrl, false));

        }
    }

    /**
     * Lets URLHandler open the original url; closes the page if it was handled.
     *
     * @return whether the url was handled
     */

    private boolean preLoadUrl() {
        URLHandler handler = URLHandler.getInstance();
        // URLHandler gets the first chance at the URL. When it handles it, this page has no
        // content of its own and closes.
        if (handler.openURL(originalUrl, getActivity(), true, new Handler())) {
            if (!isFromHomeActivity) {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Perform when Fragment Pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Marks the paused state; onResume clears it.
        isPaused = true;

        try {
            // freeMemory is looked up reflectively, and any failure to find or invoke it is
            // silently ignored.
            final Method freeMemory = WebView.class.getMethod("freeMemory");
            freeMemory.invoke(webView);
        } catch (Exception e) {

        }
    }

    /**
     * Perform when Fragment execute Resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

        // Only listeners that implement OnResumeListener are notified, in the order they were
        // added.
        if (listeners != null) {
            for (LifeCycle listener : listeners) {
                if (listener instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) listener).onResume(getActivity());
                }
            }
        }

        // Lets the page react to the fragment resuming through a bridge function. Errors such as a
        // missing bridge are caught below.
        callJSResumeFunction();

    }

    /**
     * Call jS onResume Function
     * Hybrid 给JS一个resume的回调，如果有则会调一下该方法
     */
    private void callJSResumeFunction() {
        if (null != webView) {
            try {
                // evaluateJavascript is available from API 19. Older devices fall back to loading
                // a javascript: URL.
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript("javascript:WebViewJavascriptBridge.onResumeFunction()", null);
                } else {
                    webView.loadUrl("javascript:WebViewJavascriptBridge.onResumeFunction()");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void releaseWebView() {
        // Later calls such as canGoBack, hybridRefresh and callJSResumeFunction check for null, so
        // they become no-ops once the view is torn down.
        webView = null;
    }

    /**
     * Perform when Fragment Destroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The registration check means unregister runs only for a fragment that was actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        releaseWebView();
        // Removing pending messages keeps the delayed 1200 timeout from touching the refresh view
        // after the view is destroyed.
        removeMessage();

        if (listeners != null) {
            listeners.clear();
        }
    }

    private void removeMessage() {
        // These are the three message codes handled by mNLHandler.
        mNLHandler.removeMessages(200);
        mNLHandler.removeMessages(1000);
        mNLHandler.removeMessages(1200);
    }

    /**
     * Nav back button pressed.
     */
    protected void navBackButtonPressed() {
        // Each OnCloseListener can veto closing. The first one that returns false stops the loop,
        // and later listeners are not asked.
        if (listeners != null) {
            for (LifeCycle listener : listeners) {
                if (listener instanceof LifeCycle.OnCloseListener) {
                    boolean isClose = ((LifeCycle.OnCloseListener) listener).onClose(getActivity());
                    if (!isClose) {
                        return;
                    }
                }
            }
        }
        if (!isFromHomeActivity) {
            getActivity().finish();
        }
    }

    /**
     * Can go back boolean.
     *
     * @return the boolean
     */
    public boolean canGoBack() {

        // Null-safe, so it reports false after releaseWebView.
        boolean result = null != webView && webView.canGoBack();

        return result;
    }

    /**
     * Back with web view.
     */
    public void backWithWebView() {
        // Steps back through WebView history while there is any. Otherwise it closes the activity,
        // subject to the home-activity check.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (!isFromHomeActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * The M nl handler.
     */
    protected Handler mNLHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Code 200 forwards arg1 as progress to a BaseActivity host. Code 1000 has no action
            // here and only marks a pending state that setShareContent checks. Code 1200 ends a
            // refresh that is still running.
            if (msg.what == 200) {
                try {
                    // The cast assumes the host is a BaseActivity. Any exception, including a
                    // failed cast, is caught and printed.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).setSupportProgress(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1000) {
            } else if (msg.what == 1200) {
                // The 1200 message is sent 3000 ms after a page starts, so a refresh still marked
                // as running at that point is stopped. A finished page has already cleared the
                // flag, so nothing happens.
                if (isRefreshing) {
                    isRefreshing = false;
                    if (mPullToRefreshWebView != null) {
                        mPullToRefreshWebView.onRefreshComplete();
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }

    });

    /**
     * Record last loading.
     *
     * @param view the web view
     * @param url  the url
     */
    protected void recordLastLoading(WebView view, String url) {
        // Only URLs starting with "http" that differ from the previous one are recorded, so
        // repeated starts of the same page leave mLastUrl untouched.
        if (url.startsWith("http") && !TextUtils.equals(mLastUrl, url)) {
            Map<String, Object> param = new HashMap<>();
            if (!TextUtils.isEmpty(mLastUrl)) {
                try {
                    // The previous URL is added only when one exists. The first recorded page
                    // therefore carries only "url".
                    param.put("last_url", URLEncoder.encode(mLastUrl, "utf-8"));
                } catch (UnsupportedEncodingException ignore) {

                }
            }

            try {
                param.put("url", URLEncoder.encode(url, "utf-8"));
            } catch (UnsupportedEncodingException ignore) {
            }
            // Updated after the map is built, so "last_url" always refers to the page before this
            // one.
            mLastUrl = url;
        }
    }

    /**
     * Should override url loading. here we handle
     *
     * @param webView the web view
     * @param url     the url
     * @return the boolean
     */
    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //do not change this method
        recordLastLoading(webView, url);
        URLHandler handler = URLHandler.getInstance();
        // URLHandler is consulted on every navigation. A handled URL is consumed and the WebView
        // does not load it.
        boolean isHadledURL = handler.openURL(url, getActivity(), true);
        if (isHadledURL) {
            return true;
        }

        // URLs with either prefix are handed to the system as ACTION_VIEW intents and are always
        // consumed, whether or not an app opened them.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                // When no app can take the intent, a dialog offers to open an install page in the
                // browser.
                new AlertDialog.Builder(getActivity())
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                getActivity().startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        } else if (url.startsWith("weixin:") || url.startsWith("weixin")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else {
            // Any scheme outside validUrl's list is consumed without action. For example,
            // "tel:123" returns true here and nothing opens.
            if (!validUrl(url)) {
                return true;
            }
        }

        // False lets the WebView load the URL itself.
        return false;
    }

    /**
     * Valid url.
     *
     * @param url the url
     * @return the boolean
     */
    protected boolean validUrl(String url) {
        // Accepts only URLs starting with one of six scheme prefixes, each followed by "://". For
        // example, "mailto:x" matches none and returns false.
        if (url.startsWith("http://")) {
            return true;
        }

        if (url.startsWith("https://")) {
            return true;
        }

        if (url.startsWith("ftp://")) {
            return true;
        }

        if (url.startsWith("ftps://")) {
            return true;
        }

        if (url.startsWith("file://")) {
            return true;
        }

        if (url.startsWith("data://")) {
            return true;
        }

        return false;
    }

    @Override
    public void saveImgWithCheck(String url, String successTips) {
        // The generated dispatcher checks storage permission and then calls saveImg, requests the
        // permission, or calls showDeniedForWriteStorage.
        WebViewFragmentPermissionsDispatcher.saveImgWithPermissionCheck(this, url, successTips);
    }

    @Override
    public void saveImgsWithCheck(JSONArray urls, String successTips) {
        WebViewFragmentPermissionsDispatcher.saveImgsWithPermissionCheck(this, urls, successTips);
    }

    @NeedsPermission({android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveImg(String url, final String successTips) {
        // The overlay is dismissed in both Glide callbacks, after decoding succeeds or fails.
        showLoading("正在保存...");
        try {
            // Glide decodes the URL into a Bitmap and delivers it to the SimpleTarget callbacks on
            // the main thread.
            Glide.with(this).asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The gallery save reports its own outcome through a toast, separately
                            // from the overlay.
                            MTUtils.saveImageToGallery(getActivity(), resource, new MTUtils.OnBitmapSaveListener() {
                                @Override
                                public void onBitmapSavedSuccess(String imagePath) {
                                    ToastHelper.showToast("保存图片成功");
                                }

                                @Override
                                public void onBitmapSavedFail() {
                                    ToastHelper.showToast("保存图片失败");
                                }
                            });
                            // Dismissed as soon as the save is started, not when the save listener
                            // reports back.
                            dismissLoading();

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            dismissLoading();
                            ToastHelper.showToast("保存图片失败");
                        }
                    });
        } catch (Exception e) {
        }
    }

    @NeedsPermission({android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveImgs(final JSONArray urls, String successTips) {
        showLoading("正在保存...");
        final Fragment context = this;
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @Override
            protected List<Bitmap> doInBackground(Void... params) {
                List<Bitmap> list = new ArrayList<Bitmap>();
                // With no activity, an empty list is returned and nothing is saved.
                if (context == null || getActivity() == null) {
                    return list;
                }

                for (int i = 0; i < urls.length(); i++) {
                    try {
                        // submit returns a future, and get blocks this background thread until
                        // each image is decoded, so the images are fetched one after another.
                        FutureTarget<Bitmap> target = Glide.with(context).asBitmap()
                                .load(urls.get(i))
                                .submit();
                        try {
                            Bitmap bitmap = target.get();
                            // The copy is taken before clear, because clearing the target may
                            // return the original bitmap to Glide's pool.
                            list.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                            Glide.with(context).clear(target);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {
                super.onPostExecute(bitmaps);
                // The overlay is touched only while the fragment still has an activity.
                if (getActivity() != null) {
                    dismissLoading();
                }
                for (Bitmap bitmap : bitmaps) {
                    // The application context is used because the fragment may have been detached
                    // by the time the task finishes.
                    MTUtils.saveImageToGallery(GlobalApp.getApp(), bitmap, new MTUtils.OnBitmapSaveListener() {
                        @Override
                        public void onBitmapSavedSuccess(String imagePath) {
                        }

                        @Override
                        public void onBitmapSavedFail() {
                        }
                    });
                }
                // Shown once after all saves are started, independent of the individual save
                // callbacks and of how many bitmaps were collected.
                ToastHelper.showToast("保存图片成功");
            }
        }.execute();

    }

    @OnPermissionDenied({android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedForWriteStorage() {
        // Called by the generated dispatcher when the storage permission is refused, and shows a
        // dialog that points the user to settings.
        PermissionsHelper.showSettingPermissionsDialog(getActivity(), R.string.string_permission_external_storage);
    }


    /**
     * On page finished.
     *
     * @param view the web view
     * @param url  the url
     */

    protected void onPageFinished(WebView view, String url) {
        // Every finished page ends any pull-to-refresh animation.
        if (mPullToRefreshWebView != null) {
            mPullToRefreshWebView.onRefreshComplete();
        }
        // Three consecutive finishes on about:blank close the page. For example, blank, blank,
        // blank gives counts 1, 2, 3; the third resets the count to 0, stops loading and finishes
        // the activity. A normal page in between resets the count.
        if ("about:blank".equals(url)) {
            mCountBlank++;
            if (mCountBlank >= 3) {
                mCountBlank = 0;
                webView.stopLoading();
                if (!isFromHomeActivity) {
                    getActivity().finish();
                }
            }
        } else {
            mCountBlank = 0;
        }
        // The close button and its divider appear only when there is history to go back through.
        if (view.canGoBack()) {
            pageNavigator(View.VISIBLE);
        } else {
            pageNavigator(View.GONE);
        }

    }

    private void pageNavigator(int isVisible) {
        mFinishImageView.setVisibility(isVisible);
        mLineView.setVisibility(isVisible);
    }

    /**
     * On page started.
     *
     * @param webView the web view
     * @param url     the url
     * @param bitmap  the bitmap
     */
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The flag is computed from mLastUrl before recordLastLoading replaces it with the new
        // URL, so it describes the previous page.
        if (mLastUrl != null && mLastUrl.contains("t.beibei.com")) {
            mIsLastTBeibei = true;
        } else {
            mIsLastTBeibei = false;
        }
        //do not change this method
        recordLastLoading(webView, url);
    }

    /**
     * 加载url时，请求头上面加上的额外参数。
     *
     * @param url
     * @param bForceGet 是否强制加载最新版本的 html 或者 javascript ( 默认没设置)
     * @return 返回额外数据的 hashmap
     */

    public Map<String, String> generateHeaders(String url, boolean bForceGet) {
        // With bForceGet, an If-Modified-Since header set to a fixed past date makes the server
        // treat any cached copy as stale and send fresh content.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        if (bForceGet) {
            extraHeaders.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }

        // The host check adds nothing, so the result holds at most the single If-Modified-Since
        // entry.
        String host = Uri.parse(url).getHost();
        if (host != null && host.startsWith("m.rebate.example")) {
            // no extra headers for this host
        }

        return extraHeaders;
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Maps each started URL to the wall-clock time of its start.
         */
        private HashMap<String, Long> pageStarted = new HashMap<String, Long>();

        /**
         * Called when new url was loaded.
         *
         * @param view         Webview, which loads new url.
         * @param urlNewString URL to load.
         * @return True if the host application wants to leave the current WebView
         * and handle the url itself, otherwise return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            // When the outer method consumes the URL and the previous page matched the host check,
            // the current load is stopped and the activity closes.
            if (WebViewFragment.this.shouldOverrideUrlLoading(view, urlNewString)) {
                mIsCurrentReload = true;
                if (mIsLastTBeibei) {
                    webView.stopLoading();
                    if (!isFromHomeActivity) {
                        getActivity().finish();
                    }
                }
                return true;
            } else {
                mIsCurrentReload = false;
                // Any other http navigation to a URL without the given host string clears the
                // flag, so a later intercepted URL no longer closes the page.
                if (urlNewString != null && !urlNewString.contains("t.rebate.example") && urlNewString.startsWith("http")) {
                    mIsLastTBeibei = false;
                }
            }
            // Reached only when the URL was not consumed, so the WebView loads it itself.
            return super.shouldOverrideUrlLoading(view, urlNewString);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            if (mDisableCache == 0) {
                if (url.contains("?")) {
                    url.substring(0, url.indexOf("?"));
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * called when network error occurred.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

            super.onReceivedError(view, req, rerr);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * ssl error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // Cancelling aborts the load that hit the certificate error, and the error is recorded
            // in mIsSSLError.
            try {
                handler.cancel();
                mIsSSLError = true;
            } catch (Throwable t) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeated starts of the same URL overwrite the stored time.
            pageStarted.put(url, System.currentTimeMillis());

            // A "bloading=1" fragment anywhere in the URL shows the loading overlay for that page.
            if (url.contains("bloading=1")) {
                showLoading("");
            }

            // 向子类提供 pageStarted 的回调接口
            WebViewFragment.this.onPageStarted(view, url, favicon);
            super.onPageStarted(view, url, favicon);

            // Marks a refresh as running and schedules the 1200 timeout, which ends the
            // pull-to-refresh animation after 3000 ms if it is still running.
            isRefreshing = true;

            Message msg = Message.obtain();
            msg.what = 1200;
            mNLHandler.sendMessageDelayed(msg, 3000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the overlay that onActivityCreated or a "bloading=1" start showed.
            dismissLoading();
            WebViewFragment.this.onPageFinished(view, url);
            // The injected script reloads with forced-fresh headers when the page body is empty.
            // It is skipped only when both flags are true, meaning the previous page matched the
            // host check and the last navigation was intercepted.
            if (!mIsLastTBeibei || !mIsCurrentReload) {
                view.loadUrl("javascript:(function(){if(document.body.innerHTML.length == 0) {pea.reloadWithoutCache();}})()");
            }

            // Cleared here so a pending 1200 message finds nothing left to stop.
            isRefreshing = false;
        }

    }

    /**
     * The type Pea web chrome client.
     */
    private class PeaWebChromeClient extends WebChromeClient {
        /**
         * The constant REQUEST_FILE_PICKER.
         */
        public static final int REQUEST_FILE_PICKER = 9999;

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Each new title updates the toolbar, truncated by setCenterTitle, and becomes the
            // share summary.
            setCenterTitle(title);
            if (webView.getUrl() != null) {
                shareUrl = webView.getUrl();
                shareContent = title;
            } else {
                // Without a current URL, all three share fields are cleared, including the image
                // that setShareContent may have set.
                shareUrl = "";
                shareContent = "";
                imgUrl = "";
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // When the fragment is embedded in the home activity, the bar stays hidden. Otherwise
            // it shows while below 100 and hides at 100; for example, 40 shows the bar at 40, and
            // 100 sets the value and then hides it.
            if (isFromHomeActivity) {
                if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
            } else {
                if (progress < 100 && mLoadingProgressBar.getVisibility() == View.GONE) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }
                mLoadingProgressBar.setProgress(progress);
                if (progress >= 100) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, progress);
        }

        /**
         * Open file chooser.
         *
         * @param uploadMsg  the upload msg
         * @param acceptType the accept type
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            // The callback is kept until onActivityResult delivers the picked file and then clears
            // it.
            mUploadMessage = uploadMsg;
            getPicture(acceptType, getActivity());

        }

        /**
         * For Android API >= 5.0
         *
         * @param filePathCallback the file path callback
         */
        public void openFileChooserAndroid5(ValueCallback<Uri[]> filePathCallback) {
            // Stored for onActivityResult, which answers it once and then sets it to null.
            mUploadMessageAndroid5 = filePathCallback;
            getPicture("", getActivity());
        }

        /**
         * Gets picture.
         *
         * @param acceptType the accept type
         * @param activity   the activity
         */
        public void getPicture(String acceptType, Activity activity) {
            // Opens a chooser limited to images, with request code REQUEST_FILE_PICKER so
            // onActivityResult can recognise the result.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        /**
         * Open file chooser.
         *
         * @param uploadMsg   the upload msg
         * @param acceptType  the accept type
         * @param capturetype the capturetype
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capturetype) {
            // Delegates to the two-argument overload, so the capture type has no effect.
            openFileChooser(uploadMsg, acceptType);

        }

        /**
         * On show file chooser.
         *
         * @param webView       the web view
         * @param filePathCb    the file path cb
         * @param fileChooseArg the file choose arg
         * @return the boolean
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCb, FileChooserParams fileChooseArg) {
            // make sure we ends with image
            openFileChooserAndroid5(filePathCb);
            // Returning true tells the WebView that filePathCb will be answered, which
            // onActivityResult does with the file or with null.
            return true;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results carrying the file-picker request code are handled.
        if (requestCode == PeaWebChromeClient.REQUEST_FILE_PICKER) {

            try {
                if (mUploadMessage != null) {
                    Uri result = null;
                    // A cancelled pick or a missing intent leaves result null, and the callback
                    // then receives null.
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    if (result != null) {

                        // The content Uri is resolved to a filesystem path and passed back as a
                        // file Uri.
                        String path = MediaUtility.getPath(KernelContext.getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        mUploadMessage.onReceiveValue(uri);
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }

                // Both callback kinds are checked separately, so whichever was stored gets the
                // answer.
                if (mUploadMessageAndroid5 != null) {

                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }

                    if (result != null) {
                        String path = MediaUtility.getPath(KernelContext.getApplicationContext(), result);
                        Uri uri = Uri.fromFile(new File(path));
                        mUploadMessageAndroid5.onReceiveValue(new Uri[]{uri});
                    } else {
                        mUploadMessageAndroid5.onReceiveValue(null);
                    }
                }
            } catch (Exception e) {

            }

            // Both callbacks are cleared even after an exception, so each is answered at most once
            // and a later chooser stores a fresh one.
            mUploadMessage = null;
            mUploadMessageAndroid5 = null;
        }

    }

    /**
     * 分享
     *
     * @param type the share target
     */
    private void shareToTarget(int type) {

        // Fills any share value that is still empty: the URL from the WebView, the title from the
        // summary, and the image from a fixed default URL.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }

        String shareSummary = shareContent;

        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = shareSummary;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://b0.hucdn.com/img/op/1711/06/66384575974656_384x384.png";
        }

    }

    /**
     * 添加JS接口类
     */
    protected class JsJavaInterface {

        /**
         * 不使用缓存重新加载当前页面
         */
        @JavascriptInterface
        public void reloadWithoutCache() {
            // JavascriptInterface methods are called on a WebView background thread, so the reload
            // is moved to the UI thread before touching the WebView.
            WebViewFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = webView.getUrl();
                        // Reloads the current URL with forced-fresh headers. Any failure is
                        // ignored.
                        webView.loadUrl(url, generateHeaders(url, true));
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Set share content.
         *
         * @param json the json
         */
        @JavascriptInterface
        public void setShareContent(final String json) {
            WebViewFragment.this.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The share data is accepted only while a what=1000 message is pending on
                    // mNLHandler. Without one the call returns immediately.
                    if (!mNLHandler.hasMessages(1000)) {
                        return;
                    }

                    if (getActivity().isFinishing()) {
                        return;
                    }

                    try {
                        JSONObject shareData = new JSONObject(json);
                        // getString throws when any of these four keys is missing, and the catch
                        // below then leaves all share fields unchanged. optString returns an empty
                        // string for an absent platform or callback.
                        String title = shareData.getString("title");
                        String desc = shareData.getString("desc");
                        String image = shareData.getString("image");
                        String url = shareData.getString("url");
                        String platform = shareData.optString("platform");
                        String callback = shareData.optString("callback");

                        // Removing the pending message means later calls return at the gate above
                        // until another 1000 message is queued.
                        mNLHandler.removeMessages(1000);

                        shareTitle = title;
                        shareUrl = url;
                        imgUrl = image;
                        shareContent = desc;

                        if (!TextUtils.isEmpty(platform)) {
                            // One word is removed from the platform value. If nothing remains, for
                            // example when the value was only that word, the current sharePlatform
                            // stays.
                            platform = platform.replace("weibo", "");
                            if (!TextUtils.isEmpty(platform)) {
                                sharePlatform = platform;
                            }
                        }
                        shareCallback = callback;
                    } catch (JSONException ignore) {
                        ignore.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void showLoading(String loadText) {
        // Before onCreateView sets mRootView, this does nothing.
        if (mRootView != null) {
            TextView textView = (TextView) mRootView.findViewById(R.id.web_text_loading);
            textView.setText(loadText);
            mRootView.findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dismissLoading() {
        if (mRootView != null) {
            TextView textView = (TextView) mRootView.findViewById(R.id.web_text_loading);
            textView.setText("");
            mRootView.findViewById(R.id.web_loading).setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The back button steps through page history first, while the finish button closes the
            // activity directly without the home-activity check.
            switch (view.getId()) {
                case R.id.iv_back:
                    backWithWebView();
                    break;
                case R.id.iv_finish:
                    getActivity().finish();
                    break;
            }
        }
    };
    private View mRootView;

    @Override
    public void setMenuGroupVisible(boolean flag) {
        // The flag is updated only when a menu exists, and it mirrors the visibility of menu group
        // 0.
        if (mMenu != null) {
            mHideShare = !flag;
            mMenu.setGroupVisible(0, flag);
        }
    }

    @Override
    public void showCustomMenuItem(String text, View.OnClickListener listener) {
        try {
            // Empty text hides the button. Any exception, such as a call made before the view
            // exists, is ignored.
            TextView menu = (TextView) getView().findViewById(R.id.right_btn);
            if (TextUtils.isEmpty(text)) {
                menu.setVisibility(View.GONE);
            } else {
                menu.setVisibility(View.VISIBLE);

                menu.setText(text);
                menu.setOnClickListener(listener);

                this.customMenuItemOnClickLister = listener;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void disablePullToRefresh() {
        if (mPullToRefreshWebView != null) {
            // DISABLED mode turns pull gestures off, so the pull-down reload no longer triggers.
            mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void hybridRefresh() {
        if (webView != null) {
            // Reloads with the WebView's own cache rules, unlike the forced-fresh headers used by
            // pull-down and reloadWithoutCache.
            webView.reload();
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

}
