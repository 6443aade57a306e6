/*
 * Shows a configured web page inside a fragment, with a JavaScript bridge, pull-to-refresh, a
 * banner ad slot and a loading overlay. onCreate registers with EventBus and replaces the
 * arguments with a title and URL read from ConfigManager. onCreateView reads those arguments, sets
 * up the WebView, and then either hands the URL to URLHandler or loads it. MyWebViewClient and
 * PeaWebChromeClient send page events back into the fragment's onPageStarted, onPageFinished,
 * shouldOverrideUrlLoading and title handling, which update shared fields such as mLastUrl,
 * mIsLastTBeibei, mIsCurrentReload and the share fields. Registered LifeCycle listeners get resume
 * and close callbacks, and mNLHandler carries delayed messages that onDestroyView removes.
 */
package com.cyvevel.zoulele.base.webview;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.hybrid.HybridBridge;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridCommonListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;
import com.cyvevel.zoulele.base.hybrid.utils.DeviceHelper;
import com.cyvevel.zoulele.base.util.PermissionsHelper;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;
import com.umeng.analytics.MobclickAgent;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WebViewMissionFragment extends Fragment implements LifeCycleListener, HybridContextListener, HybridCommonListener {

    /** 自定义菜单项的点击监听 */
    protected View.OnClickListener customMenuItemOnClickLister;

    public static WebViewFragment getInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    protected Menu mMenu;
    protected boolean displayShareMenu = true;
    protected String title;
    protected String originalUrl = "";
    /**
     * The share fields are filled by PeaWebChromeClient.onReceivedTitle and by the page through
     * pea.setShareContent. shareToTarget fills any of them that are still empty with fallbacks.
     */
    protected String shareTitle = "";
    protected String imgUrl = "";
    protected String shareUrl = "";
    protected String shareContent = "";
    protected String shareCallback = "";
    /**
     * A platform list sent by the page replaces this default only if the list is still non-empty
     * after "weibo" is removed from it.
     */
    protected String sharePlatform = "weixin_timeline_qq_qzone_copy";

    private boolean mHideShare;
    /**
     * callJSResumeFunction clears this whenever a WebView exists. In the type-3 event handler that
     * call comes first, so the following check skips loadAd only when webView was null and no
     * earlier resume had cleared the flag.
     */
    private boolean isFisrtTab = true;
    protected boolean isPaused;
    /**
     * Set true in onPageStarted. It is cleared by onPageFinished or by the what=1200 message
     * posted three seconds after the start, whichever comes first.
     */
    protected boolean isRefreshing; /*标记当前的WebView的temp状态是否正在刷新*/
    protected int mDisableCache;
    /**
     * Created lazily by addListener, so it is null until the first listener arrives. Every loop
     * over it checks for null first.
     */
    private List<LifeCycle> listeners;
    private String mHybridTitle;
    /**
     * Holds the last http(s) URL given to recordLastLoading. onPageStarted reads it before
     * recording the new URL, so at that point it still names the previous page.
     */
    private String mLastUrl;
    private long mOncreateStartTime = 0;
    private View mRootView;
    /**
     * When true, every path that would otherwise finish the activity leaves it open instead: an
     * empty or handled URL, back with no history, a taken redirect after the flagged host,
     * repeated blank pages and the close button path.
     */
    private boolean isFromHomeActivity = false;
    /**
     * Recomputed in onPageStarted from the previous URL's host. MyWebViewClient clears it for any
     * http link outside a specific host.
     */
    private boolean mIsLastTBeibei = false;
    /**
     * True when the latest navigation was taken over by shouldOverrideUrlLoading, false when the
     * WebView loaded it itself. onPageFinished reads it to decide whether to inject the empty-body
     * check.
     */
    private boolean mIsCurrentReload = false; //当前是否刷新
    private boolean mIsSSLError = false;
    private TextView mTitleTextView;
    private ImageView mFinishImageView;
    private ImageView mBackImageView;
    private View mLineView;
    private ProgressBar mLoadingProgressBar;
    private LinearLayout llNav;
    private  FrameLayout fl_ad;

    protected WebView webView;
    private RefreshLayout refreshLayout;

    /**
     * Back steps through the WebView history, or finishes the activity when there is none. The
     * finish button always finishes the hosting activity, whatever isFromHomeActivity says.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                backWithWebView();
            } else if (id == R.id.iv_finish) {
                getActivity().finish();
            }
        }
    };


    /**
     * Duplicates are kept. Adding the same listener twice makes it receive each resume and close
     * callback twice.
     */
    @Override
    public void addListener(LifeCycle listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * The removal is posted to the main looper, so it runs after the current main-thread task. A
     * listener that removes itself inside the onResume or onClose loops therefore does not change
     * the list while that loop is still iterating it.
     */
    @Override
    public void removeListener(LifeCycle listener) {
        if (listeners != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        }
    }

    /**
     * Unlike removeListener, this removes at once. It matches the exact runtime class only, so
     * instances of subclasses of clazz stay registered.
     */
    public void removeAllSpecifyListener(Class clazz) {
        if (listeners == null) {
            return;
        }
        Iterator<LifeCycle> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Class<? extends LifeCycle> aClass = iterator.next().getClass();
            if (aClass.equals(clazz)) {
                iterator.remove();
            }
        }
    }

    /**
     * llNav is bound in onCreateView, so this can only be called once the view exists.
     */
    public void hideNav() {
        llNav.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOncreateStartTime = SystemClock.elapsedRealtime();
        // These are the arguments set in onCreate, which overwrite any bundle passed to
        // getInstance unless the config lookup threw.
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_web_view_mission, container, false);
        mRootView = view;
        // Bind some Views
        mTitleTextView = view.findViewById(R.id.toolbar_title);
        mLineView = view.findViewById(R.id.view_line);
        mFinishImageView = view.findViewById(R.id.iv_finish);
        mBackImageView = view.findViewById(R.id.iv_back);
        llNav = view.findViewById(R.id.ll_nav);
        mBackImageView.setOnClickListener(mOnClickListener);
        mFinishImageView.setOnClickListener(mOnClickListener);

        title = bundle.getString("title");
        String url = bundle.getString("url");
        // An empty URL leaves originalUrl as "". loadUrl then finishes the activity instead of
        // loading anything.
        if (!TextUtils.isEmpty(url)) {
            originalUrl = url;
        }
        // 如果没有传hide_share参数则显示，否则按参数值显示
        mHideShare = bundle.getBoolean("hide_share", false);

        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.webview_loading_progressbar);

        webView = (WebView) view.findViewById(R.id.activity_webview);
        // initWebView already appends the hybrid user-agent tag. The block below therefore cuts
        // the string back before that tag and appends it again.
        initWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Registers JsJavaInterface as "pea". The script injected in onPageFinished calls
        // pea.reloadWithoutCache on it.
        webView.addJavascriptInterface(new JsJavaInterface(), "pea");

        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Mixed-content settings exist only from API 21. Compatibility mode lets an https
                // page load some http subresources.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // 增加 Webpea 标记
            String ua = webSettings.getUserAgentString();
            if (!TextUtils.isEmpty(ua) && ua.contains(" Hybrid/1.0.1 ")) {
                // Example: "Mozilla/5.0 X Hybrid/1.0.1 App/2.0 (Android)" is cut to "Mozilla/5.0 X
                // ", keeping the space before the tag. The append below then yields "Mozilla/5.0 X
                // Hybrid/1.0.1 App/<version> (Android)", with two spaces.
                int endIdx = ua.indexOf("Hybrid/1.0.1 ");
                ua = ua.substring(0, endIdx);
            }
            ua += String.format(" Hybrid/1.0.1 Zoulele/%s (Android)", DeviceHelper.getAppVersion(getActivity()));
            webSettings.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getActivity(), "can not set UA : " + e.getMessage());
        }

        webView.setWebChromeClient(new PeaWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        //注册上下文菜单
        registerForContextMenu(webView);
        // URLHandler gets the first chance at the URL. If it takes it, the WebView never loads it,
        // and preLoadUrl has already finished the activity unless it came from home.
        if (!preLoadUrl()) {
            loadUrl();
        }

        if (!bundle.getBoolean("defaultRefresh", true)) {
            disablePullToRefresh();
        }

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // A pull reloads originalUrl rather than the page currently shown, and also requests a new
        // banner ad.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadUrl();
                loadAd();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(R.color.black);
        refreshLayout.setRefreshHeader(header);


        // The nav bar is always hidden once the view is created, whatever the arguments say.
        hideNav();

        // fl_ad must be bound before loadAd runs. onActivityCreated calls loadAd only after
        // onCreateView has returned.
        fl_ad =  view.findViewById(R.id.fl_ad);
        return view;
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        // Turns off zoom, lets JavaScript open windows and enables DOM and database storage. It
        // also exposes a HybridBridge as WebViewJavascriptBridge, which callJSResumeFunction later
        // calls into.
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        //allow local file access
        webSetting.setAllowFileAccess(true);
        //Open JS
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        //设置网页文字大小
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        //allow to store data
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 增加Hybrid  lib
        HybridBridge  webPeaHybridLib  = new HybridBridge(webView, getContext());
        webView.addJavascriptInterface(webPeaHybridLib, "WebViewJavascriptBridge");
        // 增加 Webpea 标记
        try {
            String ua = webSetting.getUserAgentString();
            // The tag added here is cut back and appended again in onCreateView, so the final
            // string carries a single hybrid tag.
            ua += String.format(" Hybrid/1.0.1 Zoulele/%s (Android)", DeviceHelper.getAppVersion(getContext()));
            webSetting.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // Builds a fresh bundle with the configured middle-tab title and page URL, each with a
            // built-in default. If the config lookup throws, the catch leaves the arguments as
            // they were.
            Bundle bundle = new Bundle();
            String title = ConfigManager.getInstance().configStringForKey("middle_tab_title", "赚赚");
            bundle.putString("title", title);
            String url = (String) ConfigManager.getInstance().configForKey("zhuan_page", "https://m.app-site.example/zhuanzhuan.html");
            bundle.putString("url", url);
            setArguments(bundle);
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay shown here with no text stays up until MyWebViewClient.onPageFinished calls
        // dismissLoading.
        showLoading("");
        loadAd();
    }

    public void setCenterTitle(String title) {
        String showTitle = title;
        if (mTitleTextView != null && !TextUtils.isEmpty(title)) {
            // Titles longer than 10 characters are cut to 10 and get "...". A 12-character title
            // becomes 13 characters, while a 10-character title is shown unchanged.
            if (title.length() > 10) {
                showTitle = title.substring(0, 10) + "...";
            }
        }
        mTitleTextView.setText(showTitle);
    }

    public void viewportSet(int minimumScale, int useWideViewPort, int loadWithOverviewMode) {
        // A negative scale leaves the current initial scale alone. The two flags can only switch
        // their settings on; any value other than 1 leaves them as they are.
        if (minimumScale >= 0){
            webView.setInitialScale(minimumScale);
        }
        if (useWideViewPort == 1) {
            webView.getSettings().setUseWideViewPort(true);
        }

        if (loadWithOverviewMode == 1) {
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }
    /**加载网页*/
    protected void loadUrl() {
        if (TextUtils.isEmpty(originalUrl)) {
            if (!isFromHomeActivity)
                getActivity().finish();
            return;
        }
        if (webView != null && getActivity() != null) {
            // Passes isFromJs=false, so no If-Modified-Since header is sent on a normal load.
            webView.loadUrl(originalUrl, generateHeaders(originalUrl, false));
        }

    }

    /**
     * URL预加载，如果已处理，结束Activity
     * @return 是否已被URLHandler处理
     * @see URLHandler
     */
    private boolean preLoadUrl() {
        // A true return means URLHandler handled the URL itself. onCreateView then skips loadUrl.
        if (URLHandler.getInstance().openURL(originalUrl, getActivity(), true, new Handler())) {
            if (!isFromHomeActivity)
                getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        try {
            // freeMemory is looked up by reflection, so the code has no compile-time link to it.
            // Any lookup or call failure is swallowed.
            Method freeMethod = WebView.class.getMethod("freeMemory");
            freeMethod.invoke(webView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (listeners != null) {
            // Only listeners that implement OnResumeListener are told about the resume. Others in
            // the list are passed over.
            for (LifeCycle it : listeners) {
                if (it instanceof LifeCycle.OnResumeListener) {
                    ((LifeCycle.OnResumeListener) it).onResume(getActivity());
                }
            }
        }

        callJSResumeFunction();

        // isFragmentHidden follows onHiddenChanged, so while the fragment is hidden by a show/hide
        // transaction, resuming skips the ad request.
        if (!isFragmentHidden) {
            loadAd();
        }

    }

    private void callJSResumeFunction() {
        if (webView == null) {
            return;
        }
        isFisrtTab = false;

        try {
            //切换回此tab时,调用前端的WebViewJavascriptBridge.onResumeFunction()函数
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript("javascript:WebViewJavascriptBridge.onResumeFunction()", null);
            } else {
                webView.loadUrl("javascript:WebViewJavascriptBridge.onResumeFunction()");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {

        // Only type-3 home refresh events are handled. Each one calls the page's resume hook and
        // may reload the ad.
        if (event.getType() == 3) {
            callJSResumeFunction();
            if (!isFisrtTab) {
                loadAd();
            }
            isFisrtTab = false;

        }
    }

    public boolean isFragmentHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentHidden = hidden  ;
    }


    protected void releaseWebView() {
        // Only drops the reference. Later callers such as the login events, hybridRefresh and
        // callJSResumeFunction skip their work by checking for null.
        webView = null;
    }

    @Override
    public void onDestroyView() {
        // Teardown runs in this order: stop EventBus delivery, drop the WebView reference, remove
        // pending handler messages, then clear the listeners.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        releaseWebView();
        removeMessage();
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        if (webView != null) {
            // Reloads the current page after a login. The logout handler below does the same.
            webView.reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLogoutEvent event) {
        if (webView != null) {
            webView.reload();
        }
    }

    private void removeMessage() {
        // Clears every message code that handleMessage reacts to, so no delayed message runs
        // against the destroyed view.
        mNLHandler.removeMessages(200);
        mNLHandler.removeMessages(1000);
        mNLHandler.removeMessages(1200);
    }

    /*Nav Back button*/
    protected void navBackButtonPressed() {
        // Each OnCloseListener can veto closing by returning false. The first veto returns at
        // once, so later listeners are not asked.
        if(listeners != null){
            for (LifeCycle it : listeners) {
                if (it instanceof LifeCycle.OnCloseListener) {
                    if(!((LifeCycle.OnCloseListener) it).onClose(getActivity())){
                        return;
                    }
                }
            }
        }
        if (!isFromHomeActivity)
            getActivity().finish();
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void backWithWebView() {
        // Unlike canGoBack, this assumes webView is non-null. After releaseWebView it must not be
        // called.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (!isFromHomeActivity)
            getActivity().finish();
        }
    }

    /**
     * url重定向处理
     *
     * @param view
     * @param url
     * @return true表示已处理，WebView不再加载该URL
     * @see URLHandler
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Records the URL first, then offers it to URLHandler. If neither takes it, the link is
        // blocked when its scheme is not in validUrl: "tel:123" returns true here, so the WebView
        // does not load it.
        recordLastLoading(view, url);
        if (URLHandler.getInstance().openURL(url, getActivity(), true)) {
            return true;
        }
        return !validUrl(url);
    }

    protected boolean validUrl(String url) {
        if (url.startsWith("http://")) {
            return true;
        } else if (url.startsWith("https://")) {
            return true;
        } else if (url.startsWith("ftp://")) {
            return true;
        } else if (url.startsWith("ftps://")) {
            return true;
        } else if (url.startsWith("file://")) {
            return true;
        } else if (url.startsWith("data://")) {
            return true;
        }
        return false;
    }


    @Override
    public void saveImgWithCheck(String url, String imgName) {
        // Goes through the generated dispatcher, which asks for write-storage permission before
        // calling saveImg.
        WebViewMissionFragmentPermissionsDispatcher.saveImgWithPermissionCheck(this, url, imgName);
    }

    @Override
    public void saveImgsWithCheck(JSONArray array, String imgName) {
        WebViewMissionFragmentPermissionsDispatcher.saveImgsWithPermissionCheck(this, array, imgName);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImg(String imgUrl, String msg) {
        showLoading("正在保存...");
        try {
            // Glide loads the bitmap asynchronously. The overlay is dismissed as soon as the
            // gallery save starts, and that save's own listener shows the result toast.
            Glide.with(WebViewMissionFragment.this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    MTUtils.saveImageToGallery(getActivity(), resource, new MTUtils.OnBitmapSaveListener() {
                        @Override
                        public void onBitmapSavedSuccess(String path) {
                            ToastHelper.showToast("保存图片成功");
                        }

                        @Override
                        public void onBitmapSavedFail() {
                            ToastHelper.showToast("保存图片失败");
                        }
                    });
                    dismissLoading();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On a load failure the overlay is dismissed and a failure toast is shown.
                    super.onLoadFailed(errorDrawable);
                    dismissLoading();
                    ToastHelper.showToast("保存图片失败");
                }
            });
        } catch (Exception e) {
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveImgs(final JSONArray imgUrls, String msg) {
        showLoading("正在保存...");
        final WebViewMissionFragment context = this;
        // Each image is fetched on the AsyncTask worker thread with a blocking Glide get. Images
        // that fail to parse or load are logged and left out, so the list may be shorter than
        // imgUrls.
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @Override
            protected List<Bitmap> doInBackground(Void... voids) {
                List<Bitmap> bitmaps = new ArrayList<>();
                // Nothing is loaded once the fragment is detached from its activity. In that case
                // an empty list goes on to onPostExecute.
                if (context != null && getActivity() != null) {

                    for (int i = 0; i < imgUrls.length(); i++) {
                        try {
                            FutureTarget<Bitmap> futureTarget = Glide.with(context)
                                    .asBitmap()
                                    .load(imgUrls.get(i)).submit();
                            try {
                                Bitmap bitmap = futureTarget.get();
                                bitmaps.add(bitmap);
                                // The target is cleared after its bitmap has been taken, which
                                // releases Glide's hold on that request.
                                Glide.with(context).clear(futureTarget);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return bitmaps;
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmaps) {
                super.onPostExecute(bitmaps);
                // The overlay is dismissed only while the fragment is still attached. The bitmaps
                // are saved either way, through the application context.
                if (getActivity() != null) {
                    dismissLoading();
                }
                for (Bitmap it : bitmaps) {
                    MTUtils.saveImageToGallery(GlobalApp.getApp(), it, new MTUtils.OnBitmapSaveListener() {
                        @Override
                        public void onBitmapSavedSuccess(String path) {

                        }

                        @Override
                        public void onBitmapSavedFail() {

                        }
                    });
                }
                ToastHelper.showToast("保存图片成功");
            }
        }.execute();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteStorage() {
        // Opens a dialog that leads the user to the app's permission settings, with the storage
        // permission text.
        PermissionsHelper.showSettingPermissionsDialog(getActivity(), R.string.string_permission_external_storage);
    }

    protected void onPageFinished(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // 将https:转为http:访问
            if (url.startsWith("https") && mIsSSLError) {
                url = url.replaceFirst("https", "http");
                if (!url.equals(lastDownUrl)) {
                    lastDownUrl = url;
                    mIsSSLError = false;
                    if (webView != null) {
                        webView.loadUrl(url);
                    }
                }
            }
        }
        // Three page finishes on about:blank in a row stop loading and close the activity, and any
        // other URL resets the count. For example, blank, blank, other page, blank leaves the
        // count at 1.
        if ("about:blank".equals(url)) {
            mCountBlank++;
            if (mCountBlank >= 3) {
                mCountBlank = 0;
                webView.stopLoading();
                if (!isFromHomeActivity)
                    getActivity().finish();
            }
        } else {
            mCountBlank = 0;
        }

        // The close button and the line are shown only while the WebView has history to go back
        // to.
        if (view.canGoBack()) {
            pageNavigator(View.VISIBLE);
        } else {
            pageNavigator(View.GONE);
        }
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Must run before recordLastLoading, which overwrites mLastUrl with the new URL. The flag
        // describes the page being left, not the one starting.
        if (mLastUrl != null && mLastUrl.contains("t.beibei.com")) {
            mIsLastTBeibei = true;
        } else {
            mIsLastTBeibei = false;
        }
        recordLastLoading(view, url);
    }

    protected class JsJavaInterface {
        @JavascriptInterface
        public void reloadWithoutCache() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reloads the current URL with the If-Modified-Since header from
                        // generateHeaders. Any failure, such as a WebView that is already gone, is
                        // ignored.
                        WebViewMissionFragment.this.webView.loadUrl(WebViewMissionFragment.this.webView.getUrl(), generateHeaders(WebViewMissionFragment.this.webView.getUrl(), true));
                    } catch (Exception e) {
                    }
                }
            });
        }

        @JavascriptInterface
        public void setShareContent(final String jsonStr) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is applied only while a what=1000 message is pending. Removing that
                    // message after a good parse makes any later call do nothing.
                    if (mNLHandler.hasMessages(1000)) {
                        if (getActivity().isFinishing()) {
                            return;
                        }

                        try {
                            // title, desc, image and url are required. If any is missing,
                            // getString throws before a field changes, and the pending message is
                            // kept.
                            JSONObject obj = new JSONObject(jsonStr);
                            String title = obj.getString("title");
                            String desc = obj.getString("desc");
                            String image = obj.getString("image");
                            String url = obj.getString("url");
                            String platform = obj.optString("platform");
                            String callback = obj.optString("callback");

                            mNLHandler.removeMessages(1000);
                            shareTitle = title;
                            shareUrl = url;
                            imgUrl = image;
                            shareContent = desc;
                            if (!TextUtils.isEmpty(platform)) {
                                // Example: "weibo_qq" becomes "_qq" and is used. A plain "weibo"
                                // becomes empty, so the previous sharePlatform stays.
                                platform = platform.replace("weibo", "");
                                if (!TextUtils.isEmpty(platform)) {
                                    sharePlatform = platform;
                                }
                            }
                            shareCallback = callback;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据页面能否后退，显示或隐藏关闭按钮和分隔线
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void pageNavigator(int visibility) {

        mFinishImageView.setVisibility(visibility);
        mLineView.setVisibility(visibility);
    }

    private void loadAd() {
        String ad_scene_banner = ConfigManager.getInstance().configStringForKey("zhuanzhuan_ad_scene_banner", "ad_eye_scene_zhuanzhuan_pangolin");
        int width = CommonUtils.getWidthInDP(PeaApp.getApp());
        // The integer division runs first: a width of 360 dp gives 120*2 = 240, and 361 gives 240
        // as well.
        int height = (width / 3) * 2;
        // An empty scene key from config skips the ad request entirely.
        if (!TextUtils.isEmpty(ad_scene_banner)) {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_scene_banner, fl_ad, width, height);
        }


    }

    /*******************************************
     * Web Client callbacks
     ******************************************/

    protected final int MENU_SHARE = 2;
    protected final int MENU_CUSTOM = 3;


    private class MyWebViewClient extends WebViewClient {
        private HashMap<String, Long> pageStarted = new HashMap<>();

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the fragment takes over the link, mIsCurrentReload is set. If the previous page
            // was on the flagged host, loading also stops and the activity closes unless it came
            // from home.
            if (WebViewMissionFragment.this.shouldOverrideUrlLoading(view, url)) {
                mIsCurrentReload = true;
                if (mIsLastTBeibei) {
                    webView.stopLoading();
                    if (!isFromHomeActivity)
                    getActivity().finish();
                }
                return true;
            }

            mIsCurrentReload = false;
            if (url != null) {
                // Any http link outside a specific host clears the flagged-host marker, even
                // though onPageStarted will recompute it.
                if (!url.contains("t.shengdou.com") && url.startsWith("http")) {
                    mIsLastTBeibei = false;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (mDisableCache == 0 && url.contains("?")) {
                url.substring(0, url.indexOf("?"));
            }
            return super.shouldInterceptRequest(view, url);
        }

        // 处理网络请求错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            try {
                // Every SSL error is cancelled, so the request does not go on. Exceptions from the
                // handler are ignored.
                handler.cancel();
            } catch (Throwable e) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageStarted.put(url, System.currentTimeMillis());
            // Pages whose URL contains "bloading=1" bring up the loading overlay. Other pages show
            // only the progress bar.
            if(url.contains("bloading=1")){
                showLoading("");
            }
            WebViewMissionFragment.this.onPageStarted(view, url, favicon);


            super.onPageStarted(view, url, favicon);

            isRefreshing = true;
            // Posts what=1200 three seconds later. It clears isRefreshing if onPageFinished has
            // not done so already.
            Message message2 = Message.obtain();
            message2.what = 1200;
            mNLHandler.sendMessageDelayed(message2, 3 * 1000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs in this order: dismiss the overlay, end any pull-to-refresh animation, run the
            // fragment's own onPageFinished, then maybe inject the check script.
            super.onPageFinished(view, url);
            dismissLoading();
            refreshLayout.finishRefresh();
            WebViewMissionFragment.this.onPageFinished(view, url);
            // The empty-body check is skipped only when both flags are true, meaning the last
            // navigation was taken over after the flagged host.
            if (!mIsLastTBeibei || !mIsCurrentReload) {
                // 页面内容为空时，通过注入的pea对象无缓存重新加载
                String js = "javascript:(function(){if(document.body.innerHTML.length == 0) {pea.reloadWithoutCache();}})()";
                view.loadUrl(js);
            }

            if (isRefreshing) {
                isRefreshing = false;
            }

        }

    }

    private void shareToTarget(int flagToShare) {
        // Fills empty share fields with fallbacks: the current page URL, the share content as
        // title, and a fixed default image.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
        }
        final String content = shareContent;
        if (!TextUtils.isEmpty(content)) {
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = content;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://b0.hucdn.com/img/op/1711/06/66384575974656_384x384.png";
        }
    }

    public Map<String, String> generateHeaders(String url, boolean isFromJs) {
        HashMap<String, String> result = new HashMap<String, String>();
        // Only reloads triggered from JavaScript get an If-Modified-Since set to a fixed past
        // date. A server that honors it returns the full body unless the resource is older than
        // that date.
        if (isFromJs) {
            result.put("If-Modified-Since", "Sat, 29 Oct 1994 19:43:31 GMT");
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && host.startsWith("m.shengdou.com")) {

        }
        return result;
    }


    /*********************************************
     * WebPea Public API callbacks
     *********************************************/

    @Override
    public  void setMenuGroupVisible(boolean visible){

        // Without a menu the call does nothing, and mHideShare keeps its old value.
        if(mMenu != null){
            mHideShare = !visible;
            mMenu.setGroupVisible(0, visible);
        }

    }
    // 被调用时显示自定义菜单项，文字为空则隐藏
    @Override
    public void showCustomMenuItem(String id , View.OnClickListener listener){
        // Needs the fragment's view to exist. An empty id hides the button and leaves the stored
        // listener unchanged.
        TextView v = (TextView)this.getView().findViewById(R.id.right_btn);
        if(TextUtils.isEmpty(id)){
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setText(id);
        v.setOnClickListener(listener);
        this.customMenuItemOnClickLister = listener;
    }
    @Override
    public void showLoading(String message) {
        // Before onCreateView, mRootView is null, so the call does nothing. dismissLoading behaves
        // the same way.
        if (mRootView != null) {
            TextView view = mRootView.findViewById(R.id.web_text_loading);
            view.setText(message);
            mRootView.findViewById(R.id.web_loading).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (mRootView != null) {
            TextView view = mRootView.findViewById(R.id.web_text_loading);
            view.setText("");
            mRootView.findViewById(R.id.web_loading).setVisibility(View.GONE);
        }
    }


    /*********************************************
     * WebPea Hybrid API callbacks
     *
     * @see HybridCommonListener
     *********************************************/

    @Override
    public void disablePullToRefresh(){

    }

    @Override
    public void hybridRefresh() {
        // Reloads whatever page is shown. Pull-to-refresh instead loads originalUrl again.
        if(webView != null) {
            webView.reload();
        }
    }
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

    }

    private class PeaWebChromeClient extends WebChromeClient {

        /**
         * Besides setting the truncated title, this makes the title the share text and the current
         * URL the share link. With no URL, it clears the share link, text and image.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setCenterTitle(title);

            String webUrl = view.getUrl();
            if (webUrl != null) {
                shareUrl = view.getUrl();
                shareContent = title;
            } else {
                shareUrl = "";
                shareContent = "";
                imgUrl = "";
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // When opened from home, the progress bar is hidden on every update and never shown.
            if(isFromHomeActivity){
                if (mLoadingProgressBar.getVisibility() == View.VISIBLE) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }
            }
            else{
                // Otherwise the bar appears while progress is below 100, follows each value, and
                // hides once it reaches 100.
                if (newProgress < 100 && mLoadingProgressBar.getVisibility() == View.GONE) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                }

                mLoadingProgressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }

            }
            super.onProgressChanged(view, newProgress);

        }

        //For Android  > 4.1
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // These openFileChooser methods are not overrides. Older WebViews find them by
            // signature, and the three-argument form passes its call on to the two-argument form.
            openFileChooser(valueCallback, acceptType);
        }

        // For Android  >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView that this client takes charge of filePathCallback.
            openFileChooserAndroid5(filePathCallback);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        public void openFileChooserAndroid5(ValueCallback<Uri[]> filePathCallback) {

        }

    }


    private String lastDownUrl = "";
    /**
     * Counts page finishes on about:blank in a row. onPageFinished resets it on any other URL or
     * after three.
     */
    private int mCountBlank = 0;


    /**
     * Created with no explicit Looper, so it is bound to the thread that builds the fragment.
     * Returning false from the callback lets the Handler's default handleMessage also run.
     */
    protected Handler mNLHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what=200 forwards arg1 as progress to the hosting BaseActivity. The cast and call
            // sit inside the try, so a host of another type only logs an exception.
            if (msg.what == 200) {
                try {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).setSupportProgress(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1000) {

            } else if (msg.what == 1200) {
                if (isRefreshing) {
                    isRefreshing = false;
                }
            }
            return false;
        }
    });


    /**
     * 记录不同页面时的上一个链接URL
     * @param view
     * @param url
     */
    protected void recordLastLoading(WebView view, String url) {
        // Only URLs starting with "http" are recorded, and only when they differ from mLastUrl.
        // javascript: and about: URLs therefore never replace the last page.
        if (url.startsWith("http")) {
            if (!TextUtils.equals(mLastUrl, url)) {
                Map<String, String> jisuanke_params = new HashMap<>();
                if (!TextUtils.isEmpty(mLastUrl)) {
                    try {
                        jisuanke_params.put("last_url", URLEncoder.encode(mLastUrl, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                try {
                    jisuanke_params.put("url", URLEncoder.encode(url, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                }

                mLastUrl = url;
            }
        }
    }

}
