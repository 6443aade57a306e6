/*
 * Shows a non-cancelable dialog for a hybrid page, built from params: an optional image, two
 * optional messages, a button label and an optional banner ad. Tapping the button answers the page
 * with {"is_sure": true}, tapping the close icon answers false, and both dismiss the dialog. The
 * close icon is made visible only after ok_show_time milliseconds. Any exception while building
 * the dialog is swallowed, and then the page gets no answer.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.util.ad.NativeExpressAdsUtility;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HybridActionApiRaffleDialog implements HybridAction {

    /**
     * Set on each doAction; both click handlers answer through it.
     */
    private HybridActionCallback mCallback;

    @Override
    public void doAction(final JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;
        raffleDialog(params, context);
    }

    private void raffleDialog(JSONObject params, final Context context) {
        try {
            final Dialog dialog = new Dialog(context, R.style.theme_dialog);
            View container = View.inflate(context, R.layout.api_raffle_dialog, null);

            String img_url = params.optString("img_url");
            RelativeLayout rl_pic_view = container.findViewById(R.id.rl_pic_view);
            ImageView iv_pic = container.findViewById(R.id.iv_pic);
            // An empty img_url hides the whole picture area rather than leaving an empty frame.
            if (TextUtils.isEmpty(img_url)) {
                rl_pic_view.setVisibility(View.GONE);
            } else {
                rl_pic_view.setVisibility(View.VISIBLE);
                try {
                    Glide.with(context).load(img_url).into(iv_pic);
                } catch (Exception e) {
                }
            }

            TextView tv_msg = container.findViewById(R.id.tv_dialog_msg);
            String msg = params.optString("msg");
            // Each message row is hidden when its text is empty, so the layout collapses around
            // missing lines.
            if (TextUtils.isEmpty(msg)) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(msg);
            }

            TextView tv_msg2 = container.findViewById(R.id.tv_dialog_msg2);
            String msg2 = params.optString("msg2");
            if (TextUtils.isEmpty(msg2)) {
                tv_msg2.setVisibility(View.GONE);
            } else {
                tv_msg2.setVisibility(View.VISIBLE);
                tv_msg2.setText(msg2);
            }

            String buttonName = params.optString("button_name");
            final TextView tv_button = container.findViewById(R.id.tv_button);
            tv_button.setText(buttonName);

            final ImageView iv_close = container.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(view -> {
                clickButton(false);
                dialog.dismiss();
            });

            tv_button.setOnClickListener(view -> {
                clickButton(true);
                dialog.dismiss();
            });

            // Delay in milliseconds before the close icon becomes visible; with the default 0 it
            // appears on the next pass of this thread's looper.
            int okShowTime = params.optInt("ok_show_time", 0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        iv_close.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            }, okShowTime);

            String adScene = params.optString("ad_scene");
            String adEyeSceneBanner = params.optString("ad_eye_scene_banner");
            FrameLayout adLayout = container.findViewById(R.id.fl_ad);
            adLayout.setClipToOutline(true);
            // Ad size in dp: screen width minus 86, and height two thirds of that by integer
            // division, e.g. a 360 dp screen gives 274 wide and 274/3*2 = 91*2 = 182 high.
            final int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
            final int height = width / 3 * 2;

            // The ad-eye banner scene wins when both are given; with neither, the ad area stays
            // empty.
            if (!TextUtils.isEmpty(adEyeSceneBanner)) {
                AdEyeNetworkNativeFlowUtils.loadBannerAds(adEyeSceneBanner, adLayout, width, height, dialog);
            } else if (!TextUtils.isEmpty(adScene)) {
                NativeExpressAdsUtility.loadBannerAds(adScene, adLayout, width, height);
            }

            // Not cancelable, so Back and outside taps do nothing; only the two views dismiss it,
            // and each answers the page.
            dialog.setCancelable(false);
            dialog.setContentView(container);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sends {"is_sure": isSure} with a null error; skipped when no callback was given.
     */
    private void clickButton(boolean isSure) {
        if (mCallback == null) {
            return;
        }

        Map<String, Boolean> map = new HashMap<>();
        map.put("is_sure", isSure);
        mCallback.actionDidFinish(null, new JSONObject(map));
    }

}
