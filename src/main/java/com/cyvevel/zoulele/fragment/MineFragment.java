/*
 * Shows the user's profile screen. On create it injects dependencies and registers for EventBus
 * events; on view creation it binds views and wires pull-to-refresh and click handlers.
 * fetchUserInfo is the one data path: it runs on resume while the fragment is visible, on
 * pull-to-refresh, on the error view's retry, and on a HomeRefreshEvent of type 4 after the first
 * load. Its Retrofit callback stores the response in userInfo, fills the header and the coin and
 * balance texts, sizes and loads the banner carousel, requests a banner ad and hands the login id
 * and extras to ZouleleUser. Click handlers read the stored userInfo later, so until a response
 * arrives the amount texts do nothing and the header sends the user to login.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.zoulele.ZLLUserInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.BannerInfo;
import com.cyvevel.zoulele.base.adapter.MineIconListAdapter;
import com.cyvevel.zoulele.base.event.AdsCallBackEvent;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.event.UserNeedRefreshEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.QQUtil;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ScreenUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;
import com.cyvevel.zoulele.viewmodel.UserInfoViewModel;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//我的新UI
public class MineFragment extends Fragment implements Injectable {

    @BindView(R.id.ll_mine_header)
    View mLlHeader;
    @BindView(R.id.agent_header)
    RelativeLayout agentHeader;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Found by id rather than bound; the fetch callbacks call finishRefresh on it, so it must be
     * set before fetchUserInfo can run.
     */
    private RefreshLayout refreshLayout;
    @BindView(R.id.tv_gold_coin)
    TextView goldCoinTextView;
    @BindView(R.id.tv_money)
    TextView moneyTextView;

    @BindView(R.id.ll_rcy_icon_list_title)
    LinearLayout ll_rcy_icon_list_title;
    @BindView(R.id.sp_rcy_icon_list)
    View topSpaceOfRcyIconList;

    @BindView(R.id.rcy_icon_list)
    RecyclerView mRcyIconList;

    @BindView(R.id.mine_service)
    LinearLayout mine_service;

    private MineIconListAdapter mMineIconListAdapter;

    @BindView(R.id.mine_share_banner)
    XBanner xBanner;

    /**
     * Container that loadUserAds fills; it is looked up in onCreateView, so ads cannot load before
     * the view exists.
     */
    private FrameLayout mineAdBannerFrameLayout;

    /**
     * Starts true and is cleared by the first response or failure of fetchUserInfo; while it is
     * true a HomeRefreshEvent does not start a fetch, so the first load comes from onResume.
     */
    private boolean isFistLoad = true;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    UserInfoViewModel userInfoViewModel;

    @Inject
    NetworkService networkService;

    /**
     * Last response that passed the status check; it stays null until one arrives, and failed
     * calls never clear it. The coin, balance and header click handlers read it, and after a
     * failure the choice between error and content depends on it.
     */
    private ZLLUserInfoApiResponse userInfo;

    private boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PeaApp) (getActivity().getApplication())).getAppComponent().inject(this);
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come first, because initClick and the listeners below use bound fields such
        // as agentHeader, xBanner and the two amount texts.
        ButterKnife.bind(this, view);
        initClick(view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh refetches; both fetch callbacks call finishRefresh, so the spinner stops
        // on success and on failure.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchUserInfo();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getColor(R.color.black));
        refreshLayout.setRefreshHeader(header);
        mineAdBannerFrameLayout = view.findViewById(R.id.layout_mine_text_pic_adv);

        goldCoinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // coin is a map whose "url" entry, when present and non-empty, is opened through
                // URLHandler; otherwise the tap is ignored, as it is before any data has loaded.
                if (userInfo != null && userInfo.data != null && userInfo.data.coin != null) {
                    String url = MapUtils.getString(userInfo.data.coin, "url");
                    if (!TextUtils.isEmpty(url)) {
                        URLHandler.getInstance().openURL(url);
                    }
                }
            }
        });


        moneyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the coin text, reading the "url" entry of the balance map instead.
                if (userInfo != null && userInfo.data != null && userInfo.data.balance != null) {
                    String url = MapUtils.getString(userInfo.data.balance, "url");
                    if (!TextUtils.isEmpty(url)) {
                        URLHandler.getInstance().openURL(url);
                    }
                }
            }
        });

        return view;
    }

    //这里再次点击底部tab的时候，页面一起走这里的回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept for onResume, which skips the fetch while the fragment is hidden behind another
        // tab.
        isFragmentHidden = hidden;
    }


    // This method will be called when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        Log.d("event", "登录成功，刷新数据");
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLogoutEvent event) {
        Log.d("event", "退出登录");
    }

    public boolean isFragmentHidden;

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments still receive onResume, so a fetch is made only when this one is
        // visible; showing it again later does not fetch, because onHiddenChanged only records the
        // flag.
        if(!isFragmentHidden ) {
            fetchUserInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {
        // Refetches only for type 4, and only after fetchUserInfo has completed once, so an event
        // that arrives before the first response does not start a second request.
        if (event.getType() == 4 && !isFistLoad) {
            fetchUserInfo();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Support system status bar
        if (Build.VERSION.SDK_INT >= 21) {
            ScreenUtils.getStatusBarHeight(getActivity());
        }
        // Replaces the injected view model with the one that ViewModelProviders scopes to this
        // fragment, built through the injected factory.
        userInfoViewModel =
                ViewModelProviders.of(this, viewModelFactory).get(UserInfoViewModel.class);
        // Retry on the error view shows the loader again and repeats the fetch.
        emptyView.error().setOnClickListener(error -> {
            emptyView.showLoading();
            fetchUserInfo();
        });

        // Icons sit in a four-column grid; nested scrolling is turned off so the list moves with
        // its parent instead of scrolling on its own.
        mRcyIconList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mMineIconListAdapter = new MineIconListAdapter(this);

        mRcyIconList.setAdapter(mMineIconListAdapter);
        mRcyIconList.setNestedScrollingEnabled(false);
    }

    private void fetchUserInfo() {
        // The loading view is shown on every fetch, including pull-to-refresh, and the callbacks
        // replace it with content or an error. On Android, Retrofit delivers these callbacks on
        // the main thread, so they can update views directly.
        emptyView.showLoading();
        Call<ZLLUserInfoApiResponse> call = GlobalApp.getInstance().getNetworkService().zllUserInfo();
        call.enqueue(new Callback<ZLLUserInfoApiResponse>() {
            @Override
            public void onResponse(Call<ZLLUserInfoApiResponse> call, Response<ZLLUserInfoApiResponse> response) {
                // Cleared on either outcome so that later HomeRefreshEvents are allowed to
                // refetch.
                isFistLoad = false;

                refreshLayout.finishRefresh();
                // A null body or a status other than 200 leaves the saved userInfo unchanged and
                // ends the loading view as a failure does.
                if (response.body() == null || response.body().status != 200) {
                    // With no earlier data the error view and its retry are shown; with earlier
                    // data the old content stays on screen.
                    if (userInfo == null) {
                        emptyView.showError();
                    }
                    else {
                        emptyView.showContent();
                    }
                    return;
                }

                emptyView.showContent();


                if (response.body() != null) {
                    ZLLUserInfoApiResponse userInfo = response.body();
                    // Stored in the field, which the local of the same name shadows here, so later
                    // clicks and failed fetches see this response.
                    MineFragment.this.userInfo = userInfo;
                    updateData(userInfo);
                    if (MineFragment.this.userInfo != null && MineFragment.this.userInfo.data != null
                            && MineFragment.this.userInfo.data != null) {

                        // The user id is pushed only for a logged-in response; a logged-out
                        // response leaves whatever ZouleleUser already holds.
                        if (MineFragment.this.userInfo.data.is_login) {
                            ZouleleUser.setsUserId(MineFragment.this.userInfo.data.userId);
                        }


                        // A missing or empty banner list hides the carousel.
                        if (MineFragment.this.userInfo.data.banners != null
                                && MineFragment.this.userInfo.data.banners.size() > 0) {
                            List<BannerInfo> bannerInfoList = MineFragment.this.userInfo.data.banners;

                            try {
                                // Only the first banner's size sets the carousel height, and that
                                // height applies to every page.
                                int bannerWidth = bannerInfoList.get(0).width;
                                int bannerHeight = bannerInfoList.get(0).height;

                                if (bannerWidth > 0 && bannerHeight > 0) {
                                    ViewGroup.LayoutParams layoutParams = xBanner.getLayoutParams();

                                    int width = CommonUtils.getWidthInDP(PeaApp.getCurrentContext());

                                    // The height in dp is the screen width in dp times the first
                                    // banner's height over its width, then converted to pixels.
                                    // For example, a 360 dp screen and a 750 by 300 banner give
                                    // 360 * 300 / 750 = 144 dp. Multiplying before dividing limits
                                    // integer truncation to a single step. Non-positive sizes skip
                                    // this and keep the layout's height.
                                    layoutParams.height = CommonUtils.dip2px(width * bannerHeight / bannerWidth);

                                    xBanner.setLayoutParams(layoutParams);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            xBanner.setBannerData(bannerInfoList);
                            xBanner.setVisibility(View.VISIBLE);


                            xBanner.loadImage(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    try {
                                        if (model instanceof BannerInfo) {

                                            String url = ((BannerInfo) model).getXBannerUrl();
                                            // GIF URLs, detected only by a case-sensitive ".gif"
                                            // suffix, load through Glide's GIF path so they
                                            // animate; all other URLs load as plain images.
                                            if (url.endsWith(".gif")) {
                                                Glide.with(PeaApp.getCurrentActivity()).asGif().load(url).into((ImageView) view);
                                            }
                                            else {
                                                Glide.with(PeaApp.getCurrentActivity()).load(url).into((ImageView) view);
                                            }
                                        }
                                    }
                                    catch (Exception e) {

                                    }


                                }
                            });
                        }
                        else {
                            xBanner.setVisibility(View.GONE);
                        }


                        try {
                            // The ad placement id comes from the response; any exception from the
                            // ad loader is caught here, so it cannot stop the extras below from
                            // being saved.
                            loadUserAds(MineFragment.this.userInfo.data.ad_eye_scene_banner);
                        }
                        catch (Exception e) {

                        }

                        ZouleleUser.setExtra(MineFragment.this.userInfo.data.extra);
                    }
                }
            }

            @Override
            public void onFailure(Call<ZLLUserInfoApiResponse> call, Throwable t) {
                isFistLoad = false;
                refreshLayout.finishRefresh();
                // Same choice as for a bad status: the error view appears only when there is no
                // earlier data.
                if (userInfo == null) {
                    emptyView.showError();
                }
                else {
                    emptyView.showContent();
                }
            }
        });
    }


    private void updateHeaderData(ZLLUserInfoApiResponse userInfo) {
        // With no data, both amounts show "--" while the avatar and header texts keep their old
        // values; an empty avatar, nickname or slogan likewise leaves its view unchanged.
        if (userInfo != null && userInfo.data != null) {
            if(!TextUtils.isEmpty(userInfo.data.avatar)) {
                try{
                    // The avatar loads cropped to a circle into the header's iv_avatar.
                    Glide.with(getActivity())
                            .load(userInfo.data.avatar)
                            .apply(RequestOptions.circleCropTransform())
                            .into((ImageView) agentHeader.findViewById(R.id.iv_avatar));
                }catch (Exception e){
                }
            }
            if(!TextUtils.isEmpty(userInfo.data.nickname)) {
                TextView userName = agentHeader.findViewById(R.id.tv_user_nick);
                userName.setText(userInfo.data.nickname);
            }
            if(!TextUtils.isEmpty(userInfo.data.slogan)) {
                TextView invitationCode = agentHeader.findViewById(R.id.tv_invitation_code);
                invitationCode.setText(userInfo.data.slogan);
            }


            // Amounts come from the "amount" entries of the coin and balance maps; MapUtils
            // returns null when the map or the entry is missing.
            goldCoinTextView.setText(MapUtils.getString(userInfo.data.coin, "amount"));
            moneyTextView.setText(MapUtils.getString(userInfo.data.balance, "amount"));



        } else {
            goldCoinTextView.setText("--");
            moneyTextView.setText("--");

        }
    }

    private void updateData(ZLLUserInfoApiResponse userInfo) {
        if (userInfo != null) {
            refreshUI();
            updateHeaderData(userInfo);
        }
    }

    private void initClick(View view) {
        // The header is made visible as soon as the view is built, before any data arrives.
        refreshUI();
        view.findViewById(R.id.mine_service).setOnClickListener(onClickListener);
        agentHeader.setOnClickListener(onClickListener);


        this.xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                try {
                    if (model instanceof BannerInfo) {
                        // For a banner marked as needing login, a logged-out user is sent to the
                        // login route instead of the banner's target.
                        if (((BannerInfo)model).isNeedLogin() && ! ZouleleUser.isUserLoggedIn()) {
                            RouterUtils.open("/user/login");
                            return;
                        }
                        URLHandler.openURLString(((BannerInfo)model).target);
                    }
                }
                catch (Exception e) {

                }
            }
        });

    }


    /**
     * One listener serves several views. The header opens login only when there is no logged-in
     * data and does nothing otherwise, and the service view calls QQUtil.showQQActionSheet. The
     * two order branches open "/order/list" with a cat query of wait_for_ship_receive or done.
     */
    private View.OnClickListener onClickListener = v -> {
        if (v.getId() == R.id.agent_header) {
            if (userInfo == null || userInfo.data == null || !userInfo.data.is_login) {
                RouterUtils.open("/user/login");
            }
        } else if (v.getId() == R.id.mine_service) {
            QQUtil.showQQActionSheet(getActivity());
        } else if (v.getId() == R.id.rl_wait_for_ship_receive) {
            RouterUtils.open(String.format("%s?cat=wait_for_ship_receive", "/order/list"));
        } else if (v.getId() == R.id.rl_done) {
            RouterUtils.open(String.format("%s?cat=done", "/order/list"));
        }
    };

    private void refreshUI() {
        refreshHeader();
    }

    private void refreshHeader() {
        agentHeader.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.right_setting_icon)
    public void rightSettingClick() {
        RouterUtils.open("/user/setting");
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The ad size in dp is the full screen width and two thirds of it, dividing first, so widths
     * of 360 and 361 both give a height of 240.
     */
    private void loadUserAds(String placeId) {
        int width = CommonUtils.getWidthInDP(PeaApp.getApp());
        int height = width / 3 * 2;
        AdEyeNetworkNativeFlowUtils.loadBannerAds(placeId, mineAdBannerFrameLayout, width, height);
    }


    // This method will be called when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsCallBackEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserNeedRefreshEvent event) {
    }
}
