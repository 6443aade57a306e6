/*
 * Shows a full-screen splash ad, then finishes. onCreate hides system bars and asks the backend
 * for the "welcome_app_start" ad config; the returned type picks one of two ad SDKs, either
 * SplashAD through fetchAd and fetchSplashAD or TTAdNative through loadSplashAd, and may replace
 * the shared timeout. Errors, empty responses, unknown types, dismissal, skip and timeout all end
 * in closeActivity. Show and click events are reported with a request id and a position id through
 * the two upload utilities. Back and Home key events are consumed while the screen is up.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/hot/splash")
public class SplashHotActivity extends BaseActivity {

    /**
     * Holds the SplashAD built in fetchSplashAD so it stays referenced while it loads and shows.
     */
    private SplashAD splashAD;
    /**
     * Both SDK paths render into this container.
     */
    private LinearLayout mSplashContainer;
    /**
     * Set from the response only for the NET channel, then read by fetchAd.
     */
    private String net_position_id;
    /**
     * Static, so a positive timeout from the server replaces 5000 for later instances in the same
     * process too. It is passed as the fetch delay to SplashAD and as the load timeout to
     * loadSplashAd.
     */
    private static int AD_TIME_OUT = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setStatusBarColor(0);
        hideBottomUIMenu();
        setContentView(R.layout.activity_splash_hot);

        mSplashContainer = (LinearLayout) findViewById(R.id.ll_main);

        // The request is asynchronous; the container stays empty until a callback shows an ad or
        // closes the screen.
        loadAppStartAd();
    }

    private void loadAppStartAd() {
        // With no network service, no request is sent and the splash closes at once.
        if (GlobalApp.getInstance().getNetworkService() != null) {
            GlobalApp.getInstance().getNetworkService().getEyeAppStartAd("welcome_app_start").enqueue(new retrofit2.Callback<AdEyeResponse>() {
                @Override
                public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                    // Both the HTTP code and the body's own status must be 200; every nested check
                    // that fails falls through to closeActivity below.
                    if (response.code() == 200 && response.body() != null) {
                        AdEyeResponse adEyeResponse = response.body();
                        if (adEyeResponse != null && adEyeResponse.status == 200 && adEyeResponse.getData() != null) {
                            AdEyeResponse.AdData adData = adEyeResponse.getData();
                            if (adData != null) {
                                String type = adData.getType();
                                if (!TextUtils.isEmpty(type)) {
                                    // Only a positive value replaces the timeout. For example,
                                    // 3000 sets AD_TIME_OUT to 3000, while 0 or a negative value
                                    // keeps the current value. This happens before the channel
                                    // branch, so both SDK paths use it.
                                    int time_out = adData.getAd_time_out();
                                    if (time_out > 0) {
                                        AD_TIME_OUT = time_out;
                                    }
                                    if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                        net_position_id = adData.getNet_position_id();
                                        fetchAd();
                                        // Each matched channel returns so the closeActivity call
                                        // after the checks runs only when no ad path was started.
                                        return;
                                    } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                        loadSplashAd(adData.getPosition_id());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached on a non-200 code, a null body or data, or a type that is empty or
                    // matches neither channel.
                    closeActivity();
                }

                @Override
                public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                    LogUtils.e(t.getMessage());
                    closeActivity();
                }
            });
        } else {
            closeActivity();
        }
    }

    /**
     * Every exit path goes through here, and it only calls finish.
     */
    private void closeActivity() {
        finish();
    }


    private void fetchAd() {
        // A new UUID per fetch links this ad's show and click reports. The position id is copied
        // into a local so the listener reports the id used for this request.
        String request_id = UUID.randomUUID().toString();
        String postion_id = net_position_id;
        fetchSplashAD(this, mSplashContainer, null, net_position_id, new SplashADListener() {
            @Override
            public void onADClicked() {
                AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumClick, request_id, postion_id);
            }

            @Override
            public void onADDismissed() {
                closeActivity();
            }

            @Override
            public void onADExposure() {
                AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumShow, request_id, postion_id);
            }

            // Load, present and tick events need no handling here; the SDK draws the ad, and
            // dismissal or no-ad closes the screen.
            @Override
            public void onADLoaded(long l) {
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onNoAD(AdError adError) {
                closeActivity();
            }
        }, AD_TIME_OUT);
    }

    private void loadSplashAd(String codeId) {
        TTAdNative mTTAdNative = GlobalApp.getTTAdNative();
        if (mTTAdNative == null) {
            closeActivity();
            return;
        }
        // The slot asks for an image sized to the screen width and height from CommonUtils and
        // allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()), CommonUtils.getHeight(PeaApp.getApp()))
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int i, String s) {
                closeActivity();
            }

            @Override
            @MainThread
            public void onTimeout() {
                closeActivity();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(final TTSplashAd ad) {
                // A null ad closes the splash, since the SDK calls back no more after a load.
                if (ad == null) {
                    closeActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // Clearing first keeps exactly one splash view in the container.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    closeActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        try {
                            // The request id comes from the ad's media extra map under
                            // "request_id". If the map is null or the value is not a String, the
                            // exception is caught, so reporting never interrupts the ad. The
                            // position reported here is codeId, not net_position_id.
                            String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                            AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumClick, request_id, codeId);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        try {
                            String request_id = (String) ad.getMediaExtraInfo().get("request_id");
                            AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumShow, request_id, codeId);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        closeActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        closeActivity();
                    }
                });
                // The download listener is only attached for download-type ads; hasShow becomes
                // true on the first progress callback and stays true.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    //设置SplashView的下载监听器
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String posId, SplashADListener adListener, int fetchDelay) {
        try {
            // SplashAD fetches and shows into adContainer. If construction or showing throws, the
            // splash closes, since no listener callback is guaranteed to do so.
            splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
            splashAD.fetchAndShowIn(adContainer);
        } catch (Exception ex) {
            closeActivity();
        }
    }

    /**
     * Returns false as soon as any result is DENIED; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back and Home keeps the ad screen up until an SDK callback closes it; other
        // keys go to the base handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
