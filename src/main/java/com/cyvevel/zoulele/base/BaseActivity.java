/*
 * Base class for activities, built on SwipeBackActivity. On each create it sets up push and an
 * SDK, and it then tracks pause state and owns one reusable loading dialog. Callers start a
 * permission check with startPermissionCheck, and the system's answer comes back through
 * onRequestPermissionsResult to a single stored listener. It also saves an image given as a Bitmap
 * or a load string to the gallery, and offers status bar and navigation bar helpers that branch on
 * the API level.
 */
package com.cyvevel.zoulele.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.igexin.sdk.PushManager;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.util.HandlerExceptionUtils;
import com.cyvevel.zoulele.base.views.imgs.PermissionCheckListener;
import com.cyvevel.zoulele.base.views.imgs.PermissionListener;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ToastHelper;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import permissions.dispatcher.PermissionUtils;

public class BaseActivity extends SwipeBackActivity implements PermissionCheckListener {
    /**
     * Starts false, becomes true in onPause and returns to false in onResume.
     */
    public boolean isPause = false;
    /**
     * Created on first use by showLoadingDialog and reused after that, so the same dialog serves
     * every call.
     */
    private Dialog loadingDialog;

    private static final int REQUEST_PERMISSION = 0;

    /**
     * Only one pending listener is kept, so a second check started before the answer replaces the
     * first; it is cleared after each answer with request code REQUEST_PERMISSION.
     */
    private PermissionListener mListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and any setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        PushManager.getInstance().initialize(this.getApplicationContext());
        try {
            // The SDK setup gets the activity itself, and its exceptions are swallowed so that a
            // failure there does not stop creation; failures to lock portrait orientation are
            // swallowed the same way.
            MokuHelper.initSdk(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * For example, showLoadingDialog() passes an empty tip, so the text view is hidden, and a null
     * tip hides it too because TextUtils.isEmpty treats null as empty. The back key cannot close
     * the dialog, so dismissLoadingDialog must be called.
     */
    public void showLoadingDialog(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialogTranslucentStyle);
            loadingDialog.setCancelable(false);//false表示不可以用“返回键”消失，true表示可以用“返回键”消失
            loadingDialog.setContentView(R.layout.layout_dialog_loading);
        }
        TextView text = (TextView) loadingDialog.findViewById(R.id.web_text_loading);
        if (TextUtils.isEmpty(tip)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(tip);
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog was never called, and any exception from dismiss is
     * swallowed.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void startPermissionCheck(PermissionListener listener, String... permissions) {
        if (listener == null) {
            return;
        }
        mListener = listener;

        if (PermissionUtils.hasSelfPermissions(this, permissions)) {
            listener.execute();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (mListener != null) mListener.execute();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)) {
                if (mListener != null) mListener.showNeverAsk();
            } else {
                if (mListener != null) mListener.showDenied();
            }
            mListener = null;
        }
    }

    /**
     * A Bitmap is saved at once, a String is first loaded through Glide as a bitmap and then
     * saved, and any other object type is ignored. The save listener reports success or failure
     * with a toast.
     */
    public void doSaveImg(Context context, Object object) {
        if (object instanceof Bitmap) {
            MTUtils.saveImageToGallery(context, (Bitmap) object, new MTUtils.OnBitmapSaveListener() {
                @Override
                public void onBitmapSavedSuccess(String localImagePath) {
                    ToastHelper.showToast("保存图片成功");
                }

                @Override
                public void onBitmapSavedFail() {
                    ToastHelper.showToast("保存图片失败");
                }
            });
        } else if (object instanceof String) {
            // The global loading indicator is hidden in both Glide callbacks, either after the
            // bitmap is handed to the save call or after a load failure.
            GlobalApp.getInstance().showLoading("正在保存");
            try {
                Glide.with(context)
                        .asBitmap()
                        .load((String) object)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                MTUtils.saveImageToGallery(context, resource, new MTUtils.OnBitmapSaveListener() {
                                    @Override
                                    public void onBitmapSavedSuccess(String localImagePath) {
                                        ToastHelper.showToast("保存图片成功");
                                    }

                                    @Override
                                    public void onBitmapSavedFail() {
                                        ToastHelper.showToast("保存图片失败");
                                    }
                                });
                                GlobalApp.getInstance().dissLoading();
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                GlobalApp.getInstance().dissLoading();
                                ToastHelper.showToast("保存图片失败");
                            }
                        });
            } catch (Exception e) {
            }

        }
    }

    public void handleException(Exception e) {
        HandlerExceptionUtils.handleException(e);
    }


    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // On API 21 and up, content is laid out behind the status bar.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that the transparent color can take
        // effect, and the translucent flag is cleared so it does not cover that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressLint("NewApi")
    protected void setStatusBarColor(int color) {
        // The test is strictly greater than LOLLIPOP, so the color is set from API 22 on, and the
        // call has no effect on API 21 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (getWindow() != null) {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }
}
