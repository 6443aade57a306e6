/*
 * Loads template feed ads and places their view into a caller's container. loadBannerAds asks the
 * app server for the scene's ad info and hands its image position id to loadExpressAd. That method
 * requests one ad from the SDK, renders it, and on success replaces the container's children with
 * the ad view. Show and click events go through report, which InteractionAdsUtility also uses,
 * before reaching the optional listener.
 */
package com.cyvevel.zoulele.base.util.ad;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 穿山甲模板信息流广告，放进调用方给的容器里
 */
public class NativeExpressAdsUtility {

    /**
     * Same as the five-argument form, with no listener.
     */
    public static void loadBannerAds(String adScene, ViewGroup container, int width, int height) {
        loadBannerAds(adScene, container, width, height, null);
    }

    /**
     * Asks /ad/new_ad for the scene's image position id, then loads and shows that ad. Any server
     * answer without a position id ends quietly.
     */
    public static void loadBannerAds(String adScene, ViewGroup container, int width, int height, TTNativeExpressAd.ExpressAdInteractionListener listener) {
        GlobalApp.getInstance().getNetworkService().getAd(adScene).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                AdResponse adResponse = response.body();
                // Both the HTTP code and the body status must be 200, and every level of the body
                // must be present, before the image position id is read.
                if (response.code() == 200 && adResponse != null && adResponse.status == 200
                        && adResponse.getData() != null && adResponse.getData().getAd_info() != null) {
                    String positionId = adResponse.getData().getAd_info().getImg_position_id();
                    if (!TextUtils.isEmpty(positionId)) {
                        // Passes no dialog, so a rendered ad is always added to the container.
                        loadExpressAd(positionId, container, width, height, null, listener);
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                // Failures are only logged; the listener is not called.
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Loads one express ad of the position, sized in dp, and puts its view into the container
     * once rendered. With a dialog, the view is only added while that dialog is showing. Show and
     * click go to /eye/action; a load error reaches the listener as a render failure.
     */
    public static void loadExpressAd(String positionId, ViewGroup container, int width, int height, Dialog dialog,
                                     TTNativeExpressAd.ExpressAdInteractionListener listener) {
        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        // Without an SDK instance the call returns and nothing reaches the listener.
        if (ttAdNative == null) {
            return;
        }
        // Requests one ad with deep links allowed and the express size from the caller; the image
        // size asked for is a fixed 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("error: %d, msg: %s", code, message);
                if (listener != null) {
                    // Load errors reuse onRenderFail with a null view.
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
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        report(ad, AdEyeTypeEnum.AdEyeTypeEnumExpress, AdActionTypeEnum.AdActionTypeEnumClick, positionId);
                        if (listener != null) {
                            listener.onAdClicked(view, type);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        report(ad, AdEyeTypeEnum.AdEyeTypeEnumExpress, AdActionTypeEnum.AdActionTypeEnumShow, positionId);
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
                        // If the dialog hosting the container has closed by the time rendering
                        // ends, the ad is destroyed and not added, and the listener is not told.
                        if (dialog != null && !dialog.isShowing()) {
                            ad.destroy();
                            return;
                        }
                        // Clears earlier children, so each load leaves just one ad view in the
                        // container.
                        container.removeAllViews();
                        container.addView(ad.getExpressAdView());
                        if (listener != null) {
                            listener.onRenderSuccess(view, w, h);
                        }
                    }
                });
                // Render comes after the listener is set, so its result is delivered to that
                // listener.
                ad.render();
            }
        });
    }

    /**
     * The request id comes from the ad's extra info; when it is missing the report is skipped.
     */
    static void report(TTNativeExpressAd ad, AdEyeTypeEnum adType, AdActionTypeEnum actionType, String positionId) {
        // Any exception thrown while reading the extra info, casting the value, or inside the
        // upload call is caught and ignored, so it does not escape into the SDK callback that
        // triggered the report.
        try {
            // The cast expects the request_id value to be a String.
            String requestId = (String) ad.getMediaExtraInfo().get("request_id");
            AdEyeNetworkUploadUtils.action(adType, actionType, requestId, positionId);
        } catch (Exception e) {

        }
    }
}
