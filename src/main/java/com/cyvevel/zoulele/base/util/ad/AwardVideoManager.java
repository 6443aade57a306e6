/*
 * Loads and plays rewarded video ads from two SDKs: RewardVideoAD, and TTRewardVideoAd obtained
 * through TTAdNative. Once a user has earned the reward and closes the ad, it asks the backend for
 * the reward and shows a result dialog. There are two flows. In the coin-doubling flow,
 * loadNetDoubleAwardVideo, loadDoubleAwardAds and loadDoubleAwardVideo end in startAward(coinId,
 * type). In the general flow, loadNetAwardVideo and loadAwardVideo end in startAward(type,
 * extraMap). awardVelidateFlag is reset when an ad loads, set when the reward is granted and read
 * on close. Each dialog assigns iTimerCallBack before calling startCount, whose MyCount timer
 * drives that dialog's close button.
 */
package com.cyvevel.zoulele.base.util.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.base.event.zoulele.award.VideoDoubleAwardSuccessCloseEvent;
import com.cyvevel.zoulele.base.event.zoulele.wheel.WheelExtraAwardAcceptEvent;
import com.cyvevel.zoulele.base.event.zoulele.wheel.WheelExtraAwardNeedAutoEvent;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ITimerCallBack;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.ToastHelper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance holds one current ad per SDK and one shared reward flag. Starting another load on
 * the same instance replaces the stored ad and resets the flag, so concurrent loads on one
 * instance share that flag.
 */
public class AwardVideoManager {
    /**
     * Kept in a field so the onADLoad callback can call showAD on the same object that was loaded;
     * each loadNet* call replaces it.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Reset to false when any ad finishes loading. It becomes true through onReward, or takes the
     * value passed to onRewardVerify. On close it decides whether the award request is sent, and
     * all four load paths share it.
     */
    private boolean awardVelidateFlag;
    /**
     * The TTRewardVideoAd most recently returned by onRewardVideoAdLoad; it is assigned before the
     * null check, so it can become null.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * The current target of MyCount ticks. Each result dialog overwrites it, so a running timer
     * always updates the button of the most recently built dialog.
     */
    private ITimerCallBack iTimerCallBack;
    /**
     * The countdown currently running, if any. startCount cancels it before creating a new one, so
     * at most one MyCount from this instance is running.
     */
    private MyCount mMyCount;

    /**
     * Wraps the caller's listener, which may be null, so every SDK callback is forwarded to it.
     * Exposure and click are also reported through AdEyeNetNetworkUploadUtils. The ad is shown as
     * soon as it loads, and startAward(coinId, type) runs on close only if the reward fired.
     */
    public void loadNetDoubleAwardVideo(String coinId, String type, String postion_id, RewardVideoADListener rewardVideoADListener) {
        try {
            // Generated once per call, so the show and click reports for this one ad carry the
            // same request id.
            String request_id = UUID.randomUUID().toString();
            rewardVideoAD = new RewardVideoAD(PeaApp.getCurrentContext(), postion_id, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    // Cleared before showing, so a reward earned on an earlier ad cannot carry
                    // over into this ad's close.
                    awardVelidateFlag = false;
                    try {
                        // The ad is shown right after loading. If showAD throws, the exception is
                        // dropped and the caller's onADLoad is still called.
                        rewardVideoAD.showAD();
                    }catch (Exception e){

                    }
                    // The caller is notified after showAD has been attempted, not before.
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADExpose();
                    }
                    try{
                        // Any failure while reporting is swallowed, so reporting never interrupts
                        // the ad callbacks.
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, request_id, postion_id);
                    }catch (Exception e){

                    }
                }

                @Override
                public void onReward() {
                    // This is the only place in this flow that sets the flag to true, so an ad
                    // closed before onReward gives no award.
                    awardVelidateFlag = true;
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onReward();
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADClick();
                    }
                    try{
                        // Click reports reuse the request_id and postion_id of the matching
                        // exposure report.
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, request_id, postion_id);
                    }catch (Exception e){

                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    // The award request is queued before the caller's onADClose runs, so the
                    // caller cannot assume the award response has already arrived.
                    if (awardVelidateFlag) {
                        startAward(coinId, type);
                    }
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    // Load and play errors are logged and forwarded. No award is attempted on this
                    // path.
                    Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onError(adError);
                    }
                }

            });
            // loadAD starts an asynchronous load whose result arrives in onADLoad or onError. If
            // construction or loadAD throws, the stack trace is printed and the caller receives no
            // callback.
            rewardVideoAD.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Asks the backend for the ad configuration for type, then plays a TTRewardVideoAd using the
     * returned video_position_id. Nothing is played if the HTTP code is not 200, the status field
     * is not 200, or data or ad_info is null. Network failures are only logged.
     */
    public void loadDoubleAwardAds(String coinId, String type){
        GlobalApp.getInstance().getNetworkService().getAd(type).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                try {
                    // Two separate checks: the HTTP status code, then the status field inside the
                    // parsed body.
                    if (response.code() == 200 && response.body() != null) {
                        AdResponse adResponse = response.body();
                        if (adResponse != null && adResponse.status == 200 && adResponse.getData() != null) {
                            AdResponse.AdDataInfo adInfo = adResponse.getData().getAd_info();
                            if (adInfo != null) {
                                // No listener is passed, so a load or video error in this path is
                                // only logged.
                                loadDoubleAwardVideo(coinId, type, adInfo.getVideo_position_id(), null);
                            }
                        }
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * Requests one ad whose express view is sized to the full screen in dp and whose image size is
     * in pixels. The ad is played as soon as its material loads, without waiting for caching. The
     * optional listener only receives onVideoError, both for load errors and for playback errors.
     * If GlobalApp.getTTAdNative() returns null, nothing is requested and no callback fires.
     */
    public void loadDoubleAwardVideo(String coinId, String type, String positionId, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.getWidthInDP(PeaApp.getApp()), CommonUtils.getHeightInDP(PeaApp.getApp()))
                .setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()),CommonUtils.getHeight(PeaApp.getApp()))
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();

        // With no TTAdNative instance the method returns silently, with no error callback.
        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        if (ttAdNative != null) {
            //请求广告
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A load failure is reported to the caller as onVideoError, the same callback
                    // used for playback errors.
                    Logger.d("error: %d, msg: %s", code, message);
                    if (rewardAdInteractionListener != null){
                        rewardAdInteractionListener.onVideoError();
                    }
                }

                //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                @Override
                public void onRewardVideoCached() {
                }

                //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Stored and the flag cleared before the listener is attached, so this ad
                    // starts with no reward recorded.
                    ttRewardVideoAd = ad;
                    awardVelidateFlag = false;
                    if (ttRewardVideoAd != null) {
                        // The interaction listener is attached before showRewardVideoAd, so the
                        // first show event is not missed.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                try{
                                    // The request id comes from the ad's media extra info. Any
                                    // failure reading it, casting it or uploading is caught, and
                                    // the report is skipped.
                                    String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, request_id, positionId);
                                }catch (Exception e){

                                }
                            }
                            @Override
                            public void onAdVideoBarClick() {
                                try{
                                    String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                                    // Bar clicks are reported with the same request id lookup as
                                    // the show report.
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, request_id, positionId);
                                }catch (Exception e){

                                }
                            }
                            @Override
                            public void onAdClose() {
                                // The award is requested only if the last onRewardVerify reported
                                // true. Closing without verification gives nothing.
                                if (awardVelidateFlag) {
                                    startAward(coinId, type);
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoError() {
                                // Playback errors reach the caller's listener only in this
                                // doubling flow.
                                if (rewardAdInteractionListener != null){
                                    rewardAdInteractionListener.onVideoError();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                // The flag takes the verification result directly, so a later
                                // false replaces an earlier true.
                                awardVelidateFlag = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // Shown on the activity that is current when the ad finishes loading.
                        ttRewardVideoAd.showRewardVideoAd(PeaApp.getCurrentActivity());
                    }
                }

            });
        }
    }

    /**
     * Claims the doubled coins for coinId. On a fully successful response with a non-blank msg, it
     * shows a non-cancelable dialog with the message, an optional highlight, a tip and an optional
     * banner ad. The close button stays disabled until the 3-second countdown finishes. A response
     * whose HTTP code is not 200 but has a body shows the body's msg as a toast. Network failures
     * are ignored.
     */
    private void startAward(String coinId, String adType){
        GlobalApp.getInstance().getNetworkService().receiveAdAwards(coinId, adType).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        BaseDataAPIResponse baseDataAPIResponse = response.body();
                        // The status field must be 200 and data must be present; otherwise neither
                        // a dialog nor a toast is shown.
                        if (baseDataAPIResponse != null && baseDataAPIResponse.status == 200 && baseDataAPIResponse.data != null) {
                            Map d = baseDataAPIResponse.data;
                            String msg = MapUtils.getString(d, "msg");
                            MapUtils.getIntValue(d, "gold", 0);
                            // A blank or whitespace-only msg means no dialog at all, even if the
                            // rest of the data is present.
                            if (!StringUtils.isTrimEmpty(msg)) {
                                final Dialog dialog = new Dialog(PeaApp.getCurrentContext(), R.style.theme_dialog);
                                View view = View.inflate(PeaApp.getCurrentContext(), R.layout.home_dialog_ad_reward, null);
                                TextView textView = view.findViewById(R.id.tv_msg);
                                textView.setText(msg);

                                // When highlight is present, the plain text is replaced by
                                // MTUtils.highlight's styled result. If that throws, the plain msg
                                // set just above stays.
                                String highlight = MapUtils.getString(d,"highlight");
                                if(!TextUtils.isEmpty(highlight)){
                                    try{
                                        textView.setText(MTUtils.highlight(msg,highlight,R.color.gold_highlight_color));
                                    }catch (Exception e){}
                                }

                                TextView textView1_tip = (TextView) view.findViewById(R.id.tv_msg_tip);
                                // Fills the tip line from the response's tip value through
                                // MTUtils.setTextViewValue.
                                MTUtils.setTextViewValue(textView1_tip, MapUtils.getString(d, "tip"));

                                final TextView tv_ok = (TextView) view.findViewById(R.id.tv_count_down);
                                tv_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // For wheel_coin, the first event posted is
                                        // WheelExtraAwardNeedAutoEvent. The close event with the
                                        // coin uuid is always posted next, and the dialog is
                                        // dismissed last.
                                        if(adType.equals("wheel_coin")) {
                                            EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                                        }
                                        try {
                                            VideoDoubleAwardSuccessCloseEvent closeEvent = new VideoDoubleAwardSuccessCloseEvent();
                                            closeEvent.coin_uuid = coinId;
                                            EventBus.getDefault().post(closeEvent);
                                        }catch (Exception e){}
                                        dialog.dismiss();
                                    }
                                });
                                // Assigned before any startCount call in this method, so MyCount's
                                // ticks reach this dialog's button and not one from an earlier
                                // dialog.
                                iTimerCallBack = new ITimerCallBack() {
                                    @Override
                                    public void onTimerFinish() {
                                        tv_ok.setText("X");
                                        tv_ok.setEnabled(true);
                                    }

                                    @Override
                                    public void onTimerTick(long l) {
                                        if (l == 0) {
                                            tv_ok.setText("X");
                                        } else {
                                            // The remaining time is shown in whole seconds using
                                            // integer division. For example, 2000 ms shows 2, and
                                            // 1999 ms shows 1.
                                            tv_ok.setText(String.format("%d", l / 1000L));
                                        }
                                    }
                                };

                                // Disabled until onTimerFinish re-enables it. Because the dialog
                                // cannot be cancelled, the user has no way to close it during the
                                // countdown.
                                tv_ok.setEnabled(false);

                                FrameLayout container = view.findViewById(R.id.iv_pic);
                                // Clips the banner container to its outline, so the ad view stays
                                // within the container's shape.
                                container.setClipToOutline(true);
                                String ad_eye_scene_banner = MapUtils.getString(d,"ad_eye_scene_banner");
                                if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                                    // The banner is the screen width in dp minus 43 dp on each
                                    // side, at a 3:2 ratio. For a 360 dp screen: 360 - 86 = 274,
                                    // then 274 / 3 = 91, and 91 * 2 = 182 after integer division.
                                    int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 2 * 43;
                                    int height = width / 3 * 2;
                                    // The dialog and listeners for both ad SDKs are handed to the
                                    // loader. Each render success, render failure or no-ad result
                                    // calls startCount again, which restarts the 3-second wait.
                                    AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, container, width, height, dialog, new TTNativeExpressAd.ExpressAdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, int type) {
                                        }

                                        @Override
                                        public void onAdShow(View view, int type) {
                                        }

                                        @Override
                                        public void onRenderFail(View view, String msg, int code) {
                                            startCount();
                                        }

                                        @Override
                                        public void onRenderSuccess(View view, float width, float height) {
                                            startCount();
                                        }
                                    }, new NativeExpressAD.NativeExpressADListener() {

                                        @Override
                                        public void onADLoaded(List<NativeExpressADView> list) {
                                        }

                                        @Override
                                        public void onRenderFail(NativeExpressADView adView) {
                                            startCount();
                                        }

                                        @Override
                                        public void onRenderSuccess(NativeExpressADView adView) {
                                            startCount();
                                        }

                                        @Override
                                        public void onADExposure(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onADClicked(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onADClosed(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onADLeftApplication(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onADOpenOverlay(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onADCloseOverlay(NativeExpressADView adView) {
                                        }

                                        @Override
                                        public void onNoAD(AdError adError) {
                                            startCount();
                                        }
                                    });
                                    // The countdown also starts immediately, so the button is
                                    // enabled after 3 seconds even if the banner never reports
                                    // back. Later banner callbacks cancel it and restart it.
                                    startCount();
                                } else {
                                    // With no banner scene in the response, the countdown starts
                                    // at once.
                                    startCount();
                                }

                                // Back presses and outside touches do not dismiss the dialog; only
                                // the close button does.
                                dialog.setCancelable(false);
                                dialog.setContentView(view);
                                dialog.show();
                            }
                        }
                    }else if (response != null && response.body() != null) {
                        // Shows the body's msg when the response was not a 200 but still carried a
                        // parsed body.
                        ToastHelper.showToast(response.body().msg);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Same wrapping, auto-show and reporting as loadNetDoubleAwardVideo. On close with a reward,
     * it calls startAward(type, extraMap), which requests the general award instead of coin
     * doubling. Here request_id is created outside the try block.
     */
    public void loadNetAwardVideo(String type, String postion_id, Map extraMap, RewardVideoADListener rewardVideoADListener) {
        String request_id = UUID.randomUUID().toString();
        try {
            rewardVideoAD = new RewardVideoAD(PeaApp.getCurrentContext(), postion_id, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    // Reset on load, so only an onReward for this ad can trigger the award on
                    // close.
                    awardVelidateFlag = false;
                    try {
                        rewardVideoAD.showAD();
                    }catch (Exception e){

                    }
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADExpose();
                    }
                    try{
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, request_id, postion_id);
                    }catch (Exception e){

                    }
                }

                @Override
                public void onReward() {
                    awardVelidateFlag = true;
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onReward();
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADClick();
                    }
                    try{
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, request_id, postion_id);
                    }catch (Exception e){

                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    if (awardVelidateFlag) {
                        // The caller's extraMap is passed unchanged to the award request, where it
                        // is sent as JSON.
                        startAward(type, extraMap);
                    }
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    // Errors are logged and forwarded only; no award request follows.
                    Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                    if (rewardVideoADListener != null){
                        rewardVideoADListener.onError(adError);
                    }
                }

            });
            // Any exception from construction or loadAD is printed and swallowed, and the caller
            // gets no callback.
            rewardVideoAD.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same ad slot setup and show-on-load behaviour as loadDoubleAwardVideo, but takes no
     * caller listener. Load errors are only logged, and video errors are ignored.
     */
    public void loadAwardVideo(String type, String positionId, Map extraMap) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(CommonUtils.getWidthInDP(PeaApp.getApp()), CommonUtils.getHeightInDP(PeaApp.getApp()))
                .setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()),CommonUtils.getHeight(PeaApp.getApp()))
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();

        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        if (ttAdNative != null) {
            //请求广告
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.d("error: %d, msg: %s", code, message);
                }

                //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
                @Override
                public void onRewardVideoCached() {
                }

                //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    ttRewardVideoAd = ad;
                    // Cleared for the new ad before its listener is attached.
                    awardVelidateFlag = false;
                    if (ttRewardVideoAd != null) {
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                try{
                                    // Any failure reading the request id or uploading the show
                                    // report is swallowed.
                                    String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, request_id, positionId);
                                }catch (Exception e){

                                }
                            }
                                        @Override
                            public void onAdVideoBarClick() {
                                try{
                                    String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, request_id, positionId);
                                }catch (Exception e){

                                }
                            }
                            @Override
                            public void onAdClose() {
                                if (awardVelidateFlag) {
                                    // Runs the general award path only after onRewardVerify
                                    // reported true for this ad.
                                    startAward(type, extraMap);
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                // The flag mirrors the latest verification result, so a later
                                // false overwrites an earlier true.
                                awardVelidateFlag = rewardVerify;
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // Displayed on whichever activity is current when the material finishes
                        // loading.
                        ttRewardVideoAd.showRewardVideoAd(PeaApp.getCurrentActivity());
                    }
                }

            });
        }
    }

    /**
     * Sends the general award request, with extraMap serialized to JSON. If the response type is
     * package or package_extra, the sign-result dialog replaces the usual message dialog, and
     * package_extra also posts WheelExtraAwardAcceptEvent. Otherwise a message dialog with a
     * 3-second close countdown is shown, and closing it only dismisses the dialog. Responses that
     * are not 200 but carry a body show a toast; network failures are ignored.
     */
    private void startAward(String type, Map extraMap) {
        String extraInfo = null;
        // A null or empty map leaves extraInfo null, so only a non-empty map is sent as JSON.
        if(extraMap != null && extraMap.size() > 0){
            Gson gson = new Gson();
            extraInfo = gson.toJson(extraMap);
        }
        // The second argument is always true on this path.
        GlobalApp.getInstance().getNetworkService().receiveAwards(type, true, extraInfo).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        BaseDataAPIResponse baseDataAPIResponse = response.body();
                        if (baseDataAPIResponse != null && baseDataAPIResponse.status == 200 && baseDataAPIResponse.data != null) {
                            Map d = baseDataAPIResponse.data;
                            String msg = MapUtils.getString(d, "msg");
                            String ad_scene = MapUtils.getString(d,"ad_scene");

                            String newType = MapUtils.getString(d, "type");
                            if(!TextUtils.isEmpty(newType)){
                                // Both package types return early, so the msg dialog below is
                                // never shown for them, even when msg is set.
                                if(newType.equals("package")){
                                    advancedSignResultDialog(d);
                                    return;
                                } else if(newType.equals("package_extra")){
                                    advancedSignResultDialog(d);
                                    // The accept event is posted right after the sign-result
                                    // dialog is shown, not when it is closed.
                                    EventBus.getDefault().post(new WheelExtraAwardAcceptEvent());
                                    return;
                                }
                            }
                            // Without a non-blank msg nothing is shown for ordinary award types.
                            if (!StringUtils.isTrimEmpty(msg)) {
                                final Dialog dialog = new Dialog(PeaApp.getCurrentContext(), R.style.theme_dialog);
                                View view = View.inflate(PeaApp.getCurrentContext(), R.layout.home_dialog_ad_reward, null);
                                TextView textView = view.findViewById(R.id.tv_msg);
                                textView.setText(msg);

                                final TextView tv_ok = (TextView) view.findViewById(R.id.tv_count_down);
                                tv_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // Replaces the shared callback before the countdown starts, so
                                // ticks update this dialog's button.
                                iTimerCallBack = new ITimerCallBack() {
                                    @Override
                                    public void onTimerFinish() {
                                        tv_ok.setText("关闭");
                                        tv_ok.setEnabled(true);
                                    }

                                    @Override
                                    public void onTimerTick(long l) {
                                        if (l == 0) {
                                            tv_ok.setText("关闭");
                                        } else {
                                            // Shows the remaining whole seconds before the close
                                            // text. For example, 2000 ms gives 2秒后关闭.
                                            tv_ok.setText(String.format("%d秒后关闭", l / 1000L));
                                        }
                                    }
                                };

                                tv_ok.setEnabled(false);

                                FrameLayout container = view.findViewById(R.id.iv_pic);;
                                if (!TextUtils.isEmpty(ad_scene)) {
                                    // An extra 20 dp is subtracted compared with the doubling
                                    // dialog. For a 360 dp screen: 360 - 86 - 20 = 254, then 254 /
                                    // 3 = 84, and 84 * 2 = 168.
                                    int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 2 * 43 - 20;
                                    int height = width / 3 * 2;
                                    // Only a listener for TTNativeExpressAd is passed here. Render
                                    // success restarts the countdown, while render failure leaves
                                    // the countdown already started below to run out.
                                    NativeExpressAdsUtility.loadBannerAds(ad_scene, container, width, height, new TTNativeExpressAd.ExpressAdInteractionListener() {
                                        @Override
                                        public void onAdClicked(View view, int type) {
                                        }

                                        @Override
                                        public void onAdShow(View view, int type) {
                                        }

                                        @Override
                                        public void onRenderFail(View view, String msg, int code) {
                                        }

                                        @Override
                                        public void onRenderSuccess(View view, float width, float height) {
                                            startCount();
                                        }
                                    });
                                    // Started immediately, so the button becomes enabled after 3
                                    // seconds even if the banner never renders.
                                    startCount();
                                } else {
                                    // without a countdown the close button would stay disabled
                                    startCount();
                                }

                                // Cannot be cancelled, so only the close button, once enabled by
                                // the countdown, dismisses it.
                                dialog.setCancelable(false);
                                dialog.setContentView(view);
                                dialog.show();
                            }
                        }
                    }else if (response != null && response.body() != null) {
                        // Shows the body's msg when the HTTP code was not 200 but a body was
                        // parsed.
                        ToastHelper.showToast(response.body().msg);
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the sign-in result dialog from the response map: title, title_tip, tip, balance,
     * withdraw_tip, button_title and button_tip. The continue button dismisses it, first posting
     * WheelExtraAwardNeedAutoEvent when the type is package. A null map shows nothing, and any
     * exception while building or showing the dialog is swallowed.
     */
    public void advancedSignResultDialog(Map d){
        if (d == null) return;
        // Defaults to an empty string, so dialogType is never null when compared in the click
        // handler.
        String dialogType = MapUtils.getString(d, "type", "");
        try {
            Context cnt = PeaApp.getCurrentContext();
            final Dialog dialog = new Dialog(cnt, R.style.theme_dialog);
            View view = View.inflate(cnt, R.layout.sign_in_redpacket_result_dialog_layout, null);
            TextView rewardTv = (TextView) view.findViewById(R.id.reward_tv);
            TextView titleTipTv = (TextView) view.findViewById(R.id.tv_exchange);
            MTUtils.setTextViewValue((TextView) view.findViewById(R.id.tv_tip_text),MapUtils.getString(d, "tip"));


            MTUtils.setTextViewValue(rewardTv, MapUtils.getString(d, "title"));
            MTUtils.setTextViewValue(titleTipTv, MapUtils.getString(d, "title_tip"));
            // Each of these fields goes through MTUtils.setTextViewValue with the value from the
            // map, which may be absent.
            MTUtils.setTextViewValue(view.findViewById(R.id.remain_money_tv),MapUtils.getString(d,"balance"));
            MTUtils.setTextViewValue(view.findViewById(R.id.tv_withdraw_limit),MapUtils.getString(d,"withdraw_tip"));
            MTUtils.setTextViewValue(view.findViewById(R.id.continue_btn), MapUtils.getString(d, "button_title"));
            MTUtils.setTextViewValue(view.findViewById(R.id.tv_button_tip),MapUtils.getString(d,"button_tip"));

            view.findViewById(R.id.continue_btn).setOnClickListener(v -> {
                // Only package posts the auto event on continue. package_extra already posted its
                // accept event when the dialog was opened.
                if(dialogType.equals("package")) {
                    EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                }
                dialog.dismiss();
            });

            // Not cancelable, so the continue button is the only way to close it.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        }catch(Exception ignored){}
    }

    /**
     * Cancels any running countdown and starts a fresh 3000 ms timer that ticks every 1000 ms.
     * Calling it repeatedly therefore restarts the full 3 seconds each time, and only the last
     * timer reaches onFinish.
     */
    public void startCount() {
        if (mMyCount != null) {
            mMyCount.cancel();
        }
        mMyCount = new MyCount(3000, 1000);
        mMyCount.start();
    }

    /**
     * A CountDownTimer that forwards ticks and finish to whatever iTimerCallBack holds when each
     * event fires, not the callback that was set when the timer started.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the close button of the dialog that last assigned iTimerCallBack.
            iTimerCallBack.onTimerFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Passes the remaining milliseconds, which the dialogs turn into whole seconds.
            iTimerCallBack.onTimerTick(millisUntilFinished);
        }
    }
}
