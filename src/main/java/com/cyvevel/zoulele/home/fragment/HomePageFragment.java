/*
 * Shows a paged, pull-to-refresh list of items whose data comes from the items LiveData of
 * ItemsViewModel. onCreate reads the arguments and injects, onCreateView binds views and wires the
 * adapter, the refresh callbacks and the scroll listener, and onActivityCreated registers with
 * EventBus and starts observing pages. A page numbered 1 clears the accumulated list and refreshes
 * the header data; later pages append to it. Scroll offsets estimated by getScrollYDistance toggle
 * the pinned sort panel and drive the ad scroll callback. When fTag is 0, carousel ads are loaded
 * in onResume and arrive through onMessageEvent while the fragment is registered, between
 * onActivityCreated and onDestroyView.
 */
package com.cyvevel.zoulele.home.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingComponent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.MyAdapter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.ad.AdsConst;
import com.cyvevel.zoulele.ad.AdsUtil;
import com.cyvevel.zoulele.api.ItemResponse;
import com.cyvevel.zoulele.api.ItemResponseData;
import com.cyvevel.zoulele.base.event.AdsCallBackEvent;
import com.cyvevel.zoulele.base.views.BackToTopButton;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AliBaiChuanUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.GoodsItemClickHandlerUtils;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends Fragment implements Injectable, MyAdapter.OnItemClickListener {

    /**
     * Callback installed through setAdScrollListener; the scroll listener calls onAdScroll with
     * true past the header threshold plus AD_SCROLL_RANGE and with false below it minus
     * AD_SCROLL_RANGE.
     */
    public interface AdScrollListener {
        void onAdScroll(boolean show);
        void onBannerChange(boolean show);
    }

    /**
     * Pixel margin on either side of the header threshold: with a threshold of 300,
     * onAdScroll(true) fires above 305, onAdScroll(false) below 295, and nothing fires in between;
     * it is also passed to the back-to-top button setup.
     */
    public static final int AD_SCROLL_RANGE = 5;

    /**
     * Used in onActivityCreated to fetch the lifecycle-scoped view model, which then replaces the
     * directly injected viewModel.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    ItemsViewModel viewModel;

    /**
     * Pinned copy of the sort bar outside the list, made visible only once the list scrolls past
     * the header.
     */
    @BindView(R.id.sort_panel)
    View containerSortPanel;

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Items accumulated across all loaded pages; the position p in the click callbacks indexes
     * into this list.
     */
    private List<Item> items;

    @BindView(R.id.ll_sort_panel)
    View hSortPanel;
    @BindView(R.id.ll_filter_composite)
    View hSortComposite;
    @BindView(R.id.ll_sort_sell_volume)
    View hSortSellVolume;
    @BindView(R.id.ll_sort_price)
    View hSortPrice;
    @BindView(R.id.iv_sort_price)
    ImageView hIvSortPrice;
    @BindView(R.id.back_top)
    BackToTopButton backToTop;

    private static final int SORT_ASC = 1;
    private static final int SORT_DESC = 2;

    /**
     * Current price direction; it starts at SORT_DESC, so the first tap on price sorts ascending.
     */
    private int mSortConfig = SORT_DESC;
    /**
     * Last sort key chosen by updateSortStatus.
     */
    protected String mSort = SORT_HOT;
    private String mCatName;
    private int cid;
    /**
     * Taken from the first page response; when true, the scroll listener leaves the pinned panel's
     * visibility alone.
     */
    private boolean hideSort;

    /**
     * A value of 0 selects the carousel ad loading, the total-count back-to-top setup and a pinned
     * panel that always stays hidden.
     */
    public int fTag;

    private AdScrollListener mAdScrollListener;

    public static final String SORT_HOT = "hot";
    public static final String SORT_SALE_NUM = "sale_num";
    public static final String SORT_PRICE = "price";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_PRICE_DESC = "price_desc";
    private RefreshLayout refreshLayout;
    private EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<Item>();
        // Requires arguments to be set; a missing cid reads as 0 from the Bundle.
        mCatName = getArguments().getString("cat_name");
        cid = getArguments().getInt("cid");
        ((PeaApp) (getActivity().getApplication())).getAppComponent().inject(this);
    }


    /**
     * Built at field initialisation so it is ready when onCreateView hands it to the adapter.
     */
    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(HomePageFragment.this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Must run before initSortView, which uses the bound fields.
        ButterKnife.bind(this, view);
        initSortView(hSortPanel);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        emptyView = view.findViewById(R.id.empty_view);


        // use a linear layout manager
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        // specify an adapter
        mAdapter = new MyAdapter(this, getActivity(), dataBindingComponent);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Both callbacks only start a fetch; the observer in onActivityCreated ends the refresh or
        // load-more animation when the result arrives.
        refreshLayout.setOnRefreshListener((layout) -> viewModel.fetchFirstPageData());
        refreshLayout.setOnLoadmoreListener((layout) -> viewModel.fetchNextPageData());
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);

        backToTop.setOnBackTopListener(() -> {
            // Scrolls up by the estimated offset to return to the top.
            int scroll = getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -scroll);
        });


        return view;
    }

    /**
     * Hides the pinned panel and selects the composite sort as the default.
     */
    private void initSortView(View sortPanel) {
        containerSortPanel.setVisibility(View.GONE);
        sortPanel.setSelected(false);
        hSortComposite.setSelected(true);
        hSortComposite.setOnClickListener(mOnClickListener);
        hSortPrice.setOnClickListener(mOnClickListener);
        hSortSellVolume.setOnClickListener(mOnClickListener);
    }

    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Brings the list to the offset where the pinned panel takes over: scrolled 900,
            // header 400, panel 100 gives 600, so the list ends at 300, exactly the threshold used
            // by the scroll listener.
            int scrollHeight = getScrollYDistance() - mAdapter.headerViewHolder.mHeaderViewContainer.getHeight() + containerSortPanel.getHeight();
            mRecyclerView.smoothScrollBy(0, -scrollHeight);
            mAdapter.headerViewHolder.update(v);
        }
    };

    /**
     * Used by the error view's click to show loading and fetch page 1 again.
     */
    private void reload() {
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    /**
     * Updates the sort buttons, then fetches page 1 using the sort argument; the loading indicator
     * is shown only when goSearch is true.
     */
    public void reload(View view, boolean goSearch, String sort) {
        updateSortStatus(view, false);
        viewModel.sort = sort;
        if (goSearch) {
            emptyView.showLoading();
        }
        viewModel.fetchFirstPageData();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // cid must be set before init is called on the fetched instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
        viewModel.cid = cid;
        viewModel.init();
        emptyView.error().setOnClickListener(view -> reload());
        emptyView.showLoading();
        // Dropping earlier observers keeps a repeated onActivityCreated from attaching a second
        // observer.
        viewModel.getItems().removeObservers(this);
        viewModel.getItems().observe(this, itemPage -> {
            // Ends both animations on every emission, whatever its status.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (itemPage.status == Status.SUCCESS) {
                emptyView.showContent();
                // Page 1 starts a fresh list, so the old items are cleared and the header data
                // (sort visibility, back-to-top, cats, news guide) is reset.
                if (itemPage.data != null && itemPage.data.getPage() == 1) {
                    items.clear();

                    if (itemPage.data.getData() != null) {
                        mAdapter.setHideSort(itemPage.data.getData().isHideSort());
                        hideSort = itemPage.data.getData().isHideSort();
                    }

                    if (fTag == 0) {
                        backToTop.setBackToTopShowNum(mRecyclerView, AD_SCROLL_RANGE, itemPage.data.getTotalCount());
                    } else {
                        backToTop.setBackToTop(mRecyclerView, AD_SCROLL_RANGE);
                    }


                    ItemResponseData homeItemBeanSerializable = itemPage.data.getData();
                    if (homeItemBeanSerializable != null && homeItemBeanSerializable.getCats() != null) {
                        mAdapter.setCats(itemPage.data.getData().getCats());
                    }

                    if (homeItemBeanSerializable != null && homeItemBeanSerializable.getNewsGuide() != null) {
                        mAdapter.setNewsGuide(homeItemBeanSerializable.getNewsGuide());
                    }
                }


                if (itemPage.data != null) {
                    mAdapter.setPage(itemPage.data.getPage());
                }

                if (itemPage.data != null && itemPage.data.getData() != null) {
                    // Appends the new items; after the clear above, page 1 therefore replaces the
                    // list.
                    items.addAll(itemPage.data.getData().getItems());
                }



                // Shows the empty view only when nothing is left after appending.
                if (items.isEmpty()) {
                    emptyView.showEmpty();
                }

                mAdapter.setItems(items);

                // 设置load more 和no more data
                if (itemPage.data != null && !itemPage.data.isHasMore()) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadmore();
                }
            } else if (items == null || items.size() == 0) {
                emptyView.showError();

            }
            // Runs for every status, success or not.
            mAdapter.notifyDataSetChanged();

        });


    }

    @Override
    public void onItemClick(View v, int p) {
        // p must be a valid index into items.
        GoodsItemClickHandlerUtils.clickItem(items.get(p));
    }

    @Override
    public void onCouponClick(View v, int p) {
        AliBaiChuanUtils.acceptCouponFromItemID(items.get(p).getItemId());
    }

    /**
     * Sets the selected state for the view's id and records mSort; the price button toggles
     * direction, giving price_asc on one tap and price_desc on the next, and any other id changes
     * nothing.
     */
    private void updateSortStatus(View v, boolean click) {
        int id = v.getId();
        if (id == R.id.ll_filter_composite) {
            hSortComposite.setSelected(true);
            hSortPrice.setSelected(false);
            hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
            hSortSellVolume.setSelected(false);
            mSort = SORT_HOT;
        } else if (id == R.id.ll_sort_price) {
            mSort = SORT_PRICE;
            hSortComposite.setSelected(false);
            hSortPrice.setSelected(true);
            hSortSellVolume.setSelected(false);
            switch (mSortConfig) {
                case SORT_ASC:
                    mSortConfig = SORT_DESC;
                    mSort = SORT_PRICE_DESC;
                    hIvSortPrice.setImageResource(R.drawable.search_ic_price_desc);
                    break;
                case SORT_DESC:
                    mSortConfig = SORT_ASC;
                    mSort = SORT_PRICE_ASC;
                    hIvSortPrice.setImageResource(R.drawable.search_ic_price_asc);
                    break;
            }
        } else if (id == R.id.ll_sort_sell_volume) {
            hSortComposite.setSelected(false);
            hSortPrice.setSelected(false);
            hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
            hSortSellVolume.setSelected(true);
            mSort = SORT_SALE_NUM;
        }
    }


    private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Offset at which the in-list sort row reaches the top: the header height minus the
            // pinned panel height.
            int searchBarHeight = mAdapter.headerViewHolder.mHeaderViewContainer.getHeight() - containerSortPanel.getHeight();


            // With fTag 0 the pinned panel is forced hidden; otherwise it follows the threshold
            // unless hideSort is set.
            if (fTag == 0) {
                containerSortPanel.setVisibility(View.GONE);
            } else {
                if (!hideSort) {
                    if (getScrollYDistance() > searchBarHeight) {
                        containerSortPanel.setVisibility(View.VISIBLE);
                    } else {
                        containerSortPanel.setVisibility(View.GONE);
                    }
                }
            }

            if (mAdScrollListener != null) {
                if (getScrollYDistance() > searchBarHeight + AD_SCROLL_RANGE) {
                    mAdScrollListener.onAdScroll(true);
                } else if (getScrollYDistance() < searchBarHeight - AD_SCROLL_RANGE) {
                    mAdScrollListener.onAdScroll(false);
                }
            }
        }
    };

    /**
     * Estimates the scroll offset by assuming every row after the header has the height of the
     * first visible row. If no view is found at that position, as with an empty or unlaid-out
     * list, it returns 0.
     */
    public int getScrollYDistance() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        if (position == 0) {
            // The header is the first visible row, so its negative top is the offset.
            return Math.abs(firstVisiableChildView.getTop());
        } else {
            // Example: position 3, row height 200, header 400, top -50 gives 2*200+400+50 = 850.
            return (position - 1) * itemHeight + mAdapter.headerViewHolder.mHeaderViewContainer.getHeight() - firstVisiableChildView.getTop();
        }
    }

    public void setAdScrollListener(AdScrollListener mAdScrollListener) {
        this.mAdScrollListener = mAdScrollListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The load result arrives later through onMessageEvent.
        if (fTag == 0) {

            // The carousel ad id is the one that onMessageEvent filters on.
            AdsUtil.startLoadAds(GlobalApp.getInstance().getNetworkService(), String.valueOf(AdsConst.AD_HOME_CAROUSEL_MODULES));
        }

    }

    /**
     * Delivered on the main thread; it acts only when fTag is 0 and the event carries the carousel
     * id, storing the ads on the adapter and redrawing the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdsCallBackEvent adsCallBackEvent) {
        if (fTag != 0) {
            return;
        }

        if (adsCallBackEvent.mId == AdsConst.AD_HOME_CAROUSEL_MODULES) {
            Log.d("ad_carousel", "show");
            mAdapter.ads = adsCallBackEvent.mAds;
            mAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so ad events stop once the view is
        // gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
    }
}
