/*
 * Downloads a poster image with Glide and shares the bitmap to WeChat through ShareUtils. A
 * loading dialog covers the download and is dismissed on success or on load failure, and an empty
 * url does nothing.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.util.ShareUtils;

import org.json.JSONObject;

public class HybridActionSharePoster implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {

        String posterUrl = params.optString("url");
        // The share type defaults to 1 when "type" is missing or not a number, and is passed
        // unchanged to sharePicToWechat.
        int shareType = params.optInt("type", 1);

        if (!TextUtils.isEmpty(posterUrl)) {
            // The dialog is shown on the app's current activity, not on the passed context, and
            // only when that activity is a BaseActivity. Both Glide callbacks dismiss it through
            // this same captured reference.
            final Activity activity = PeaApp.getCurrentActivity();
            if(activity instanceof BaseActivity) {
                ((BaseActivity) activity).showLoadingDialog();
            }
            try {
                // The bitmap loads asynchronously, so doAction returns before either Glide
                // callback runs.
                Glide.with(webView).asBitmap().load(posterUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if(activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                        ShareUtils.sharePicToWechat(resource, shareType);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if(activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                    }
                });
            } catch (Exception ignore) {}
        }
    }
}
