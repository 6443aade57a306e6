/*
 * Lists the items of one category with pull-to-refresh, load-more paging and a sort bar, and opens
 * an item or its coupon on tap. newInstance stores id and title as arguments; onCreate injects
 * dependencies, onCreateView wires views and refresh callbacks, and onActivityCreated sets up
 * ItemsViewModel with the current sort and category id and observes its items. Each result either
 * replaces the shared items list (page 1) or appends to it; the same list backs the adapter and
 * the click handlers. Changing the sort scrolls to the top, stores the new sort on the view model
 * and fetches page 1 again.
 */
package com.cyvevel.zoulele.home.category;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingComponent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cyvevel.zoulele.MyAdapter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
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

public class CategoryFragment extends Fragment implements Injectable, MyAdapter.OnItemClickListener {

    /**
     * Sort keys passed to the view model through its sort field. SORT_PRICE is only set for a
     * moment, because the price-click switch always replaces it with the asc or desc key.
     */
    public static final String SORT_PRICE = "price";
    public static final String SORT_SALE_NUM = "sale_num";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_PRICE_ASC = "price_asc";
    public static final String SORT_HOT = "hot";

    /**
     * Values of mSortConfig: it holds the direction last applied, and the next price click
     * switches to the other one.
     */
    private static final int SORT_DESC = 2;
    private static final int SORT_ASC = 1;


    /**
     * 完整的View
     */
    private View containerSortPanel;
    private ImageView hIvSortPrice;
    /**
     * 主页面排序view
     */
    private View hSortComposite, hSortSellVolume, hSortPrice, hSortPanel;

    BackToTopButton backToTop;
    /**
     * 当前排序
     */
    private int mSortConfig = 2; //默认为降序
    /**
     * Starts as SORT_HOT, which matches the composite option that initSortView marks as selected.
     */
    protected String mSort = SORT_HOT;

    private TextView titleView;
    private ImageView mIvBack;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Rows handed to the adapter and looked up by position in the click handlers. It is created
     * once in onCreate and then changed in place by the observer.
     */
    private List<Item> items;
    private RefreshLayout refreshLayout;

    /**
     * Arguments survive fragment recreation, unlike constructor parameters; onCreateView reads
     * "title" and onActivityCreated reads "id" from them.
     */
    public static CategoryFragment newInstance(int id, String title) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    ItemsViewModel viewModel;
    private EmptyView emptyView;

    private RecyclerView.Adapter mAdapter;

    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        ((PeaApp) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);

        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        backToTop = (BackToTopButton) rootView.findViewById(R.id.back_top);

        titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
        // getArguments must be non-null here, so the fragment has to be built through newInstance.
        titleView.setText(getArguments().getString("title"));

        initOnClick();

        containerSortPanel = rootView.findViewById(R.id.sort_panel);

        hSortPanel = containerSortPanel.findViewById(R.id.ll_sort_panel);
        initSortView(hSortPanel);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);

        // Tells RecyclerView that adapter changes never resize the list view itself, so it can
        // skip relayout of the container.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        backToTop.setBackToTop(mRecyclerView, 5);
        // Scrolls up by the estimated offset from getScrollYDistance, so the return to the top is
        // animated rather than a jump.
        backToTop.setOnBackTopListener(() -> {
            int distance = getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -distance);
        });
        mAdapter = new MyAdapter(getActivity(), dataBindingComponent);
        ((MyAdapter) mAdapter).setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-down and pull-up only start fetches; the spinners stop when the observer receives
        // the next result.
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
        return rootView;
    }

    private void initSortView(View view) {
        hSortComposite = view.findViewById(R.id.ll_filter_composite);
        hSortSellVolume = view.findViewById(R.id.ll_sort_sell_volume);
        hSortPrice = view.findViewById(R.id.ll_sort_price);
        hIvSortPrice = (ImageView) view.findViewById(R.id.iv_sort_price);

        // The panel is left unselected and only the composite option starts selected; all three
        // options share mOnClickListener.
        view.setSelected(false);
        hSortComposite.setSelected(true);
        hSortComposite.setOnClickListener(mOnClickListener);
        hSortPrice.setOnClickListener(mOnClickListener);
        hSortSellVolume.setOnClickListener(mOnClickListener);
    }


    private void initOnClick() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();

            }
        });
    }

    /**
     * Used by the error view's retry: unlike onRefresh, it keeps the scroll position and does not
     * touch the view model's sort.
     */
    private void reload() {
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the injected viewModel with the instance that ViewModelProviders keeps for this
        // fragment, so the sort, cid, init call and observer below all apply to that instance. A
        // missing id argument gives cid 0.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
        viewModel.sort = mSort;
        viewModel.cid = getArguments().getInt("id",0);
        viewModel.init();
        emptyView.error().setOnClickListener(view -> {
            reload();
        });
        emptyView.showLoading();
        // Removing observers for this owner first keeps a single observer if onActivityCreated
        // runs again, so a result is not handled twice.
        viewModel.getItems().removeObservers(this);
        viewModel.getItems().observe(this, itemResponseResource -> {
            // Both spinners are stopped on every result, success or error, whichever gesture
            // started the fetch.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (itemResponseResource.status == Status.SUCCESS) {
                emptyView.showContent();
                // Page 1 replaces the list and any other page appends to it. For example, page 1
                // with 20 rows and then page 2 with 20 rows leaves 40, and a later refresh that
                // returns page 1 brings it back to that page's 20.
                if(itemResponseResource.data != null && itemResponseResource.data.getPage() == 1)
                    items.clear();
                if (itemResponseResource.data != null && itemResponseResource.data.getData() != null) {
                    items.addAll(itemResponseResource.data.getData().getItems());
                }
                // An empty result after merging shows the empty view, but the adapter still
                // receives the list.
                if (items.isEmpty()) {
                    emptyView.showEmpty();
                }
                ((MyAdapter)mAdapter).setItems(items);
            }else {
                // Errors on later pages keep the items already shown; only a failure with no rows,
                // for page 1 or without data, shows the error view.
                if (items.isEmpty() && (itemResponseResource.data == null || itemResponseResource.data.getPage() == 1)) {
                    emptyView.showError();
                }
            }
            // Runs for both outcomes, so the list redraws after an error too.
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Each option sets the selected flags of all three so that exactly one shows as selected,
     * updates mSort, and reloads page 1 through onRefresh.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_filter_composite) {

                hSortComposite.setSelected(true);
                hSortPrice.setSelected(false);
                // Leaving price sort resets its arrow icon to the default.
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(false);
                mSort = SORT_HOT;
                onRefresh(true);

            } else if (id == R.id.ll_sort_price) {

                mSort = SORT_PRICE;

                hSortComposite.setSelected(false);
                hSortPrice.setSelected(true);
                hSortSellVolume.setSelected(false);
                // Worked run: mSortConfig starts at 2, so the first price click gives
                // SORT_PRICE_ASC and stores 1, and the next one gives SORT_PRICE_DESC and stores
                // 2. Picking another sort in between does not reset this value.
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
                    default:
                        break;
                }
                onRefresh(true);

            } else if (id == R.id.ll_sort_sell_volume) {
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(true);
                mSort = SORT_SALE_NUM;
                onRefresh(true);
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // position indexes items directly, so it assumes the adapter shows rows in the same order
        // as the list it was given.
        GoodsItemClickHandlerUtils.clickItem(items.get(position));
    }

    @Override
    public void onCouponClick(View view, int position) {
        AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
    }

    /**
     * Scrolls back by the estimated offset, copies mSort to the view model and shows the loading
     * state before fetching page 1. That page's success then clears the old rows.
     */
    protected void onRefresh(boolean reload) {
        int distance = getScrollYDistance();
        mRecyclerView.smoothScrollBy(0, -distance);
        viewModel.sort = mSort;
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }


    /**
     * Estimates how far the list has scrolled, assuming every row has the first visible row's
     * height. At position 0 it is the hidden part of that row, e.g. top -120 gives 120; otherwise
     * it is position times height minus top, e.g. position 3, height 200 and top -50 give 650.
     */
    public int getScrollYDistance() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstChildView = mLayoutManager.findViewByPosition(position);
        // When no view exists for the position, as with an empty list, the result is 0, so callers
        // do not scroll.
        if (firstChildView == null) {
            return 0;
        }
        int itemHeight = firstChildView.getHeight();
        if (position == 0) {
            return Math.abs(firstChildView.getTop());
        }
        return (position) * itemHeight - firstChildView.getTop();
    }

}
