/*
 * Runs a scratch-card game screen. Each onResume fetches the scratch home data, rebuilds
 * GuaGualeView from its title, cover, image list, target index and count, and shows the
 * remaining-scratch text and any rule text. When the card reports success, the last stored
 * response decides what happens next: either the login route opens, or the prize is claimed
 * through receiveAwards. A claim that returns data opens a reward dialog, which offers a doubling
 * video and an OK button whose action map can load an interstitial or another rewarded video.
 * scratchHomeApiResponse is shared between the fetch callback and the success listener, and
 * awardVideoManager must exist before any video path runs.
 */
package com.cyvevel.zoulele.activity.zoulele.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.api.data.zoulele.scratch.ZLLScratchHomeApiData;
import com.cyvevel.zoulele.api.data.zoulele.scratch.ZLLScratchHomeApiResponse;
import com.cyvevel.zoulele.base.util.ad.AwardVideoManager;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkInteractionManager;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.base.views.guaguaka.GuaGualeView;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.ad.TTActionClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 刮刮乐
 */
public class ScratchGameFragment extends Fragment {

    /**
     * Views are bound in onCreateView; the fields are package-visible because the binding class
     * assigns them directly.
     */
    @BindView(R.id.guagualeOverView)
    GuaGualeView mGuaGualeView;
    @BindView(R.id.nestScrollView)
    NestedScrollView mNestScrollView;
    @BindView(R.id.finish_btn)
    ImageView mIvBack;
    /**
     * Holds the latest body from scratchHome. It is null until the first reply and is replaced on
     * every reply, including non-200 ones, and the success listener reads it.
     */
    private ZLLScratchHomeApiResponse scratchHomeApiResponse;

    @BindView(R.id.scratch_left_num)
    TextView scratch_left_num;
    @BindView(R.id.rule_text)
    TextView rule_text;
    @BindView(R.id.ruleTitle)
    TextView ruleTitle;
    @BindView(R.id.first_load_img)
    ImageView first_load_img;

    /**
     * Set in initOnClick during onActivityCreated; loadAwardVideoNetwork dereferences it, so video
     * loading must not start before that.
     */
    private AwardVideoManager awardVideoManager;
    /**
     * Created lazily on the first "inter" action and reused for later ones.
     */
    private AdEyeNetworkInteractionManager adEyeNetworkInteractionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_scratch_game, container, false);
        // Fills every @BindView field, so onActivityCreated and the fetch callbacks can use them
        // without null checks.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    private void initOnClick() {
        // getActivity() can be null once the fragment is detached; the empty catch swallows the
        // resulting exception, so the tap does nothing.
        mIvBack.setOnClickListener((v) -> {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
            }
        });
        awardVideoManager = new AwardVideoManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOnClick();
        // Claims only when the stored response has status 200 and data. need_login sends the user
        // to the login route; otherwise data.type and data.num go to startCommonAward. With no
        // response yet, a finished scratch does nothing.
        mGuaGualeView.setOnSuccessListener(new GuaGualeView.OnSuccessListener() {
            @Override
            public void success() {
                if (scratchHomeApiResponse != null) {
                    ZLLScratchHomeApiData data = scratchHomeApiResponse.data;
                    if (scratchHomeApiResponse.status == 200 && data != null) {
                        if (data.need_login) {
                            RouterUtils.open("/user/login");
                        } else {
                            startCommonAward(data.type, data.num);
                        }
                    }
                }
            }
        });
        mGuaGualeView.setNestedScrollViewWeakReference(new WeakReference<NestedScrollView>(mNestScrollView));
        // Setting a listener, even an empty one, makes the view clickable.
        mGuaGualeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null image list returns early and leaves the card as it was; an empty list gives a
     * zero-length array. index and num are passed through unchecked.
     */
    private void buildGuaguaView(String title, String cover, List<String> imgs, int index, int num) {
        if (imgs == null) {
            return;
        }
        // The array is presized, so toArray fills it in place and returns the same array.
        String[] goodsUrlArr = new String[imgs.size()];
        GuaGualeView.ParamData param = new GuaGualeView.ParamData()
                .setTitle(title)
                .setCoverUrl(cover)
                .setGoodsUrlArr(imgs.toArray(goodsUrlArr))
                .setTargetGoodPosition(index)
                .setTargetGoodNum(num);
        mGuaGualeView.start(param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps the card and count in line with the server after
        // returning from login, an ad or the reward dialog.
        getFetchData();
    }

    private void getFetchData() {
        // The request is asynchronous, and Retrofit on Android delivers these callbacks on the
        // main thread, so views are touched directly.
        GlobalApp.getInstance().getNetworkService().scratchHome().enqueue(new Callback<ZLLScratchHomeApiResponse>() {
            @Override
            public void onResponse(Call<ZLLScratchHomeApiResponse> call, Response<ZLLScratchHomeApiResponse> response) {
                // The placeholder is hidden on any response, including error statuses; on network
                // failure it stays visible.
                first_load_img.setVisibility(View.GONE);
                if (response != null && response.body() != null) {
                    ZLLScratchHomeApiResponse apiResponse = response.body();
                    // Stored before the status check, so after a non-200 reply the success
                    // listener finds status != 200 and does nothing.
                    scratchHomeApiResponse = apiResponse;
                    if (apiResponse.data != null) {
                        ZLLScratchHomeApiData data = apiResponse.data;
                        if (apiResponse.status == 200 && data != null) {
                            buildGuaguaView(data.title, data.cover, data.imgs, data.index, data.num);
                            scratch_left_num.setText(data.scratch_num_text);
                            // The rule title is shown only when the rule text is non-empty; when
                            // it is hidden, rule_text keeps its old text.
                            if (!TextUtils.isEmpty(data.rule_text)) {
                                ruleTitle.setVisibility(View.VISIBLE);
                                rule_text.setText(data.rule_text);
                            } else {
                                ruleTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Any non-200 status shows the server message, whether or not data was
                    // present.
                    if (apiResponse.status != 200) {
                        ToastHelper.showToast(apiResponse.msg);
                    }
                }
            }

            // Failure is ignored, and the previous card and stored response stay in place.
            @Override
            public void onFailure(Call<ZLLScratchHomeApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * 领取奖励
     */
    private void startCommonAward(String type, int num) {
        // The body is always one entry, so jsonParams is always JSON; for example, num 3 becomes
        // {"num":3}.
        Map<String, Object> params = new HashMap();
        params.put("num", num);
        String jsonParams = params != null && params.size() > 0 ? (new Gson()).toJson(params) : null;
        GlobalApp.getInstance().getNetworkService().receiveAwards(type, false, jsonParams).enqueue(new Callback<BaseDataAPIResponse>() {
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    // Reward data opens the dialog. A body without data shows its message and
                    // refetches, and an exception while handling it also refetches. A null body
                    // does nothing.
                    if (response != null && response.body() != null && response.body().data != null) {
                        showAnswerDiaglog(response.body().data);
                    } else if (response != null && response.body() != null) {
                        BaseDataAPIResponse baseDataAPIResponse = response.body();
                        ToastHelper.showToast(baseDataAPIResponse.msg);
                        getFetchData();
                    }
                } catch (Exception e) {
                    getFetchData();
                }
            }

            public void onFailure(Call<BaseDataAPIResponse> call, Throwable eee) {
                // A network failure only dismisses the global loading indicator; no message is
                // shown and no refetch happens.
                GlobalApp.getInstance().dissLoading();
            }
        });
    }

    /**
     * Every key is read as a string with a null default, so missing keys become empty labels or
     * skipped ads. A null or empty map shows no dialog.
     */
    private void showAnswerDiaglog(Map dataInfo) {
        if (dataInfo == null || dataInfo.size() == 0) {
            return;
        }
        // The dialog is built on PeaApp's current context, not on this fragment's activity.
        Context context = PeaApp.getCurrentContext();
        int time = 0;
        String msg_prefix = MapUtils.getString(dataInfo, "msg_prefix", null);
        String msg_suffix = MapUtils.getString(dataInfo, "msg_suffix", null);
        String adButtonText = MapUtils.getString(dataInfo, "ad_button_text", null);
        String ad_scene = MapUtils.getString(dataInfo, "ad_scene", null);
        String adType = MapUtils.getString(dataInfo, "type", null);
        String ad_eye_scene_banner = MapUtils.getString(dataInfo, "ad_eye_scene_banner", null);
        String ad_eye_scene_video = MapUtils.getString(dataInfo, "ad_eye_scene_video", null);
        String coinUuid = MapUtils.getString(dataInfo, "coin_uuid", null);
        final Dialog dialogToDismiss = new Dialog(context, R.style.theme_dialog);
        View view = View.inflate(context, R.layout.idiom_dialog_coin_reward, null);
        TextView tv_receive = view.findViewById(R.id.tv_receive);
        tv_receive.setText(msg_prefix);
        TextView tv_coin_num = view.findViewById(R.id.tv_coin_num);
        tv_coin_num.setText(msg_suffix);
        TextView tv_coin_double = view.findViewById(R.id.tv_coin_double);
        tv_coin_double.setText(adButtonText);
        TextView tv_coin_double_num = view.findViewById(R.id.tv_coin_double_num);
        // Starts the doubling video with coin_uuid, the video scene and the type, then closes the
        // dialog at once without waiting for the ad to load.
        tv_coin_double.setOnClickListener(v -> {
            loadAwardVideoNetwork(coinUuid, ad_eye_scene_video, adType);
            dialogToDismiss.dismiss();
        });
        // action_map may be absent; handleActionMap then returns without loading anything.
        Map action_map = MapUtils.getMap(dataInfo, "action_map");
        final ImageView tv_ok = view.findViewById(R.id.tv_ok);
        // OK runs the action map, reports the click for ad_scene, refetches so the card reloads
        // for the next round, and closes the dialog.
        tv_ok.setOnClickListener(v -> {
            handleActionMap(action_map, coinUuid);
            TTActionClickUtils.clickOk(ad_scene);
            getFetchData();
            dialogToDismiss.dismiss();
        });
        // The OK button appears after ok_show_time milliseconds. A missing key gives 0, which
        // posts at once on the main looper.
        time = MapUtils.getIntValue(dataInfo, "ok_show_time", 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_ok.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, time);
        // The multiplier badge appears and pulses only when multiples is non-empty; errors there
        // are swallowed and do not stop the dialog.
        String multiples = MapUtils.getString(dataInfo, "multiples", null);
        if (!TextUtils.isEmpty(multiples)) {
            try {
                tv_coin_double_num.setVisibility(View.VISIBLE);
                tv_coin_double_num.setText(multiples);
                startShake(tv_coin_double_num);
            } catch (Exception e) {
            }
        }
        FrameLayout rl_pic_ad = view.findViewById(R.id.rl_pic_ad);
        // Clips the banner to the container's outline, so the ad follows its shape.
        rl_pic_ad.setClipToOutline(true);
        if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
            // Width is the screen width in dp minus 86. Height is two-thirds of the width with
            // integer division first; for example, 360 dp gives 274 wide and 274/3*2 = 182 high.
            int padding = 43 * 2;
            int screenWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - padding;
            int screenHeight = screenWidth / 3 * 2;
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, rl_pic_ad, screenWidth, screenHeight, dialogToDismiss);
        }
        // Back and outside taps cannot close the dialog, so only OK or the doubling button closes
        // it.
        dialogToDismiss.setCancelable(false);
        dialogToDismiss.setContentView(view);
        dialogToDismiss.show();
    }


    /**
     * ad_type "inter" loads an interstitial sized from the screen width minus 48; for example, 360
     * gives 312 by 208. "a_video" loads a rewarded video using the map's type and video scene. Any
     * other or empty ad_type does nothing.
     */
    private void handleActionMap(Map action_map, String uuid) {
        if (action_map == null || action_map.size() == 0) {
            return;
        }
        String ad_type = MapUtils.getString(action_map, "ad_type", null);
        if (!TextUtils.isEmpty(ad_type)) {
            String ad_eye_scene_inter = MapUtils.getString(action_map, "ad_eye_scene_inter", null);
            String ad_type2 = MapUtils.getString(action_map, "type", null);
            String ad_eye_scene_video = MapUtils.getString(action_map, "ad_eye_scene_video", null);
            if (ad_type.equals("inter")) {
                if (!TextUtils.isEmpty(ad_eye_scene_inter)) {
                    int padding = 24 * 2;
                    int screenWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - padding;
                    int screenHeight = screenWidth / 3 * 2;
                    try {
                        if (adEyeNetworkInteractionManager == null) {
                            adEyeNetworkInteractionManager = new AdEyeNetworkInteractionManager();
                        }
                        // Any exception from creating or loading the interstitial is swallowed.
                        adEyeNetworkInteractionManager.loadBannerAds(ad_eye_scene_inter, screenWidth, screenHeight);
                    } catch (Exception e) {
                    }
                }
            } else if (ad_type.equals("a_video")) {
                loadAwardVideoNetwork(uuid, ad_eye_scene_video, ad_type2);
            }
        }
    }

    /**
     * Pulses the view between 1x and 1.5x every second until the view is detached from its window,
     * which cancels the animators.
     */
    public static void startShake(View v) {
        // Each cycle runs from 1.0 to 1.5 and back over 1000 ms and repeats without end.
        float[] scaleFloats = {1.0f, 1.5f, 1.0f};//循环的放大缩小效果
        List<Animator> animList = new ArrayList<>();
        long a = 1000;
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", scaleFloats);
        scaleY.setDuration(a);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.start();
        animList.add(scaleY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", scaleFloats);
        scaleX.setDuration(a);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.start();
        animList.add(scaleX);
        AnimatorSet animSets = new AnimatorSet();
        animSets.playTogether(animList);
        animSets.start();

        MTUtils.cancelWhenDetached(v, animSets, scaleY, scaleX);
    }

    /**
     * Asks getEyeAd which channel serves this scene, then loads the video with the primary
     * position id. If the primary channel reports an error, the other channel is tried once with
     * the backup position id. A non-200 HTTP code or status, missing data, an empty type or an
     * unknown type loads nothing.
     */
    public void loadAwardVideoNetwork(String uuid, String ad_eye_scene, String ad_type) {
        GlobalApp.getInstance().getNetworkService().getEyeAd(ad_eye_scene).enqueue(new Callback<AdEyeResponse>() {

            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                // Only HTTP 200 is handled; other codes fall through silently.
                if (response.code() == 200) {
                    try {
                        AdEyeResponse adEyeResponse = response.body();
                        if (adEyeResponse == null || adEyeResponse.status != 200 || adEyeResponse.getData() == null) {
                            return;
                        }
                        AdEyeResponse.AdData dataInfo = adEyeResponse.getData();
                        if (dataInfo == null) {
                            return;
                        }
                        String adEyeType = dataInfo.getType();
                        if (TextUtils.isEmpty(adEyeType)) {
                            return;
                        }
                        // NET channel first; on error it falls back to the Pangolin loader.
                        if (adEyeType.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                            awardVideoManager.loadNetDoubleAwardVideo(uuid, ad_type, dataInfo.getPosition_id(), new RewardVideoADListener() {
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
                                    // The fallback gets a null listener, so a second failure
                                    // triggers no further fallback.
                                    if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                        awardVideoManager.loadDoubleAwardVideo(uuid, ad_type, dataInfo.getBack_postion_id(), null);
                                    }
                                }
                            });
                        } else if (adEyeType.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                            // Pangolin channel first; on a video error it falls back to the NET
                            // loader.
                            awardVideoManager.loadDoubleAwardVideo(uuid, ad_type, dataInfo.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {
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
                                    // Same single fallback in reverse, also with no listener.
                                    if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                        awardVideoManager.loadNetDoubleAwardVideo(uuid, ad_type, dataInfo.getBack_postion_id(), null);
                                    }
                                }

                                @Override
                                public void onRewardVerify(boolean b, int i, String s,int s1,String s2) {
                                }

                                @Override
                                public void onSkippedVideo() {

                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                // A network failure is only logged; no video is loaded.
                LogUtils.e(t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view can be null if onCreateView never bound it; destroy releases the card's own
        // resources.
        if (mGuaGualeView != null) {
            mGuaGualeView.destroy();
        }
    }
}
