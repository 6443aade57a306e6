/*
 * Resolves a scene to an ad channel with one Retrofit call and fills a ViewGroup with a native
 * express ad from that channel. The two shorter loadBannerAds overloads call the seven-argument
 * one. That overload passes the container, size, optional dialog and the matching listener either
 * to NativeExpressAdsUtility or to loadNetAd. loadNetAd wraps the caller's
 * NativeExpressADListener: each SDK event is handled here first (rendering, adding or removing the
 * view, reporting show and click with a per-load request id), then forwarded when a listener was
 * given. The class holds no state; everything a load needs lives in its closures.
 */
package com.cyvevel.zoulele.base.util.ad.eye;

import android.app.Dialog;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.util.ad.NativeExpressAdsUtility;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 信息流广告：由 /ad/eye 决定渠道，网盟走广点通，穿山甲走模板信息流
 */
public class AdEyeNetworkNativeFlowUtils {

    /**
     * Shortest form: no dialog check and no listeners.
     */
    public static void loadBannerAds(String adEyeScene, ViewGroup container, int width, int height) {
        loadBannerAds(adEyeScene, container, width, height, null, null, null);
    }

    /**
     * The dialog is checked only after rendering, so the ad is dropped if the dialog was dismissed
     * while it loaded.
     */
    public static void loadBannerAds(String adEyeScene, ViewGroup container, int width, int height, Dialog dialog) {
        loadBannerAds(adEyeScene, container, width, height, dialog, null, null);
    }

    /**
     * Asks /ad/eye which channel serves the scene and loads one ad, sized in dp, into the
     * container; with a dialog, the ad is only added while that dialog is showing. Each listener
     * hears only its own channel. An unknown channel or a failed request loads nothing.
     */
    public static void loadBannerAds(String adEyeScene, ViewGroup container, int width, int height, Dialog dialog,
                                     TTNativeExpressAd.ExpressAdInteractionListener ttListener,
                                     NativeExpressAD.NativeExpressADListener netListener) {
        GlobalApp.getInstance().getNetworkService().getEyeAd(adEyeScene).enqueue(new Callback<AdEyeResponse>() {
            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                AdEyeResponse adResponse = response.body();
                // Both the HTTP code and the status field in the body must be 200 and data must be
                // present; otherwise nothing loads and no listener is told.
                if (response.code() != 200 || adResponse == null || adResponse.status != 200 || adResponse.getData() == null) {
                    return;
                }
                AdEyeResponse.AdData adData = adResponse.getData();
                String type = adData.getType();
                // Constant-first equals lets a null type fall through both branches silently; only
                // the listener of the chosen channel is passed on, and the other goes unused.
                if (AdEyeChannelEnum.AdEyeChannelEnumNET.getCode().equals(type)) {
                    loadNetAd(adData.getPosition_id(), container, width, height, dialog, netListener);
                } else if (AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode().equals(type)) {
                    NativeExpressAdsUtility.loadExpressAd(adData.getPosition_id(), container, width, height, dialog, ttListener);
                }
            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * Tencent native express ad; show and click go to /eye/net/action with one request id per
     * load.
     */
    private static void loadNetAd(String positionId, ViewGroup container, int width, int height, Dialog dialog,
                                  NativeExpressAD.NativeExpressADListener listener) {
        // One id per call, captured by the listener, so the show and click reports of one ad share
        // it.
        String requestId = UUID.randomUUID().toString();
        // The context comes from the container, so the container must be non-null when the network
        // response arrives.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(container.getContext(), new ADSize(width, height), positionId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                        if (listener != null) {
                            listener.onNoAD(adError);
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        if (listener != null) {
                            // The caller hears about the list before rendering starts; only the
                            // first view is rendered, even if the SDK returns more.
                            listener.onADLoaded(list);
                        }
                        if (list != null && !list.isEmpty()) {
                            list.get(0).render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        if (listener != null) {
                            listener.onRenderFail(adView);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                        // With a dialog that is no longer showing, the rendered view is destroyed
                        // and the caller's onRenderSuccess is not called; without a dialog the ad
                        // is always added.
                        if (dialog != null && !dialog.isShowing()) {
                            adView.destroy();
                            return;
                        }
                        // Clearing first keeps a single ad in the container when the same
                        // container is loaded again.
                        container.removeAllViews();
                        container.addView(adView);
                        if (listener != null) {
                            listener.onRenderSuccess(adView);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumExpress, AdActionTypeEnum.AdActionTypeEnumShow, requestId, positionId);
                        if (listener != null) {
                            listener.onADExposure(adView);
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumExpress, AdActionTypeEnum.AdActionTypeEnumClick, requestId, positionId);
                        if (listener != null) {
                            listener.onADClicked(adView);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        // Removed and destroyed before the caller is told, so the view the
                        // listener receives is already detached and destroyed.
                        container.removeView(adView);
                        adView.destroy();
                        if (listener != null) {
                            listener.onADClosed(adView);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                        if (listener != null) {
                            listener.onADLeftApplication(adView);
                        }
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView adView) {
                        if (listener != null) {
                            listener.onADOpenOverlay(adView);
                        }
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView adView) {
                        if (listener != null) {
                            listener.onADCloseOverlay(adView);
                        }
                    }
                });
        // Asks for one ad, matching the single view rendered in onADLoaded.
        nativeExpressAD.loadAD(1);
    }
}
