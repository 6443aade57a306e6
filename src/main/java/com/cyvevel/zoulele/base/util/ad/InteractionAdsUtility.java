/*
 * Runs a two-step interstitial flow. loadBannerAds asks the app server for the scene's ad info
 * and, if it names an interstitial position id, calls loadInteractionAd. That method asks the ad
 * SDK for one template interstitial, renders it, and shows it over an activity when rendering
 * succeeds. Every SDK callback is passed on to the caller's optional listener, with show and click
 * events first reported through NativeExpressAdsUtility.report. Nothing is shown when the SDK
 * instance is missing or the load returns no ads.
 */
package com.cyvevel.zoulele.base.util.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 穿山甲模板插屏广告
 */
public class InteractionAdsUtility {

    /**
     * Asks /ad/new_ad for the scene's interstitial position id, then loads and shows it over the
     * given activity (or the current one). Any server answer without a position id ends quietly.
     */
    public static void loadBannerAds(String adScene, int width, int height, Context context, TTNativeExpressAd.AdInteractionListener listener) {
        GlobalApp.getInstance().getNetworkService().getAd(adScene).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                AdResponse adResponse = response.body();
                // Both the HTTP code and the body's status must be 200, and each level of the body
                // must be present, before the position id is read.
                if (response.code() == 200 && adResponse != null && adResponse.status == 200
                        && adResponse.getData() != null && adResponse.getData().getAd_info() != null) {
                    String positionId = adResponse.getData().getAd_info().getInter_position_id();
                    if (!TextUtils.isEmpty(positionId)) {
                        // A non-Activity context falls back to the app's current activity, which
                        // the interstitial is later shown over.
                        Activity activity = context instanceof Activity ? (Activity) context : PeaApp.getCurrentActivity();
                        loadInteractionAd(positionId, width, height, activity, listener);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                // Network failures are only logged; the listener is not called.
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Loads one interstitial of the position, sized in dp, and shows it over the activity as soon
     * as it has rendered. Show and click go to /eye/action; a load error reaches the listener as a
     * render failure.
     */
    public static void loadInteractionAd(String positionId, int width, int height, Activity activity, TTNativeExpressAd.AdInteractionListener listener) {
        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        // Without an SDK instance the load ends silently and the listener hears nothing.
        if (ttAdNative == null) {
            return;
        }
        // Requests a single ad with deep links allowed. The express size is the caller's width and
        // height, and the image size is a fixed 600 by 600 request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(600, 600)
                .build();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("error: %d, msg: %s", code, message);
                if (listener != null) {
                    // Load errors reuse onRenderFail with a null view, so the caller handles both
                    // kinds of failure in one place.
                    listener.onRenderFail(null, message, code);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                // Only the first returned ad is used.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        // The ad is destroyed before the caller hears of the dismissal, so the
                        // listener should not use it afterwards.
                        ad.destroy();
                        if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        NativeExpressAdsUtility.report(ad, AdEyeTypeEnum.AdEyeTypeEnumInter, AdActionTypeEnum.AdActionTypeEnumClick, positionId);
                        if (listener != null) {
                            listener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        NativeExpressAdsUtility.report(ad, AdEyeTypeEnum.AdEyeTypeEnumInter, AdActionTypeEnum.AdActionTypeEnumShow, positionId);
                        if (listener != null) {
                            listener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        // The ad is shown only after rendering succeeds, over the activity chosen
                        // earlier.
                        ad.showInteractionExpressAd(activity);
                        if (listener != null) {
                            listener.onRenderSuccess(view, w, h);
                        }
                    }
                });
                // Render is called after the listener is set, so the render result reaches that
                // listener.
                ad.render();
            }
        });
    }
}
