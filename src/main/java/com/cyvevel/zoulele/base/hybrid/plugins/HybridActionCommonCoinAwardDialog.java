/*
 * Shows a coin-reward dialog for a web page's hybrid call and reports back to the page how it was
 * closed. doAction stores the page callback and builds the dialog, which offers a reward-video
 * button, a delayed OK button and a banner ad. OK runs handleActionMap: with no action_map it
 * reports "ok" at once; with "inter" it shows an interstitial and reports "inter"; with "a_video"
 * it starts a video. Reward videos go through loadAwardVideoNetwork when an ad-eye scene is given.
 * Their outcome arrives only through the event bus, where onMessageEvent reports "video" for the
 * stored coin_uuid.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.event.zoulele.award.VideoDoubleAwardSuccessCloseEvent;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.util.ad.AwardVideoManager;
import com.cyvevel.zoulele.base.util.ad.InteractionAdsUtility;
import com.cyvevel.zoulele.base.util.ad.NativeExpressAdsUtility;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ad.TTActionClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//hybrid://common_cion_award_dialog
//msg_prefix 弹窗文案前缀
//msg_suffix 弹窗文字后缀
//ad_button_text  看广告播放按钮文案
//ad_scene 广告场景
//type 广告outH5跳转源
//ad_eye_scene_banner 广告眼 banner 广告场景
//ad_eye_scene_video 广告眼 视频广告场景
//coin_uuid 领奖Id 视频双倍领取使用
//multiples 双倍倍率
//ok_show_time 确认按钮出现时间

//action_map
//ad_type 操作广告类型 inter 插屏 a_video 视频广告
//ad_scene 广告场景

public class HybridActionCommonCoinAwardDialog implements HybridAction {

    /**
     * Set on every doAction and shared by the OK path, the interstitial listener and
     * onMessageEvent, so results always go to the page that made the latest call.
     */
    private HybridActionCallback mCallback;
    private AwardVideoManager awardVideoManager;
    /**
     * The coin_uuid of the latest dialog; onMessageEvent reports only for events carrying this
     * value, so an earlier dialog on the same instance no longer matches.
     */
    private String coin_uuid_from;

    /**
     * Registering here lets onMessageEvent receive events; the isRegistered check avoids
     * registering the same instance twice, which EventBus rejects with an exception.
     */
    public HybridActionCommonCoinAwardDialog() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * When the context is not a BaseActivity, no dialog is shown and the callback is never called.
     */
    @Override
    public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
        this.mCallback = mCallback;
        // A new manager on each call, so every dialog starts its video loads from a fresh
        // instance.
        awardVideoManager = new AwardVideoManager();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            showAnswerDiaglog(action, activity);
        }
    }

    /**
     * Reads every display and ad option from the action, wires both buttons, schedules the OK
     * button and starts the banner load before showing the dialog; a null action shows nothing.
     */
    private void showAnswerDiaglog(JSONObject action, BaseActivity context) {
        if (action == null) {
            return;
        }
        // The dialog and its layout use the app's current context, not the activity passed in;
        // that activity is only handed on to the interstitial loader.
        Context currentContext = PeaApp.getCurrentContext();
        String msg_prefix = action.optString("msg_prefix");
        String msg_suffix = action.optString("msg_suffix");
        String ad_button_text = action.optString("ad_button_text");
        String ad_scene = action.optString("ad_scene");
        String type = action.optString("type");
        String ad_eye_scene_banner = action.optString("ad_eye_scene_banner");
        String ad_eye_scene_video = action.optString("ad_eye_scene_video");
        String coin_uuid = action.optString("coin_uuid");
        // Kept in the field so a later VideoDoubleAwardSuccessCloseEvent can be matched to this
        // dialog.
        coin_uuid_from = coin_uuid;
        final Dialog dialog = new Dialog(currentContext, R.style.theme_dialog);
        View view = View.inflate(currentContext, R.layout.idiom_dialog_coin_reward, null);
        TextView tv_receive = (TextView) view.findViewById(R.id.tv_receive);
        TextView tv_coin_num = (TextView) view.findViewById(R.id.tv_coin_num);
        tv_receive.setText(msg_prefix);
        tv_coin_num.setText(msg_suffix);
        TextView tv_coin_double = (TextView) view.findViewById(R.id.tv_coin_double);
        MTUtils.setTextViewValue(tv_coin_double, ad_button_text);
        TextView tv_coin_double_num = (TextView) view.findViewById(R.id.tv_coin_double_num);
        // A non-empty ad_eye_scene_video sends the video through the ad-eye lookup; otherwise the
        // manager loads it by ad_scene. Nothing is reported to the page here, because the video
        // result comes back later as an event.
        tv_coin_double.setOnClickListener(v -> {
            try {
                if (!TextUtils.isEmpty(ad_eye_scene_video)) {
                    loadAwardVideoNetwork(coin_uuid, ad_eye_scene_video, type);
                } else {
                    awardVideoManager.loadDoubleAwardAds(coin_uuid, ad_scene);
                }
            } catch (Exception e) {
            }
            // The dialog closes right after the load starts, even if the load threw and the
            // exception was swallowed.
            dialog.dismiss();
        });
        // May be null; handleActionMap then reports type "ok" to the page.
        JSONObject action_map = action.optJSONObject("action_map");
        ImageView tv_ok = (ImageView) view.findViewById(R.id.tv_ok);
        // Runs the action_map step first, so the page callback or ad load starts before the dialog
        // is dismissed.
        tv_ok.setOnClickListener(v -> {
            handleActionMap(action_map, coin_uuid, context);
            TTActionClickUtils.clickOk(ad_scene);
            dialog.dismiss();
        });

        // Delay in milliseconds before OK is made visible; a missing value gives 0, so OK shows on
        // the next pass of the message loop.
        int showTime = action.optInt("ok_show_time", 0);

        // Bound to the looper of the calling thread, so the visibility change runs there after the
        // delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_ok.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, showTime);

        // The badge is filled in and pulsed only when multiples is non-empty.
        String multiples = action.optString("multiples");
        if (!TextUtils.isEmpty(multiples)) {
            try {
                tv_coin_double_num.setVisibility(View.VISIBLE);
                tv_coin_double_num.setText(multiples);
                startShake(tv_coin_double_num);
            } catch (Exception e) {
            }
        }

        // Outline clipping keeps the loaded ad view inside the container's outline.
        FrameLayout rl_pic_ad = (FrameLayout) view.findViewById(R.id.rl_pic_ad);
        rl_pic_ad.setClipToOutline(true);
        // Integer maths: a 360 dp wide screen gives 360 - 86 = 274 dp, and 274 / 3 = 91, times 2 =
        // 182 dp. The division runs before the multiplication, so the height can fall slightly
        // short of two thirds.
        int adWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
        int adHeight = adWidth / 3 * 2;
        // The ad-eye banner scene wins over ad_scene; when both are empty, no banner is loaded.
        if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, rl_pic_ad, adWidth, adHeight, dialog);
        } else {
            if (!TextUtils.isEmpty(ad_scene)) {
                NativeExpressAdsUtility.loadBannerAds(ad_scene, rl_pic_ad, adWidth, adHeight);
            }

        }

// 设置Dialog点击外部不可取消
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Acts on the OK button's action_map, with key being the coin_uuid. An empty ad_type, an
     * unknown ad_type, or "inter" with no ad_scene returns without calling the page callback, so
     * the page gets no reply in those cases.
     */
    private void handleActionMap(JSONObject jsonObject, String key, BaseActivity context) {
        if (jsonObject == null) {
            try {
                Map result = new HashMap();
                result.put("type", "ok");
                JSONObject jsonResult = new JSONObject(result);
                this.mCallback.actionDidFinish(null, jsonResult);
            } catch (Exception e) {
            }
            return;
        }
        String ad_type = jsonObject.optString("ad_type");
        if (TextUtils.isEmpty(ad_type)) {
            return;
        }
        String ad_scene = jsonObject.optString("ad_scene");
        // Interstitial case: the page is told "inter" only after the ad closes or fails to render.
        if (ad_type.equals("inter")) {
            if (TextUtils.isEmpty(ad_scene)) {
                return;
            }
            // For a 360 dp screen: 360 - 48 = 312 dp wide, and 312 / 3 * 2 = 208 dp high.
            int adWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
            int adHeight = adWidth / 3 * 2;
            try {
                // onAdDismiss and onRenderFail send the same "inter" result, so the page continues
                // whether or not the ad was seen.
                InteractionAdsUtility.loadBannerAds(ad_scene, adWidth, adHeight, context, new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        try {
                            Map result = new HashMap();
                            result.put("type", "inter");
                            JSONObject jsonResult = new JSONObject(result);
                            mCallback.actionDidFinish(null, jsonResult);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        try {
                            Map result = new HashMap();
                            result.put("type", "inter");
                            JSONObject jsonResult = new JSONObject(result);
                            mCallback.actionDidFinish(null, jsonResult);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }
                });
            } catch (Exception e) {
            }
        } else if (ad_type.equals("a_video")) {
            // Video case: same routing as the dialog's video button, but ad_type "a_video" is
            // passed as the source type. The result reaches the page only through onMessageEvent.
            String ad_eye_scene_video = jsonObject.optString("ad_eye_scene_video");
            try {
                if (!TextUtils.isEmpty(ad_eye_scene_video)) {
                    loadAwardVideoNetwork(key, ad_eye_scene_video, ad_type);
                } else {
                    awardVideoManager.loadDoubleAwardAds(key, ad_scene);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Pulses the view's scale from 1 to 1.5 and back to 1 on both axes, with each one-second cycle
     * repeating without end.
     */
    public static void startShake(View view) {
        float[] keyframes = {1f, 1.5F, 1f};
        List<Animator> animatorSet = new ArrayList<>();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", keyframes);
        animatorY.setDuration(1000);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.start();
        animatorSet.add(animatorY);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", keyframes);
        animatorX.setDuration(1000);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.start();
        animatorSet.add(animatorX);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorSet);
        animSet.start();

        MTUtils.cancelWhenDetached(view, animSet, animatorY, animatorX);
    }

    /**
     * Looks up the ad-eye config for the scene, then loads a video from the channel named by
     * data.type using position_id. If that channel fails, it retries once on the other channel
     * with back_postion_id. The retry passes a null listener, so a failure there goes no further.
     */
    public void loadAwardVideoNetwork(String key, String scene, String ad_type) {
        GlobalApp.getInstance().getNetworkService().getEyeAd(scene).enqueue(new Callback<AdEyeResponse>() {
            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                try {
                    // Both the HTTP code and the body's own status must be 200 and data must be
                    // present; any other reply loads nothing and is not reported.
                    if (response.code() == 200 && response.body() != null) {
                        AdEyeResponse response1 = response.body();
                        if (response1 != null && response1.status == 200 && response1.getData() != null) {
                            AdEyeResponse.AdData data = response1.getData();
                            if (data != null) {
                                String type = data.getType();
                                if (!TextUtils.isEmpty(type)) {
                                    // The NET channel is tried first here, and a NET error falls
                                    // back to the Pangolin loader.
                                    if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                        //广点通广告
                                        awardVideoManager.loadNetDoubleAwardVideo(key, ad_type, data.getPosition_id(), new RewardVideoADListener() {
                                            @Override
                                            public void onADLoad() {

                                            }

                                            @Override
                                            public void onVideoCached() {

                                            }

                                            @Override
                                            public void onADShow() {

                                            }

                                            @Override
                                            public void onADExpose() {

                                            }

                                            @Override
                                            public void onReward() {

                                            }

                                            @Override
                                            public void onADClick() {

                                            }

                                            @Override
                                            public void onVideoComplete() {

                                            }

                                            @Override
                                            public void onADClose() {

                                            }

                                            @Override
                                            public void onError(AdError adError) {
                                                // The fallback runs only when a back position id is
                                                // present.
                                                if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                    awardVideoManager.loadDoubleAwardVideo(key, ad_type, data.getBack_postion_id(), null);
                                                }
                                            }
                                        });
                                    } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                        //穿山甲广告
                                        awardVideoManager.loadDoubleAwardVideo(key, ad_type, data.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {
                                            @Override
                                            public void onAdShow() {

                                            }

                                            @Override
                                            public void onAdVideoBarClick() {

                                            }

                                            @Override
                                            public void onAdClose() {

                                            }

                                            @Override
                                            public void onVideoComplete() {

                                            }

                                            // The Pangolin path mirrors the NET one: a video error
                                            // falls back to the NET loader with back_postion_id.
                                            @Override
                                            public void onVideoError() {
                                                if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                    awardVideoManager.loadNetDoubleAwardVideo(key, ad_type, data.getBack_postion_id(), null);
                                                }
                                            }

                                            @Override
                                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                                            }


                                            @Override
                                            public void onSkippedVideo() {
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                // A network failure is only logged; no video loads and the page gets no result.
                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * Runs on the main thread. It reports "video" only when a callback exists and the event's
     * coin_uuid equals the stored one, both being non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoDoubleAwardSuccessCloseEvent event) {
        try {
            if (mCallback == null) {
                return;
            }
            if (TextUtils.isEmpty(coin_uuid_from)) {
                return;
            }
            if (TextUtils.isEmpty(event.coin_uuid)) {
                return;
            }
            if (event.coin_uuid.equals(coin_uuid_from)) {
                Map result = new HashMap();
                result.put("type", "video");
                JSONObject jsonResult = new JSONObject(result);
                mCallback.actionDidFinish(null, jsonResult);
            }
        } catch (Exception e) {
        }
    }

}
