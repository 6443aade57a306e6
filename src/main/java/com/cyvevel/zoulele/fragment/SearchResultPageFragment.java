/*
 * Shows search results for the keyword and category taken from the fragment arguments, in a
 * RecyclerView with pull-to-refresh and load-more. The arguments pick the starting sort.
 * onActivityCreated pushes that sort, the keyword, the category and the coupon-only flag into the
 * ItemsViewModel. The refresh layout, the sort-panel taps and the coupon switch all ask the view
 * model for the first or next page. One observer then merges each response into the shared items
 * list and picks the loading, content, empty or error state, and clicks index into that same list.
 */
package com.cyvevel.zoulele.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingComponent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.suke.widget.SwitchButton;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.adapter.SearchResultAdapter;
import com.cyvevel.zoulele.base.fragment.BaseFragment;
import com.cyvevel.zoulele.base.views.BackToTopButton;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AliBaiChuanUtils;
import com.cyvevel.zoulele.util.GoodsItemClickHandlerUtils;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 综合搜索结果页
 */
public class SearchResultPageFragment extends BaseFragment implements Injectable, SearchResultAdapter.OnItemClickListener {

    /**
     * mSortConfig only ever holds one of these two values and records the price direction last
     * chosen, which each price tap flips.
     */
    private static final int SORT_DESC = 2;
    private static final int SORT_ASC = 1;
    /**
     * Sort keys handed to the view model; SORT_PRICE is always replaced in the price-tap handler
     * before it is sent.
     */
    public final static String SORT_SALE_NUM = "sale_num";
    public final static String SORT_PRICE_ASC = "price_asc";
    public final static String SORT_PRICE_DESC = "price_desc";
    public final static String SORT_PRICE = "price";
    public final static String SORT_HOT = "hot";

    private LinearLayout showCouponLL;
    /**
     * Copied to the view model at setup and again before each refresh started by the coupon
     * switch.
     */
    private boolean onlyShowCoupon;

    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    public String cat;
    private String keyword;

    private RefreshLayout refreshLayout;
    private EmptyView emptyView;
    /**
     * Holds the items of every page loaded so far: cleared when page 1 arrives, appended to for
     * later pages, and indexed by adapter position on clicks.
     */
    private List<Item> items;
    private View containerSortPanel;
    private View hSortPanel;
    private View hSortComposite;
    private View hSortPrice;
    private View hSortSellVolume;
    private ImageView hIvSortPrice;
    /**
     * Starts at SORT_DESC, so the first price tap sorts ascending.
     */
    private int mSortConfig = SORT_DESC;
    protected String mSort = "";
    BackToTopButton backToTop;

    /**
     * Set from each successful response: true only when its source is 1, and only then is the sort
     * panel visible.
     */
    boolean hasDatabase;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Reassigned in onActivityCreated from ViewModelProviders, so the injected instance is used
     * only until then.
     */
    @Inject
    ItemsViewModel viewModel;

    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
            cat = getArguments().getString("cat");
        }
        // The "pdd" category starts sorted by sales volume; any other category, including a
        // missing one, starts with the hot sort.
        if (cat != null && cat.equals("pdd")) {
            mSort = SORT_SALE_NUM;
        } else {
            mSort = SORT_HOT;
        }
        // Injection follows the argument reads, so viewModelFactory is set before
        // onActivityCreated needs it.
        items = new ArrayList<>();
        ((PeaApp)getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.fragment_search_result_page, container, false);
        backToTop = mFragmentView.findViewById(R.id.back_top);
        containerSortPanel = mFragmentView.findViewById(R.id.sort_panel);
        hSortPanel = containerSortPanel.findViewById(R.id.ll_sort_panel);
        // initSortView reads mSort, so onCreate must already have chosen the default sort.
        initSortView(hSortPanel);
        showCouponLL = mFragmentView.findViewById(R.id.ic_show_coupon);
        mRecyclerView = mFragmentView.findViewById(R.id.my_recycler_view);
        emptyView = mFragmentView.findViewById(R.id.empty_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        backToTop.setBackToTop(mRecyclerView, 5);
        // Scrolls up by the offset that getScrollYDistance estimates, animated.
        backToTop.setOnBackTopListener(() -> {
            int scrollYDistance = getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -scrollYDistance);
        });

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new SearchResultAdapter(getActivity(), dataBindingComponent);
        ((SearchResultAdapter)mAdapter).setOnItemClickListener(this);

        mRecyclerView.setAdapter(mAdapter);
        refreshLayout = mFragmentView.findViewById(R.id.refreshLayout);
        // Pull-down asks for page 1 and pull-up for the next page; the observer calls
        // finishRefresh and finishLoadmore on every emission, which stops either spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                viewModel.fetchFirstPageData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                viewModel.fetchNextPageData();
            }
        });
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        initOnClick();
        return mFragmentView;
    }

    /**
     * Highlights the panel entry matching the current mSort and routes all three entries to
     * mOnClickListener; the price arrow icon is set here only for the explicit ascending and
     * descending keys.
     */
    private void initSortView(View view){
        this.hSortComposite = view.findViewById(R.id.ll_filter_composite);
        this.hSortSellVolume = view.findViewById(R.id.ll_sort_sell_volume);
        this.hSortPrice = view.findViewById(R.id.ll_sort_price);
        this.hIvSortPrice = view.findViewById(R.id.iv_sort_price);

        view.setSelected(false);
        if (mSort.equals(SORT_HOT)) {
            this.hSortComposite.setSelected(true);
        } else if (mSort.equals(SORT_SALE_NUM)) {
            this.hSortSellVolume.setSelected(true);
        } else if (mSort.equals(SORT_PRICE_DESC)) {
            this.hSortPrice.setSelected(true);
            this.hIvSortPrice.setImageResource(R.drawable.search_ic_price_desc);
        } else if (mSort.equals(SORT_PRICE_ASC)) {
            this.hSortPrice.setSelected(true);
            this.hIvSortPrice.setImageResource(R.drawable.search_ic_price_asc);
        }
        this.hSortComposite.setOnClickListener(mOnClickListener);
        this.hSortPrice.setOnClickListener(mOnClickListener);
        this.hSortSellVolume.setOnClickListener(mOnClickListener);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initOnClick() {
        SwitchButton switchButton = showCouponLL.findViewById(R.id.switch_button);
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            onlyShowCoupon = isChecked;
            codeToRefresh();
        });
    }

    /**
     * Runs when the error view is tapped: it shows the loading state, then requests page 1 again.
     */
    private void reload() {
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    /**
     * Jumps to the top without animation, then autoRefresh plays the header and fires the refresh
     * listener, so page 1 is fetched with the new coupon flag.
     */
    private void codeToRefresh() {
        viewModel.onlyShowCoupon = onlyShowCoupon;
        int scrollYDistance = getScrollYDistance();
        mRecyclerView.scrollBy(0, -scrollYDistance);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
        viewModel.keyword = keyword;
        viewModel.cat = cat;
        // All query fields are set before init() is called.
        viewModel.sort = mSort;
        viewModel.onlyShowCoupon = onlyShowCoupon;
        viewModel.init();
        emptyView.error().setOnClickListener(view -> {
            reload();
        });
        emptyView.showLoading();
        // Removing first means a repeat pass through onActivityCreated does not stack a second
        // observer on the same LiveData.
        viewModel.getItems().removeObservers(this);
        viewModel.getItems().observe(this, itemResponse -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (itemResponse.status == Status.SUCCESS) {
                emptyView.showContent();
                if (itemResponse.data != null) {
                    int page = itemResponse.data.getPage();
                    // Page 1 means a fresh query, so earlier results are dropped before the new
                    // ones are appended; a later page keeps them.
                    if (page == 1) {
                        items.clear();
                    }
                }
                if (itemResponse.data != null && itemResponse.data.getSource() == 1) {
                    hasDatabase = true;
                } else {
                    hasDatabase = false;
                }
                if (hasDatabase) {
                    containerSortPanel.setVisibility(View.VISIBLE);
                } else {
                    containerSortPanel.setVisibility(View.GONE);
                }

                if (itemResponse.data != null) {
                    if (itemResponse.data.getData() != null) {
                        items.addAll(itemResponse.data.getData().getItems());
                    }
                    if (itemResponse.data.isHideShowCoupon()) {
                        showCouponLL.setVisibility(View.GONE);
                    } else {
                        showCouponLL.setVisibility(View.VISIBLE);
                    }
                }

                // Empty here means neither this page nor any earlier one had items; the adapter
                // still gets the list.
                if (items.isEmpty()) {
                    emptyView.showEmpty();
                }
                ((SearchResultAdapter) mAdapter).setItems(items);
            } else {
                // An error replaces the screen only when nothing is shown and the failure was for
                // page 1 or carried no data; a failed later page leaves the loaded items in place.
                if (items.isEmpty() && (itemResponse.data == null || itemResponse.data.getPage() == 1)) {
                    emptyView.showError();
                }
            }
            // Runs on errors too, so the list always redraws whatever items holds.
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes items, the same list handed to the adapter through setItems.
        GoodsItemClickHandlerUtils.clickItem(items.get(position));
    }

    @Override
    public void onCouponClick(View view, int position) {
        AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
    }

    /**
     * Each tap selects one panel entry, clears the others, sets mSort and reloads page 1 with an
     * instant scroll to the top.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_filter_composite) {
                hSortComposite.setSelected(true);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(false);
                mSort = SORT_HOT;
                onRefresh(true, false);
            } else if (id == R.id.ll_sort_price) {
                mSort = SORT_PRICE;
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(true);
                hSortSellVolume.setSelected(false);
                // Example: mSortConfig starts at SORT_DESC, so the first tap gives price_asc with
                // the ascending arrow and the second gives price_desc.
                switch (mSortConfig) {
                    case SORT_DESC:
                        mSortConfig = SORT_ASC;
                        mSort = SORT_PRICE_ASC;
                        ((ImageView) hIvSortPrice).setImageResource(R.drawable.search_ic_price_asc);
                        break;
                    case SORT_ASC:
                        mSortConfig = SORT_DESC;
                        mSort = SORT_PRICE_DESC;
                        ((ImageView) hIvSortPrice).setImageResource(R.drawable.search_ic_price_desc);
                        break;
                }
                onRefresh(true, false);
            } else if (id == R.id.ll_sort_sell_volume) {
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(true);
                mSort = SORT_SALE_NUM;
                onRefresh(true, false);
            }
        }
    };


    /**
     * smoothScroll picks an animated or instant jump back to the top; then the current sort goes
     * to the view model, loading is shown and page 1 is requested.
     */
    protected void onRefresh(boolean reset, boolean smoothScroll) {
        int scrollYDistance = this.getScrollYDistance();
        if (smoothScroll) {
            mRecyclerView.smoothScrollBy(0, -scrollYDistance);
        } else {
            mRecyclerView.scrollBy(0, -scrollYDistance);
        }
        viewModel.sort = mSort;
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    /**
     * Estimates the scrolled distance by assuming every item above has the height of the first
     * visible one: at position 3 with height 200 and top -50 it returns 3*200 - (-50) = 650. With
     * no laid-out child it returns 0.
     */
    public int getScrollYDistance() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
