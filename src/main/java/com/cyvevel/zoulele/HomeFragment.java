/*
 * Runs the home screen: a search field that opens a separate search screen on touch, a tab pager
 * built from categories fetched through a view model, and a floating ad image that slides in and
 * out at the right edge. onActivityCreated registers for event-bus ad events, starts the category
 * fetch and builds the pager once data arrives. Each onResume requests the float ad, and the
 * resulting event sizes, loads and wires the image; a popup event shows a centred popup. The float
 * ad's position lives in isFloatAdShow and isFloatAdAnimExecuting, which page-scroll and
 * first-page callbacks drive through startAdAnimatorIfNeed. onStop stores a timestamp that onStart
 * and onResume use to rerun the home dialog queue after more than fifteen minutes away.
 */
package com.cyvevel.zoulele;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.activity.SearchInputActivity;
import com.cyvevel.zoulele.ad.AdsConst;
import com.cyvevel.zoulele.ad.AdsUtil;
import com.cyvevel.zoulele.ad.HomeAdPopupwindow;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.DialogPriorityManager;
import com.cyvevel.zoulele.base.dialog.HomeDialogPriorityManager;
import com.cyvevel.zoulele.base.event.AdsCallBackEvent;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.model.MartTab;
import com.cyvevel.zoulele.base.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.cyvevel.zoulele.base.views.HackyViewPager;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.home.fragment.HomePageFragment;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements Injectable {

    private HomeViewPageAdapter mAdapter;
    private HackyViewPager mVpHome;
    private PagerSlidingTabStrip mTabIndicator;
    private EmptyView emptyView;
    private EditText mEtSearch;
    /**
     * Latest list from a successful fetch; it is kept when a later fetch fails, so the error view
     * appears only if nothing has loaded yet.
     */
    private List<Category> cats;
    /**
     * Still true during the first onStart (onResume clears it afterwards), so the away-time dialog
     * check runs only when the user returns to the screen, not on first display.
     */
    private boolean isFirstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PeaApp) getActivity().getApplication()).getAppComponent().inject(this);
    }

    /**
     * Needs cats non-null and mVpHome and mTabIndicator already found by onCreateView; each
     * successful fetch calls it again and replaces the adapter with a new one.
     */
    private void initDatas() {
        List<MartTab> tabs = new ArrayList<>();
        for (Category cat : cats) {
            MartTab martTab = new MartTab();
            martTab.name = cat.getName();
            martTab.catType = cat.getCateType();
            martTab.cid = cat.getId();
            tabs.add(martTab);
        }

        // Expansion is only switched on here, never off, so a later fetch with more tabs keeps it;
        // e.g. three categories turn it on, five leave it unchanged.
        if (tabs.size() <= 4) {
            mTabIndicator.setShouldExpand(true);
        }
        mAdapter = new HomeViewPageAdapter(getChildFragmentManager(), tabs);
        // The adapter passes this listener only to the first page, so only that page's scrolling
        // and banner state move the float ad.
        mAdapter.setAdScrollListener(new HomePageFragment.AdScrollListener() {
            @Override
            public void onAdScroll(boolean toShow) {
                startAdAnimatorFromScroll(toShow);
            }

            @Override
            public void onBannerChange(boolean isShow) {
                // Only records the banner state; the ad moves on the next scroll or tab report,
                // which feeds it into the show formula.
                isBannerAdShow = isShow;
            }
        });
        mVpHome.setAdapter(mAdapter);

        mTabIndicator.setViewPager(mVpHome);
        mTabIndicator.setOnPageChangeListener(new PagerSlidingTabStrip.CustomPageListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll callback with no offset check; startAdAnimatorIfNeed drops
                // requests that match the current state or arrive during a slide.
                if (position != 0) {
                    startAdAnimatorIfNeed(false);
                } else {
                    startAdAnimatorIfNeed(true);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public boolean canPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                return true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates a fresh HomePageFragment for each position; as a state pager adapter it may destroy
     * pages away from the current one and rebuild them later through getItem.
     */
    private static class HomeViewPageAdapter extends FragmentStatePagerAdapter {
        private List<MartTab> mTabs;
        private HomePageFragment.AdScrollListener mAdScrollListener;

        HomeViewPageAdapter(FragmentManager fm, List<MartTab> tabs) {
            super(fm);
            // Holds the caller's list itself, so getCount and getPageTitle read whatever it
            // contains at the time.
            mTabs = tabs;

        }

        private void setAdScrollListener(HomePageFragment.AdScrollListener listener) {
            mAdScrollListener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new HomePageFragment();
            ((HomePageFragment) fragment).fTag = position;
            // Only page 0 is given the ad scroll listener, so scroll-driven ad movement comes from
            // the first tab alone.
            if (position == 0) {
                ((HomePageFragment) fragment).setAdScrollListener(mAdScrollListener);
            }


            MartTab martTab = mTabs.get(position);
            // The category name, type and id go in the arguments under cat_name, cat_type and cid,
            // the names the page must read back.
            Bundle args = new Bundle();
            args.putString("cat_name", (martTab).name);
            args.putInt("cat_type", (martTab).catType);
            args.putInt("cid", martTab.cid);
            fragment.setArguments(args);

            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return (mTabs.get(position)).name;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home2, container, false);
        emptyView = root.findViewById(R.id.empty_view);
        mEtSearch = root.findViewById(R.id.et_search_key);
        // The configured placeholder replaces the layout's hint only when non-empty; otherwise the
        // hint from the layout stays.
        String hint = ConfigManager.getInstance().configStringForKey("search_placeholder");
        if (hint != null && !TextUtils.isEmpty(hint)) {
            mEtSearch.setHint(hint);
        }
        // Must follow finding mEtSearch, which the touch listener is attached to.
        initOnClick();
        mVpHome = root.findViewById(R.id.vp_home_frame);
        mTabIndicator = root.findViewById(R.id.sliding_tab_strip);
        mTabIndicator.setTextColor(getResources().getColor(R.color.color_3d3d3d));
        // Looks for the float image inside the inflated root and adds one if missing, so it must
        // run after inflation and before any ad event.
        addHomeFloatAdsView(root);
        return root;
    }

    /**
     * 获取首页问题池弹窗
     */
    private void getDialogs() {
        // A new manager is created and started on every call, from onActivityCreated and from the
        // away-time checks in onStart and onResume.
        HomeDialogPriorityManager homeDialogPriorityManager = new HomeDialogPriorityManager();
        homeDialogPriorityManager.start();
    }

    /**
     * Replaced in onActivityCreated by the instance obtained through viewModelFactory.
     */
    @Inject
    CategorysViewModel viewModel;
    @Inject
    NetworkService networkService;

    /**
     * Stores the time of the last onStop; 0 means no pending away period (first start, after
     * onStart consumed it, or after onDestroy).
     */
    private static final String SP_KEY_BACK_TO_DESK_TIME = "sp_key_back_to_desk_time";

    @SuppressLint("ClickableViewAccessibility")
    private void initOnClick() {
        // Consuming ACTION_DOWN keeps the EditText from handling the press itself, so touching it
        // opens the search screen instead of editing here.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent(getActivity(), SearchInputActivity.class);
                    // Falls back to the built-in placeholder when the config has no value for the
                    // key.
                    String tip = ConfigManager.getInstance()
                            .configStringForKey("search_placeholder", "粘贴宝贝标题，先领券再购物");
                    intent.putExtra("searchTip", tip);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 接受广告回调的方法
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsCallBackEvent ads) {
        // Events are routed by ad id: the float slot fills the float ad image and the popup slot
        // opens a centred popup.
        // Other ids are ignored.
        switch (ads.mId) {
            // Does nothing when the float image view was not found or created.
            case AdsConst.AD_HOME_FLOAT:
                if (mHomeFloatAds != null) {
                    // A missing or empty list hides the image and clears the animation flag so
                    // later scroll requests are not blocked.
                    if (ads.mAds == null || ads.mAds.isEmpty()) {
                        mHomeFloatAds.setVisibility(View.GONE);
                        isFloatAdAnimExecuting = false;
                        return;
                    }
                    final Ads floatAds = ads.mAds.get(0);
                    if (floatAds == null || TextUtils.isEmpty(floatAds.img)) {
                        mHomeFloatAds.setVisibility(View.GONE);
                        isFloatAdAnimExecuting = false;
                        return;
                    }
                    // A server size applies only when both sides are positive; the hidden offset
                    // is the size plus 10dp so the image sits past the right edge, e.g. with no
                    // size it is dip2px(45) + dip2px(10), about 55dp.
                    if (floatAds.width > 0 && floatAds.height > 0) {
                        mHomeFloatAds.getLayoutParams().height = MTUtils.convertImgSizeToRealPx(floatAds.height);
                        mHomeFloatAds.getLayoutParams().width = MTUtils.convertImgSizeToRealPx(floatAds.width);
                        // The start offset follows isFloatAdShow, so an ad arriving while the ad
                        // should be hidden starts off to the right.
                        if (!isFloatAdShow) {
                            mHomeFloatAds.setTranslationX(MTUtils.convertImgSizeToRealPx(floatAds.height) + CommonUtils.dip2px(10));
                        } else {
                            mHomeFloatAds.setTranslationX(0);
                        }
                    } else {
                        mHomeFloatAds.getLayoutParams().height = CommonUtils.dip2px(45);
                        mHomeFloatAds.getLayoutParams().width = CommonUtils.dip2px(59);
                        if (!isFloatAdShow) {
                            int TranslationX = CommonUtils.dip2px(45) + CommonUtils.dip2px(10);
                            mHomeFloatAds.setTranslationX(TranslationX);
                        } else {
                            mHomeFloatAds.setTranslationX(0);
                        }
                    }
                    mHomeFloatAds.setVisibility(View.VISIBLE);
                    // Cleared even if a slide was running, so the next scroll request can start a
                    // new one.
                    isFloatAdAnimExecuting = false;
                    // Only URLs ending in .gif load as animated; a URL with anything after the
                    // extension loads as a still image.
                    boolean isGif = floatAds.img.endsWith(".gif");
                    try {
                        if (isGif) {
                            Glide.with(getActivity()).asGif().load(floatAds.img).into(mHomeFloatAds);
                        } else {
                            Glide.with(getActivity()).load(floatAds.img).into(mHomeFloatAds);
                        }
                    } catch (Exception e) {
                    }
                    // Each event replaces the click handler, so a click opens the newest ad
                    // received.
                    mHomeFloatAds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            URLHandler.open(floatAds);
                        }
                    });
                }
                break;
            // Only the first ad is used; a null first entry shows nothing.
            case AdsConst.AD_HOME_POPUP:
                if (ads.mAds == null || ads.mAds.isEmpty()) {
                    return;
                }
                if (ads.mAds.get(0) != null) {
                    Log.d("ad_home_popup", "show");
                    Ads popAds = ads.mAds.get(0);
                    HomeAdPopupwindow popupwindow = new HomeAdPopupwindow(getActivity(), popAds);
                    // Showing is posted to the pager's queue so it runs on a later pass of the
                    // main loop, using the pager as the popup's anchor.
                    mVpHome.post(() -> popupwindow.showAtLocation(mVpHome, Gravity.CENTER, 0, 0));
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs again whenever the view is recreated, and EventBus throws on a second
        // registration, hence the check; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs viewModelFactory already injected in onCreate.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CategorysViewModel.class);
        // Retry shows loading again and refetches; the same observer below handles the result.
        emptyView.error().setOnClickListener(v -> {
            emptyView.showLoading();
            viewModel.fetchData();
        });
        emptyView.showLoading();
        viewModel.fetchData();
        // Any result hides the loading view; success with data rebuilds the pager, while failure
        // shows the error only when no categories have loaded, so a failed refresh keeps the old
        // tabs.
        viewModel.getResource().observe(HomeFragment.this, resource -> {
            emptyView.showContent();
            if (resource.status == Status.SUCCESS) {
                if (resource.data != null) {
                    cats = resource.data.getData();
                    initDatas();
                }
            } else {
                if (cats == null || cats.size() == 0) {
                    emptyView.showError();
                }
            }
        });
        // When the image is not yet visible this only records that the ad should start slid in.
        startAdAnimatorIfNeed(true);
        getDialogs();
    }

    /**
     * Found in or added to the root by addHomeFloatAdsView; stays null if the root is not a
     * RelativeLayout, and every ad path then skips it.
     */
    private ImageView mHomeFloatAds;
    /**
     * True while a slide runs; show or hide requests arriving then are not queued.
     */
    private boolean isFloatAdAnimExecuting = false;
    /**
     * Whether the ad is slid in or, while hidden, should be when it appears.
     */
    private boolean isFloatAdShow = false;
    private boolean isBannerAdShow = false;
    /**
     * The three flags below feed the show formula: the ad is shown if the tab or scroll asks for
     * it or no banner ad is showing.
     */
    private boolean isTabShow = false;
    private boolean isScrollShow = false;

    /**
     * Handles only a RelativeLayout root; a missing image is created hidden at the bottom right
     * with 60dp bottom and 10dp right margins.
     */
    private void addHomeFloatAdsView(View view) {
        if (view instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) view;
            mHomeFloatAds = rl.findViewById(R.id.home_float_ads);
            if (mHomeFloatAds == null) {
                mHomeFloatAds = new ImageView(getContext());
                mHomeFloatAds.setId(R.id.home_float_ads);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dip2px(45), CommonUtils.dip2px(59));
                lp.bottomMargin = CommonUtils.dip2px(60);
                lp.rightMargin = CommonUtils.dip2px(10);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mHomeFloatAds.setLayoutParams(lp);
                mHomeFloatAds.setVisibility(View.GONE);
                rl.addView(mHomeFloatAds);
            }
        }
    }

    /**
     * True only when a stop time is stored, it is more than fifteen minutes (900000 ms) old, and
     * the current activity is absent or its class name equals HomeActivity; e.g. 20 minutes away
     * gives 1200000 > 900000. If another activity is current it defers the dialogs to the next
     * onResume instead.
     */
    private boolean isNeedShowDialogs() {
        long lastTime = PreferenceUtils.getLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, 0);
        if (lastTime == 0) {
            return false;
        }
        long time = System.currentTimeMillis() - lastTime;
        if (time > 15 * 60 * 1000) {
            if (PeaApp.getCurrentActivity() == null || TextUtils.equals(PeaApp.getCurrentActivity().getClass().getName(), "HomeActivity")) {
                return true;
            }else {
                needGetDialogsOnResume = true;
                return false;
            }
        }
        return false;
    }
    private boolean needGetDialogsOnResume = false;
    /**
     * On a return the dialogs rerun after a long absence, otherwise the shared dialog manager is
     * reset; the stored time is then cleared so one absence is counted once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isFirstResume) {
            if (isNeedShowDialogs()) {
                getDialogs();
            }else {
                DialogPriorityManager.getInstance().reset();
            }
        }
        PreferenceUtils.setLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records when the screen left view, for the next onStart.
        PreferenceUtils.setLong(getActivity(), SP_KEY_BACK_TO_DESK_TIME, System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later instance does not count time since this one was destroyed as time
        // away.
        PreferenceUtils.setLong(getActivity(),SP_KEY_BACK_TO_DESK_TIME, 0);
    }

    /**
     * Three outcomes: an image that is not visible only records the target; a visible image whose
     * state differs slides over 300 ms; with no image or a slide already running, the else branch
     * records the target, but the running slide's end or cancel then writes its own target over
     * it.
     */
    private void startAdAnimatorIfNeed(boolean toshow) {
        if (mHomeFloatAds != null && !isFloatAdAnimExecuting) {
            Log.i("HomeFloatAd:", "toshow:" + toshow);
            if (mHomeFloatAds.getVisibility() != View.VISIBLE) {
                isFloatAdShow = toshow;
            } else if (isFloatAdShow != toshow) {
                // Travel is the current width plus 10dp; e.g. the 59dp fallback width from the ad
                // event slides about 69dp.
                int distanceOfAnim = mHomeFloatAds.getLayoutParams().width + CommonUtils.dip2px(10);
                ObjectAnimator animator = null;
                if (toshow) {
                    animator = new ObjectAnimator();
                    animator = ObjectAnimator.ofFloat(mHomeFloatAds, "translationX", distanceOfAnim, 0);
                } else {
                    animator = new ObjectAnimator();
                    animator = ObjectAnimator.ofFloat(mHomeFloatAds, "translationX", 0, distanceOfAnim);
                }
                animator.setDuration(300);
                // Set before start so requests arriving during the slide take the else branch.
                isFloatAdAnimExecuting = true;
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isFloatAdAnimExecuting = false;
                        isFloatAdShow = toshow;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancel also clears the flag and records the target, so a cancelled slide
                        // does not leave later requests blocked.
                        isFloatAdAnimExecuting = false;
                        isFloatAdShow = toshow;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        } else {
            isFloatAdShow = toshow;
        }
    }

    /**
     * Records the tab's wish and reapplies the formula; e.g. with a banner showing and both tab
     * and scroll false, the ad hides.
     */
    private void startAdAnimatorFromTab(boolean toshow) {
        Log.i("HomeFloatAd:", "tabShow:" + toshow);
        isTabShow = toshow;
        startAdAnimatorIfNeed(isTabShow || isScrollShow || !isBannerAdShow);
    }

    /**
     * Same formula as the tab path, driven by the first page's scroll reports.
     */
    private void startAdAnimatorFromScroll(boolean toshow) {
        Log.i("HomeFloatAd:", "scrollShow:" + toshow);
        isScrollShow = toshow;
        startAdAnimatorIfNeed(isTabShow || isScrollShow || !isBannerAdShow);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag, letting onStart run the away-time check on later
        // starts.
        if (isFirstResume) {
            isFirstResume = false;
        }else {
            // Runs the dialog queue that isNeedShowDialogs deferred because another activity was
            // current.
            if (needGetDialogsOnResume) {
                getDialogs();
                needGetDialogsOnResume = false;
            }
        }

        // Requests the float ad on every resume; the result comes back as an AdsCallBackEvent
        // handled in onMessageEvent.
        AdsUtil.startLoadAds(networkService, String.valueOf(AdsConst.AD_HOME_FLOAT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated so ad events stop reaching a fragment
        // whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Used in onActivityCreated to obtain the view model, so injection in onCreate must come
     * first.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
}
