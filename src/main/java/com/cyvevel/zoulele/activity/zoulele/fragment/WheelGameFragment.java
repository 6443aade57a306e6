/*
 * Runs a prize-wheel screen: it loads the wheel's state from the server on each resume, spins to a
 * server-chosen slot when the user starts a spin, and after the spin shows a coin, red-packet or
 * gift result with ads. Control goes from the start button through wheelSubmit and startRotate
 * into big_wheel, whose RotateListener callback rotateEnd dispatches on the submit response kept
 * in submitApiResponse. The isRotating and hasRotated flags together allow one submit request and
 * one animation at a time. Dialog and ad callbacks post WheelExtraAwardNeedAutoEvent, which starts
 * the next spin when the auto-run preference is on, giving a repeating spin loop. Clicks in the
 * step view of extra rewards go through click and extraAwardAccept, whose result opens the same
 * red-packet dialog.
 */
package com.cyvevel.zoulele.activity.zoulele.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.zoulele.WheelGameActivity;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelAwardData;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelHomeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelSubmitApiData;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelSubmitApiResponse;
import com.cyvevel.zoulele.base.event.zoulele.wheel.WheelExtraAwardAcceptEvent;
import com.cyvevel.zoulele.base.event.zoulele.wheel.WheelExtraAwardNeedAutoEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.ad.AwardVideoManager;
import com.cyvevel.zoulele.base.util.ad.InteractionAdsUtility;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.base.views.wheel.BigWheelView;
import com.cyvevel.zoulele.base.views.wheel.RedPacketStepView;
import com.cyvevel.zoulele.base.views.wheel.RotateListener;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.ad.TTActionClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is both the wheel's RotateListener and the step view's OnRedPacketListener; both
 * are attached in initOnClick, so these callbacks can only arrive after onActivityCreated.
 */
public class WheelGameFragment extends Fragment implements RotateListener, RedPacketStepView.OnRedPacketListener {
    @BindView(R.id.big_wheel)
    BigWheelView big_wheel;
    @BindView(R.id.sceneAdSdk_startBtn)
    Button sceneAdSdk_startBtn;
    @BindView(R.id.scenead_sdk_left_tip_text)
    TextView scenead_sdk_left_tip_text;
    @BindView(R.id.wheel_extra_reward_view)
    RedPacketStepView redPacketStepView;
    @BindView(R.id.sceneAdSdk_returnBtn)
    ImageView sceneAdSdk_returnBtn;
    @BindView(R.id.sceneadsdk_auto_run)
    CheckBox sceneadsdk_auto_run;
    @BindView(R.id.tv_rule)
    TextView tv_rule;

    /**
     * True from the moment a submit request is sent until its response or failure arrives, so the
     * start button and auto-run events cannot send a second request meanwhile.
     */
    private boolean isRotating;
    /**
     * Ad scene for the banner in xmSceneAdContainer; set from the home response and replaced by a
     * non-empty ad_scene_flow from a submit response, which loadAd only uses on the next home
     * fetch.
     */
    private String ad_scene_flow;
    private AwardVideoManager awardVideoManager;
    /**
     * Latest submit response, read by rotateEnd when the animation ends to choose the result
     * dialog; it is overwritten on every response that has a body, including ones with a non-200
     * status.
     */
    private ZLLWheelSubmitApiResponse submitApiResponse;
    /**
     * True while the wheel is idle; startRotate clears it and rotateEnd sets it again, so it
     * starts true to allow the first spin.
     */
    private boolean hasRotated = true;
    /**
     * Set in onPause and cleared in onResume; rotateEnd checks it, so a spin that ends while the
     * screen is paused shows no result dialog.
     */
    public boolean isPause = false;
    @BindView(R.id.xmSceneAdContainer)
    CardView xmSceneAdContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here means every @BindView field is set before onActivityCreated calls
        // initOnClick, which uses them.
        View rootView = inflater.inflate(R.layout.fragment_wheel_game, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initOnClick also registers the fragment with EventBus; onDestroy undoes that
        // registration.
        initOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Refetching on every resume refreshes the texts, the banner and the step view, and
        // downloads the award images again each time.
        getFetchData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Loads the wheel's home data and applies it in order: banner scene and banner, rule and
     * remaining-spins texts, award images for the wheel, then the extra-reward step view. A failed
     * call does nothing, leaving the previous state on screen.
     */
    private void getFetchData() {
        GlobalApp.getInstance().getNetworkService().wheelHome().enqueue(new Callback<ZLLWheelHomeApiResponse>() {
            @Override
            public void onResponse(Call<ZLLWheelHomeApiResponse> call, Response<ZLLWheelHomeApiResponse> response) {
                if (null != response && null != response.body()) {
                    ZLLWheelHomeApiResponse responseBody = response.body();
                    if (null != responseBody.data) {
                        // The field must be assigned before loadAd, which reads ad_scene_flow
                        // instead of taking a parameter.
                        ad_scene_flow = responseBody.data.ad_eye_scene_banner;
                        loadAd();
                        // Exceptions from setting the two texts are swallowed so the images and
                        // the step view below are still set up.
                        try {
                            tv_rule.setText(responseBody.data.rule_text);
                            scenead_sdk_left_tip_text.setText(responseBody.data.wheel_num_text);
                        } catch (Exception e) {

                        }

                        downloadAwardImgs(responseBody.data.wheel);
                        // extra_list and extra_progress build the step view of extra rewards; a
                        // tap on one of its items comes back through click.
                        redPacketStepView.init(responseBody.data.extra_list, responseBody.data.extra_progress);
                    }
                    // The toast is independent of the data check, so a non-200 reply that also
                    // carries data both updates the screen and shows its message.
                    if (responseBody.status != 200) {
                        ToastHelper.showToast(responseBody.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLWheelHomeApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Returns at once if a request is already in flight or a spin is still animating. The flag is
     * cleared in both callbacks before any animation starts, so animation state is guarded
     * separately by hasRotated.
     */
    private void wheelSubmit() {
        if (isRotating || !hasRotated) return;
        isRotating = true;
        GlobalApp.getInstance().getNetworkService().wheelSubmit().enqueue(new Callback<ZLLWheelSubmitApiResponse>() {
            @Override
            public void onResponse(Call<ZLLWheelSubmitApiResponse> call, Response<ZLLWheelSubmitApiResponse> response) {
                // Cleared before the body is checked, so a null body or an error status still lets
                // the user tap again at once.
                isRotating = false;
                if (null != response && null != response.body()) {
                    ZLLWheelSubmitApiResponse responseBody = response.body();
                    submitApiResponse = responseBody;

                    if (null != responseBody.data) {
                        if (responseBody.status == 200) {
                            // winning_sort is the slot index handed to big_wheel; when the
                            // animation finishes, rotateEnd reads submitApiResponse to show the
                            // prize.
                            int position = responseBody.data.winning_sort;
                            startRotate(position);

                            try {
                                scenead_sdk_left_tip_text.setText(responseBody.data.wheel_num_text);
                                redPacketStepView.init(responseBody.data.extra_list, responseBody.data.extra_progress);
                            } catch (Exception e) {

                            }

                        }
                        // The scene is taken even when the status is not 200, as long as data is
                        // present and the value is non-empty.
                        String scene_id = responseBody.data.ad_scene_flow;
                        if (!TextUtils.isEmpty(scene_id)) {
                            ad_scene_flow = scene_id;
                        }

                    }
                    if (responseBody.status != 200) {
                        ToastHelper.showToast(responseBody.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLWheelSubmitApiResponse> call, Throwable t) {
                // A network failure only re-enables submitting; no toast is shown and
                // submitApiResponse keeps its previous value.
                isRotating = false;

            }
        });
    }

    /**
     * Clearing hasRotated before starting makes rotateEnd the only place that re-enables spinning;
     * a call while a spin is running is ignored.
     */
    private void startRotate(int position) {
        if (!hasRotated) {
            return;
        }
        hasRotated = false;
        big_wheel.startRotate(position, 2);
    }

    /**
     * rotateBefore and rotating are required by RotateListener but do nothing here; only rotateEnd
     * reacts to the wheel.
     */
    @Override
    public void rotateBefore(ImageView iv) {
    }

    @Override
    public void rotating(ValueAnimator value) {

    }

    /**
     * Loads a 336 by 224 banner into the card container for the current scene; any exception is
     * swallowed so a banner problem does not stop the rest of the home data from being applied.
     */
    private void loadAd() {
        String flow = ad_scene_flow;
        try {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(flow, xmSceneAdContainer, 336, 224);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches every award image as a Bitmap on a background thread, then hands them, reordered, to
     * the wheel. A null or empty list returns early, so the wheel keeps its previous images and no
     * loading indicator is shown.
     */
    private void downloadAwardImgs(List<ZLLWheelAwardData> awardList) {
        if (awardList == null || awardList.size() == 0) {
            return;
        }
        try {
            // The loading indicator shown here is dismissed in onPostExecute once all downloads
            // have finished.
            GlobalApp.getInstance().showLoading();
        } catch (Exception e) {
        }
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @Override
            protected List<Bitmap> doInBackground(Void... voids) {
                List<Bitmap> bitmapList = new ArrayList<>();
                // If the fragment has no context or activity, no image is fetched and an empty
                // list goes to the wheel.
                if (getContext() != null && getActivity() != null) {
                    for (int i = 0; i < awardList.size(); i++) {
                        // submit() returns a future and get() blocks this background thread until
                        // Glide has decoded the image, so the bitmaps are collected one at a time
                        // in award order.
                        FutureTarget<Bitmap> future = Glide.with(getContext()).asBitmap().load(awardList.get(i).getImg()).submit();
                        try {
                            bitmapList.add(future.get());
                            // Clearing the target once the bitmap is in hand releases Glide's hold
                            // on that request.
                            Glide.with(getContext()).clear(future);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return bitmapList;
            }

            @Override
            protected void onPostExecute(List<Bitmap> bitmapList) {
                super.onPostExecute(bitmapList);
                try {
                    GlobalApp.getInstance().dissLoading();
                } catch (Exception e) {
                }
                List<Bitmap> nbitList = new ArrayList<>();
                if (bitmapList != null && bitmapList.size() > 0) {
                    //第一个固定不变，其余倒序排列
                    nbitList.add(bitmapList.get(0));
                    for (int i = bitmapList.size() - 1; i > 0; i--) {
                        nbitList.add(bitmapList.get(i));
                    }
                }
                // When nothing was downloaded an empty list is still passed on.
                big_wheel.setExtraListBitmap(nbitList);
            }
        }.execute();
    }

    /**
     * Wires the view listeners, creates the ad video manager, registers for EventBus and restores
     * the auto-run checkbox; exceptions while wiring the views are swallowed so the manager and
     * the registration still happen.
     */
    private void initOnClick() {
        try {
            // The return button is made visible only when the host is WheelGameActivity; in other
            // hosts it keeps the visibility from the layout.
            if (getActivity() instanceof WheelGameActivity) {
                sceneAdSdk_returnBtn.setVisibility(View.VISIBLE);
            }
            sceneAdSdk_returnBtn.setOnClickListener(v -> {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                }
            });

            sceneAdSdk_startBtn.setOnClickListener(v -> {
                // A logged-out user is sent to the login route instead of spinning.
                if (!ZouleleUser.isUserLoggedIn()) {
                    RouterUtils.open("/user/login");
                    return;
                }
                wheelSubmit();
            });

            big_wheel.setRotateListener(this);
            redPacketStepView.setOnRedPacketListener(this);

            // The checkbox state is stored under PREF_KEY_WHEEL_AUTO_FLAG, the same key the
            // WheelExtraAwardNeedAutoEvent handler reads before starting another spin.
            sceneadsdk_auto_run.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //是否选中
                    PreferenceUtils.setBoolean(GlobalApp.getApp(), "PREF_KEY_WHEEL_AUTO_FLAG", isChecked);
                }
            });
        } catch (Exception e) {
        }

        awardVideoManager = new AwardVideoManager();
        // The check avoids a second registration if initOnClick runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no stored value the auto-run default is true. The listener is already attached, so
        // if setChecked changes the box's state the same value is written back to the preference.
        boolean alertFlag = PreferenceUtils.getBoolean(GlobalApp.getApp(), "PREF_KEY_WHEEL_AUTO_FLAG", true);
        sceneadsdk_auto_run.setChecked(alertFlag);
    }

    /**
     * Runs when the wheel animation stops. The hasRotated guard lets it act once per spin, and
     * spinning is re-enabled before the pause check, so a spin that ends while paused can be
     * followed by a new one even though its result dialog is skipped.
     */
    @Override
    public void rotateEnd(int position, String positionStr) {
        if (hasRotated) {
            return;
        }
        hasRotated = true;
        if (isPause) {
            Logger.d("wheel pause: " + isPause);
            return;
        }
        try {
            if (submitApiResponse != null && submitApiResponse.status == 200) {
                ZLLWheelSubmitApiData data = submitApiResponse.data;
                // winning_type chooses the result: coin claims the award through startCommonAward,
                // package opens the red-packet dialog and gift shows an interaction ad; an empty
                // or other value shows nothing and posts no auto-run event, so an auto-run loop
                // stops there.
                String type = data.winning_type;
                if (!TextUtils.isEmpty(type)) {
                    //出现中奖弹框
                    if (type.equals("coin")) {
                        //显示金币中奖
                        String mapType = MapUtils.getString(data.winningMap, "type");
                        startCommonAward(mapType, data.winningMap);
                    } else if (type.equals("package")) {
                        //显示红包中奖
                        redPackageAlert(data.winningMap);
                    } else if (type.equals("gift")) {
                        giftPackageAlert(data.winningMap);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows an interaction ad for winningMap's "ad_scene"; only its dismissal posts the auto-run
     * event, so a missing map or scene, or a failed render, ends an auto-run loop.
     */
    private void giftPackageAlert(final Map winningMap) {
        if (winningMap == null || winningMap.size() == 0) {
            return;
        }
        String ad_scene = MapUtils.getString(winningMap, "ad_scene");
        if (TextUtils.isEmpty(ad_scene)) {
            return;
        }
        // Sizes are in dp: a 360 dp screen gives width 312 and height 208 (312 / 3 = 104, times
        // 2). The division comes first, so a width of 313 also gives height 208.
        int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
        int height = width / 3 * 2;

        InteractionAdsUtility.loadBannerAds(ad_scene, width, height, getActivity(), new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }
        });
    }

    //显示红包页面
    private void redPackageAlert(final Map winningMap) {
        if (winningMap == null || winningMap.size() == 0) {
            return;
        }

        final String winning_id = MapUtils.getString(winningMap, "id");
        // The empty-string default keeps ad_type non-null, which handleActionMapForPackage relies
        // on when it calls equals on it.
        final String ad_type = MapUtils.getString(winningMap, "type", "");
        // Video scene used when the packet image is tapped.
        final String ad_scene = MapUtils.getString(winningMap, "ad_eye_scene_whell_video", "");
        final String reward_money = MapUtils.getString(winningMap, "reward_money");
        try {
            // The dialog is built on PeaApp's current context rather than on this fragment's
            // activity.
            Context context = PeaApp.getCurrentContext();
            final Dialog dialog = new Dialog(context, R.style.theme_dialog);
            View view = View.inflate(context, R.layout.wheel_redpacket_dialog_layout, null);
            TextView tv_cp_writer = view.findViewById(R.id.tv_cp_writer);
            MTUtils.setTextViewValue(tv_cp_writer, MapUtils.getString(winningMap, "rp_cp_writer"));
            TextView reward_money_view = view.findViewById(R.id.reward_money);
            MTUtils.setTextViewValue(reward_money_view, reward_money);
            ImageView openAdsViews = view.findViewById(R.id.lottie_view);
            final ImageView close_btn = view.findViewById(R.id.close_btn);
            // action_map is the follow-up run when the dialog is closed; a missing or empty map
            // makes handleActionMapForPackage post the auto-run event unless ad_type is
            // "wheel_extra_award".
            final Map action_map = MapUtils.getMap(winningMap, "action_map");
            //关闭页面
            close_btn.setOnClickListener(view1 -> {
                handleActionMapForPackage(action_map, ad_type);
                TTActionClickUtils.clickOk(ad_type);
                dialog.dismiss();
            });
            openAdsViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reward request carries the win id when present and award_progress, which
                    // falls back to 0. Tapping the packet posts no auto-run event itself.
                    Map params = new HashMap();
                    if (!TextUtils.isEmpty(winning_id)) {
                        params.put("id", winning_id);
                    }
                    int needWheelCount = MapUtils.getIntValue(winningMap, "award_progress", 0);
                    params.put("award_progress", needWheelCount);
                    loadAwardAds(ad_scene, params, ad_type);
                    dialog.dismiss();
                }
            });
            // With cancel disabled, back presses and outside taps do nothing; the dialog closes
            // only through the packet image or the close button.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();


            // ok_show_time is a delay in milliseconds before the close button is made visible; a
            // missing value gives 0, which still posts the reveal instead of running it inline.
            int delayTime = MapUtils.getIntValue(winningMap, "ok_show_time", 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        close_btn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            }, delayTime);

        } catch (Exception e) {
        }
    }

    /**
     * Claims a coin award with the server and shows the result dialog. The whole winningMap is
     * sent as one JSON object; a null or empty map sends null params.
     */
    private void startCommonAward(String ad_type, Map winningMap) {
        String params = null;
        if (winningMap != null && winningMap.size() > 0) {
            params = new Gson().toJson(winningMap);
        }
        GlobalApp.getInstance().getNetworkService().receiveAwards(ad_type, false, params).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    // A reply with data opens the coin dialog; a reply with a body but no data
                    // only toasts its message, and no auto-run event follows.
                    if (response != null && response.body() != null && response.body().data != null) {
                        BaseDataAPIResponse responseBody = response.body();
                        Map map = (Map) responseBody.data;
                        showAnswerDiaglog(map);
                    } else {
                        if (response != null && response.body() != null) {
                            BaseDataAPIResponse responseBody = response.body();
                            ToastHelper.showToast(responseBody.msg);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                // A network failure shows nothing; it only calls dissLoading.
                GlobalApp.getInstance().dissLoading();
            }
        });
    }

    // 显示金币奖励弹窗
    private void showAnswerDiaglog(Map map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Context context = PeaApp.getCurrentContext();
        String msg_prefix = MapUtils.getString(map, "msg_prefix");
        String msg_suffix = MapUtils.getString(map, "msg_suffix");
        String button_text = MapUtils.getString(map, "ad_button_text");
        String ad_scene_money = MapUtils.getString(map, "ad_scene");
        final String ad_type = MapUtils.getString(map, "type");
        // Banner scene shown inside the dialog; the next value is the video scene used to double
        // the coins.
        final String ad_scene = MapUtils.getString(map, "ad_eye_scene_whell_banner");
        final String ad_money_scene = MapUtils.getString(map, "ad_eye_scene_whell_video");
        final String coin_uuid = MapUtils.getString(map, "coin_uuid");

        final Dialog dialog = new Dialog(context, R.style.theme_dialog);
        View view = View.inflate(context, R.layout.idiom_dialog_coin_reward, null);
        TextView tv_receive = view.findViewById(R.id.tv_receive);
        tv_receive.setText(msg_prefix);
        TextView tv_coin_num = view.findViewById(R.id.tv_coin_num);
        tv_coin_num.setText(msg_suffix);
        TextView tv_coin_double = view.findViewById(R.id.tv_coin_double);
        tv_coin_double.setText(button_text);
        TextView tv_coin_double_num = view.findViewById(R.id.tv_coin_double_num);
        // Doubling plays a video keyed by coin_uuid and closes the dialog without posting the
        // auto-run event.
        tv_coin_double.setOnClickListener(v -> {
            loadAwardVideoNetwork(coin_uuid, ad_money_scene, ad_type);
            dialog.dismiss();
        });
        final Map action_map = MapUtils.getMap(map, "action_map");
        final ImageView tv_ok = view.findViewById(R.id.tv_ok);
        // OK runs action_map with coin_uuid and reports the click using the reply's ad_scene
        // value, not its type.
        tv_ok.setOnClickListener(v -> {
            handleActionMap(action_map, coin_uuid);
            TTActionClickUtils.clickOk(ad_scene_money);
            dialog.dismiss();
        });

        int delayTime = MapUtils.getIntValue(map, "ok_show_time", 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_ok.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }, delayTime);
        // Only a non-empty multiples value shows the badge, which then pulses through startShake.
        String multiples = MapUtils.getString(map, "multiples");
        if (!TextUtils.isEmpty(multiples)) {
            try {
                tv_coin_double_num.setVisibility(View.VISIBLE);
                tv_coin_double_num.setText(multiples);
                startShake(tv_coin_double_num);
            } catch (Exception e) {
            }
        }
        FrameLayout rl_pic_ad = view.findViewById(R.id.rl_pic_ad);
        // Clipping to the outline keeps the banner drawn within the frame's outline.
        rl_pic_ad.setClipToOutline(true);
        if (!TextUtils.isEmpty(ad_scene)) {
            // Here 86 dp is subtracted instead of 48: a 360 dp screen gives width 274 and height
            // 182 (274 / 3 = 91, times 2).
            int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
            int height = width / 3 * 2;
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_scene, rl_pic_ad, width, height, dialog);
        }
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Runs a red-packet dialog's close action. Posting WheelExtraAwardNeedAutoEvent continues
     * auto-run, but no post in this method happens when ad_type is "wheel_extra_award", so packets
     * claimed from the step view do not start a spin.
     */
    private void handleActionMapForPackage(Map actionMap, final String ad_type) {
        if (actionMap == null || actionMap.size() == 0) {
            if (!ad_type.equals("wheel_extra_award")) {
                EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
            }
            return;
        }
        final String ad_type_action = MapUtils.getString(actionMap, "ad_type");
        // An action map without ad_type does nothing, ending an auto-run loop; the same happens
        // for "inter" with an empty ad_scene and for any value other than "inter" and "a_video".
        if (TextUtils.isEmpty(ad_type_action)) {
            return;
        }
        final String ad_scene = MapUtils.getString(actionMap, "ad_scene");
        final String ad_money_scene = MapUtils.getString(actionMap, "ad_eye_scene_whell_video");
        // "inter" shows an interaction ad sized like giftPackageAlert and continues auto-run once
        // it is dismissed or fails to render.
        if (ad_type_action.equals("inter")) {

            if (TextUtils.isEmpty(ad_scene)) {

            } else {
                int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
                int height = width / 3 * 2;

                try {
                    InteractionAdsUtility.loadBannerAds(ad_scene, width, height, getActivity(), new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onAdDismiss() {
                            if (!ad_type.equals("wheel_extra_award")) {
                                EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (!ad_type.equals("wheel_extra_award")) {
                                EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        } else if (ad_type_action.equals("a_video")) {
            // "a_video" plays a reward video for the action's id with the caller's ad_type; no
            // auto-run event is posted on this path.
            String winning_id = MapUtils.getString(actionMap, "id");
            Map params = new HashMap();
            if (!TextUtils.isEmpty(winning_id)) {
                params.put("id", winning_id);
            }
            loadAwardAds(ad_money_scene, params, ad_type);
        }

    }

    /**
     * Runs the coin dialog's OK action with the same dispatch as handleActionMapForPackage, except
     * that the auto-run event is posted with no "wheel_extra_award" exception and the video path
     * doubles the coin award by coin_uuid.
     */
    private void handleActionMap(Map actionMap, final String coin_uuid) {
        if (actionMap == null || actionMap.size() == 0) {
            EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
            return;
        }

        final String ad_type = MapUtils.getString(actionMap, "ad_type");
        if (TextUtils.isEmpty(ad_type)) {
            return;
        }
        final String ad_scene = MapUtils.getString(actionMap, "ad_scene");
        // The map's "type" entry is the award type passed to the double-award video, whose scene
        // comes from ad_eye_scene_whell_video.
        final String ad_type_common = MapUtils.getString(actionMap, "type");
        final String ad_money_scene = MapUtils.getString(actionMap, "ad_eye_scene_whell_video");

        if (ad_type.equals("inter")) {
            if (TextUtils.isEmpty(ad_scene)) {

            } else {
                int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
                int height = width / 3 * 2;
                try {
                    InteractionAdsUtility.loadBannerAds(ad_scene, width, height, getActivity(), new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onAdDismiss() {
                            EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            EventBus.getDefault().post(new WheelExtraAwardNeedAutoEvent());
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {

                        }
                    });
                } catch (Exception e) {

                }

            }
        } else if (ad_type.equals("a_video")) {
            loadAwardVideoNetwork(coin_uuid, ad_money_scene, ad_type_common);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initOnClick so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On WheelExtraAwardAcceptEvent the home data is fetched again, which rebuilds the texts,
     * images and step view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WheelExtraAwardAcceptEvent event) {
        //主线程
        getFetchData();
    }

    /**
     * Drives the auto-run loop: the preference is read fresh each time, so unchecking the box
     * stops the next spin, and wheelSubmit's guards drop the event while a request or a spin is
     * still active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WheelExtraAwardNeedAutoEvent event) {
        //主线程
        boolean alertFlag = PreferenceUtils.getBoolean(GlobalApp.getApp(), "PREF_KEY_WHEEL_AUTO_FLAG", true);
        if (alertFlag) {
            wheelSubmit();
        }
    }


    /**
     * Null beans are ignored; the bean's value is sent as the index of the extra award to claim.
     */
    @Override
    public void click(RedPacketStepView.Bean bean) {
        if (bean == null) {
            return;
        }
        extraAwardAccept(bean.getValue());
    }

    /**
     * Claims an extra reward by index: a 200 reply's data opens the red-packet dialog, where null
     * data returns early, other statuses toast their message, and failures are silent.
     */
    public void extraAwardAccept(int index) {
        GlobalApp.getInstance().getNetworkService().wheelExtraAwardAccept(index).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                if (response != null && response.body() != null) {
                    BaseDataAPIResponse responseBody = response.body();
                    if (responseBody.status == 200) {
                        Map map = (Map) responseBody.data;
                        redPackageAlert(map);
                    } else {
                        ToastHelper.showToast(responseBody.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Pulses the view's X and Y scale 1 → 1.5 → 1 over 1000 ms, repeating until the view is
     * detached from its window. Each animator is started on its own and again through the set.
     */
    public static void startShake(View view) {
        float[] shakeF = new float[]{1f, 1.5f, 1f};
        List<Animator> animatorList = new ArrayList<>();
        int shakeTime = 1000;
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleY", shakeF);
        anim.setDuration(shakeTime);
        anim.setRepeatCount(-1);//-1表示无限循环
        anim.start();
        animatorList.add(anim);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", shakeF);
        anim1.setDuration(shakeTime);
        anim1.setRepeatCount(-1);//设置无限次数，ValueAnimator.INFINITE常量也是等于这个-1
        anim1.start();
        animatorList.add(anim1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
        MTUtils.cancelWhenDetached(view, animatorSet, anim, anim1);
    }

    /**
     * 加载双倍奖励视频广告
     *
     * @param coin_uuid 金币id
     * @param sceneId   广告场景id
     * @param ad_type   奖励类型
     */
    public void loadAwardVideoNetwork(String coin_uuid, String sceneId, String ad_type) {
        // Asks the ad service which channel serves sceneId, then plays a double-reward video on
        // that channel. If the first channel fails and a back position id exists, the other
        // channel is tried once with a null listener, so no further fallback follows.
        GlobalApp.getInstance()
                .getNetworkService()
                .getEyeAd(sceneId)
                .enqueue(new Callback<AdEyeResponse>() {
                    @Override
                    public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                        try {
                            // Every check must pass, HTTP 200, a body with status 200 and data
                            // with a non-empty type; otherwise nothing is played and nothing is
                            // reported.
                            if (response.code() == 200 && response.body() != null) {
                                AdEyeResponse body = response.body();
                                if (body != null && body.status == 200 && body.getData() != null) {
                                    final AdEyeResponse.AdData data = body.getData();
                                    if (data != null) {
                                        String type = data.getType();
                                        if (!TextUtils.isEmpty(type)) {
                                            // A type that matches neither AdEyeChannelEnumNET nor
                                            // AdEyeChannelEnumPangolin plays nothing.
                                            if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                                awardVideoManager.loadNetDoubleAwardVideo(coin_uuid, ad_type, data.getPosition_id(), new RewardVideoADListener() {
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
                                                        // 加载穿山甲广告
                                                        if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                            // The fallback reuses coin_uuid and ad_type with the
                                                            // AdEyeChannelEnumPangolin loader and the back
                                                            // position id.
                                                            awardVideoManager.loadDoubleAwardVideo(coin_uuid, ad_type, data.getBack_postion_id(), null);
                                                        }
                                                    }
                                                });
                                            } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                                awardVideoManager.loadDoubleAwardVideo(coin_uuid, ad_type, data.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {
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
                                                        //加载腾讯广告
                                                        if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                            awardVideoManager.loadNetDoubleAwardVideo(coin_uuid, ad_type, data.getBack_postion_id(), null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                                                               int errorCode, String errorMsg) {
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
                        // Failures are only logged; no dialog, toast or auto-run event follows.
                        LogUtils.e(t.getMessage());
                    }
                });
    }

    /**
     * 加载奖励视频广告
     *
     * @param sceneId  广告场景id
     * @param extraMap 其他数据
     * @param ad_type  奖励类型
     */
    public void loadAwardAds(String sceneId, final Map extraMap, final String ad_type) {
        // Same channel lookup as loadAwardVideoNetwork, but plays a plain reward video carrying
        // extraMap and ad_type. Fallback runs only from AdEyeChannelEnumNET to
        // AdEyeChannelEnumPangolin; the Pangolin path passes no listener, so a failure there has
        // no fallback.
        GlobalApp.getInstance()
                .getNetworkService()
                .getEyeAd(sceneId)
                .enqueue(new Callback<AdEyeResponse>() {
                    @Override
                    public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                        try {
                            if (response.code() == 200 && response.body() != null) {
                                AdEyeResponse body = response.body();
                                if (body != null && body.status == 200 && body.getData() != null) {
                                    final AdEyeResponse.AdData data = body.getData();
                                    if (data != null) {
                                        String type = data.getType();
                                        if (!TextUtils.isEmpty(type)) {
                                            if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                                awardVideoManager.loadNetAwardVideo(ad_type, data.getPosition_id(), extraMap, new RewardVideoADListener() {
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
                                                        //加载穿山甲广告
                                                        if (!TextUtils.isEmpty(data.getBack_postion_id())) {
                                                            // The fallback passes the same ad_type and extraMap
                                                            // with the back position id, so the reward request
                                                            // carries the same id and progress.
                                                            awardVideoManager.loadAwardVideo(ad_type, data.getBack_postion_id(), extraMap);
                                                        }
                                                    }
                                                });
                                            } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                                awardVideoManager.loadAwardVideo(ad_type, data.getPosition_id(), extraMap);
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
                        LogUtils.e(t.getMessage());
                    }
                });
    }

}
