/*
 * Asks the backend which ad channel serves a scene and either builds and shows a
 * UnifiedInterstitialAD itself or hands the position id to InteractionAdsUtility. The instance
 * keeps its last interstitial in mInterstitialAD, and each new load on this channel destroys the
 * previous one before starting. The SDK listener turns exposure and click into reports keyed by a
 * request id made once per load.
 */
package com.cyvevel.zoulele.base.util.ad.eye;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.util.ad.InteractionAdsUtility;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 插屏广告：由 /ad/eye 决定渠道。网盟插屏需要持有广告对象直到关闭，所以是实例。
 */
public class AdEyeNetworkInteractionManager {

    /**
     * Set in loadNetAd and kept until the next load replaces it; onADReceive reads this field, not
     * a local, when it shows the ad.
     */
    private UnifiedInterstitialAD mInterstitialAD;

    /**
     * Asks /ad/eye which channel serves the scene and shows one interstitial, sized in dp, over
     * the current activity. An unknown channel or a failed request shows nothing.
     */
    public void loadBannerAds(String adEyeScene, int width, int height) {
        GlobalApp.getInstance().getNetworkService().getEyeAd(adEyeScene).enqueue(new Callback<AdEyeResponse>() {
            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                AdEyeResponse adResponse = response.body();
                // Both the HTTP code and the status field inside the body must be 200, and data
                // must be present; otherwise the callback ends quietly.
                if (response.code() != 200 || adResponse == null || adResponse.status != 200 || adResponse.getData() == null) {
                    return;
                }
                AdEyeResponse.AdData adData = adResponse.getData();
                String type = adData.getType();
                // Constant-first equals keeps a null type from throwing, and a null type then
                // matches neither branch. width and height are used only on the second branch.
                if (AdEyeChannelEnum.AdEyeChannelEnumNET.getCode().equals(type)) {
                    loadNetAd(adData.getPosition_id());
                } else if (AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode().equals(type)) {
                    InteractionAdsUtility.loadInteractionAd(adData.getPosition_id(), width, height, PeaApp.getCurrentActivity(), null);
                }
            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Tencent interstitial, shown as soon as it is received; the next load destroys the previous
     * ad.
     * Exposure and click go to /eye/net/action with one request id per load.
     */
    private void loadNetAd(String positionId) {
        // The SDK ad is built on whichever activity is current when the response arrives; with
        // none, the position is dropped.
        Activity activity = PeaApp.getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
        }
        // Captured by the listener below, so the exposure and the click of the same ad carry the
        // same id.
        String requestId = UUID.randomUUID().toString();
        mInterstitialAD = new UnifiedInterstitialAD(activity, positionId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (mInterstitialAD != null) {
                    mInterstitialAD.show();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumInter, AdActionTypeEnum.AdActionTypeEnumShow, requestId, positionId);
            }

            @Override
            public void onADClicked() {
                AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumInter, AdActionTypeEnum.AdActionTypeEnumClick, requestId, positionId);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }
        });
        mInterstitialAD.loadAD();
    }
}
