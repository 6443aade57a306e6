/*
 * Plays a rewarded video for a hybrid page and tells the page when the reward was earned. With
 * ad_eye_scene_video, doAction asks the server which network to use (the qq.e RewardVideoAD SDK or
 * the bytedance TTRewardVideoAd SDK) and falls back once to the other network on a backup
 * position. Otherwise, with ad_scene, it fetches a position id and plays through the bytedance SDK
 * only. Each ad is shown as soon as it loads, show and click events are uploaded, and
 * awardVelidateFlag, shared by both paths, records whether the reward was granted. On close with
 * that flag set the page receives {"grant_award_flag": true}; otherwise it gets no reply at all.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 激励视频展示
 */
public class HybridActionAwardVideoShow implements HybridAction {

    /**
     * Callback from the latest doAction; startAward answers through it.
     */
    private HybridActionCallback mCallback;
    /**
     * Held so the load callback can call showAD on the same object that loaded.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Latest loaded bytedance ad; replaced on each load.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * True once the current ad has granted its reward; reset to false whenever a new ad loads on
     * either path, and read on close to decide whether to answer the page.
     */
    private boolean awardVelidateFlag;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;

        final String ad_scene = params.optString("ad_scene");
        String adEyeSceneVideo = params.optString("ad_eye_scene_video");

        // The ad-eye scene takes priority; if both params are empty nothing loads and the page is
        // never answered. ad_scene travels on as the type passed to startAward.
        if (!TextUtils.isEmpty(adEyeSceneVideo)) {
            loadAwardVideoNetwork(adEyeSceneVideo, ad_scene);
        } else if (!TextUtils.isEmpty(ad_scene)) {
            loadDoubleAwardAds(ad_scene);
        }
    }

    /**
     * 回调奖励发放结果
     */
    private void startAward(String type, boolean is_double) {
        // Both callers invoke this only when awardVelidateFlag is true, so in every shown call
        // grant_award_flag is sent as true; with no callback there is no answer.
        if (mCallback == null) {
            return;
        }

        Map<String, Boolean> map = new HashMap<>();
        map.put("grant_award_flag", is_double);
        mCallback.actionDidFinish(null, new JSONObject(map));
    }

    /**
     * 加载广告
     */
    public void loadAwardVideoNetwork(String adEyeScene, final String ad_type) {
        // Asks the server which network and position ids serve this scene; ad_type is only carried
        // through to the loaders.
        GlobalApp.getInstance().getNetworkService().getEyeAd(adEyeScene).enqueue(new Callback<AdEyeResponse>() {

            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                try {
                    // A non-200 HTTP code, missing body, non-200 status field, or missing data or
                    // type ends here silently, and any exception in the chain is swallowed, so the
                    // page gets no answer.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            AdEyeResponse adEyeResponse = response.body();
                            if (adEyeResponse != null && adEyeResponse.status == 200) {
                                if (adEyeResponse.getData() != null) {
                                    final AdEyeResponse.AdData data = adEyeResponse.getData();
                                    if (data != null) {
                                        String type = data.getType();
                                        if (!TextUtils.isEmpty(type)) {
                                            // Network channel: load through the qq.e SDK; on its
                                            // error, retry once on the backup position through the
                                            // bytedance SDK.
                                            if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {// 网盟
                                                loadNetDoubleAwardVideo(ad_type, data.getPosition_id(), new RewardVideoADListener() {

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
                                                        // The fallback passes a null listener, so a failure
                                                        // there stops without another switch; at most two
                                                        // ads are tried.
                                                        if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                            loadDoubleAwardVideo(ad_type, data.getBack_postion_id(), null);
                                                        }
                                                    }

                                                });

                                            } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) { // 穿山甲
                                                // Bytedance channel, mirrored: a load or playback
                                                // error retries once on the backup position through
                                                // the qq.e SDK.
                                                loadDoubleAwardVideo(ad_type, data.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {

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

                                                    @Override
                                                    public void onVideoError() {
                                                        if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                            loadNetDoubleAwardVideo(ad_type, data.getBack_postion_id(), null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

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
                        }
                    }
                } catch (Exception e) {

                }
            }

            // A network failure is only logged; the page is not answered.
            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }

        });
    }

    /**
     * Loads one qq.e rewarded video and shows it as soon as it loads. The wrapper listener does
     * the work (showing, uploading, setting the reward flag, answering the page) and then forwards
     * each event to the optional outer listener, which callers use only for error fallback.
     */
    public void loadNetDoubleAwardVideo(final String type, String positionId, final RewardVideoADListener rewardVideoADListener) {
        try {

            // One random id per load, shared by this ad's show and click uploads.
            final String request_id = UUID.randomUUID().toString();

            // Uses the app's current context, not the context given to doAction.
            rewardVideoAD = new RewardVideoAD(PeaApp.getCurrentContext(), positionId, new RewardVideoADListener() {

                @Override
                public void onADLoad() {
                    // Reset before showing so a reward from an earlier ad cannot carry over to
                    // this one's close.
                    awardVelidateFlag = false;
                    try {
                        // A show failure is swallowed; the outer listener still gets onADLoad.
                        rewardVideoAD.showAD();
                    } catch (Exception e) {

                    }
                    if (rewardVideoADListener != null) rewardVideoADListener.onADLoad();
                }

                @Override
                public void onVideoCached() {
                    if (rewardVideoADListener != null) rewardVideoADListener.onVideoCached();
                }

                @Override
                public void onADShow() {
                    if (rewardVideoADListener != null) rewardVideoADListener.onADShow();

                }

                // Exposure, not onADShow, is what gets uploaded as a show; upload errors are
                // ignored so the ad flow continues.
                @Override
                public void onADExpose() {
                    if (rewardVideoADListener != null) rewardVideoADListener.onADExpose();
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo,
                                AdActionTypeEnum.AdActionTypeEnumShow, request_id, positionId);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onReward() {
                    // Only this event marks the qq.e ad as rewarded; onADClose reads it.
                    awardVelidateFlag = true;
                    if (rewardVideoADListener != null) rewardVideoADListener.onReward();
                }

                @Override
                public void onADClick() {
                    if (rewardVideoADListener != null) rewardVideoADListener.onADClick();
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo,
                                AdActionTypeEnum.AdActionTypeEnumClick, request_id, positionId);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoADListener != null) rewardVideoADListener.onVideoComplete();
                }

                @Override
                public void onADClose() {

                    // Closing before onReward fired sends nothing to the page.
                    if (awardVelidateFlag) {
                        startAward(type, awardVelidateFlag);
                    }
                    if (rewardVideoADListener != null) rewardVideoADListener.onADClose();
                }

                @Override
                public void onError(final AdError adError) {
                    // Logs the SDK code and message before forwarding, and the forward is what
                    // starts the caller's fallback when a listener is given.
                    Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                    if (rewardVideoADListener != null) rewardVideoADListener.onError(adError);
                }
            });
            // Starts the asynchronous load; onADLoad or onError follows. Construction or load
            // exceptions are printed and the page gets no answer.
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches ad info for the scene and plays its video position through the bytedance SDK with a
     * null listener, so there is no fallback; every failure ends silently.
     */
    public void loadDoubleAwardAds(final String type) {
        GlobalApp.getInstance().getNetworkService().getAd(type).enqueue(new Callback<AdResponse>() {

            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            AdResponse adResponse = response.body();
                            if (adResponse != null && adResponse.status == 200) {
                                if (adResponse.getData() != null) {
                                    final AdResponse.AdDataInfo data = adResponse.getData().getAd_info();
                                    if (data != null) {
                                        // Only the video position id is taken from the ad info.
                                        loadDoubleAwardVideo(type, data.getVideo_position_id(), null);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });

    }

    public void loadDoubleAwardVideo(final String type, final String positionId, final TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        // Requests one ad sized to the full screen, in dp for the express view size and in pixels
        // for the image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(CommonUtils.getWidthInDP(PeaApp.getApp()), CommonUtils.getHeightInDP(PeaApp.getApp())) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()), CommonUtils.getHeight(PeaApp.getApp()))
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID("") //用户id
                .setOrientation(1) //设置希望获取的激励视频方向
                .build();

        TTAdNative kTTAdNative = GlobalApp.getTTAdNative();

        // Without an SDK instance the method returns and no error reaches the listener, so no
        // fallback happens.
        if (null == kTTAdNative) return;

        kTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            // Load errors are routed to onVideoError, so the caller's fallback covers both load
            // and playback failures.
            @Override
            public void onError(int code, String message) {
                Logger.d("error: %d, msg: %s", code, message);
                if (rewardAdInteractionListener != null) {
                    rewardAdInteractionListener.onVideoError();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The flag is reset before the null check, so even a null ad clears any earlier
                // reward.
                ttRewardVideoAd = ad;
                awardVelidateFlag = false;
                if (null == ttRewardVideoAd) {
                    return;
                }
                // The interaction listener is set before showRewardVideoAd below, so show, click
                // and reward events reach it.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        try {
                            // The request id comes from the ad's own extra info, not a generated
                            // UUID; a missing map or id throws into the empty catch and nothing is
                            // uploaded.
                            String request_id = (String)ad.getMediaExtraInfo().get("request_id");
                            AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo,
                                    AdActionTypeEnum.AdActionTypeEnumShow, request_id, positionId);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        try {
                            String request_id = (String)ad.getMediaExtraInfo().get("request_id");
                            AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo,
                                    AdActionTypeEnum.AdActionTypeEnumClick, request_id, positionId);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Answers the page only if onRewardVerify reported a verified reward.
                        if (awardVelidateFlag) {
                            startAward(type, awardVelidateFlag);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors use the same hook as load errors, starting the caller's
                        // fallback.
                        if (rewardAdInteractionListener != null) {
                            rewardAdInteractionListener.onVideoError();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // Assigns rather than ORs, so a later false verification clears the flag.
                        awardVelidateFlag = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                });
                // Shown at once on whichever activity is current.
                ttRewardVideoAd.showRewardVideoAd(PeaApp.getCurrentActivity());
            }

            @Override
            public void onRewardVideoCached() {
            }

        });
    }

}
