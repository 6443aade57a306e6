/*
 * Shows a web page in a WebViewFragment whose title, url and refresh flag come from a network
 * config request. onCreate applies the theme and layout, picks up any restored fragment by tag,
 * then calls loadConfig. loadConfig shows a loading dialog and, when the response carries a
 * non-empty url, passes the values to loadConfigView, which attaches a fresh fragment. The hybrid,
 * lifecycle-listener, activity-result and back-key calls are all forwarded to that single fragment
 * field, which is the only state they share.
 */
package com.cyvevel.zoulele.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridCommonListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;
import com.cyvevel.zoulele.base.webview.WebViewFragment;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/task/dev_log_web")
public class WebDevLogTaskActivity extends BaseActivity implements HybridContextListener, LifeCycleListener, HybridCommonListener {

    private WebViewFragment fragment;
    private View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalApp.setWhiteThemeColor(this);
        setContentView(R.layout.activity_web_dev_log_task);
        mMainView = findViewById(R.id.fragment_container);
        // A fragment restored with the activity takes the hybrid calls until the config replaces it.
        if (savedInstanceState != null) {
            // The tag is the class simple name, the same tag loadConfigView passes to replace, so
            // this lookup finds the fragment that method committed.
            fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getSimpleName());
        }
        // loadConfig runs on every create, including after a restore, so any restored fragment is
        // swapped out once the response arrives.
        loadConfig();
    }
    
    private void loadConfig() {
        showLoadingDialog();
        GlobalApp.getInstance().getNetworkService().getTaskDevLogUrl().enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                dismissLoadingDialog();
                // A null response or body, or a config without a url, only dismisses the dialog;
                // fragment is left as it was, which is null on a fresh start.
                if (response != null && response.body() != null) {
                    Map map = response.body().data;
                    // MapUtils returns the given default when the map is null or the key is
                    // absent, so data without a title yields title "" and defaultRefresh false.
                    String title = MapUtils.getString(map, "title", "");
                    String url = MapUtils.getString(map, "url", "");
                    boolean defaultRefresh = MapUtils.getBooleanValue(map, "defaultRefresh", false);
                    if (!TextUtils.isEmpty(url)) {
                        loadConfigView(title, url, defaultRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
    
    private void loadConfigView(String title, String url, boolean defaultRefresh ) {
        Bundle bundle = new Bundle();
        // fragment is set before the transaction, so hybrid calls arriving from now on reach the
        // new instance rather than a restored one.
        fragment = WebViewFragment.getInstance(bundle);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("defaultRefresh", defaultRefresh);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the replace go through even if the response lands after the
        // activity saved its state, where commit would throw; executePendingTransactions then runs
        // it at once so hideNav and enableLongClickSaveAlbum act on an attached fragment.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        fragment.hideNav();
        fragment.enableLongClickSaveAlbum();
    }
    /**
     * All hybrid and lifecycle calls go to the fragment and assume loadConfigView has already run;
     * before that, fragment is null unless one was restored with the activity.
     */
    @Override
    public void showLoading(String loadingLabel) {
        fragment.showLoading(loadingLabel);
    }

    @Override
    public void dismissLoading() {
        fragment.dismissLoading();
    }

    @Override
    public void setMenuGroupVisible(boolean visible) {
        fragment.setMenuGroupVisible(visible);
    }

    @Override
    public void showCustomMenuItem(String label, View.OnClickListener onClickListener) {
        fragment.showCustomMenuItem(label, onClickListener);
    }

    @Override
    public void disablePullToRefresh() {
        fragment.disablePullToRefresh();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        fragment.openFileChooser(uploadMsg);
    }

    @Override
    public void hybridRefresh() {
        fragment.hybridRefresh();
    }

    @Override
    public void addListener(LifeCycle listener) {
        fragment.addListener(listener);
    }

    @Override
    public void removeListener(LifeCycle listener) {
        fragment.removeListener(listener);
    }

    @Override
    public void saveImgWithCheck(String url, String fileName) {
        fragment.saveImgWithCheck(url, fileName);
    }

    @Override
    public void saveImgsWithCheck(JSONArray urls, String folderName) {
        fragment.saveImgsWithCheck(urls, folderName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive before the config has loaded, while fragment is still null.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // If fragment is null or canGoBack throws, the empty catch lets the key fall through
            // to super's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.canGoBack()) {
                // Back first walks the web view's history and consumes the key; only when there is
                // nothing to go back to does it reach super.
                fragment.backWithWebView();
                return true;
            }
        } catch (Exception e) {}
        return super.onKeyDown(keyCode, event);
    }

}
