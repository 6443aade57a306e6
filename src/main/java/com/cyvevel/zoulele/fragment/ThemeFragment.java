/*
 * Shows a paged, sortable item list for one theme id and title passed in through the arguments,
 * with a back button in the top bar. onActivityCreated sets the sort key and theme id on the
 * ItemsViewModel and observes its item LiveData. Each emission appends to, or after a page-1
 * result replaces, the shared items list that backs the adapter. Pull-to-refresh asks for page one
 * and load-more asks for the next page. A sort-tab click changes the tab selection and mSort,
 * scrolls back toward the top, pushes the sort key into the view model and refetches page one.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.LiveData;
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
import com.cyvevel.zoulele.api.ItemResponse;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AliBaiChuanUtils;
import com.cyvevel.zoulele.util.GoodsItemClickHandlerUtils;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThemeFragment extends Fragment implements Injectable, MyAdapter.OnItemClickListener {
  private ImageView mIvBack;
  private TextView titleView;
  private View containerSortPanel;
  private View hSortPanel;

  /**
   * Sort keys that are handed to the view model through viewModel.sort; in the price branch
   * SORT_PRICE is always overwritten by the ascending or descending key before the fetch.
   */
  public static final String SORT_HOT = "hot";
  public static final String SORT_PRICE = "price";
  public static final String SORT_PRICE_DESC = "price_desc";
  public static final String SORT_PRICE_ASC = "price_asc";
  public static final String SORT_SALE_NUM = "sale_num";

  /**
   * mSortConfig holds the direction of the last price sort; it starts at SORT_DESC, so the first
   * price tap produces SORT_PRICE_ASC.
   */
  private static final int SORT_ASC = 1;
  private static final int SORT_DESC = 2;
  private int mSortConfig = SORT_DESC;

  /**
   * Current sort key, copied into the view model in onActivityCreated and again on every
   * onRefresh.
   */
  protected String mSort = SORT_HOT;

  private RefreshLayout refreshLayout;
  private View hSortComposite;
  private View hSortSellVolume;
  private View hSortPrice;
  private ImageView hIvSortPrice;

  /**
   * Filled by ThemeFragment_MembersInjector when the app component injects this fragment in
   * onCreate.
   */
  @Inject
  ViewModelProvider.Factory viewModelFactory;
  /**
   * The injected instance is replaced in onActivityCreated by the one ViewModelProviders returns
   * for this fragment.
   */
  @Inject
  ItemsViewModel viewModel;

  private RecyclerView mRecyclerView;
  private RecyclerView.Adapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  /**
   * Pages accumulate in this single list, which is also handed to the adapter, so click positions
   * index straight into it.
   */
  private List<Item> items;
  private EmptyView emptyView;

  /**
   * Built in a field initializer, so it exists before onCreateView creates the adapter with it.
   */
  DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

  /**
   * The theme id is stored under "id" and the title under "title"; onCreateView reads the title,
   * and onActivityCreated reads the id with a default of 1.
   */
  public static ThemeFragment newInstance(int tid, String title) {
    ThemeFragment fragment = new ThemeFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("id", tid);
    bundle.putString("title", title);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list is created before any view exists, so the observer and the click callbacks always
    // find a non-null list.
    items = new ArrayList<>();
    ((PeaApp) (getActivity().getApplication())).getAppComponent().inject(this);
  }

  private void initOnClick() {
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View v = inflater.inflate(R.layout.fragment_theme, container, false);
    mIvBack = (ImageView) v.findViewById(R.id.iv_back);
    initOnClick();
    titleView = (TextView) v.findViewById(R.id.tv_top_title);
    titleView.setText(getArguments().getString("title"));
    containerSortPanel = v.findViewById(R.id.sort_panel);
    // The tab row is searched inside the sort_panel container, not in the whole layout.
    hSortPanel = containerSortPanel.findViewById(R.id.ll_sort_panel);
    initSortView(hSortPanel);
    mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);

    emptyView = v.findViewById(R.id.empty_view);

    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);

    // The field is typed as RecyclerView.Adapter, so MyAdapter-specific calls here and in the
    // observer need a cast.
    mAdapter = new MyAdapter(getActivity(), dataBindingComponent);
    ((MyAdapter) mAdapter).setOnItemClickListener(this);
    mRecyclerView.setAdapter(mAdapter);

    refreshLayout = v.findViewById(R.id.refreshLayout);
    // Only starts the page-1 fetch; the spinner stops when the observer calls finishRefresh on the
    // next emission.
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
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

    return v;
  }

  /**
   * The composite tab starts selected, which matches the initial mSort of SORT_HOT; all three tabs
   * share mOnClickListener.
   */
  private void initSortView(View sortPanelView) {
    hSortComposite = sortPanelView.findViewById(R.id.ll_filter_composite);
    hSortSellVolume = sortPanelView.findViewById(R.id.ll_sort_sell_volume);
    hSortPrice = sortPanelView.findViewById(R.id.ll_sort_price);
    hIvSortPrice = (ImageView) sortPanelView.findViewById(R.id.iv_sort_price);
    sortPanelView.setSelected(false);
    hSortComposite.setSelected(true);
    hSortComposite.setOnClickListener(mOnClickListener);
    hSortPrice.setOnClickListener(mOnClickListener);
    hSortSellVolume.setOnClickListener(mOnClickListener);
  }

  /**
   * Retry action for the error view: it shows the spinner and then fetches page one with the
   * current view-model settings.
   */
  private void reload() {
    emptyView.showLoading();
    viewModel.fetchFirstPageData();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
    // sort and tid are assigned before init() runs.
    viewModel.sort = mSort;
    viewModel.tid = getArguments().getInt("id", 1);
    viewModel.init();

    emptyView.error().setOnClickListener(v -> reload());
    emptyView.showLoading();

    LiveData<Resource<ItemResponse>> itemList = viewModel.getItems();
    // Drops observers this owner registered earlier, so a repeated onActivityCreated does not
    // append every page twice.
    itemList.removeObservers(this);
    itemList.observe(this, resource -> {
      // Both indicators are stopped on every emission, because the emission does not say whether a
      // refresh or a load-more caused it.
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadmore();
      if (resource.status == Status.SUCCESS) {
        emptyView.showContent();
        // A page-1 result replaces the list and later pages append to it, e.g. 20 items then 20
        // more gives 40, and a new sort's page 1 brings it back to 20.
        if (resource.data.getPage() == 1) {
          items.clear();
        }
        items.addAll(resource.data.getData().getItems());
        // If the list is still empty after merging, the empty state replaces the content state
        // that was just shown.
        if (items.isEmpty()) {
          emptyView.showEmpty();
        }
        ((MyAdapter) mAdapter).setItems(items);
      } else {
        // The error screen appears only when nothing is shown and the failure has no data or is
        // for page 1; a failed load-more keeps the existing rows.
        if (items.isEmpty() && (resource.data == null || resource.data.getPage() == 1)) {
          emptyView.showError();
        }
      }
      mAdapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onItemClick(View view, int position) {
    // position indexes items, which is the same list the adapter received through setItems.
    GoodsItemClickHandlerUtils.clickItem(items.get(position));
  }

  @Override
  public void onCouponClick(View view, int position) {
    AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
  }

  /**
   * Handles the three sort tabs: it selects exactly one tab, resets the price arrow unless price
   * was tapped, sets mSort, and refreshes.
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
        onRefresh(true);
      } else if (id == R.id.ll_sort_price) {
        mSort = SORT_PRICE;
        hSortComposite.setSelected(false);

        hSortPrice.setSelected(true);
        hSortSellVolume.setSelected(false);
        // Repeated price taps alternate: DESC→ASC gives price_asc, and the next tap gives
        // price_desc. Other tabs do not reset mSortConfig, so returning to price continues the
        // alternation.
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

  /**
   * Scrolls back by the estimated distance, sends mSort to the view model, shows the spinner and
   * refetches page one.
   */
  protected void onRefresh(boolean showLoading) {
    //如果滑出去了，滚到列表顶部
    int dis = getScrollYDistance();
    // A negative dy scrolls upward by the measured distance, back toward the list top.
    mRecyclerView.smoothScrollBy(0, (0 - dis));
    viewModel.sort = mSort;
    emptyView.showLoading();
    viewModel.fetchFirstPageData();
  }

  /**
   * return RecyclerView 滑过的距离
   */
  public int getScrollYDistance() {
    // Estimates the scrolled distance by assuming every row is as tall as the first visible one,
    // e.g. position 3, height 200, top −50 gives (3−1)·200+50 = 450. When no child is visible, for
    // example with an empty list, it returns 0.
    int position = mLayoutManager.findFirstVisibleItemPosition();
    View firstVisibleChildView = mLayoutManager.findViewByPosition(position);
    if (firstVisibleChildView == null) {
      return 0;
    }
    int itemHeight = firstVisibleChildView.getHeight();
    if (position == 0) {
      return Math.abs(firstVisibleChildView.getTop());
    }
    return (position - 1) * itemHeight - firstVisibleChildView.getTop();
  }

}
