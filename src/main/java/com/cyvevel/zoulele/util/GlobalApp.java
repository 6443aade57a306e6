/*
 * Lazily created singleton that other code reaches through getInstance to share the network
 * services, the step service, a few flags and one loading dialog. showLoading attaches that dialog
 * to the activity PeaApp reports as current and rebuilds it when that activity changes;
 * dissLoading dismisses it. reportToServer sends today's step count and posts an EventBus event
 * when the server answers with status 200.
 */
package com.cyvevel.zoulele.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdNetworkService;
import com.cyvevel.zoulele.base.event.step.ZouleleStepReportServerSuccessEvent;
import com.cyvevel.zoulele.receiver.StepService;
import com.cyvevel.zoulele.util.ad.TTAdManagerHolder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * App-wide holder: the two network services, the step service, the shared loading dialog and a
 * few global flags.
 */
public class GlobalApp {

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * creating two instances.
     */
    private static GlobalApp sInstance;

    public StepService stepService;
    public boolean pasteDialogNotShownOnce;
    public String oaid;

    private NetworkService mNetworkService;
    private AdNetworkService mAdNetworkService;
    private Dialog mLoadingDialog;
    /**
     * Held weakly so this holder does not keep a finished activity alive; comparing it with the
     * current activity tells whether the dialog can be reused.
     */
    private WeakReference<Context> mLoadingOwner;

    private GlobalApp() {
    }

    public static synchronized GlobalApp getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalApp();
        }
        return sInstance;
    }

    public static Application getApp() {
        return PeaApp.getApp();
    }

    public static TTAdNative getTTAdNative() {
        return TTAdManagerHolder.get().createAdNative(getApp());
    }

    /**
     * White status bar with dark icons; dark icons need API 23, so older versions keep their bar.
     */
    public static void setWhiteThemeColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar draws the content under the bar and ignores the color, so that
        // flag is cleared before the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // OR-ing keeps the decor view's existing flags while adding the light-bar flag that turns
        // the icons dark.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public Application getApplication() {
        return PeaApp.getApp();
    }

    public NetworkService getNetworkService() {
        return mNetworkService;
    }

    public void setNetworkService(NetworkService networkService) {
        mNetworkService = networkService;
    }

    public AdNetworkService getAdNetworkService() {
        return mAdNetworkService;
    }

    public void setAdNetworkService(AdNetworkService adNetworkService) {
        mAdNetworkService = adNetworkService;
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * Shows the loading dialog over the current activity; an empty tip hides the text line. Without
     * an activity window there is nothing to show it on.
     */
    public void showLoading(String tip) {
        Context context = PeaApp.getCurrentContext();
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            // A dialog belongs to one activity's window, so a new one is made when the top activity
            // has changed.
            if (mLoadingDialog == null || mLoadingOwner == null || mLoadingOwner.get() != context) {
                // Dismisses the dialog built for the previous activity before it is replaced.
                dissLoading();
                mLoadingOwner = new WeakReference<>(context);
                mLoadingDialog = new Dialog(context, R.style.dialogTranslucentStyle);
                // Back does not close it, so it stays until dissLoading is called.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setContentView(R.layout.layout_dialog_loading);
            }
            TextView text = (TextView) mLoadingDialog.findViewById(R.id.web_text_loading);
            if (TextUtils.isEmpty(tip)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(tip);
            }
            // Any exception while building or showing the dialog, such as one from a window that
            // is going away, is swallowed.
            mLoadingDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses without clearing the field, so the next showLoading for the same activity reuses
     * the dialog.
     */
    public void dissLoading() {
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reports today's steps; a successful report lets the home page refresh its coins.
     */
    public void reportToServer() {
        // The network service and the step service must both be set first; until then the call
        // does nothing.
        if (mNetworkService == null || stepService == null) {
            return;
        }
        mNetworkService.reportSteps(stepService.getTodayStep()).enqueue(new Callback<BaseAPIResponse>() {
            @Override
            public void onResponse(Call<BaseAPIResponse> call, Response<BaseAPIResponse> response) {
                // Only a body with status 200 counts; other statuses and network failures are
                // ignored silently.
                if (response.body() != null && response.body().status == 200) {
                    EventBus.getDefault().post(new ZouleleStepReportServerSuccessEvent());
                }
            }

            @Override
            public void onFailure(Call<BaseAPIResponse> call, Throwable t) {
            }
        });
    }
}
