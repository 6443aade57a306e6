/*
 * Runs an idiom puzzle in which two word lists cross on a 4x4 grid and tapping a character option
 * fills the shared cell and submits it as the answer. getFetchData loads the current question,
 * rule text and bottom banner, and submitAnswer posts the chosen character; both store the
 * returned question and id in itemSubject and idiom_id and redraw through refreshContent. After an
 * answer, a non-cancelable dialog shows the result and reward text. From it the user can play a
 * reward video through loadAwardVideoNetwork, which asks the server for an ad channel and falls
 * back to a backup position on error, or confirm, which may show a follow-up ad and sends
 * idiomAction with the result. The fragment registers on EventBus in initLogic and unregisters in
 * onDestroy; it reloads on resume while not hidden, and on a HomeRefreshEvent of type 1 once the
 * first load has finished.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLIdiomHomeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLIdiomSubmitAnswerApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLIdiomHomeIdiomSubjectData;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLIdiomSubmitAnswerApiData;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.ad.AwardVideoManager;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkInteractionManager;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.home.header.IdiomOptionIconsAdapter;
import com.cyvevel.zoulele.home.header.IdiomTopicIconsAdapter;
import com.cyvevel.zoulele.pojo.IdiomOptionItem;
import com.cyvevel.zoulele.pojo.IdiomTopicItem;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the option adapter's click listener, so onItemClick receives the tapped character
 * as a String. The view fields are filled by ButterKnife in onCreateView and are null before that.
 */
public class IdiomGameFragment extends Fragment implements IdiomOptionIconsAdapter.OnItemClickListener {

    /**
     * Created empty in initLogic; refreshContent clears it and refills it with one IdiomOptionItem
     * per option string.
     */
    IdiomOptionIconsAdapter optionIconsAdapter; //选项适配器（字）
    /**
     * Holds the 16 cells of the 4x4 grid that refreshContent builds in row-major order.
     */
    IdiomTopicIconsAdapter topicsAdapter;       //题目适配器
    @BindView(R.id.chose_text_container)
    RecyclerView optionsRecycler;                       //选项容器
    @BindView(R.id.remain_time_tv)
    TextView remain_time_tv;
    @BindView(R.id.idiom_answer_right_tv)
    TextView idiom_answer_right_tv; //答对题目数
    @BindView(R.id.topics_view)
    RecyclerView topicsRecycler;
    @BindView(R.id.idiom_answer_bottom_ad_container)
    FrameLayout idiom_answer_bottom_ad_container; //广告
    @BindView(R.id.finish_btn)
    ImageView mIvBack;
    /**
     * Starts true and turns false as soon as the first idiomHome response or failure arrives;
     * until then a HomeRefreshEvent of type 1 does not trigger a fetch.
     */
    private boolean isFistLoad = true;
    @BindView(R.id.rule_btn)
    TextView rule_btn; //规则

    /**
     * Replaced by every home fetch with data and every successful submission; onItemClick redraws
     * from it to show the tapped character before the server replies.
     */
    private ZLLIdiomHomeIdiomSubjectData itemSubject; //当前题


    /**
     * Set from the home response; ruleAlert shows nothing while it is null or empty.
     */
    private String rule_text;
    /**
     * Mirrors onHiddenChanged, and onResume skips the fetch while it is true. It stays false until
     * the fragment is first hidden.
     */
    public boolean isFragmentHidden;
    /**
     * Id of the question being answered, sent with each submission; submitAnswer sends nothing
     * while it is null, as it is before the first home response with data.
     */
    private String idiom_id; //当前题目id




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_idiom_game, container, false);
        // Fills every @BindView field from rootView, so the fields are usable only from here on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists so the bound views can take listeners; it also creates
        // awardVideoManager, which the reward-video paths call.
        initOnClick();
        // Registers for events and creates both adapters, which refreshContent needs; the first
        // fetch comes from onResume, which runs after this.
        initLogic();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the question each time the fragment returns to the foreground, unless it is
        // hidden behind another fragment.
        if (!isFragmentHidden) {
            this.getFetchData();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it. Only type 1
     * events refresh, and only after the first load; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {
        if (event.getType() == 1) {
            //首次加载完成后才刷新
            if (!isFistLoad) {
                this.getFetchData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for onResume only; showing the fragment again does not by itself trigger a fetch.
        isFragmentHidden = hidden;
    }

    /**
     * 初始化UI
     */
    private void initLogic() {
        // Checked first because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //题目
        FragmentActivity context = getActivity();
        topicsAdapter = new IdiomTopicIconsAdapter(context, null);
        // Four columns match the four cells per row that refreshContent emits, so its 16 items
        // form a 4x4 grid in which a cell's index is row*4+column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        topicsRecycler.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 4dp on every side of each grid cell, so neighbouring cells end up 8dp
                // apart.
                outRect.top = CommonUtils.dip2px(4);
                outRect.left = CommonUtils.dip2px(4);
                outRect.right = CommonUtils.dip2px(4);
                outRect.bottom = CommonUtils.dip2px(4);
            }
        };
        topicsRecycler.addItemDecoration(itemDecoration);
        // Nested scrolling is off so the grid does not scroll on its own inside a scrolling
        // parent.
        topicsRecycler.setNestedScrollingEnabled(false);
        topicsRecycler.setAdapter(topicsAdapter);

        //选择字
        optionIconsAdapter = new IdiomOptionIconsAdapter(context, null);
        // Option characters also flow four per row and wrap to as many rows as the server sends
        // options.
        GridLayoutManager gridLayoutManager2=new GridLayoutManager(context,4);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        optionsRecycler.setLayoutManager(gridLayoutManager2);
        RecyclerView.ItemDecoration itemDecoration2 = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // All offsets are 0, so option cells sit edge to edge.
                outRect.top = CommonUtils.dip2px(0);
                outRect.left = CommonUtils.dip2px(0);
                outRect.right = CommonUtils.dip2px(0);
                outRect.bottom = CommonUtils.dip2px(0);
            }
        };
        optionsRecycler.addItemDecoration(itemDecoration2);
        optionsRecycler.setNestedScrollingEnabled(false);
        optionsRecycler.setAdapter(optionIconsAdapter);
        // Taps on option cells arrive at onItemClick with that cell's character.
        optionIconsAdapter.setOnItemClickListener(this);

    }


    /**
     * 初始化点击事件
     */
    private void initOnClick() {
        try {
            // The back button is made visible only when the host is IdiomGameActivity; any other
            // host keeps the layout's visibility. Exceptions here are ignored.
            if (getActivity() instanceof IdiomGameActivity) {
                mIvBack.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // Delegates to the host activity's back handling; an exception, such as getActivity
        // returning null after detach, is swallowed.
        mIvBack.setOnClickListener(v -> {
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {

            }
        });

        // Does nothing until a home response has supplied rule_text.
        rule_btn.setOnClickListener(v -> ruleAlert());
        // Must exist before any reward video loads, because loadAwardVideoNetwork calls it without
        // a null check.
        awardVideoManager = new AwardVideoManager();
    }


    @Override
    public void onDestroy() {
        // Unregisters so the bus no longer holds or calls this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 成语（提交答案）答题接口
     *
     * @param word 答案
     */
    private void submitAnswer(String word) {
        // Without a question id the tap produces no request.
        if (idiom_id != null) {
            GlobalApp.getInstance().getNetworkService()
                    .idiomSubmitAnswer(idiom_id, word)
                    .enqueue(new Callback<ZLLIdiomSubmitAnswerApiResponse>() {
                        @Override
                        public void onResponse(Call<ZLLIdiomSubmitAnswerApiResponse> call, Response<ZLLIdiomSubmitAnswerApiResponse> response) {
                            // A missing body, as Retrofit gives for a non-2xx reply, is dropped
                            // without any message.
                            if (response == null || response.body() == null) {
                                return;
                            }
                            ZLLIdiomSubmitAnswerApiResponse body = response.body();
                            // On success the reply carries the next question. It replaces the
                            // current one before the result dialog opens, so the grid behind the
                            // dialog already shows the new puzzle with an empty crossing cell.
                            if (body.data != null && body.status == 200) {
                                itemSubject = body.data.idiom;
                                idiom_id = body.data.idiom_id;

                                refreshContent(itemSubject, "");

                                showAnswerDiaglog(body.data);

                            }
                            // Any non-200 status shows the server's message, whether or not data
                            // came back.
                            if (body.status != 200) {
                                ToastHelper.showToast(body.msg);
                            }
                        }

                        // Network failures are ignored, and the grid keeps the tapped character
                        // that onItemClick placed.
                        @Override
                        public void onFailure(Call<ZLLIdiomSubmitAnswerApiResponse> call, Throwable t) {

                        }
                    });
        }

    }

    /**
     * 提交点答案后的弹窗
     */
    private void showAnswerDiaglog(ZLLIdiomSubmitAnswerApiData data) {
        // No dialog is shown when the reply has no answer map or the map is empty.
        if (data == null) {
            return;
        }
        Map answerMap = data.answer;
        if (answerMap == null || answerMap.size() == 0) {
            return;
        }
        Context mContext = PeaApp.getCurrentContext();
        // Missing keys fall back to defaults: is_right to false and the text fields to null, which
        // setText shows as empty text.
        boolean is_right = MapUtils.getBooleanValue(answerMap, "is_right", false);
        String msg_prefix = MapUtils.getString(answerMap, "msg_prefix");
        String msg_suffix = MapUtils.getString(answerMap, "msg_suffix");
        String ad_button_text = MapUtils.getString(answerMap, "ad_button_text");

        MapUtils.getString(answerMap, "ad_scene");
        String type = MapUtils.getString(answerMap, "type");
        // The type, this scene and coin_uuid go to loadAwardVideoNetwork when the multiply button
        // is tapped; coin_uuid also goes to the OK path.
        String ad_eye_scene_answer_video = MapUtils.getString(answerMap, "ad_eye_scene_answer_video");

        String coin_uuid = MapUtils.getString(answerMap, "coin_uuid");


        // The dialog is made non-cancelable below, so back and outside taps do not close it; only
        // the OK or multiply button does.
        Dialog coinDialog = new Dialog(mContext, R.style.theme_dialog);
        View contentView = View.inflate(mContext, R.layout.idiom_dialog_coin_reward, null);

        //收下并翻倍
        ((TextView) contentView.findViewById(R.id.tv_receive)).setText(msg_prefix);
        //金币数量
        ((TextView) contentView.findViewById(R.id.tv_coin_num)).setText(msg_suffix);
        //翻倍按钮文字
        TextView coinDouble = ((TextView) contentView.findViewById(R.id.tv_coin_double));
        coinDouble.setText(ad_button_text);

        //倍率
        TextView coinDoubleNum = ((TextView) contentView.findViewById(R.id.tv_coin_double_num));

        // A wrong answer hides the multiply button, leaving only the OK button.
        if (!is_right) {
            //失败
            coinDouble.setVisibility(View.GONE);
        }

        //领取多倍按钮
        coinDouble.setOnClickListener(v -> {
            // Plays a reward video for this answer's coin_uuid, scene and type; the dialog closes
            // at once without waiting for the ad.
            loadAwardVideoNetwork(coin_uuid, ad_eye_scene_answer_video, type);
            coinDialog.dismiss();
        });


        ImageView tv_ok = ((ImageView) contentView.findViewById(R.id.tv_ok));
        //正常领取
        tv_ok.setOnClickListener(v -> {
            // Any follow-up ad from action_map is requested first, then idiomAction is sent with
            // the result, then the dialog closes.
            handleActionMap(data.action_map, coin_uuid);
            clickOk(is_right, coin_uuid);
            coinDialog.dismiss();
        });
        //按钮控制显示
        int okShowTime = MapUtils.getIntValue(answerMap, "ok_show_time", 0);
        // OK is set visible after ok_show_time milliseconds; the default 0, used when the key is
        // missing, shows it on the next pass of the main loop. The try keeps a failure here from
        // escaping the posted task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_ok.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        }, okShowTime);

        //多倍
        String multiples = MapUtils.getString(answerMap, "multiples");
        // The multiplier badge appears and pulses only for a right answer whose multiples text is
        // not empty.
        if (is_right && (!TextUtils.isEmpty(multiples))) {
            try {
                coinDoubleNum.setVisibility(View.VISIBLE);
                coinDoubleNum.setText(multiples);
                startShake(coinDoubleNum);
            } catch (Exception e) {
            }
        }

        //弹窗广告
        FrameLayout rl_pic_ad = (FrameLayout) contentView.findViewById(R.id.rl_pic_ad);
        // Clips the banner to the container's outline so the ad follows its shape.
        rl_pic_ad.setClipToOutline(true);
        String ad_eye_scene_answer_banner = MapUtils.getString(answerMap, "ad_eye_scene_answer_banner");
        if (!TextUtils.isEmpty(ad_eye_scene_answer_banner)) {
            // Banner width is the screen width in dp less 86, and its height is two thirds of that
            // with integer division: a 360dp screen gives 274 and (274/3)*2 = 91*2 = 182.
            int widthSpacing = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86;
            int heightSpacing = (widthSpacing / 3) * 2;
            AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_answer_banner, rl_pic_ad, widthSpacing, heightSpacing, coinDialog);
        }

        coinDialog.setCancelable(false);
        coinDialog.setContentView(contentView);
        coinDialog.show();
    }

    /**
     * Created lazily on the first interaction ad in handleActionMap and reused after that.
     */
    private AdEyeNetworkInteractionManager adEyeNetworkInteractionManager;
    /**
     * Created in initOnClick; both reward-video channels and their fallbacks go through it.
     */
    private AwardVideoManager awardVideoManager;

    /**
     * 确定点击
     */
    private void clickOk(boolean is_right, String coin_uuid) {
        // Sends only whether the answer was right; the reply and any failure are ignored.
        GlobalApp.getInstance().getNetworkService()
                .idiomAction(is_right)
                .enqueue(new Callback<BaseDataAPIResponse>() {
                    @Override
                    public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {

                    }
                });
    }


    /**
     * 抖动效果
     */
    public static void startShake(View view) {
        // Scale keyframes are normal size, 1.5x, then normal again, over 1000 ms per cycle.
        float[] fl = new float[]{1f, 1.5f, 1f};
        List<Animator> animatorList = new ArrayList<Animator>();


        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", fl);

        objectAnimatorY.setDuration(1000);
        // -1 repeats forever, so these animators keep pulsing until they are cancelled.
        objectAnimatorY.setRepeatCount(-1);
        objectAnimatorY.start();
        animatorList.add(objectAnimatorY);


        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", fl);

        objectAnimatorX.setDuration(1000);
        objectAnimatorX.setRepeatCount(-1);
        objectAnimatorX.start();
        animatorList.add(objectAnimatorX);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);

        set.start();
        MTUtils.cancelWhenDetached(view, set, objectAnimatorY, objectAnimatorX);


    }


    /**
     * 点击事件对应展示广告（插屏或视频广告）
     */
    private void handleActionMap(Map actionMap, String coin_uuid) {
        // Nothing happens when the answer carried no action map.
        if (actionMap == null || actionMap.size() == 0) {
            return;
        }
        String ad_type = MapUtils.getString(actionMap, "ad_type");

        String type = MapUtils.getString(actionMap, "type");
        String ad_eye_scene_answer_video = MapUtils.getString(actionMap, "ad_eye_scene_answer_video");

        // ad_type selects the ad: inter loads an interaction ad sized from the screen and a_video
        // plays a reward video; any other or empty value does nothing.
        if (!TextUtils.isEmpty(ad_type)) {
            MapUtils.getString(actionMap, "ad_scene");
            String ad_eye_scene_inter = MapUtils.getString(actionMap, "ad_eye_scene_inter");

            if (ad_type.equals("inter")) {

                if (!TextUtils.isEmpty(ad_eye_scene_inter)) {
                    // Width is the screen width in dp less 48 and height two thirds of it: 360dp
                    // gives 312 and (312/3)*2 = 208.
                    int widthSpacing = CommonUtils.getWidthInDP(PeaApp.getApp()) - 48;
                    int heightSpacing = (widthSpacing / 3) * 2;
                    try {
                        // Created once and kept in the field so later answers reuse it.
                        if (adEyeNetworkInteractionManager == null) {
                            adEyeNetworkInteractionManager = new AdEyeNetworkInteractionManager();
                        }

                        adEyeNetworkInteractionManager.loadBannerAds(ad_eye_scene_inter, widthSpacing, heightSpacing);
                    } catch (Exception e) {
                    }
                }

            } else if (ad_type.equals("a_video")) {
                // Uses the action map's own scene and type, with the coin_uuid taken from the
                // answer map.
                loadAwardVideoNetwork(coin_uuid,ad_eye_scene_answer_video,type);
            }

        }

    }


    /**
     * Loads the current question, rule text, question id and bottom-banner scene, then redraws
     * with an empty crossing cell.
     */
    private void getFetchData() {
        GlobalApp.getInstance().getNetworkService()
                .idiomHome()
                .enqueue(new Callback<ZLLIdiomHomeApiResponse>() {
                    @Override
                    public void onResponse(Call<ZLLIdiomHomeApiResponse> call, Response<ZLLIdiomHomeApiResponse> response) {
                        // Set before any check so that even an empty reply ends the first-load
                        // phase and lets HomeRefreshEvent refresh.
                        isFistLoad = false;
                        if (response == null || response.body() == null) {
                            return;
                        }
                        ZLLIdiomHomeApiResponse body = response.body();
                        if (body.data != null) {
                            itemSubject = body.data.idiom;

                            rule_text = body.data.rule_text;
                            // The next submitAnswer sends this id.
                            idiom_id = body.data.idiom_id;

                            try {
                                // The bottom banner uses a fixed 342 by 228 size, a 3:2 ratio like
                                // the dialog banners; a failing load is ignored so the grid still
                                // refreshes.
                                AdEyeNetworkNativeFlowUtils.loadBannerAds(body.data.ad_eye_scene_banner, idiom_answer_bottom_ad_container, 342, 228);
                            } catch (Exception e) {

                            }

                            refreshContent(itemSubject, "");
                        }
                        // A non-200 status shows the server message even when data was also
                        // applied above.
                        if (body.status != 200) {
                            ToastHelper.showToast(body.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ZLLIdiomHomeApiResponse> call, Throwable t) {
                        isFistLoad = false;
                    }
                });
    }

    /**
     * 刷新页面
     *
     * @param first_title 选中要填入的字
     */
    private void refreshContent(ZLLIdiomHomeIdiomSubjectData item, String first_title) {
        // The grid and options keep their previous content when no question came back.
        if (item == null) {
            return;
        }
        remain_time_tv.setText(item.idiom_num_text);
        idiom_answer_right_tv.setText(item.idiom_right_num_text);
        // The adapters are null only before initLogic has run.
        if (topicsAdapter != null) {
            topicsAdapter.clear();
            List<IdiomTopicItem> iEntities = new ArrayList<>();
            Map first_idiom = item.first_idiom;
            Map second_idiom = item.second_idiom;
            // Each position comes from its map and is 0 when missing or when the map itself is
            // null. The first idiom's position picks the column the second idiom runs down, and
            // the second idiom's position picks the row the first idiom runs across.
            int first_idiom_position = MapUtils.getIntValue(first_idiom, "position", 0);
            int second_idiom_position = MapUtils.getIntValue(second_idiom, "position", 0);
            List<String> first_idiom_topicsList = null;
            // word must be a List; any other value leaves that idiom's list null and its cells
            // hidden.
            Object first_idiom_o = MapUtils.getObject(first_idiom, "word");

            if (first_idiom_o instanceof List) {
                first_idiom_topicsList = (List<String>) first_idiom_o;
            }

            List<String> second_idiom_wordsTopicsList = null;
            Object second_idiom_o = MapUtils.getObject(second_idiom, "word");

            if (second_idiom_o instanceof List) {
                second_idiom_wordsTopicsList = (List<String>) second_idiom_o;
            }


            // Builds 16 cells row by row: p_i is the row, c_i the column, and the cell's index is
            // p_i*4+c_i. Each cell starts hidden with no title.
            for (int p_i = 0; p_i < 4; p_i++) {
                for (int c_i = 0; c_i < 4; c_i++) {
                    IdiomTopicItem itemEntity = new IdiomTopicItem();
                    itemEntity.isShow = false;
                    iEntities.add(itemEntity);

                    //数字位置为横着的位置
                    if (p_i == second_idiom_position) {
                        // Row second_idiom_position shows the first idiom across, one character
                        // per column, as far as the list reaches.
                        if (first_idiom_topicsList != null && first_idiom_topicsList.size() > c_i) {
                            itemEntity.title = first_idiom_topicsList.get(c_i);
                            itemEntity.isShow = true;
                        }
                    }

                    //数字位置为竖着时的位置
                    if (c_i == first_idiom_position) {
                        // Column first_idiom_position shows the second idiom down, one character
                        // per row; at the crossing this overwrites the first idiom's character.
                        if (second_idiom_wordsTopicsList != null && second_idiom_wordsTopicsList.size() > p_i) {
                            itemEntity.title = second_idiom_wordsTopicsList.get(p_i);
                            itemEntity.isShow = true;
                        }
                    }

                    //传的字
                    if ((p_i == second_idiom_position && c_i == first_idiom_position)) {
                        // The crossing cell's title is always replaced by the tapped character, or
                        // cleared when none is given. Example: with first position 2 and second
                        // position 1, row 1 holds the first idiom, column 2 holds the second, and
                        // cell 1*4+2 = 6 is the blank the tapped character fills.
                        if (TextUtils.isEmpty(first_title)) {
                            itemEntity.title = "";
                        } else {
                            itemEntity.title = first_title;
                        }
                    }
                }
            }
            // The adapter was cleared above, so the grid holds exactly these 16 cells.
            topicsAdapter.addAll(iEntities);
            topicsAdapter.notifyDataSetChanged();
        }
        if (optionIconsAdapter != null) {
            optionIconsAdapter.clear();
            List<IdiomOptionItem> iEntities = new ArrayList<>();

            List<String> optionsList = item.options;
            // With no options the option grid stays empty after the clear.
            if (optionsList != null && optionsList.size() > 0) {
                for (String item2 : optionsList) {
                    IdiomOptionItem itemEntity = new IdiomOptionItem();
                    itemEntity.title = item2;

                    iEntities.add(itemEntity);
                }
                if (iEntities.size() > 0) {
                    optionIconsAdapter.addAll(iEntities);
                    optionIconsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 视频
     */
    public void loadAwardVideoNetwork(String coin_uuid, String sceneId, String ad_type) {
        // Asks the server which ad channel serves this scene, then loads a reward video through
        // awardVideoManager with coin_uuid and the type. Nothing plays when the reply is not HTTP
        // 200, has no body, or its status is not 200, and any exception in handling is swallowed.
        GlobalApp.getInstance().getNetworkService()
                .getEyeAd(sceneId)
                .enqueue(new Callback<AdEyeResponse>() {
                    @Override
                    public void onResponse(Call<AdEyeResponse> call, final Response<AdEyeResponse> response) {
                        try {

                            if (response.code() == 200) {
                                final AdEyeResponse body = response.body();
                                if (body == null || (body != null && body.status != 200)) {
                                    return;
                                }

                                if (body.getData() != null) {
                                    final AdEyeResponse.AdData dataInfo = body.getData();
                                    if (dataInfo != null) {
                                        String type = dataInfo.getType();
                                        if (!TextUtils.isEmpty(type)) {
                                            // Only these two channel codes are handled; any other
                                            // type loads nothing.
                                            if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
                                                //网盟视频(视频)
                                                awardVideoManager.loadNetDoubleAwardVideo(coin_uuid, ad_type, dataInfo.getPosition_id(), new RewardVideoADListener() {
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
                                                        // If this channel fails and a backup position id is
                                                        // set, the other channel's loader tries that
                                                        // position once, with no listener passed.
                                                        if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                            //走备用穿山甲（视频）
                                                            awardVideoManager.loadDoubleAwardVideo(coin_uuid, ad_type, dataInfo.getBack_postion_id(), null);
                                                        }
                                                    }


                                                });
                                            } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {

                                                //穿山甲
                                                awardVideoManager.loadDoubleAwardVideo(coin_uuid, ad_type, dataInfo.getPosition_id(), new TTRewardVideoAd.RewardAdInteractionListener() {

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


                                                        // Mirror of the other branch: a video error retries
                                                        // once on the backup position with the other
                                                        // channel's loader and no listener.
                                                        if (!TextUtils.isEmpty(dataInfo.getBack_postion_id())) {
                                                            //走备用网盟（视频）
                                                            awardVideoManager.loadNetDoubleAwardVideo(coin_uuid, ad_type, dataInfo.getBack_postion_id(), null);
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
                        // Request failures are only logged; no video plays and the user sees no
                        // message.
                        LogUtils.e(t.getMessage());
                    }
                });
    }

    /**
     * 规则弹窗
     */
    private void ruleAlert() {
        try {
            // No dialog opens before a home response has provided rule text.
            if (TextUtils.isEmpty(rule_text)) {
                return;
            }
            Context context = PeaApp.getCurrentContext();
            Dialog answerRuleDialog = new Dialog(context, R.style.theme_dialog);
            View bonusView = View.inflate(context, R.layout.scenesdk_idiom_answer_rule_layout, null);
            TextView textView = (TextView) bonusView.findViewById(R.id.tv_rule);
            MTUtils.setTextViewValue(textView, rule_text);
            ((TextView) bonusView.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerRuleDialog.dismiss();
                }
            });

            // Only the close button dismisses the rule dialog, and any exception while building it
            // is swallowed.
            answerRuleDialog.setCancelable(false);
            answerRuleDialog.setContentView(bonusView);
            answerRuleDialog.show();
        } catch (Exception e) {

        }

    }

    @Override
    public void onItemClick(String itementity) {

        // Logged-out users are sent to the login route and their tap is dropped, not queued.
        if (!ZouleleUser.isUserLoggedIn()) {
            RouterUtils.open("/user/login");
            return;
        }
        //选项中的点击事件
        refreshContent(itemSubject, itementity);
        // The grid first shows the tapped character in the crossing cell; the submission's reply
        // then replaces the question and redraws it.
        submitAnswer(itementity);

    }
}
