/*
 * Hosts a WebViewFragment for the /base/web route and acts as a thin adapter. It forwards the
 * hybrid interface calls it implements to that fragment: loading indicator, menu, pull-to-refresh,
 * file chooser, image saving, refresh and lifecycle listeners. The title, url and defaultRefresh
 * extras reach the fragment through its argument bundle, and a back press is offered to the web
 * view's history first.
 */
package com.cyvevel.zoulele.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridCommonListener;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;
import com.cyvevel.zoulele.base.webview.WebViewFragment;
import com.cyvevel.zoulele.util.GlobalApp;

import org.json.JSONArray;

/**
 * 通用webview
 */

@Route(path = "/base/web")
public class WebActivity extends BaseActivity implements HybridContextListener, LifeCycleListener, HybridCommonListener {

  private View mMainView;
  private WebViewFragment fragment;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GlobalApp.setWhiteThemeColor(this);
    setContentView(R.layout.activity_web);
    mMainView = findViewById(R.id.fragment_container);
    Bundle bundle = new Bundle();
    fragment = WebViewFragment.getInstance(bundle);

    // The extras go into the same Bundle already passed to getInstance; defaultRefresh is true
    // unless the intent sets it.
    bundle.putString("title", getIntent().getStringExtra("title"));
    bundle.putString("url", getIntent().getStringExtra("url"));
    bundle.putBoolean("defaultRefresh", getIntent().getBooleanExtra("defaultRefresh", true));
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
    transaction.commitAllowingStateLoss();
    // Running pending transactions now means the fragment is attached by the time onCreate
    // returns.
    fm.executePendingTransactions();
  }

  @Override
  public void showLoading(String msg) {
    // This and the other forwarding methods use fragment, which is assigned in onCreate; a call
    // before that throws NullPointerException.
    fragment.showLoading(msg);
  }

  @Override
  public void dismissLoading() {
    fragment.dismissLoading();
  }

  @Override
  public void setMenuGroupVisible(boolean isVisible) {
    fragment.setMenuGroupVisible(isVisible);
  }

  @Override
  public void showCustomMenuItem(String text, View.OnClickListener listener) {
    fragment.showCustomMenuItem(text, listener);
  }

  @Override
  public void disablePullToRefresh() {
    fragment.disablePullToRefresh();
  }

  @Override
  public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    fragment.openFileChooser(uploadMsg);
  }

  /**
   * Forwards activity results (e.g. WebView file upload) to the fragment
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The fragment receives every result, whatever the request code, so any filtering by code
    // happens there.
    fragment.onActivityResult(requestCode, resultCode, data);

  }

  @Override
  public void hybridRefresh() {
    fragment.hybridRefresh();
  }

  @Override
  public void addListener(LifeCycle lifeCycle) {
    fragment.addListener(lifeCycle);
  }

  @Override
  public void removeListener(LifeCycle lifeCycle) {
    fragment.removeListener(lifeCycle);
  }

  @Override
  public void saveImgWithCheck(String callCode, String imageUrl) {
    fragment.saveImgWithCheck(callCode, imageUrl);
  }

  @Override
  public void saveImgsWithCheck(JSONArray array, String type) {
    fragment.saveImgsWithCheck(array, type);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    try {
      // While the web view has history, back goes to the previous page. Once there is no history,
      // or if the fragment throws, the key falls through to default handling, which closes the
      // activity.
      if (keyCode == KeyEvent.KEYCODE_BACK && fragment.canGoBack()) {
        fragment.backWithWebView();
        return true;
      }
    } catch (Exception e) {

    }

    return super.onKeyDown(keyCode, event);
  }
}
