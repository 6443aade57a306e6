/*
 * Runs the home screen of a step-reward app: today's steps on a circular progress, stage and
 * coin-claim buttons, floating coin bubbles, a wallet counter, three "hot" activity cards with
 * countdowns, and banner, interstitial and reward-video ads. fetchHomeInfo starts the network
 * refreshes and reads two config-driven buttons; the home-info response is cached in
 * homeInfoApiResponse, and targeted refreshes write their sub-objects back into that cache so
 * click handlers read current data. A claim goes through receiveAwards and shows a reward dialog.
 * Its "double" button loads a reward video, and closing a video whose reward was earned sends a
 * second claim through startAward. EventBus events from the step service, login and sign flows
 * start refreshes or claims. onStop stores the stop time, which onStart and onResume use to rerun
 * the dialog chain after a 15-minute absence.
 */
package com.cyvevel.zoulele.fragment.zoulele.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.github.ring.CircleProgress;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLHomeInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLHomePopularActivitiesApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLLuckInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStageApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStepExchangeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStepOfflineCoinInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeLuckLimitInfoData;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomePopularActivitiesApiData;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeStageInfoData;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeStepExchangeInfoData;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLStepOfflineCoinInfoData;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.DialogPriorityManager;
import com.cyvevel.zoulele.base.dialog.HomeDialogPriorityManager;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.event.step.ZouleleStepReportServerSuccessEvent;
import com.cyvevel.zoulele.base.event.step.ZouleleStepUpdate10DataEvent;
import com.cyvevel.zoulele.base.event.step.ZouleleStepUpdateDataEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.event.zoulele.UserNewlyEvent;
import com.cyvevel.zoulele.base.event.zoulele.UserSignEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.ad.InteractionAdsUtility;
import com.cyvevel.zoulele.base.util.ad.NativeExpressAdsUtility;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkInteractionManager;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.base.views.CommonTaskView;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.zoulele.TaskItem;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.DipPxUtil;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ITimerCallBack;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.ad.TTActionClickUtils;
import com.cyvevel.zoulele.util.audio.PlaySound;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.inject.Inject;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Injectable, but the field injection is the explicit inject(this) call in onCreate;
 * EventBus registration there is paired with the unregister in onDestroy.
 */
public class ZouleleHomeFragment extends Fragment implements Injectable {

    /**
     * onStop writes the current millis under this key, while onStart and onDestroy write 0;
     * isNeedShowDialogs treats 0 as "no stored stop time".
     */
    private static final String SP_KEY_BACK_TO_DESK_TIME = "sp_key_back_to_desk_time"; // 回到桌面的时间

    /**
     * Most recent TT reward video handed to loadAwardVideo or loadDoubleAwardVideo; each
     * successful load replaces it.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Created lazily by handleActionMap the first time an "inter" action carries an
     * ad_eye_scene_inter, then reused for later interstitials.
     */
    private AdEyeNetworkInteractionManager adEyeNetworkInteractionManager;
    /**
     * Shared by loadNetAwardVideo and loadNetDoubleAwardVideo; their onADLoad calls showAD through
     * this field, so it must still refer to the ad that just loaded.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Reward-earned flag shared by all four video loaders. A load resets it to false, onReward
     * sets it to true and onRewardVerify copies its boolean. Each close handler reads it to decide
     * whether to send the follow-up claim, so only one reward video should be in play at a time.
     */
    private boolean awardVelidateFlag;

    /**
     * Target of MyCount's ticks. startAward assigns it just before startCount, and MyCount calls
     * it without a null check, so the assignment must come first.
     */
    private ITimerCallBack iTimerCallBack;
    /**
     * Target of RedPackageCount's ticks, assigned by refreshRedPackageRainNetwork just before the
     * timer starts; RedPackageCount null-checks it.
     */
    private ITimerCallBack redpackageTimerCallBack;
    /**
     * Target of CrazyDotProgressCount's ticks, assigned by refreshCrazyDotCountDown just before
     * the timer starts; CrazyDotProgressCount null-checks it.
     */
    private ITimerCallBack crazyDotTimerCallBack;


    /**
     * Last successful home-info body; it stays null until the first success. Failure paths check
     * it to choose the error view or the old content. refreshStageInfo, refreshStepExchangeInfo
     * and refreshLuckLimitInfo overwrite its stage_info, step_exchange_info and luck_limit_info in
     * place.
     */
    private ZLLHomeInfoApiResponse homeInfoApiResponse;
    /**
     * Latest total from ZouleleStepUpdateDataEvent, sent with every home-info request; it is 0
     * until the first step event arrives.
     */
    private int todayStepCount;
    /**
     * Filled by the app component's inject(this) in onCreate.
     */
    @Inject
    NetworkService networkService;
    /**
     * Wraps the home content; refreshHomeInfo toggles it between loading, content and error, and
     * its error view retries fetchHomeInfo.
     */
    private EmptyView emptyView;
    /**
     * Slot for the full-width home banner filled by loadHomeAds.
     */
    private FrameLayout homeAdBannerFrameLayout;
    /**
     * Card for the "wheel_game" activity, hidden by refreshHomeBigAdData when that map is missing
     * or empty.
     */
    private RelativeLayout home_big_ad_rl;
    /**
     * Container for the three popular-activity cards, shown or hidden as a whole by
     * refreshPopularActivities.
     */
    private ConstraintLayout rl_hot;

    /**
     * Debug panel whose button feeds a typed step count into the step service.
     */
    private LinearLayout layout_mock_data;
    /**
     * Claim button for the luck-limit reward; refreshLuckLimitInfoData shows it only when
     * expect_gold is positive.
     */
    private LinearLayout layout_gold_1;
    /**
     * Claim button for the step-exchange reward, driven by refreshHomeStepExchangeInfoData.
     */
    private LinearLayout layout_step_get;
    /**
     * Claim button for offline coins, shown by refreshOfflineCoinInfoData when offline_coin_num is
     * positive.
     */
    private LinearLayout offline_reward;
    /**
     * Cash red-packet button; refreshRedPackageRain sets it from config and the red-packet
     * countdown writes into its label.
     */
    private LinearLayout ll_red_pack;

    /**
     * Coin bubble paired with layout_gold_1: when the main button shows, this bubble is hidden;
     * otherwise checkDoudiView asks the server whether to show it.
     */
    private LinearLayout layout_tv_gold_1;
    /**
     * Coin bubble paired with layout_step_get in the same way.
     */
    private LinearLayout layout_tv_gold_2;
    /**
     * Coin bubble paired with offline_reward in the same way.
     */
    private LinearLayout layout_tv_gold_3;
    /**
     * Day-task section rebuilt by reloadDayTasks.
     */
    LinearLayout ll_day_tasks;

    /**
     * Wallet button; it opens the configured wallet URL and holds the coin count text in
     * icon_count_tv.
     */
    private LinearLayout btn_get_money;
    private ImageView lottery_btn;
    private RefreshLayout refreshLayout;

    private TextView icon_count_tv;
    /**
     * Stage threshold for which a step report was last sent. It starts at 0, so steps near a stage
     * value of 0 are never reported.
     */
    private int reportStageLevel;

    /**
     * In-flight guard for crazyDotDialogNetwork. It is set before the request and cleared on
     * response or failure, so taps made while a request is pending do nothing.
     */
    private boolean hasShowCrazyDot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // inject(this) casts the activity's application to PeaApp, so this fragment requires that
        // application class.
        super.onCreate(savedInstanceState);
        ((PeaApp) getActivity().getApplication()).getAppComponent().inject(this);
        // EventBus throws if the same subscriber registers twice, so the check makes a repeated
        // onCreate harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Step ring; refreshHomeInfo sets its stage points and maximum, and step events set its
     * progress.
     */
    private CircleProgress circleProgress;
    /**
     * Shows the raw step total from each step event, unclamped.
     */
    private TextView step_note_count;
    /**
     * Stage button. Its text comes from stage_info.button_text, and its action depends on
     * stage_info.current_tag.
     */
    private Button btnLogin;
    /**
     * Stage tip with msg_suffix highlighted inside msg.
     */
    private TextView step_note_tip;


    /**
     * Latest crazy-dot countdown response while the activity is not "enable". While non-null with
     * a count_down_toast, card taps show that toast instead of opening. The countdown's
     * onTimerFinish and tick-0 paths reset it to null.
     */
    private Map crazyDotData;
    /**
     * Same role as crazyDotData for the red-packet rain; the card and the ll_red_pack button both
     * check it, and onTimerFinish resets it to null.
     */
    private Map redPackageRainData;
    /**
     * Current bar width in dp inside the crazy-press dialog, never negative; taps add 30 and the
     * decay timer subtracts 1.
     */
    private int crazyProgressValue;
    /**
     * Local coin total. Each home-info response replaces it with the server value, and
     * plusCoinCount adds claimed gold between responses.
     */
    private int coinCount;
    /**
     * coin_uuid from the last offline-coin claim, used by that dialog's double button and close
     * action.
     */
    private String coinId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only views and click handlers are set up here; data arrives later through fetchHomeInfo,
        // called from onResume.
        View view = inflater.inflate(R.layout.fragment_zoulele_home, container, false);

        circleProgress = view.findViewById(R.id.circleprogress);
        step_note_count = view.findViewById(R.id.step_note_count);

        emptyView = view.findViewById(R.id.empty_view);
        // A failed first load leaves the error view showing; tapping it runs the same full refresh
        // as pull-to-refresh.
        emptyView.error().setOnClickListener(v -> fetchHomeInfo());

        btnLogin = view.findViewById(R.id.btn_login);
        step_note_tip = view.findViewById(R.id.step_note_tip);

        btn_get_money = view.findViewById(R.id.btn_get_money);
        icon_count_tv = btn_get_money.findViewById(R.id.money_count);
        lottery_btn = view.findViewById(R.id.lottery_btn);

        layout_gold_1 = view.findViewById(R.id.layout_gold_1);
        layout_step_get = view.findViewById(R.id.layout_step_get);
        offline_reward = view.findViewById(R.id.offline_reward);
        ll_red_pack = view.findViewById(R.id.ll_red_pack);

        layout_tv_gold_1 = view.findViewById(R.id.layout_tv_gold_1);
        layout_tv_gold_2 = view.findViewById(R.id.layout_tv_gold_2);
        layout_tv_gold_3 = view.findViewById(R.id.layout_tv_gold_3);
        ll_day_tasks = view.findViewById(R.id.ll_day_tasks);

        // Each bubble gets the same click rule: a logged-out tap goes to login, a logged-in tap
        // claims a random coin for that bubble.
        initDoudiView(layout_tv_gold_1);
        initDoudiView(layout_tv_gold_2);
        initDoudiView(layout_tv_gold_3);

        // Debug mock-step panel; its button below parses the typed count.
        layout_mock_data = view.findViewById(R.id.layout_mock_data);


        // Logged-out taps route to the login page; stepExchangeClick reads the cached
        // step_exchange_info, so it does nothing before home info has loaded.
        layout_step_get.setOnClickListener((v) -> {
            if (ZouleleUser.isUserLoggedIn()) {
                stepExchangeClick();
            } else {
                RouterUtils.open("/user/login");
            }
        });


        layout_gold_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim sends the expected gold from the cached luck_limit_info, or 0 when
                // home info or that block is missing; startCommonAward then re-fetches luck info
                // for type "limit".
                if (ZouleleUser.isUserLoggedIn()) {
                    int expect_gold = 0;
                    if (homeInfoApiResponse != null && homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null) {
                        ZLLHomeLuckLimitInfoData luck_limit_info = homeInfoApiResponse.data.receive.luck_limit_info;
                        if (luck_limit_info != null) {
                            expect_gold = luck_limit_info.expect_gold;
                        }
                    }

                    startCommonAward("limit", expect_gold);
                } else {
                    RouterUtils.open("/user/login");

                }
            }
        });

        btn_get_money.setOnClickListener(v -> {
            if (ZouleleUser.isUserLoggedIn()) {
                // The wallet target comes from the "wallet_url" config key at tap time, so a
                // config change needs no rebind.
                String walletUrl = ConfigManager.getInstance().configStringForKey("wallet_url");
                URLHandler.getInstance().openURL(walletUrl);
            } else {
                RouterUtils.open("/user/login");
            }
        });

        layout_mock_data.findViewById(R.id.btn_send_mock_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editMockData = (EditText) layout_mock_data.findViewById(R.id.edit_mock_data);
                // The field must hold a decimal integer; Integer.parseInt throws
                // NumberFormatException on empty or non-numeric text. sendStepNotify then pushes
                // the mock total out, which arrives back here as step update events.
                int num = Integer.parseInt(editMockData.getText().toString());
                GlobalApp.getInstance().stepService.setMockStesp(num);
                GlobalApp.getInstance().stepService.sendStepNotify();
            }
        });

        homeAdBannerFrameLayout = view.findViewById(R.id.layout_home_text_pic_adv);
        home_big_ad_rl = view.findViewById(R.id.home_big_ad_rl);
        rl_hot = view.findViewById(R.id.rl_hot);

        btnLogin.setOnClickListener(v -> {
            // Before the first home info arrives, taps are ignored.
            if (homeInfoApiResponse == null) {
                return;
            }

            if (homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null && homeInfoApiResponse.data.receive.stage_info != null) {
                ZLLHomeStageInfoData stageInfo = homeInfoApiResponse.data.receive.stage_info;
                // "no_login" sends the user to log in. Any other non-empty tag claims the "stage"
                // award under a loading indicator, which startCommonAward dismisses on response or
                // failure. An empty tag does nothing.
                if ("no_login".equals(stageInfo.current_tag)) {
                    RouterUtils.open("/user/login");

                } else if (!TextUtils.isEmpty(stageInfo.current_tag)) {
                    GlobalApp.getInstance().showLoading();
                    startCommonAward("stage");
                }
            }

        });


        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh runs the full fetch; refreshHomeInfo's callbacks call finishRefresh to
        // stop the spinner on success and failure alike.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchHomeInfo();
            }
        });

        // Material spinner tinted with the app's black colour resource.
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.black));
        refreshLayout.setRefreshHeader(header);

        return view;

    }

    /**
     * The tapped view is passed along so randomCoinAwardNetwork can keep it visible or hide it
     * based on the server reply.
     */
    private void initDoudiView(LinearLayout doudiView) {
        doudiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ZouleleUser.isUserLoggedIn()) {
                    RouterUtils.open("/user/login");
                } else {
                    randomCoinAwardNetwork(v);
                }
            }
        });
    }


    /**
     * Fills the big activity card from the wheel_game map keys img_url, tip_img_url, title,
     * title_tip, desc, target and btn_text. Every view step is inside try blocks whose exceptions
     * are swallowed, so a bad map leaves the card partly filled rather than crashing the fragment.
     */
    private void refreshHomeBigAdData(ZLLHomePopularActivitiesApiData homePopularActivitiesApiData) {
        // A null data object, a null map or an empty map all hide the card and stop.
        if (homePopularActivitiesApiData == null || homePopularActivitiesApiData.wheel_game == null || homePopularActivitiesApiData.wheel_game.size() == 0) {
            try {
                home_big_ad_rl.setVisibility(View.GONE);
            } catch (Exception e) {

            }

            return;
        }

        try {
            home_big_ad_rl.setVisibility(View.VISIBLE);

            Map bigAdData = homePopularActivitiesApiData.wheel_game;
            String big_ad_img_url = MapUtils.getString(bigAdData, "img_url");

            ImageView iv_avatar = home_big_ad_rl.findViewById(R.id.iv_avatar);
            // A ".gif" suffix selects Glide's animated GIF decoding. For example, "a.gif" goes
            // through asGif() and "a.png" goes through the plain load.
            boolean isGift = big_ad_img_url.endsWith(".gif");

            try {
                if (isGift) {
                    Glide.with(getActivity()).asGif().load(big_ad_img_url).into(iv_avatar);
                } else {
                    Glide.with(getActivity()).load(big_ad_img_url).into(iv_avatar);
                }
            } catch (Exception e) {

            }


            ImageView iv_hot_label = home_big_ad_rl.findViewById(R.id.iv_hot_label);
            String tip_img_url = MapUtils.getString(bigAdData, "tip_img_url");
            // With no tip image the hot label is hidden; otherwise it loads with the same
            // GIF-by-suffix rule as the main image.
            if (TextUtils.isEmpty(tip_img_url)) {
                iv_hot_label.setVisibility(View.GONE);
            } else {
                iv_hot_label.setVisibility(View.VISIBLE);

                Boolean isGifTip = tip_img_url.endsWith(".gif");
                try {
                    if (isGifTip) {
                        // The tip image is bound to the current activity from PeaApp, not to this
                        // fragment's activity as the main image is.
                        Glide.with(PeaApp.getCurrentActivity()).asGif().load(tip_img_url).into(iv_hot_label);
                    } else {
                        Glide.with(PeaApp.getCurrentActivity()).load(tip_img_url).into(iv_hot_label);
                    }
                } catch (Exception e) {

                }

            }


            String title = MapUtils.getString(bigAdData, "title");
            String title_tip = MapUtils.getString(bigAdData, "title_tip");
            String desc = MapUtils.getString(bigAdData, "desc");
            String url = MapUtils.getString(bigAdData, "target");
            String btn_text = MapUtils.getString(bigAdData, "btn_text");


            TextView tv_name = home_big_ad_rl.findViewById(R.id.tv_name);
            MTUtils.setTextViewValue(tv_name, title);

            TextView tv_tip = home_big_ad_rl.findViewById(R.id.tv_tip);
            MTUtils.setTextViewValue(tv_tip, title_tip);

            TextView tv_desc = home_big_ad_rl.findViewById(R.id.tv_desc);
            MTUtils.setTextViewValue(tv_desc, desc);

            TextView tv_button_title = home_big_ad_rl.findViewById(R.id.tv_button_title);
            MTUtils.setTextViewValue(tv_button_title, btn_text);


            // The listener captures the target URL from this refresh, and each refresh replaces it
            // with a new one.
            home_big_ad_rl.setOnClickListener(view -> {
                URLHandler.open(url);
            });


        } catch (Exception e) {

        }


    }

    /**
     * Shows the day-task section with its optional title and one CommonTaskView per TaskItem, in
     * list order.
     */
    private void reloadDayTasks(ZLLHomePopularActivitiesApiData homePopularActivitiesApiData) {
        // A null data object, a null list or an empty list hides the whole section and stops.
        if (homePopularActivitiesApiData == null || homePopularActivitiesApiData.day_task_items == null || homePopularActivitiesApiData.day_task_items.size() == 0) {
            try {
                ll_day_tasks.setVisibility(View.GONE);
            } catch (Exception e) {

            }

            return;
        }

        try {
            ll_day_tasks.setVisibility(View.VISIBLE);

            String day_task_title = homePopularActivitiesApiData.day_task_title;

            TextView tv_task_tip = ll_day_tasks.findViewById(R.id.tv_task_tip);

            // An empty title hides the tip line but keeps the task rows.
            if (TextUtils.isEmpty(day_task_title)) {
                tv_task_tip.setVisibility(View.GONE);
            } else {
                tv_task_tip.setVisibility(View.VISIBLE);
                tv_task_tip.setText(day_task_title);
            }

            LinearLayout ll_container_day_tasks = ll_day_tasks.findViewById(R.id.ll_container_day_tasks);

            List<TaskItem> day_task_items = homePopularActivitiesApiData.day_task_items;

            if (day_task_items != null) {
                // Old rows are removed first so repeated refreshes replace the list instead of
                // appending to it.
                ll_container_day_tasks.removeAllViews();
                for (TaskItem taskItem : day_task_items) {
                    CommonTaskView taskItemView = new CommonTaskView(PeaApp.getCurrentContext());
                    taskItemView.setData(taskItem);
                    ll_container_day_tasks.addView(taskItemView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Claims a coin bubble through receiveRandomCoinInfo. When "show" is 1 the bubble stays
     * visible and a reward dialog opens. Any other value hides the bubble as INVISIBLE, which
     * keeps its layout space, and toasts the server "msg". A network failure changes nothing.
     */
    private void randomCoinAwardNetwork(View view) {
        GlobalApp.getInstance().getNetworkService().receiveRandomCoinInfo().enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    if (response.body() != null) {
                        Map data = response.body().data;
                        int show = MapUtils.getIntValue(data, "show", 0);
                        if (show == 1) {
                            view.setVisibility(View.VISIBLE);
                            String msg = MapUtils.getString(data, "msg");
                            // The button text is read from the key "botton_txt", spelled exactly
                            // as the server sends it.
                            String buttonText = MapUtils.getString(data, "botton_txt");
                            String cancelText = MapUtils.getString(data, "cancel_txt");

                            String type = MapUtils.getString(data, "type");
                            String ad_eye_scene_banner = MapUtils.getString(data, "ad_eye_scene_banner");
                            String ad_eye_scene_video = MapUtils.getString(data, "ad_eye_scene_video");


                            Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
                            View dialogContentView = View.inflate(getContext(), R.layout.home_dialog_coin_reward, null);
                            TextView tv_receive = dialogContentView.findViewById(R.id.tv_receive);
                            tv_receive.setText(msg);

                            TextView tv_coin_double = dialogContentView.findViewById(R.id.tv_coin_double);
                            tv_coin_double.setText(buttonText);

                            // The double button plays a reward video for this dialog's video scene
                            // with the server's type; the dialog closes at once and the video
                            // loads on its own.
                            tv_coin_double.setOnClickListener(loadingView -> {
                                loadAwardAds(ad_eye_scene_video, type);
                                dialog.dismiss();
                            });

                            // 显示、消失关闭按钮
                            ImageView tv_ok = dialogContentView.findViewById(R.id.tv_ok);
                            tv_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // The close icon appears after "ok_show_time" milliseconds. A missing
                            // key gives 0, so the Runnable is posted with no delay. The Handler is
                            // created on the thread running this callback, which is the main
                            // thread for Retrofit on Android.
                            int delay = MapUtils.getIntValue(data, "ok_show_time", 0);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        tv_ok.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {

                                    }

                                }
                            }, delay);

                            FrameLayout rl_pic_ad = dialogContentView.findViewById(R.id.rl_pic_ad);
                            rl_pic_ad.setClipToOutline(true);

                            // Banner width is the screen width in dp minus 86, and height is two
                            // thirds of it with integer division first. For a 360 dp screen: 360 -
                            // 86 = 274, 274 / 3 = 91, 91 * 2 = 182.
                            int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
                            int bannerHeight = bannerWidth / 3 * 2;
                            if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                                AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, rl_pic_ad, bannerWidth, bannerHeight, dialog);
                            }

                            // Non-cancelable, so Back does not close it; only the double button
                            // and the delayed close icon dismiss it.
                            dialog.setCancelable(false);
                            dialog.setContentView(dialogContentView);
                            dialog.show();
                        } else {
                            view.setVisibility(View.INVISIBLE);
                            String msg = MapUtils.getString(data, "msg");
                            ToastHelper.showToast(msg);
                        }
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Decides whether a coin bubble shows. The bubble is hidden first and made visible, with its
     * shake, only when the server returns "show" equal to 1, so a failed request or an empty body
     * leaves it hidden.
     */
    private void checkDoudiView(LinearLayout view) {
        showView(view, false);
        GlobalApp.getInstance().getNetworkService().receiveCheckRandomCoinInfo().enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                if (response.body() != null) {
                    Map data = response.body().data;
                    int show = MapUtils.getIntValue(data, "show", 0);
                    if (show == 1) {
                        showView(view, true);
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Claim with gold 0, for callers that do not send an expected amount.
     */
    private void startCommonAward(String type) {
        startCommonAward(type, 0);
    }

    /**
     * Claims an award of the given type and shows the coin dialog built from the reply. The
     * request type and the reply's "type" play separate roles. The request type chooses the
     * crazy-dot or luck refresh and the queue step when there is no data. The reply's type chooses
     * what the close icon does and whether stage info is refreshed. "gold" from the reply is added
     * to the local coin count before the dialog is built.
     */
    private void startCommonAward(String type, int gold) {
        GlobalApp.getInstance().getNetworkService().receiveAwards(type, gold).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    // Some callers show a loading indicator before calling, so it is dismissed
                    // first on every reply.
                    GlobalApp.getInstance().dissLoading();

                    // These refreshes use the request type and run for any reply, before the data
                    // check, so the card or button state updates even when the claim returns no
                    // data.
                    if (type.equals("crazy_dot")) {
                        refreshCrazyDotNetwork();
                    } else if (type.equals("limit")) {
                        refreshLuckLimitInfo(type);
                    }

                    if (response != null && response.body() != null && response.body().data != null) {
                        Map data = response.body().data;
                        String msg_prefix = MapUtils.getString(data, "msg_prefix");
                        String msg_suffix = MapUtils.getString(data, "msg_suffix");
                        String ad_button_text = MapUtils.getString(data, "ad_button_text");
                        String ad_scene = MapUtils.getString(data, "ad_scene");
                        String awardType = MapUtils.getString(data, "type");
                        String ad_eye_scene_banner = MapUtils.getString(data, "ad_eye_scene_banner");
                        String ad_eye_scene_video = MapUtils.getString(data, "ad_eye_scene_video");

                        // coin_uuid identifies the coin that the double button or the close
                        // action's video would upgrade.
                        String coin_id = MapUtils.getString(data, "coin_uuid");
                        int gold = MapUtils.getIntValue(data, "gold", 0);
                        if (gold > 0) {
                            plusCoinCount(gold);
                        }

                        Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
                        View dialogContentView = View.inflate(getContext(), R.layout.home_dialog_coin_reward, null);
                        TextView tv_receive = dialogContentView.findViewById(R.id.tv_receive);
                        tv_receive.setText(msg_prefix);

                        TextView tv_coin_num = dialogContentView.findViewById(R.id.tv_coin_num);
                        tv_coin_num.setText(msg_suffix);

                        TextView tv_coin_double = dialogContentView.findViewById(R.id.tv_coin_double);
                        tv_coin_double.setText(ad_button_text);

                        TextView tv_coin_double_num = dialogContentView.findViewById(R.id.tv_coin_double_num);
                        tv_coin_double.setOnClickListener(loadingView -> {
                            // A non-empty eye-network video scene wins; otherwise the older scene
                            // path via loadDoubleAwardAds is used with ad_scene.
                            if (!TextUtils.isEmpty(ad_eye_scene_video)) {
                                loadAwardVideoNetwork(coin_id, ad_eye_scene_video, awardType);
                            } else {
                                loadDoubleAwardAds(coin_id, ad_scene);
                            }

                            dialog.dismiss();
                        });

                        Map action_map = MapUtils.getMap(data, "action_map");

                        // 显示、消失关闭按钮
                        ImageView tv_ok = dialogContentView.findViewById(R.id.tv_ok);
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "sign_alert" and "newly_user" dialogs are part of the
                                // dialog-priority chain, so closing them advances
                                // DialogPriorityManager to the next dialog.
                                if (awardType.equals("sign_alert")) {
                                    DialogPriorityManager.getInstance().next();
                                } else if (awardType.equals("newly_user")) {
                                    DialogPriorityManager.getInstance().next();
                                }

                                // For "crazy_dot" and "limit", closing runs the server's
                                // action_map, which can show an interstitial or a reward video,
                                // and reports the close through TTActionClickUtils with ad_scene.
                                if (awardType.equals("crazy_dot")) {
                                    handleActionMap(action_map, coin_id);
                                    TTActionClickUtils.clickOk(ad_scene);
                                } else if (awardType.equals("limit")) {
                                    handleActionMap(action_map, coin_id);
                                    TTActionClickUtils.clickOk(ad_scene);
                                }
                                dialog.dismiss();
                            }
                        });

                        // Same delayed close icon as the random-coin dialog: "ok_show_time"
                        // milliseconds, 0 when absent.
                        int delay = MapUtils.getIntValue(data, "ok_show_time", 0);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    tv_ok.setVisibility(View.VISIBLE);
                                } catch (Exception e) {

                                }
                            }
                        }, delay);

                        // A non-empty "multiples" text shows the multiplier label under the double
                        // button with the endless 1.0 to 1.5 pulse from startShake.
                        String multiples = MapUtils.getString(data, "multiples");
                        if (!TextUtils.isEmpty(multiples)) {
                            try {
                                tv_coin_double_num.setVisibility(View.VISIBLE);
                                tv_coin_double_num.setText(multiples);
                                startShake(tv_coin_double_num);
                            } catch (Exception e) {
                            }
                        }

                        FrameLayout rl_pic_ad = dialogContentView.findViewById(R.id.rl_pic_ad);
                        rl_pic_ad.setClipToOutline(true);

                        // Same 274-by-182 sizing for a 360 dp screen as the other reward dialogs.
                        // The eye-network banner is tried first, then the ad_scene banner; with
                        // neither, the slot stays empty.
                        int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
                        int bannerHeight = bannerWidth / 3 * 2;
                        if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, rl_pic_ad, bannerWidth, bannerHeight, dialog);
                        } else {
                            if (!TextUtils.isEmpty(ad_scene)) {
                                NativeExpressAdsUtility.loadBannerAds(ad_scene, rl_pic_ad, bannerWidth, bannerHeight);
                            }

                        }

                        dialog.setCancelable(false);
                        dialog.setContentView(dialogContentView);
                        dialog.show();

                        // Only a "stage" reply re-fetches stage info, so the stage button shows
                        // the next stage after the dialog opens.
                        String award_type = MapUtils.getString(data, "type");
                        if (!TextUtils.isEmpty(award_type)) {
                            if (award_type.equals("stage")) {
                                refreshStageInfo();
                            }
                        }

                    } else if (response != null && response.body() != null) {
                        String msg = response.body().msg;
                        ToastHelper.showToast(msg);

                        if (type.equals("sign_alert")) {
                            DialogPriorityManager.getInstance().next();
                        } else if (type.equals("newly_user")) {
                            DialogPriorityManager.getInstance().next();
                        }
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                GlobalApp.getInstance().dissLoading();
            }
        });
    }

    /**
     * Scales the view from 1.0 to 1.5 and back on both axes, once per second, repeating until the
     * view is detached from its window.
     */
    public static void startShake(View view) {
        // 在1.0到1.5倍之间循环缩放
        float[] values = {1.0f, 1.5f, 1.0f};
        //动画的集合(组合动画)，只能用于属性动画
        List<Animator> animatorList = new ArrayList<>();
        // One value array drives both axes, 1.0 to 1.5 and back in 1000 ms. INFINITE repeats in
        // the default restart mode, so each cycle begins again at 1.0.
        ObjectAnimator shakeYAnimator = ObjectAnimator.ofFloat(view, "scaleY", values);
        shakeYAnimator.setDuration(1000);
        shakeYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeYAnimator.start();
        animatorList.add(shakeYAnimator);

        ObjectAnimator shakeXAnimator = ObjectAnimator.ofFloat(view, "scaleX", values);
        shakeXAnimator.setDuration(1000);
        shakeXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeXAnimator.start();
        animatorList.add(shakeXAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        //一起执行的动画，集合起来
        animatorSet.playTogether(animatorList);
        animatorSet.start();

        MTUtils.cancelWhenDetached(view, animatorSet, shakeYAnimator, shakeXAnimator);
    }


    /**
     * Opens the step-exchange dialog from the cached step_exchange_info and does nothing while
     * that data is missing. Prefix, suffix and button text replace the layout defaults only when
     * non-empty; the subtitle line is hidden when empty.
     */
    private void stepExchangeClick() {
        if (homeInfoApiResponse == null || homeInfoApiResponse.data == null || homeInfoApiResponse.data.receive == null) {
            return;
        }

        ZLLHomeStepExchangeInfoData stepExchangeInfoData = homeInfoApiResponse.data.receive.step_exchange_info;
        if (stepExchangeInfoData == null) {
            return;
        }

        Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
        View dialogContentView = View.inflate(getContext(), R.layout.home_dialog_step_reward, null);

        TextView mTvMsgPre = dialogContentView.findViewById(R.id.tv_msg_pre);
        if (!TextUtils.isEmpty(stepExchangeInfoData.ad_msg_prefix)) {
            mTvMsgPre.setText(stepExchangeInfoData.ad_msg_prefix);
        }

        TextView tv_msg_suf = dialogContentView.findViewById(R.id.tv_msg_suf);
        if (!TextUtils.isEmpty(stepExchangeInfoData.ad_msg_suffix)) {
            tv_msg_suf.setText(stepExchangeInfoData.ad_msg_suffix);
        }

        TextView tv_step_exchange_tip = dialogContentView.findViewById(R.id.tv_step_exchange_tip);
        if (!TextUtils.isEmpty(stepExchangeInfoData.ad_subtitle)) {
            tv_step_exchange_tip.setText(stepExchangeInfoData.ad_subtitle);
            tv_step_exchange_tip.setVisibility(View.VISIBLE);
        } else {
            tv_step_exchange_tip.setVisibility(View.GONE);
        }

        TextView tv_button_text = dialogContentView.findViewById(R.id.tv_button_text);
        if (!TextUtils.isEmpty(stepExchangeInfoData.ad_button_text)) {
            tv_button_text.setText(stepExchangeInfoData.ad_button_text);
        }

        String type = stepExchangeInfoData.type;
        String ad_eye_scene_banner = stepExchangeInfoData.ad_eye_scene_banner;

        // The video scene is read from the captured info object when the button is tapped; the
        // award type was read when the dialog was built.
        tv_button_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAwardAds(stepExchangeInfoData.ad_eye_scene_video, type);
                dialog.dismiss();
            }
        });

        // 绑定广告
        RelativeLayout iv_pic = dialogContentView.findViewById(R.id.rl_pic_ad_step);
        iv_pic.setClipToOutline(true);

        // Banner sized like the other reward dialogs and filled only from the eye-network banner
        // scene.
        int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
        int bannerHeight = bannerWidth / 3 * 2;
        if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, iv_pic, bannerWidth, bannerHeight, dialog);
        }

        ImageView iv_close = dialogContentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.setCancelable(false);
        dialog.setContentView(dialogContentView);
        dialog.show();
    }

    /**
     * Plays the coin sound for a positive amount and adds it to the local total. Example:
     * coinCount 120 plus a 30-gold claim gives 150 on the wallet until the next home-info response
     * replaces it.
     */
    private void plusCoinCount(int count) {
        if (count > 0) {
            PlaySound.play(PeaApp.getApp(), R.raw.aduio_coin);
        }

        coinCount += count;

        refreshCoinCount(coinCount);
    }

    /**
     * Makes the wallet button visible on every update, including a count of 0.
     */
    private void refreshCoinCount(int count) {
        try {
            btn_get_money.setVisibility(View.VISIBLE);
            icon_count_tv.setText(String.valueOf(count));
        } catch (Exception e) {

        }

    }

    /**
     * Re-fetches stage info after a stage claim. It updates the stage button and tip, then stores
     * the new data in the cache, so the stage button's next tap sees the new current_tag. With no
     * cached home info yet, the UI is updated but nothing is stored.
     */
    public void refreshStageInfo() {
        GlobalApp.getInstance().getNetworkService().receiveStage().enqueue(new Callback<ZLLStageApiResponse>() {
            @Override
            public void onResponse(Call<ZLLStageApiResponse> call, Response<ZLLStageApiResponse> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    ZLLHomeStageInfoData data = response.body().data;
                    refreshHomeStageInfoUI(data);

                    if (homeInfoApiResponse != null && homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null) {
                        homeInfoApiResponse.data.receive.stage_info = data;
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLStageApiResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Re-fetches the activity block. The big card and day tasks are filled first, whatever else
     * the reply holds. The three hot cards show only when lottery_popup, crazy_dot and
     * red_package_rain are all maps; if any is missing or another type, the whole hot section is
     * hidden. Each card gets its image, title, button text, optional button colours, and click
     * logic.
     */
    public void refreshPopularActivities() {
        GlobalApp.getInstance().getNetworkService().homePopularActivities().enqueue(new Callback<ZLLHomePopularActivitiesApiResponse>() {
            @Override
            public void onResponse(Call<ZLLHomePopularActivitiesApiResponse> call, Response<ZLLHomePopularActivitiesApiResponse> response) {
                // A missing body or data hides only the hot section; the big card and day tasks
                // keep their previous state.
                if (response == null || response.body() == null || response.body().data == null) {
                    rl_hot.setVisibility(View.GONE);
                    return;
                }

                ZLLHomePopularActivitiesApiData homePopularActivitiesApiData = response.body().data;


                refreshHomeBigAdData(homePopularActivitiesApiData);

                reloadDayTasks(homePopularActivitiesApiData);

                Object lottery_popupObj = homePopularActivitiesApiData.lottery_popup;
                Object crazy_dotObj = homePopularActivitiesApiData.crazy_dot;
                Object red_package_rainObj = homePopularActivitiesApiData.red_package_rain;

                // instanceof is false for null, so a missing object counts the same as a wrong
                // type.
                if (!(lottery_popupObj instanceof Map) || !(crazy_dotObj instanceof Map) || !(red_package_rainObj instanceof Map)) {
                    rl_hot.setVisibility(View.GONE);
                    return;
                }

                rl_hot.setVisibility(View.VISIBLE);


                Map lottery_popup = homePopularActivitiesApiData.lottery_popup;
                // MapUtils returns the "" default for a missing key, so the title and button text
                // set below become empty rather than null.
                String img = MapUtils.getString(lottery_popup, "img", "");
                if (!TextUtils.isEmpty(img)) {
                    ImageView iv_activity_one = rl_hot.findViewById(R.id.iv_activity_one);

                    try {
                        // getContext is null once the fragment is detached; the current activity
                        // from PeaApp is then used, and nothing loads if that is null too.
                        Context currentContext = getContext();
                        if (currentContext != null) {
                            Glide.with(currentContext).load(img).into(iv_activity_one);
                        } else {
                            Activity a = PeaApp.getCurrentActivity();
                            if (a != null) {
                                Glide.with(a).load(img).into(iv_activity_one);
                            }
                        }
                    } catch (Exception e) {
                    }

                }

                String title = MapUtils.getString(lottery_popup, "title", "");
                TextView tv_activity_one = rl_hot.findViewById(R.id.tv_activity_one);
                tv_activity_one.setText(title);

                TextView tv_action_one = rl_hot.findViewById(R.id.tv_action_one);
                String button_text = MapUtils.getString(lottery_popup, "button_text", "");
                tv_action_one.setText(button_text);

                // Server colours must be in a form Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB; it throws IllegalArgumentException otherwise. The background is a
                // rounded rectangle with a 10 dp radius converted to pixels.
                String button_color = MapUtils.getString(lottery_popup, "button_color", "");
                if (!TextUtils.isEmpty(button_color)) {
                    GradientDrawable gDrawable = new GradientDrawable();
                    gDrawable.setCornerRadius(DipPxUtil.convertDpToPixel(10f));
                    gDrawable.setColor(Color.parseColor(button_color));
                    tv_action_one.setBackground(gDrawable);
                }

                String button_text_color = MapUtils.getString(lottery_popup, "button_text_color", "");
                if (!TextUtils.isEmpty(button_text_color)) {
                    tv_action_one.setTextColor(Color.parseColor(button_text_color));
                }


                ConstraintLayout cl_activity_one = rl_hot.findViewById(R.id.cl_activity_one);
                // Binds the card's tap and, for countdown task types, starts fetching its
                // countdown.
                handlePopularActivitiesLogic(cl_activity_one, lottery_popup);


                // The red-packet card follows the same steps as the lottery card. Its image loads
                // with getContext inside a try, so a detached fragment only skips the image.
                Map red_package_rain = homePopularActivitiesApiData.red_package_rain;
                String red_package_rainImg = MapUtils.getString(red_package_rain, "img", "");
                if (!TextUtils.isEmpty(red_package_rainImg)) {
                    ImageView iv_activity_two = rl_hot.findViewById(R.id.iv_activity_two);

                    try {
                        Glide.with(getContext()).load(red_package_rainImg).into(iv_activity_two);
                    } catch (Exception e) {

                    }
                }

                TextView tv_activity_two = rl_hot.findViewById(R.id.tv_activity_two);
                String red_package_rainTitle = MapUtils.getString(red_package_rain, "title", "");
                tv_activity_two.setText(red_package_rainTitle);

                TextView tv_action_two = rl_hot.findViewById(R.id.tv_action_two);
                String red_package_rainButton_text = MapUtils.getString(red_package_rain, "button_text", "");
                tv_action_two.setText(red_package_rainButton_text);

                String red_package_rainColor = MapUtils.getString(red_package_rain, "button_color", "");
                if (!TextUtils.isEmpty(red_package_rainColor)) {
                    GradientDrawable gDrawable = new GradientDrawable();
                    gDrawable.setCornerRadius(DipPxUtil.convertDpToPixel(10f));
                    gDrawable.setColor(Color.parseColor(red_package_rainColor));
                    tv_action_two.setBackground(gDrawable);
                }

                String rerd_package_rainTextColor = MapUtils.getString(red_package_rain, "button_text_color", "");
                if (!TextUtils.isEmpty(rerd_package_rainTextColor)) {
                    tv_action_two.setTextColor(Color.parseColor(rerd_package_rainTextColor));
                }


                ConstraintLayout cl_activity_two = rl_hot.findViewById(R.id.cl_activity_two);
                handlePopularActivitiesLogic(cl_activity_two, red_package_rain);


                // The crazy-dot card follows the same steps as the red-packet card.
                Map crazy_dot = homePopularActivitiesApiData.crazy_dot;
                String crazy_dotImg = MapUtils.getString(crazy_dot, "img", "");
                if (!TextUtils.isEmpty(crazy_dotImg)) {
                    ImageView iv_activity_three = rl_hot.findViewById(R.id.iv_activity_three);

                    try {
                        Glide.with(getContext()).load(crazy_dotImg).into(iv_activity_three);
                    } catch (Exception e) {

                    }

                }


                TextView tv_activity_three = rl_hot.findViewById(R.id.tv_activity_three);
                String crazy_dotTitle = MapUtils.getString(crazy_dot, "title", "");
                tv_activity_three.setText(crazy_dotTitle);

                TextView tv_action_three = rl_hot.findViewById(R.id.tv_action_three);
                String crazy_dotButton_text = MapUtils.getString(crazy_dot, "button_text", "");
                tv_action_three.setText(crazy_dotButton_text);

                String crazy_dotColor = MapUtils.getString(crazy_dot, "button_color", "");
                if (!TextUtils.isEmpty(crazy_dotColor)) {
                    GradientDrawable gDrawable = new GradientDrawable();
                    gDrawable.setCornerRadius(DipPxUtil.convertDpToPixel(10f));
                    gDrawable.setColor(Color.parseColor(crazy_dotColor));
                    tv_action_three.setBackground(gDrawable);
                }

                String crazy_dotTextColor = MapUtils.getString(crazy_dot, "button_text_color", "");
                if (!TextUtils.isEmpty(crazy_dotTextColor)) {
                    tv_action_three.setTextColor(Color.parseColor(crazy_dotTextColor));
                }

                ConstraintLayout cl_activity_three = rl_hot.findViewById(R.id.cl_activity_three);
                handlePopularActivitiesLogic(cl_activity_three, crazy_dot);
            }

            @Override
            public void onFailure(Call<ZLLHomePopularActivitiesApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Binds a hot card's tap and starts its countdown fetch. The url and task_type default to "",
     * so the equals checks below cannot meet null. A tap sends logged-out users to login. While a
     * countdown for red_package_rain or crazy_dot is active, the tap toasts its message. Otherwise
     * it opens the url or, for crazy_dot without a url, starts the press dialog.
     */
    public void handlePopularActivitiesLogic(ConstraintLayout clActivityOne, Map logicMap) {
        String url = MapUtils.getString(logicMap, "url", "");
        String task_type = MapUtils.getString(logicMap, "task_type", "");

        clActivityOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ZouleleUser.isUserLoggedIn()) {
                    RouterUtils.open("/user/login");
                } else {
                    if (task_type.equals("red_package_rain")) {
                        // redPackageRainData is null when no countdown is stored; MapUtils then
                        // returns the "" default and the tap continues.
                        String count_down_toast = MapUtils.getString(redPackageRainData, "count_down_toast", "");
                        if (!TextUtils.isEmpty(count_down_toast)) {
                            ToastHelper.showToast(count_down_toast);
                            return;
                        }
                    }

                    if (task_type.equals("crazy_dot")) {
                        String count_down_toast = MapUtils.getString(crazyDotData, "count_down_toast", "");
                        if (!TextUtils.isEmpty(count_down_toast)) {
                            ToastHelper.showToast(count_down_toast);
                            return;
                        }
                    }

                    if (!TextUtils.isEmpty(url)) {
                        URLHandler.openURLString(url);
                    } else {

                        // With no url, only crazy_dot has a built-in action; another task type
                        // without a url does nothing.
                        if (task_type.equals("crazy_dot")) {
                            crazyDotDialogNetwork(task_type);
                        }
                    }
                }
            }
        });

        // Each rebind starts a fresh countdown fetch. The start methods cancel any timer already
        // running, so counts do not stack.
        if (!TextUtils.isEmpty(task_type)) {
            if (task_type.equals("red_package_rain")) {
                refreshRedPackageRainNetwork();
            }

            if (task_type.equals("crazy_dot")) {
                refreshCrazyDotNetwork();
            }
        }

    }

    /**
     * Set when the absence timeout has passed but a screen other than HomeActivity is on top; the
     * next non-first onResume runs the dialog chain and clears it.
     */
    private boolean needGetDialogsOnResume = false;

    /**
     * Reports whether the app was away long enough to rerun the home dialogs. A stored time of 0
     * means no stop was recorded. More than 15 minutes (900000 ms) must have passed, strictly.
     * Example: a stop at T and a start at T + 16 min gives 960000 > 900000. The result is true
     * only when the current activity is null or is HomeActivity; otherwise the check is deferred
     * to onResume and the result is false.
     */
    private boolean isNeedShowDialogs() {

        long lastOpenTime = PreferenceUtils.getLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, 0);

        if (lastOpenTime != 0) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastOpenTime > 15 * 60 * 1000) {
                if (PeaApp.getCurrentActivity() == null || TextUtils.equals(PeaApp.getCurrentActivity().getClass().getSimpleName(), "HomeActivity")) {
                    return true;
                } else {
                    needGetDialogsOnResume = true;

                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs before onResume, so on the first start isFirstResume is still true and this
        // check is skipped; onActivityCreated has already started the dialogs.
        if (!isFirstResume && isNeedShowDialogs()) {
            getDialogs();
        }

        // The stored time is cleared after use so a later start without a new onStop cannot
        // trigger the dialogs again.
        PreferenceUtils.setLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, 0);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Records when the fragment stopped; isNeedShowDialogs reads it on the next start.
        PreferenceUtils.setLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timestamp is cleared so a destroyed fragment leaves no pending absence, and the
        // subscriber is removed to match the registration in onCreate.
        PreferenceUtils.setLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, 0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the crazy-dot task state before opening the press dialog. With
     * count_down_status "enable" the dialog opens. Otherwise the reply is stored as crazyDotData
     * and its countdown starts, so later taps show count_down_toast. The guard flag is cleared on
     * both response and failure.
     */
    public void crazyDotDialogNetwork(String task_type) {
        if (hasShowCrazyDot) {
            return;
        }

        hasShowCrazyDot = true;

        GlobalApp.getInstance().getNetworkService().get_task_info(task_type).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                hasShowCrazyDot = false;
                if (response != null && response.body() != null && response.body().data != null) {
                    Map data = response.body().data;
                    String countDownStatus = MapUtils.getString(data, "count_down_status", "");
                    if (countDownStatus.equals("enable")) {
                        crazyDotDialog(task_type);
                    } else {
                        crazyDotData = data;
                        refreshCrazyDotCountDown(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                hasShowCrazyDot = false;
            }
        });
    }

    /**
     * Shows the crazy-press mini game. The bar width in dp equals crazyProgressValue: each tap
     * adds 30, and a Timer subtracts 1 every 10 ms after a 1-second delay, about 100 dp per
     * second. Reaching 252 claims the award, for example nine quick taps from 0 give 270. The
     * whole setup is inside one try, and an exception means no dialog is shown.
     */
    public void crazyDotDialog(String task_type) {
        try {
            Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
            View dialogContentView = View.inflate(getContext(), R.layout.home_crazy_pressed_dialog, null);

            ImageView tv_finger = dialogContentView.findViewById(R.id.click_finger);

            try {
                Context cactivity = getContext();
                if (cactivity != null) {
                    tv_finger.startAnimation(AnimationUtils.loadAnimation(cactivity, R.anim.crazy_finger_tip));
                }
            } catch (Exception e) {

            }


            TextView btn_action = dialogContentView.findViewById(R.id.btn_action);

            ImageView action_light = dialogContentView.findViewById(R.id.action_light);


            ImageView progress_content = dialogContentView.findViewById(R.id.progress_content);
            ImageView progress_flag = dialogContentView.findViewById(R.id.progress_flag);

            // The highlight shows while the finger is down and hides on release. Returning false
            // leaves the event unconsumed, so the click listener still fires.
            btn_action.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        action_light.setVisibility(View.VISIBLE);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        action_light.setVisibility(View.INVISIBLE);
                    }

                    return false;
                }
            });


            // The field may hold the last dialog's value, so the bar starts empty.
            crazyProgressValue = 0;

            // java.util.Timer runs its task on a background thread; each decrement is posted to
            // the main looper because views may only be changed on the main thread.
            Timer crazyDotDegradeTimer = new Timer();
            crazyDotDegradeTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            updateCrazyProgessValue(crazyProgressValue - 1, progress_content, progress_flag);
                        }
                    });
                }
            }, 1000, 10);

            // A one-element array lets the anonymous listener set a flag that stays false until
            // the win. Taps during the 1.5-second wait before dismiss are ignored, so the award is
            // claimed once.
            boolean[] crazyDotEffectFlag = {false};

            btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (crazyDotEffectFlag[0]) {
                        return;
                    }

                    int newProgressValue = crazyProgressValue + 30;
                    updateCrazyProgessValue(crazyProgressValue + 30, progress_content, progress_flag);

                    // The check uses the sum before clamping. When it passes, the decay stops, the
                    // award is claimed with the task type and the dialog closes 1500 ms later.
                    if (newProgressValue >= 252) {
                        crazyDotEffectFlag[0] = true;

                        crazyDotDegradeTimer.cancel();

                        startCommonAward(task_type);

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 1500);
                    }
                }
            });

            // 显示、消失关闭按钮
            ImageView iv_close = dialogContentView.findViewById(R.id.iv_close);
            // Closing resets the bar and cancels the decay timer; without the cancel, the decay
            // would keep posting to the closed dialog's views.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    updateCrazyProgessValue(0, progress_content, progress_flag);

                    crazyDotDegradeTimer.cancel();
                }
            });


            dialog.setCancelable(false);
            dialog.setContentView(dialogContentView);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Clamps the value at 0, stores it as the shared progress, and sets the bar width by
     * converting that many dp to pixels. Example: a decay tick from 0 yields -1, stored as 0,
     * giving width 0 and a hidden flag.
     */
    private void updateCrazyProgessValue(int crazyDotProgress, ImageView progressContent, ImageView progressFlag) {

        crazyProgressValue = crazyDotProgress <= 0 ? 0 : crazyDotProgress;

        ViewGroup.LayoutParams layA = progressContent.getLayoutParams();
        layA.width = (int) DipPxUtil.convertDpToPixel(crazyProgressValue);
        progressContent.setLayoutParams(layA);

        if (crazyProgressValue > 0) {
            progressFlag.setVisibility(View.VISIBLE);
        } else {
            progressFlag.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Fetches the crazy-dot countdown. With count_down_status "enable" nothing changes, including
     * any stored crazyDotData. Otherwise the reply is stored before the time check, so a
     * count_down_toast still blocks taps even when count_down_time is 0 or missing. Only a
     * positive time starts the visible countdown.
     */
    public void refreshCrazyDotNetwork() {
        GlobalApp.getInstance().getNetworkService().get_task_count_down_info("crazy_dot").enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }

                Map data = response.body().data;
                String count_down_status = MapUtils.getString(data, "count_down_status", "");
                if (count_down_status.equals("enable")) {
                    return;
                }

                crazyDotData = data;

                long countDownTime = MapUtils.getLongValue(data, "count_down_time", 0);
                if (countDownTime <= 0) {
                    return;
                }

                refreshCrazyDotCountDown(data);

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the crazy-dot timer text and starts the timer. count_down_time is in seconds and is
     * multiplied by 1000 in startCrazyDotProgressCount.
     */
    private void refreshCrazyDotCountDown(Map data) {
        ConstraintLayout clActivityThree = rl_hot.findViewById(R.id.cl_activity_three);
        long countDownTime = MapUtils.getLongValue(data, "count_down_time", 0);

        TextView tv_activity_timer_three = clActivityThree.findViewById(R.id.tv_activity_timer_three);

        crazyDotTimerCallBack = new ITimerCallBack() {
            @Override
            public void onTimerFinish() {
                tv_activity_timer_three.setText("");
                crazyDotData = null;
            }

            @Override
            public void onTimerTick(long l) {

                if (l == 0) {
                    crazyDotData = null;
                    tv_activity_timer_three.setText("");
                    return;
                }

                // l is milliseconds left. Example: 125000 gives 2 minutes and 5 seconds; 45000
                // gives 0 minutes, so only the seconds form is shown.
                long min = l / (1000 * 60); // 分
                long sec = l % (1000 * 60) / 1000; // 秒
                String text = String.format("%s分%s秒", min, sec);


                if (min <= 0) {
                    text = String.format("%s秒", sec);
                }

                tv_activity_timer_three.setText(text);
            }
        };


        startCrazyDotProgressCount(countDownTime);
    }

    /**
     * Fetches the red-packet countdown. The status and stored-data rules are the same as for crazy
     * dot. Ticks write the same minutes-and-seconds text to the card timer and to the red-packet
     * button label. There is no seconds-only form, so 45000 ms shows with a zero minute part.
     */
    public void refreshRedPackageRainNetwork() {
        // The card is looked up before the request, while rl_hot is known to be bound.
        ConstraintLayout clActivityTwo = rl_hot.findViewById(R.id.cl_activity_two);
        GlobalApp.getInstance().getNetworkService().get_task_count_down_info("red_package_rain").enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }

                Map data = response.body().data;
                String count_down_status = MapUtils.getString(data, "count_down_status", "");
                if (count_down_status.equals("enable")) {
                    return;
                }

                redPackageRainData = data;

                long countDownTime = MapUtils.getLongValue(data, "count_down_time", 0);
                if (countDownTime <= 0) {
                    return;
                }

                TextView tv_activity_timer_two = clActivityTwo.findViewById(R.id.tv_activity_timer_two);
                TextView tv_red_pack = ll_red_pack.findViewById(R.id.tv_red_pack);

                redpackageTimerCallBack = new ITimerCallBack() {
                    @Override
                    public void onTimerFinish() {
                        // At the end the card timer clears, the button label returns to its fixed
                        // text and the stored data is dropped, so taps open the URL again.
                        tv_activity_timer_two.setText("");
                        tv_red_pack.setText("现金红包");
                        redPackageRainData = null;
                    }

                    @Override
                    public void onTimerTick(long l) {

                        if (l == 0) {
                            tv_activity_timer_two.setText("");
                            return;
                        }

                        long min = l / (1000 * 60); // 分
                        long sec = l % (1000 * 60) / 1000; // 秒
                        String txt = String.format("%s分%s秒", min, sec);
                        tv_activity_timer_two.setText(txt);
                        tv_red_pack.setText(txt);
                    }
                };
                startRedPackageCount(countDownTime);
            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Re-fetches step-exchange info, repaints the step button and bubble, and writes the result
     * into the cache that stepExchangeClick reads. It runs on ZouleleStepUpdate10DataEvent and
     * after a "step_exchange" video reward.
     */
    public void refreshStepExchangeInfo() {
        GlobalApp.getInstance().getNetworkService().receiveStepExchange().enqueue(new Callback<ZLLStepExchangeApiResponse>() {
            @Override
            public void onResponse(Call<ZLLStepExchangeApiResponse> call, Response<ZLLStepExchangeApiResponse> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    ZLLHomeStepExchangeInfoData data = response.body().data;
                    refreshHomeStepExchangeInfoData(data);

                    if (homeInfoApiResponse != null && homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null) {
                        homeInfoApiResponse.data.receive.step_exchange_info = data;
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLStepExchangeApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Re-fetches luck-limit info for the given type, repaints the gold button and bubble, and
     * stores the result in the cache that the gold button reads for expect_gold.
     */
    public void refreshLuckLimitInfo(String type) {
        GlobalApp.getInstance().getNetworkService().receiveLuck(type).enqueue(new Callback<ZLLLuckInfoApiResponse>() {
            @Override
            public void onResponse(Call<ZLLLuckInfoApiResponse> call, Response<ZLLLuckInfoApiResponse> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    ZLLHomeLuckLimitInfoData data = response.body().data;
                    refreshLuckLimitInfoData(data);

                    if (homeInfoApiResponse != null && homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null) {
                        homeInfoApiResponse.data.receive.luck_limit_info = data;
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLLuckInfoApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Re-fetches offline-coin info and repaints the offline button or its bubble; unlike the other
     * refreshes, the result is not cached.
     */
    public void refreshOfflineCoinInfo() {
        GlobalApp.getInstance().getNetworkService().receiveOfflineCoinInfo().enqueue(new Callback<ZLLStepOfflineCoinInfoApiResponse>() {
            @Override
            public void onResponse(Call<ZLLStepOfflineCoinInfoApiResponse> call, Response<ZLLStepOfflineCoinInfoApiResponse> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    ZLLStepOfflineCoinInfoData data = response.body().data;
                    refreshOfflineCoinInfoData(data);
                }
            }

            @Override
            public void onFailure(Call<ZLLStepOfflineCoinInfoApiResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Plays a reward video for an eye-network scene and claims with ad_type on an earned close.
     * getEyeAd names the channel: the NET code goes to loadNetAwardVideo, the Pangolin code goes
     * to loadAwardVideo, and any other type is ignored. The listeners passed here only supply one
     * fallback step: if the first channel fails and a backup position id exists, the other channel
     * loads it once with a null listener, so that second attempt has no further fallback.
     */
    public void loadAwardAds(String ad_eye_scene, String ad_type) {

        GlobalApp.getInstance().getNetworkService().getEyeAd(ad_eye_scene).enqueue(new Callback<AdEyeResponse>() {
            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                try {
                    // Both the HTTP code and the body's own status must be 200; any other reply is
                    // dropped without feedback.
                    if (response.code() == 200 && response.body() != null) {
                        AdEyeResponse adResponse = response.body();
                        if (adResponse != null && adResponse.status == 200) {
                            if (adResponse.getData() != null) {

                                AdEyeResponse.AdData dataInfo = adResponse.getData();
                                if (dataInfo != null) {

                                    String type = dataInfo.getType();
                                    if (TextUtils.isEmpty(type)) {
                                        return;
                                    }

                                    if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                        loadNetAwardVideo(ad_type, dataInfo.getPosition_id(), new RewardVideoADListener() {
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
                                                if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                    loadAwardVideo(ad_type, dataInfo.getBack_postion_id(), null);
                                                }
                                            }
                                        });

                                    } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                        loadAwardVideo(ad_type, dataInfo.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {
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
                                                if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                    loadNetAwardVideo(ad_type, dataInfo.getBack_postion_id(), null);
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
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });

    }

    /**
     * Loads a reward video through RewardVideoAD and shows it as soon as it loads. It forwards
     * every callback to the optional listener and reports show and click events tagged with a
     * random per-load request id. On close, startAward(type) is called only if onReward fired
     * during this video.
     */
    public void loadNetAwardVideo(String type, String position, RewardVideoADListener rewardVideoADListener) {
        try {
            String requestId = UUID.randomUUID().toString();

            rewardVideoAD = new RewardVideoAD(PeaApp.getCurrentContext(), position, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    // A new load starts with the flag cleared, so an earlier video's reward cannot
                    // carry over.
                    awardVelidateFlag = false;
                    try {
                        rewardVideoAD.showAD();
                    } catch (Exception e) {

                    }
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADExpose();
                    }
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, requestId, position);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onReward() {
                    awardVelidateFlag = true;
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onReward();
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADClick();
                    }
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, requestId, position);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    // The claim is sent before the forwarded close, so the listener's onADClose
                    // runs after the award request has been queued.
                    if (awardVelidateFlag) {
                        startAward(type);
                    }

                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onError(adError);
                    }
                }
            });

            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the sign-in result dialog from the keys title, title_tip, tip, balance, withdraw_tip,
     * button_title and button_tip. A null map does nothing. The dialog is built on PeaApp's
     * current context, not the fragment's.
     */
    public void advancedSignResultDialog(Map data) {
        if (data == null) return;
        try {
            Context context = PeaApp.getCurrentContext();
            Dialog dialog = new Dialog(context, R.style.theme_dialog);
            View contentView = View.inflate(context, R.layout.sign_in_redpacket_result_dialog_layout, null);
            TextView rewardTV = contentView.findViewById(R.id.reward_tv);
            String rewardTxt = MapUtils.getString(data, "title");
            MTUtils.setTextViewValue(rewardTV, rewardTxt);

            TextView titleTV = contentView.findViewById(R.id.tv_exchange);
            String titleTxt = MapUtils.getString(data, "title_tip");
            MTUtils.setTextViewValue(titleTV, titleTxt);

            TextView decTV = contentView.findViewById(R.id.tv_tip_text);
            String decTxt = MapUtils.getString(data, "tip");
            MTUtils.setTextViewValue(decTV, decTxt);

            TextView remainMoneyTV = contentView.findViewById(R.id.remain_money_tv);
            String remainTxt = MapUtils.getString(data, "balance");
            MTUtils.setTextViewValue(remainMoneyTV, remainTxt);

            TextView withrawTV = contentView.findViewById(R.id.tv_withdraw_limit);
            String withdrawTxt = MapUtils.getString(data, "withdraw_tip");
            MTUtils.setTextViewValue(withrawTV, withdrawTxt);

            // buttonTV and continueBTN look up the same id, so they are the same view: its text
            // comes from "button_title" and its tap advances DialogPriorityManager, which is how
            // the non-cancelable dialog closes.
            TextView buttonTV = contentView.findViewById(R.id.continue_btn);
            String buttonTxt = MapUtils.getString(data, "button_title");
            MTUtils.setTextViewValue(buttonTV, buttonTxt);

            TextView buttonTipTV = contentView.findViewById(R.id.tv_button_tip);
            String buttonTipTxt = MapUtils.getString(data, "button_tip");
            MTUtils.setTextViewValue(buttonTipTV, buttonTipTxt);

            TextView continueBTN = contentView.findViewById(R.id.continue_btn);
            continueBTN.setOnClickListener(v -> {
                DialogPriorityManager.getInstance().next();
                dialog.dismiss();
            });
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            dialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Double-award path for older scene keys: getAd supplies ad_info.video_position_id, which
     * loadDoubleAwardVideo plays with the scene key as the claim type. There is no fallback
     * position on this path.
     */
    public void loadDoubleAwardAds(String coinId, String ad_scene_key) {
        GlobalApp.getInstance().getNetworkService().getAd(ad_scene_key).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        AdResponse adResponse = response.body();
                        if (adResponse != null && adResponse.status == 200) {
                            if (adResponse.getData() != null) {

                                AdResponse.AdDataInfo dataInfo = adResponse.getData().getAd_info();
                                if (dataInfo != null) {
                                    loadDoubleAwardVideo(coinId, ad_scene_key, dataInfo.getVideo_position_id(), null);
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

    /**
     * Follow-up claim after a rewarded video, sent as receiveAwards(type, true). Gold is added
     * first. Then "step_exchange" refreshes the step button, "random_reward" runs a full fetch,
     * and "sign_alert" shows the sign result dialog and returns without the generic dialog. The
     * generic dialog appears only when "msg" is not blank after trimming.
     */
    private void startAward(String type) {

        GlobalApp.getInstance().getNetworkService().receiveAwards(type, true).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        BaseDataAPIResponse awardResponse = response.body();
                        if (awardResponse != null && awardResponse.status == 200) {
                            if (awardResponse.data != null) {
                                Map data = awardResponse.data;
                                String msg = MapUtils.getString(data, "msg");

                                String ad_scene = MapUtils.getString(data, "ad_scene");
                                String ad_eye_scene_banner = MapUtils.getString(data, "ad_eye_scene_banner");

                                int gold = MapUtils.getIntValue(data, "gold", 0);
                                if (gold > 0) {
                                    plusCoinCount(gold);
                                }

                                if (type.equals("step_exchange")) {
                                    refreshStepExchangeInfo();
                                } else if (type.equals("random_reward")) {
                                    fetchHomeInfo();
                                } else if (type.equals("sign_alert")) {
                                    advancedSignResultDialog(data);
                                    return;
                                }

                                if (!StringUtils.isTrimEmpty(msg)) {

                                    Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
                                    View dialogContentView = View.inflate(getContext(), R.layout.home_dialog_ad_reward, null);
                                    TextView tv_msg = dialogContentView.findViewById(R.id.tv_msg);
                                    tv_msg.setText(msg);

                                    // 显示、消失关闭按钮
                                    TextView tv_ok = dialogContentView.findViewById(R.id.tv_count_down);
                                    tv_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // MyCount calls this without a null check, so it is assigned
                                    // before startCount. Example: a tick with 2400 ms left shows
                                    // "2"; on finish the close text becomes "X" and the button is
                                    // enabled.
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
                                                String strTime = String.format("%d", l / 1000);
                                                tv_ok.setText(strTime);
                                            }
                                        }
                                    };

                                    // The close button stays disabled until the countdown
                                    // finishes. The countdown is started here and restarted by
                                    // the ad callbacks below.
                                    tv_ok.setEnabled(false);
                                    startCount();


                                    // 绑定广告
                                    FrameLayout iv_pic = dialogContentView.findViewById(R.id.iv_pic);
                                    iv_pic.setClipToOutline(true);

                                    // Each banner render success, render failure or no-ad callback
                                    // restarts the 3-second countdown, so the close button stays
                                    // locked for 3 seconds after the banner settles. The countdown
                                    // also restarts right after the load call.
                                    if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                                        int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
                                        int bannerHeight = bannerWidth / 3 * 2;
                                        AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, iv_pic, bannerWidth, bannerHeight, dialog, new TTNativeExpressAd.ExpressAdInteractionListener() {

                                            @Override
                                            public void onAdClicked(View view, int i) {

                                            }

                                            @Override
                                            public void onAdShow(View view, int i) {

                                            }

                                            @Override
                                            public void onRenderFail(View view, String s, int i) {

                                                startCount();
                                            }

                                            @Override
                                            public void onRenderSuccess(View view, float v, float v1) {

                                                startCount();
                                            }
                                        }, new NativeExpressAD.NativeExpressADListener() {
                                            @Override
                                            public void onNoAD(AdError adError) {

                                                startCount();
                                            }

                                            @Override
                                            public void onADLoaded(List<NativeExpressADView> list) {

                                            }

                                            @Override
                                            public void onRenderFail(NativeExpressADView nativeExpressADView) {

                                                startCount();
                                            }

                                            @Override
                                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                                                startCount();
                                            }

                                            @Override
                                            public void onADExposure(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADClicked(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADClosed(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                                            }
                                        });

                                        startCount();
                                    } else {

                                        if (!TextUtils.isEmpty(ad_scene)) {

                                            // The fallback banner is 20 dp narrower. For a 360 dp
                                            // screen: 360 - 106 = 254, 254 / 3 = 84, 84 * 2 = 168.
                                            int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86 - 20;
                                            int bannerHeight = bannerWidth / 3 * 2;
                                            NativeExpressAdsUtility.loadBannerAds(ad_scene, iv_pic, bannerWidth, bannerHeight, new TTNativeExpressAd.ExpressAdInteractionListener() {

                                                @Override
                                                public void onAdClicked(View view, int i) {

                                                }

                                                @Override
                                                public void onAdShow(View view, int i) {

                                                }

                                                @Override
                                                public void onRenderFail(View view, String s, int i) {

                                                    startCount();
                                                }

                                                @Override
                                                public void onRenderSuccess(View view, float v, float v1) {

                                                    startCount();
                                                }
                                            });

                                            startCount();
                                        }

                                    }


                                    // Non-cancelable: the only way out is the countdown button,
                                    // once it is enabled.
                                    dialog.setCancelable(false);
                                    dialog.setContentView(dialogContentView);
                                    dialog.show();


                                }


                            }
                        }
                    } else if (response != null && response.body() != null) {
                        String msg = response.body().msg;
                        ToastHelper.showToast(msg);
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Follow-up claim after a rewarded double-coin video, sent as receiveAdAwards with the coin
     * id. Its dialog differs from startAward(type): it highlights the "highlight" text in gold,
     * shows an extra "tip" line and advances the dialog queue for "sign_alert" and "newly_user" on
     * close. It has no type-specific refreshes.
     */
    private void startAward(String coinId, String type) {

        GlobalApp.getInstance().getNetworkService().receiveAdAwards(coinId, type).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        BaseDataAPIResponse awardResponse = response.body();
                        if (awardResponse != null && awardResponse.status == 200) {
                            if (awardResponse.data != null) {
                                Map data = awardResponse.data;
                                String msg = MapUtils.getString(data, "msg");
                                String ad_scene = MapUtils.getString(data, "ad_scene");


                                int gold = MapUtils.getIntValue(data, "gold", 0);
                                if (gold > 0) {
                                    plusCoinCount(gold);
                                }

                                if (!StringUtils.isTrimEmpty(msg)) {

                                    Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
                                    View dialogContentView = View.inflate(getContext(), R.layout.home_dialog_ad_reward, null);
                                    TextView tv_msg = dialogContentView.findViewById(R.id.tv_msg);
                                    tv_msg.setText(msg);

                                    String highlight = MapUtils.getString(data, "highlight");
                                    if (!TextUtils.isEmpty(highlight)) {
                                        try {
                                            // If highlighting fails the exception is swallowed and
                                            // the plain message set above stays.
                                            SpannableString spannableString = MTUtils.highlight(msg, highlight, R.color.gold_highlight_color);

                                            tv_msg.setText(spannableString);
                                        } catch (Exception e) {

                                        }
                                    }


                                    String awardTip = MapUtils.getString(data, "tip");

                                    TextView tv_msg_tip = dialogContentView.findViewById(R.id.tv_msg_tip);
                                    MTUtils.setTextViewValue(tv_msg_tip, awardTip);

                                    // 显示、消失关闭按钮
                                    TextView tv_ok = dialogContentView.findViewById(R.id.tv_count_down);
                                    tv_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            if (type.equals("sign_alert")) {
                                                DialogPriorityManager.getInstance().next();
                                            } else if (type.equals("newly_user")) {
                                                DialogPriorityManager.getInstance().next();
                                            }
                                        }
                                    });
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
                                                String strTime = String.format("%d", l / 1000);
                                                tv_ok.setText(strTime);
                                            }
                                        }
                                    };

                                    // Same locked-close rule as startAward(type): disabled until a
                                    // 3-second countdown finishes, restarted by each banner
                                    // outcome.
                                    tv_ok.setEnabled(false);
                                    startCount();


                                    // 绑定广告
                                    FrameLayout iv_pic = dialogContentView.findViewById(R.id.iv_pic);
                                    iv_pic.setClipToOutline(true);

                                    String ad_eye_scene_banner = MapUtils.getString(data, "ad_eye_scene_banner");
                                    if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                                        int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
                                        int bannerHeight = bannerWidth / 3 * 2;
                                        AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, iv_pic, bannerWidth, bannerHeight, dialog, new TTNativeExpressAd.ExpressAdInteractionListener() {

                                            @Override
                                            public void onAdClicked(View view, int i) {

                                            }

                                            @Override
                                            public void onAdShow(View view, int i) {

                                            }

                                            @Override
                                            public void onRenderFail(View view, String s, int i) {

                                                startCount();
                                            }

                                            @Override
                                            public void onRenderSuccess(View view, float v, float v1) {

                                                startCount();
                                            }
                                        }, new NativeExpressAD.NativeExpressADListener() {
                                            @Override
                                            public void onNoAD(AdError adError) {

                                                startCount();
                                            }

                                            @Override
                                            public void onADLoaded(List<NativeExpressADView> list) {

                                            }

                                            @Override
                                            public void onRenderFail(NativeExpressADView nativeExpressADView) {

                                                startCount();
                                            }

                                            @Override
                                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                                                startCount();
                                            }

                                            @Override
                                            public void onADExposure(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADClicked(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADClosed(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                                            }

                                            @Override
                                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                                            }
                                        });

                                        startCount();

                                    } else {
                                        if (!TextUtils.isEmpty(ad_scene)) {

                                            int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86 - 20;
                                            int bannerHeight = bannerWidth / 3 * 2;
                                            NativeExpressAdsUtility.loadBannerAds(ad_scene, iv_pic, bannerWidth, bannerHeight, new TTNativeExpressAd.ExpressAdInteractionListener() {

                                                @Override
                                                public void onAdClicked(View view, int i) {

                                                }

                                                @Override
                                                public void onAdShow(View view, int i) {

                                                }

                                                @Override
                                                public void onRenderFail(View view, String s, int i) {

                                                    startCount();
                                                }

                                                @Override
                                                public void onRenderSuccess(View view, float v, float v1) {

                                                    startCount();
                                                }
                                            });

                                            startCount();
                                        }


                                    }


                                    dialog.setCancelable(false);
                                    dialog.setContentView(dialogContentView);
                                    dialog.show();


                                }


                            }
                        }
                    } else if (response != null && response.body() != null) {
                        String msg = response.body().msg;
                        ToastHelper.showToast(msg);
                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Loads a TT reward video for the given code id and shows it on the current activity as soon
     * as it loads. If GlobalApp has no TTAdNative, nothing happens and no listener is told. A load
     * error or playback error goes to the optional listener's onVideoError, which is where
     * loadAwardAds starts its backup. An earned close claims startAward(type).
     */
    private void loadAwardVideo(String type, String position, TTRewardVideoAd.RewardAdInteractionListener rewardVideoADListener) {
        // One ad per request, sized to the screen in dp for the express view and in pixels for
        // images, with a reward amount of 1 and an empty user id.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(position).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(CommonUtils.getWidthInDP(PeaApp.getApp()), CommonUtils.getHeightInDP(PeaApp.getApp())).setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()), CommonUtils.getHeight(PeaApp.getApp())).setRewardName("金币").setRewardAmount(1).setUserID("").setOrientation(1).build();
        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        if (ttAdNative != null) {
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    Logger.d("error: %d, msg: %s", i, s);
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoError();
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                    ZouleleHomeFragment.this.ttRewardVideoAd = ttRewardVideoAd;
                    // The flag is cleared per load; only onRewardVerify below can set it for this
                    // video.
                    awardVelidateFlag = false;
                    if (ttRewardVideoAd != null) {
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                try {
                                    // The request id for show and click reports comes from the
                                    // ad's media extra info; if it is missing, the cast or lookup
                                    // throws and the report is skipped.
                                    String requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, requestId, position);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                try {
                                    String requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, requestId, position);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (awardVelidateFlag) {
                                    startAward(type);
                                }
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {
                                if (rewardVideoADListener != null) {
                                    rewardVideoADListener.onVideoError();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                                awardVelidateFlag = b;
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        ttRewardVideoAd.showRewardVideoAd(PeaApp.getCurrentActivity());
                    }

                }

                @Override
                public void onRewardVideoCached() {

                }
            });
        }
    }

    /**
     * Same flow as loadAwardVideo, but an earned close claims the doubled coin through
     * startAward(coinId, type).
     */
    private void loadDoubleAwardVideo(String coinId, String type, String position, TTRewardVideoAd.RewardAdInteractionListener rewardVideoADListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(position).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(CommonUtils.getWidthInDP(PeaApp.getApp()), CommonUtils.getHeightInDP(PeaApp.getApp())).setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()), CommonUtils.getHeight(PeaApp.getApp())).setRewardName("金币").setRewardAmount(1).setUserID("").setOrientation(1).build();
        TTAdNative ttAdNative = GlobalApp.getTTAdNative();
        if (ttAdNative != null) {
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    Logger.d("error: %d, msg: %s", i, s);
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoError();
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                    ZouleleHomeFragment.this.ttRewardVideoAd = ttRewardVideoAd;
                    awardVelidateFlag = false;
                    if (ttRewardVideoAd != null) {
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                try {
                                    String requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, requestId, position);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                try {
                                    String requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("request_id");
                                    AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, requestId, position);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (awardVelidateFlag) {
                                    startAward(coinId, type);
                                }
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {
                                if (rewardVideoADListener != null) {
                                    rewardVideoADListener.onVideoError();
                                }
                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                                awardVelidateFlag = b;
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        ttRewardVideoAd.showRewardVideoAd(PeaApp.getCurrentActivity());
                    }

                }

                @Override
                public void onRewardVideoCached() {

                }
            });
        }
    }


    /**
     * CountDownTimer that forwards ticks and finish to the shared iTimerCallBack field; because
     * both the timer and the callback are shared, only the newest reward dialog's close button
     * counts down.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            iTimerCallBack.onTimerFinish();
        }

        @Override
        public void onTick(long l) {
            iTimerCallBack.onTimerTick(l);
        }
    }

    private MyCount mMyCount;

    /**
     * Cancels any running close-button countdown and starts a new one of 3000 ms with 1-second
     * ticks, so each call, including each banner callback, restarts the full 3 seconds.
     */
    public void startCount() {
        if (mMyCount != null) {
            mMyCount.cancel();
        }


        mMyCount = new MyCount(3000, 1000);
        mMyCount.start();
    }


    /**
     * Forwards ticks to redpackageTimerCallBack and skips them while that field is null.
     */
    class RedPackageCount extends CountDownTimer {

        public RedPackageCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (redpackageTimerCallBack != null) {
                redpackageTimerCallBack.onTimerFinish();
            }
        }

        @Override
        public void onTick(long l) {
            if (redpackageTimerCallBack != null) {
                redpackageTimerCallBack.onTimerTick(l);
            }
        }
    }

    private RedPackageCount redPackageCount;

    /**
     * countTime is in seconds: 90 becomes a 90000 ms countdown with 1-second ticks. Any previous
     * red-packet timer is cancelled first so two never write to the same labels.
     */
    public void startRedPackageCount(long countTime) {
        if (redPackageCount != null) {
            redPackageCount.cancel();
        }


        redPackageCount = new RedPackageCount(countTime * 1000, 1000);
        redPackageCount.start();
    }


    /**
     * Forwards ticks to crazyDotTimerCallBack and skips them while that field is null.
     */
    class CrazyDotProgressCount extends CountDownTimer {

        public CrazyDotProgressCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (crazyDotTimerCallBack != null) {
                crazyDotTimerCallBack.onTimerFinish();
            }
        }

        @Override
        public void onTick(long l) {
            if (crazyDotTimerCallBack != null) {
                crazyDotTimerCallBack.onTimerTick(l);
            }
        }
    }

    private CrazyDotProgressCount crazyDotProgressCount;

    /**
     * destroyTime is in seconds, scaled to milliseconds; the previous crazy-dot timer is cancelled
     * first.
     */
    private void startCrazyDotProgressCount(long destroyTime) {
        if (crazyDotProgressCount != null) {
            crazyDotProgressCount.cancel();
        }


        crazyDotProgressCount = new CrazyDotProgressCount(destroyTime * 1000, 1000);
        crazyDotProgressCount.start();
    }

    /**
     * fragment是否处于隐藏状态
     */
    public boolean isFragmentHidden;

    /**
     * True until the first onResume. onStart skips the absence check while it is true, and
     * onResume skips the deferred-dialog check on the first pass.
     */
    private boolean isFirstResume = true; // 是否第一次resume

    /**
     * A login marks the data for refresh and starts a new dialog chain for the logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        Log.d("event", "登录成功，刷新数据");
        needRefresh = true;

        getDialogs(); // 登录成功弹窗
    }

    /**
     * Set by the login and logout handlers.
     */
    private boolean needRefresh;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLogoutEvent event) {
        Log.d("event", "退出登录");
        needRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips the fetch. onHiddenChanged only records the flag, so showing a
        // hidden fragment does not fetch until the next resume.
        if (!isFragmentHidden) {
            fetchHomeInfo();
        }

        if (isFirstResume) {
            // 第一次resume不走这个逻辑
            isFirstResume = false;
        } else {
            // Runs the dialogs that isNeedShowDialogs deferred because another screen was on top,
            // then clears the request.
            if (needGetDialogsOnResume) {
                getDialogs();
                needGetDialogsOnResume = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so onResume knows whether this fragment is hidden among its siblings.
        isFragmentHidden = hidden;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One Animation instance is shared by the four reward buttons, so they shake in step.
        try {
            Context cactivity = getContext();
            Animation shake = AnimationUtils.loadAnimation(cactivity, R.anim.slight_shake);

            layout_gold_1.startAnimation(shake);
            layout_step_get.startAnimation(shake);
            offline_reward.startAnimation(shake);
            ll_red_pack.startAnimation(shake);
        } catch (Exception e) {

        }

        // The dialog chain starts once when the activity is created; later starts come from login,
        // from onStart after a long absence, or from onResume's deferred request.
        getDialogs();
    }

    /**
     * Each call builds a new HomeDialogPriorityManager and starts it.
     */
    private void getDialogs() {
        // 获取各种的dialogs
        HomeDialogPriorityManager homeDialogPriorityManager = new HomeDialogPriorityManager();
        homeDialogPriorityManager.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * True until the first home-info request finishes or fails; HomeRefreshEvent type 0 is ignored
     * while it is true.
     */
    private boolean isFistLoad = true;

    /**
     * Showing starts the slight shake (only with a context) and sets VISIBLE. Hiding clears any
     * animation, so a shake does not run on a GONE view, and sets GONE. Each step has its own try,
     * so one failure does not skip the others.
     */
    private void showView(View view, boolean show) {
        if (show) {
            try {
                Context cactivity = getContext();
                if (cactivity != null) {
                    try {
                        view.startAnimation(AnimationUtils.loadAnimation(cactivity, R.anim.slight_shake));
                    } catch (Exception e) {

                    }
                }
                view.setVisibility(View.VISIBLE);

            } catch (Exception e) {

            }
        } else {
            try {
                view.clearAnimation();
            } catch (Exception e) {

            }

            try {
                view.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The first three calls are asynchronous network requests, so their replies can arrive in any
     * order. The last two read already loaded config synchronously.
     */
    private void fetchHomeInfo() {
        refreshHomeInfo(); // home info
        refreshPopularActivities(); // 热门活动
        refreshOfflineCoinInfo(); // 离线奖励
        refreshLuckLottery(); // 大转盘
        refreshRedPackageRain(); // 现金红包
    }

    /**
     * Configures the red-packet button from the "red_package" config map. With the map present the
     * button shows, and a logged-in tap opens its url unless a red-packet countdown toast is
     * active. Without it the button goes INVISIBLE, keeping its space, and loses its click
     * listener.
     */
    private void refreshRedPackageRain() {
        try {
            Map configs = ConfigManager.getInstance().getConfig();
            Map red_package = MapUtils.getMap(configs, "red_package");
            if (red_package instanceof Map) {
                ll_red_pack.setVisibility(View.VISIBLE);
                String url = MapUtils.getString(red_package, "url");

                ll_red_pack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!ZouleleUser.isUserLoggedIn()) {
                            RouterUtils.open("/user/login");
                        } else {
                            String count_down_toast = MapUtils.getString(redPackageRainData, "count_down_toast", "");
                            if (!TextUtils.isEmpty(count_down_toast)) {
                                ToastHelper.showToast(count_down_toast);
                                return;
                            }

                            URLHandler.getInstance().openURL(url);
                        }
                    }
                });
            } else {
                ll_red_pack.setVisibility(View.INVISIBLE);
                ll_red_pack.setOnClickListener(null);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Configures the lottery button from the "luck_lottery" config map, with an optional image, in
     * the same show-or-clear way as the red-packet button; taps by logged-out users go to login.
     */
    private void refreshLuckLottery() {
        try {
            Map configs = ConfigManager.getInstance().getConfig();
            Map luck_lottery = MapUtils.getMap(configs, "luck_lottery");
            if (luck_lottery instanceof Map) {
                lottery_btn.setVisibility(View.VISIBLE);
                String url = MapUtils.getString(luck_lottery, "url");
                String img = MapUtils.getString(luck_lottery, "img");
                if (!TextUtils.isEmpty(img)) {
                    try {
                        Glide.with(getContext()).load(img).into(lottery_btn);
                    } catch (Exception e) {

                    }
                }
                lottery_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ZouleleUser.isUserLoggedIn()) {
                            RouterUtils.open("/user/login");
                        } else {
                            URLHandler.getInstance().openURL(url);
                        }
                    }
                });
            } else {
                lottery_btn.setVisibility(View.INVISIBLE);
                lottery_btn.setOnClickListener(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends today's step count with the request. The empty view shows its loading state until the
     * request finishes.
     */
    private void refreshHomeInfo() {
        emptyView.showLoading();

        GlobalApp.getInstance().getNetworkService().zllHomeInfo(todayStepCount).enqueue(new Callback<ZLLHomeInfoApiResponse>() {
            @Override
            public void onResponse(Call<ZLLHomeInfoApiResponse> call, Response<ZLLHomeInfoApiResponse> response) {
                // Cleared on reply or failure so HomeRefreshEvent can trigger fetches afterwards.
                isFistLoad = false;
                refreshLayout.finishRefresh();

                // If the request fails but an earlier success is cached, the old content stays on
                // screen; the error view appears only before the first success.
                if (response.body() == null || response.body().status != 200) {
                    if (homeInfoApiResponse == null) {
                        emptyView.showError();
                    } else {
                        emptyView.showContent();
                    }
                    return;
                }

                emptyView.showContent();
                if (response.body() != null) {
                    ZLLHomeInfoApiResponse receiveData = response.body();
                    homeInfoApiResponse = receiveData;


                    if (receiveData != null) {
                        try {
                            // If data is null this throws inside the try and only the banner is
                            // skipped.
                            loadHomeAds(receiveData.data.ad_eye_scene_banner);
                        } catch (Exception e) {

                        }
                    }

                    if (receiveData.data != null && receiveData.data.receive != null && receiveData.data.receive.stage_list != null) {
                        List<Integer> stage_list = receiveData.data.receive.stage_list;

                        // The ring needs more than two stage points. The first value becomes the
                        // starting progress and the last becomes the maximum. Example: stages 0,
                        // 3000 and 6000 give maximum 6000 and start at 0.
                        if (stage_list.size() > 2) {
                            int min = stage_list.get(0);
                            int max = stage_list.get(stage_list.size() - 1);

                            circleProgress.progessDataList = stage_list;
                            circleProgress.setMaxProgress(max);
                            circleProgress.setProgress(min);

                            // 进度为0时主动触发一次步数通知
                            if (GlobalApp.getInstance().stepService != null && circleProgress.getProgress() <= 0) {
                                GlobalApp.getInstance().stepService.sendStepNotify();
                            }


                        }
                    }

                    if (receiveData.data != null && receiveData.data.receive != null && receiveData.data.receive.stage_info != null) {
                        ZLLHomeStageInfoData stageInfo = homeInfoApiResponse.data.receive.stage_info;
                        refreshHomeStageInfoUI(stageInfo);
                    }

                    if (receiveData.data != null && receiveData.data.receive != null && receiveData.data.receive.step_exchange_info != null) {
                        ZLLHomeStepExchangeInfoData stepExchangeInfoData = homeInfoApiResponse.data.receive.step_exchange_info;
                        refreshHomeStepExchangeInfoData(stepExchangeInfoData);
                    }

                    if (receiveData.data != null && receiveData.data.receive != null && receiveData.data.receive.luck_limit_info != null) {
                        ZLLHomeLuckLimitInfoData luckLimitInfoData = homeInfoApiResponse.data.receive.luck_limit_info;
                        refreshLuckLimitInfoData(luckLimitInfoData);
                    }


                    if (receiveData.data != null) {
                        // The server total replaces the local counter, discarding gold added
                        // locally since the last reply.
                        coinCount = receiveData.data.coin;
                        refreshCoinCount(coinCount);
                    }

                }

            }

            @Override
            public void onFailure(Call<ZLLHomeInfoApiResponse> call, Throwable t) {
                isFistLoad = false;
                refreshLayout.finishRefresh();
                if (homeInfoApiResponse == null) {
                    emptyView.showError();
                } else {
                    emptyView.showContent();
                }

            }
        });
    }

    /**
     * Shows the offline-coin button when offline_coin_num is positive; a tap claims it with the
     * info's type and hides bubble 3. A zero count asks the server about bubble 3 instead. With
     * null info the button stays hidden and the bubble is left as it was.
     */
    private void refreshOfflineCoinInfoData(ZLLStepOfflineCoinInfoData offlineCoinInfoData) {
        try {
            showView(offline_reward, false);
            if (offlineCoinInfoData != null) {
                if (offlineCoinInfoData.offline_coin_num > 0) {
                    showView(offline_reward, true);
                    showView(layout_tv_gold_3, false);

                    offline_reward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ZouleleUser.isUserLoggedIn()) {
                                RouterUtils.open("/user/login");
                            } else {
                                startReceiveOfflineCoin(offlineCoinInfoData.type);
                            }
                        }
                    });
                } else {
                    checkDoudiView(layout_tv_gold_3);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Claims offline coins under a loading indicator and shows the offline reward dialog with the
     * server gold, even when it is 0. The double button plays an eye-network video or the older
     * scene video for coin_uuid. The close icon appears after "ok_show_time" ms and runs
     * action_map. After the dialog opens, offline info is re-fetched so the button reflects the
     * claim.
     */
    private void startReceiveOfflineCoin(String type) {
        GlobalApp.getInstance().showLoading();
        GlobalApp.getInstance().getNetworkService().receiveAwards(type).enqueue(new Callback<BaseDataAPIResponse>() {
            @Override
            public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                GlobalApp.getInstance().dissLoading();
                if (response != null && response.body() != null && response.body().data != null) {
                    Map data = response.body().data;
                    String ad_button_text = MapUtils.getString(data, "ad_button_text");
                    String ad_scene = MapUtils.getString(data, "ad_scene");
                    String ad_eye_scene_banner = MapUtils.getString(data, "ad_eye_scene_banner");
                    String ad_eye_scene_video = MapUtils.getString(data, "ad_eye_scene_video");
                    String ad_button_tip = MapUtils.getString(data, "ad_button_tip");

                    // Stored in the field, and the dialog's buttons read the field when tapped.
                    coinId = MapUtils.getString(data, "coin_uuid");
                    int gold = MapUtils.getIntValue(data, "gold", 0);
                    if (gold > 0) {
                        plusCoinCount(gold);
                    }

                    Dialog dialog = new Dialog(getContext(), R.style.theme_dialog);
                    View dialogContentView = View.inflate(getContext(), R.layout.home_dailog_offline_reward, null);
                    TextView coinNUm = dialogContentView.findViewById(R.id.tv_coin_num);
                    coinNUm.setText(String.valueOf(gold));

                    TextView tvTips = dialogContentView.findViewById(R.id.tv_tips);
                    tvTips.setText(ad_button_tip);

                    TextView btnCoinDouble = dialogContentView.findViewById(R.id.btn_coin_double);
                    btnCoinDouble.setText(ad_button_text);


                    btnCoinDouble.setOnClickListener(loadingView -> {
                        if (!TextUtils.isEmpty(ad_eye_scene_video)) {
                            loadAwardVideoNetwork(coinId, ad_eye_scene_video, type);
                        } else {
                            loadDoubleAwardAds(coinId, ad_scene);
                        }
                        dialog.dismiss();
                    });

                    // 显示、消失关闭按钮

                    Map action_map = MapUtils.getMap(data, "action_map");

                    ImageView iv_close = dialogContentView.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleActionMap(action_map, coinId);
                            TTActionClickUtils.clickOk(ad_scene);
                            dialog.dismiss();
                        }
                    });

                    // 绑定广告
                    RelativeLayout iv_pic = dialogContentView.findViewById(R.id.rl_pic_ad_step);
                    iv_pic.setClipToOutline(true);

                    int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
                    int bannerHeight = bannerWidth / 3 * 2;
                    if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                        AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, iv_pic, bannerWidth, bannerHeight, dialog);
                    }

                    int delay = MapUtils.getIntValue(data, "ok_show_time", 0);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                iv_close.setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                        }
                    }, delay);


                    dialog.setCancelable(false);
                    dialog.setContentView(dialogContentView);
                    dialog.show();

                    refreshOfflineCoinInfo();
                } else if (response != null && response.body() != null) {
                    String msg = response.body().msg;
                    ToastHelper.showToast(msg);
                }

            }

            @Override
            public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                GlobalApp.getInstance().dissLoading();
            }
        });
    }


    /**
     * Runs a server-sent follow-up ad. For "inter", the eye-network interstitial is used when
     * ad_eye_scene_inter is set, otherwise the ad_scene interstitial. For "a_video", a reward
     * video is played for coin_id with "a_video" as the claim type, using the eye-network path
     * when ad_eye_scene_video is set and the scene-key path otherwise. A null or empty map, an
     * empty ad_type or any other ad_type does nothing.
     */
    private void handleActionMap(Map action_map, String coin_id) {
        if (action_map == null || action_map.size() == 0) {
            return;
        }

        String ad_type = MapUtils.getString(action_map, "ad_type");

        if (TextUtils.isEmpty(ad_type)) {
            return;
        }

        String ad_scene = MapUtils.getString(action_map, "ad_scene");

        String ad_eye_scene_inter = MapUtils.getString(action_map, "ad_eye_scene_inter");

        if (ad_type.equals("inter")) {
            // inter广告
            if (!TextUtils.isEmpty(ad_eye_scene_inter)) {
                // Interstitials are screen width minus 48 dp at two thirds height: for 360 dp, 312
                // / 3 = 104, 104 * 2 = 208.
                int width = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
                int height = width / 3 * 2;

                try {
                    if (adEyeNetworkInteractionManager == null) {
                        adEyeNetworkInteractionManager = new AdEyeNetworkInteractionManager();
                    }
                    adEyeNetworkInteractionManager.loadBannerAds(ad_eye_scene_inter, width, height);
                } catch (Exception e) {

                }
            } else {

                if (!TextUtils.isEmpty(ad_scene)) {
                    int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
                    int bannerHeight = bannerWidth / 3 * 2;
                    try {
                        InteractionAdsUtility.loadBannerAds(ad_scene, bannerWidth, bannerHeight, getActivity(), new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {
                            }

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
                            }
                        });
                    } catch (Exception e) {

                    }

                }

            }

        } else if (ad_type.equals("a_video")) {

            String ad_eye_scene_video = MapUtils.getString(action_map, "ad_eye_scene_video");
            try {
                if (!TextUtils.isEmpty(ad_eye_scene_video)) {
                    loadAwardVideoNetwork(coin_id, ad_eye_scene_video, ad_type);
                } else {
                    loadDoubleAwardAds(coin_id, ad_scene);
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * Hides the step button first, then shows it with expect_gold only when current_tag is
     * non-empty and expect_gold is positive. A non-positive expect_gold asks the server about
     * bubble 2. An empty tag with positive gold shows neither and leaves the bubble as it was.
     */
    private void refreshHomeStepExchangeInfoData(ZLLHomeStepExchangeInfoData stepExchangeInfoData) {
        try {
            showView(layout_step_get, false);

            if (stepExchangeInfoData != null) {
                if (!TextUtils.isEmpty(stepExchangeInfoData.current_tag) && stepExchangeInfoData.expect_gold > 0) {
                    showView(layout_step_get, true);
                    showView(layout_tv_gold_2, false);

                    TextView mTvStep = (TextView) layout_step_get.findViewById(R.id.tv_step);
                    mTvStep.setText(String.valueOf(stepExchangeInfoData.expect_gold));
                }

                if (stepExchangeInfoData.expect_gold <= 0) {
                    checkDoudiView(layout_tv_gold_2);
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows the luck button with expect_gold when it is positive and hides bubble 1; otherwise it
     * asks the server about bubble 1. Null info leaves the button hidden and the bubble as it was.
     */
    private void refreshLuckLimitInfoData(ZLLHomeLuckLimitInfoData luckLimitInfoData) {
        try {
            showView(layout_gold_1, false);

            if (luckLimitInfoData != null) {
                if (luckLimitInfoData.expect_gold > 0) {
                    showView(layout_gold_1, true);
                    showView(layout_tv_gold_1, false);

                    TextView mTVGold = (TextView) layout_gold_1.findViewById(R.id.tv_random_gold);
                    mTVGold.setText(String.valueOf(luckLimitInfoData.expect_gold));
                } else {
                    checkDoudiView(layout_tv_gold_1);
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Sets the stage button text and highlights msg_suffix inside msg in the theme colour. An
     * empty msg clears the tip, and a null span from the highlight keeps the previous tip.
     */
    private void refreshHomeStageInfoUI(ZLLHomeStageInfoData stageInfo) {
        if (stageInfo != null) {
            try {
                btnLogin.setText(stageInfo.button_text);

                if (!TextUtils.isEmpty(stageInfo.msg)) {
                    SpannableString spannableString = MTUtils.highlight(stageInfo.msg, stageInfo.msg_suffix, R.color.theme_color);
                    if (spannableString != null) {
                        step_note_tip.setText(spannableString);
                    }
                } else {
                    step_note_tip.setText("");
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * The home banner uses the full screen width in dp at two thirds height: 360 gives 120 * 2 =
     * 240. An empty scene leaves the slot untouched.
     */
    private void loadHomeAds(String ad_eye_banner) {
        int bannerWidth = CommonUtils.getWidthInDP(PeaApp.getApp());
        int bannerHeight = bannerWidth / 3 * 2;
        if (!TextUtils.isEmpty(ad_eye_banner)) {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_banner, homeAdBannerFrameLayout, bannerWidth, bannerHeight);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZouleleStepUpdateDataEvent event) {

        try {
            // The step total is stored for the next home-info request. With more than two stage
            // points, the ring progress is capped at the last point: for a maximum of 10000, 12000
            // steps show as 10000.
            int realStep = event.totalStepCount + event.stepUpdateCount;
            todayStepCount = realStep;
            if (homeInfoApiResponse != null && homeInfoApiResponse.data != null && homeInfoApiResponse.data.receive != null && homeInfoApiResponse.data.receive.stage_list != null) {
                List<Integer> stage_list = homeInfoApiResponse.data.receive.stage_list;

                if (stage_list.size() > 2) {
                    // 最后一个点
                    int max = stage_list.get(stage_list.size() - 1);
                    float realStepValue = 0;
                    if (realStep <= max) {
                        realStepValue = realStep;
                    } else {
                        realStepValue = max;
                    }
                    circleProgress.setProgress(realStepValue);

                }

                // 步数刚达到某个阶段时上报一次
                for (Integer item : stage_list) {
                    // A stage is reported once when steps fall within 50 at or above it. Example
                    // with stages 0, 3000 and 6000: 3020 steps is 20 past 3000, so it reports and
                    // stores 3000, and 3040 steps later is skipped. Points closer than 50 apart
                    // can each report in the same event.
                    if (realStep - item < 50 && realStep - item >= 0 && reportStageLevel != item) {
                        reportStageLevel = item;
                        GlobalApp.getInstance().reportToServer();
                    }
                }
            } else {
                // Without cached stage points, the ring shows the raw total.
                circleProgress.setProgress(realStep);
            }

            // The counter text always shows the unclamped total.
            step_note_count.setText(String.valueOf(realStep));
        } catch (Exception e) {

        }

    }


    /**
     * Double-award version of loadAwardAds: it chooses the NET or Pangolin channel from getEyeAd
     * with the same single backup step. On an earned close it claims through startAward(coinId,
     * ad_type), which upgrades the given coin.
     */
    public void loadAwardVideoNetwork(String coinId, String ad_eye_scene, String ad_type) {

        GlobalApp.getInstance().getNetworkService().getEyeAd(ad_eye_scene).enqueue(new Callback<AdEyeResponse>() {
            @Override
            public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
                try {
                    if (response.code() == 200 && response.body() != null) {
                        AdEyeResponse adResponse = response.body();
                        if (adResponse != null && adResponse.status == 200) {
                            if (adResponse.getData() != null) {

                                AdEyeResponse.AdData dataInfo = adResponse.getData();
                                if (dataInfo != null) {

                                    String type = dataInfo.getType();
                                    if (TextUtils.isEmpty(type)) {
                                        return;
                                    }

                                    if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                        loadNetDoubleAwardVideo(coinId, ad_type, dataInfo.getPosition_id(), new RewardVideoADListener() {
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
                                                if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                    loadDoubleAwardVideo(coinId, ad_type, dataInfo.getBack_postion_id(), null);
                                                }
                                            }
                                        });

                                    } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
                                        loadDoubleAwardVideo(coinId, ad_type, dataInfo.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {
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
                                                if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                    loadNetDoubleAwardVideo(coinId, ad_type, dataInfo.getBack_postion_id(), null);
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
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<AdEyeResponse> call, Throwable t) {
                LogUtils.e(t.getMessage());
            }
        });

    }

    /**
     * Same flow as loadNetAwardVideo, but an earned close claims the doubled coin through
     * startAward(coinId, type).
     */
    public void loadNetDoubleAwardVideo(String coinId, String type, String position, RewardVideoADListener rewardVideoADListener) {
        try {
            String requestId = UUID.randomUUID().toString();

            rewardVideoAD = new RewardVideoAD(PeaApp.getCurrentContext(), position, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    awardVelidateFlag = false;
                    try {
                        rewardVideoAD.showAD();
                    } catch (Exception e) {

                    }
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADExpose();
                    }
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumShow, requestId, position);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onReward() {
                    awardVelidateFlag = true;
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onReward();
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADClick();
                    }
                    try {
                        AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumRewardVideo, AdActionTypeEnum.AdActionTypeEnumClick, requestId, position);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onVideoComplete() {
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    if (awardVelidateFlag) {
                        startAward(coinId, type);
                    }

                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    Logger.e("error: " + adError.getErrorCode() + "msg: " + adError.getErrorMsg());
                    if (rewardVideoADListener != null) {
                        rewardVideoADListener.onError(adError);
                    }
                }
            });

            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful step report can change every server value, so the whole home screen is fetched
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZouleleStepReportServerSuccessEvent event) {
        fetchHomeInfo();
    }

    /**
     * This step event refreshes only the step-exchange button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ZouleleStepUpdate10DataEvent event) {
        refreshStepExchangeInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserSignEvent event) {
        // signLevel 0 claims directly and 1 plays the eye-network reward video first; other levels
        // are ignored.
        if (event.signLevel == 0) {
            startCommonAward(event.type);
        } else if (event.signLevel == 1) {
            loadAwardAds(event.ad_eye_scene_video, event.type);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserNewlyEvent event) {
        // The new-user reward goes through the normal claim dialog, whose close advances the
        // dialog queue.
        startCommonAward(event.type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {
        int type = event.getType();
        // Only type 0 is handled, and only after the first home load has finished.
        if (type == 0) {
            if (!isFistLoad) {
                fetchHomeInfo();
            }
        }
    }
}
