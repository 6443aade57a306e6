/*
 * Shows a paged item list for a category id and a theme id read from the arguments. It uses an
 * adapter whose header view holder it measures and forwards sort-tab clicks to. The
 * ItemsViewModel's LiveData feeds the shared items list, the adapter's categories and the hideSort
 * flag; a page-1 result resets all three. A scroll listener uses the estimated scroll distance to
 * show a pinned sort panel once the header is passed and to show a back-to-top button. The public
 * reload overload updates the tab state and fetches page one with a given sort key.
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
import android.widget.RelativeLayout;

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
import com.cyvevel.zoulele.api.ItemResponse;
import com.cyvevel.zoulele.api.ItemResponseData;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AliBaiChuanUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.GoodsItemClickHandlerUtils;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ThemePageFragment extends Fragment implements Injectable, MyAdapter.OnItemClickListener {
  private String mCatName;
  private int cid;
  private int tid;

  public static final String SORT_HOT = "hot";
  public static final String SORT_PRICE = "price";
  public static final String SORT_PRICE_DESC = "price_desc";
  public static final String SORT_PRICE_ASC = "price_asc";
  public static final String SORT_SALE_NUM = "sale_num";

  private static final int SORT_ASC = 1;
  private static final int SORT_DESC = 2;
  /**
   * Direction of the last price sort; it starts at SORT_DESC, so the first price selection yields
   * SORT_PRICE_ASC.
   */
  private int mSortConfig = SORT_DESC;

  protected String mSort = SORT_HOT;

  private RefreshLayout refreshLayout;
  /**
   * ButterKnife fills these in onCreateView, so every id must exist in fragment_theme_page.
   */
  @BindView(R.id.ll_filter_composite)
  View hSortComposite;
  @BindView(R.id.ll_sort_sell_volume)
  View hSortSellVolume;
  @BindView(R.id.ll_sort_price)
  View hSortPrice;
  @BindView(R.id.iv_sort_price)
  ImageView hIvSortPrice;
  @BindView(R.id.sort_panel)
  View containerSortPanel;
  @BindView(R.id.ll_sort_panel)
  View hSortPanel;
  @BindView(R.id.back_top)
  RelativeLayout backToTop;

  @Inject
  ViewModelProvider.Factory viewModelFactory;
  @Inject
  ItemsViewModel viewModel;

  /**
   * Typed as MyAdapter so that headerViewHolder, setCats and setHideSort are reachable without
   * casts.
   */
  private MyAdapter mAdapter;
  private RecyclerView mRecyclerView;
  private LinearLayoutManager mLayoutManager;
  private List<Item> items;
  private EmptyView emptyView;

  DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

  /**
   * Taken from each page-1 response; while it is true, the scroll listener leaves the pinned
   * panel's visibility unchanged.
   */
  private boolean hideSort;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    items = new ArrayList<>();
    mCatName = getArguments().getString("cat_name");
    // cid has no explicit default, so getInt gives 0 when it is absent; tid also falls back to 0.
    cid = getArguments().getInt("cid");
    tid = getArguments().getInt("tid", 0);
    ((PeaApp) (getActivity().getApplication())).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_theme_page, container, false);
    // Binding must come before initSortView, which uses the bound views.
    ButterKnife.bind(this, v);
    initSortView(hSortPanel);
    mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);

    emptyView = v.findViewById(R.id.empty_view);

    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);

    mAdapter = new MyAdapter(this, getActivity(), dataBindingComponent);
    mAdapter.setOnItemClickListener(this);
    mRecyclerView.setAdapter(mAdapter);

    refreshLayout = v.findViewById(R.id.refreshLayout);
    // Refresh asks for page one and load-more for the next page; the observer stops both
    // indicators.
    refreshLayout.setOnRefreshListener((layout) -> viewModel.fetchFirstPageData());
    refreshLayout.setOnLoadmoreListener((layout) -> viewModel.fetchNextPageData());
    refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
    refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

    mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
    // Scrolls up by the estimated distance, which here includes the header height.
    backToTop.setOnClickListener(view -> {
      int dis = getScrollYDistance();
      mRecyclerView.smoothScrollBy(0, (0 - dis));
    });
    return v;
  }

  private void initSortView(View sortPanelView) {
    // The pinned panel starts hidden; the scroll listener reveals it past the header.
    containerSortPanel.setVisibility(View.GONE);
    sortPanelView.setSelected(false);
    hSortComposite.setSelected(true);
    hSortComposite.setOnClickListener(mOnClickListener);
    hSortPrice.setOnClickListener(mOnClickListener);
    hSortSellVolume.setOnClickListener(mOnClickListener);
  }

  /**
   * Retry action for the error view, which refetches page one with the current view-model
   * settings.
   */
  private void reload() {
    emptyView.showLoading();
    viewModel.fetchFirstPageData();
  }

  /**
   * Tab selection and mSort follow the given view, but the query uses the sort argument; the
   * spinner appears only if showLoading is true, and no scrolling happens here.
   */
  public void reload(View view, boolean showLoading, String sort) {
    updateSortStatus(view, false);
    viewModel.sort = sort;
    if (showLoading) {
      emptyView.showLoading();
    }
    viewModel.fetchFirstPageData();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
    // Only cid and tid are set before init(); the sort stays whatever the view model already
    // holds.
    viewModel.cid = cid;
    viewModel.tid = tid;
    viewModel.init();

    emptyView.error().setOnClickListener(v -> reload());
    emptyView.showLoading();

    LiveData<Resource<ItemResponse>> itemList = viewModel.getItems();
    // Removes earlier observers for this owner so that an emission is not handled twice.
    itemList.removeObservers(this);
    itemList.observe(this, resource -> {
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadmore();
      if (resource.status == Status.SUCCESS) {
        emptyView.showContent();
        if (resource.data != null) {
          // On page 1 the list is cleared and hideSort is refreshed in both the adapter and the
          // field used by the scroll listener.
          if (resource.data.getPage() == 1) {
            items.clear();
            if(resource.data.getData()!=null){
              mAdapter.setHideSort(resource.data.getData().isHideSort());
              hideSort=resource.data.getData().isHideSort();
            }
          }
        }
        if (resource.data != null && resource.data.getData() != null) {
          items.addAll(resource.data.getData().getItems());
        }
        if (items.isEmpty()) {
          emptyView.showEmpty();
        }
        ItemResponseData itemResponseData = resource.data != null ? resource.data.getData() : null;
        // Categories change only on page 1; a missing category list becomes an empty one, so
        // earlier categories are cleared.
        if (resource.data != null) {
          if (resource.data.getPage() == 1) {
            if (itemResponseData != null && itemResponseData.getCats() != null) {
              List<Category> cats = resource.data.getData().getCats();
              mAdapter.setCats(cats);
            } else {
              List<Category> cats = new ArrayList<>();
              mAdapter.setCats(cats);
            }
          }
        }
        mAdapter.setItems(items);
        // A response with hasMore false blocks further load-more; any other response re-enables it
        // after an earlier no-more state.
        if (resource.data != null && !resource.data.isHasMore()) {
          refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
        } else if (resource.data != null) {
          refreshLayout.resetNoMoreData();//重置没有更多数据状态
        }
      } else {
        // A failure shows the error screen only when no rows are displayed; otherwise the current
        // rows stay.
        if (items == null || items.size() == 0) {
          emptyView.showError();
        }
      }
      mAdapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onItemClick(View view, int position) {
    GoodsItemClickHandlerUtils.clickItem(items.get(position));
  }

  @Override
  public void onCouponClick(View view, int position) {
    AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
  }

  /**
   * Scrolls so that the list sits at the pinned-panel threshold, then forwards the tapped view to
   * the header view holder. For example, with 900 scrolled, a 600 header and a 100 panel, dis is
   * 400, which leaves 500, the scroll listener's threshold.
   */
  protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int dis = getScrollYDistance();
      if (null != mAdapter.headerViewHolder) {
        int viewPagerHeight = mAdapter.headerViewHolder.mHeaderViewContainer.getHeight();
        dis = getScrollYDistance() - viewPagerHeight
            + containerSortPanel.getHeight();
      }
      mRecyclerView.smoothScrollBy(0, (0 - dis));
      if (null != mAdapter.headerViewHolder) {
        mAdapter.headerViewHolder.update(v);
      }
    }
  };

  /**
   * Selects exactly one tab and sets mSort, resetting the price arrow unless price was chosen;
   * repeated price selections alternate between ascending and descending.
   */
  private void updateSortStatus(View view, boolean showLoading) {
    int id = view.getId();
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
        default:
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

  private final RecyclerView.OnScrollListener mRecyclerViewOnScrollListener
      = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // The threshold is the header height minus the panel height. Without a header view holder it
      // is 0, so any positive scroll shows the panel.
      int height2 = 0;
      if (null != mAdapter.headerViewHolder) {
        int viewPagerHeight = mAdapter.headerViewHolder.mHeaderViewContainer.getHeight();
        height2 = viewPagerHeight - containerSortPanel.getHeight();
      }
      if (!hideSort) {
        if (getScrollYDistance() > height2) {
          containerSortPanel.setVisibility(View.VISIBLE);
        } else {
          containerSortPanel.setVisibility(View.GONE);
        }
      }
      // The back-to-top button appears once the estimated scroll reaches the height
      // CommonUtils.getHeight returns for the app.
      float height = CommonUtils.getHeight(GlobalApp.getApp());
      if (getScrollYDistance() < height) {
        backToTop.setVisibility(View.GONE);
      } else {
        backToTop.setVisibility(View.VISIBLE);
      }
    }

  };

  /**
   * return RecyclerView 滑过的距离
   */
  public int getScrollYDistance() {
    // Estimates the scroll from the first visible position. Position 0 gives |top|; otherwise it
    // adds the header height to equal-height rows. For example, position 3, rows of 200, a header
    // of 600 and top −50 give 2·200+600+50 = 1050.
    int position = mLayoutManager.findFirstVisibleItemPosition();
    View firstVisibleChildView = mLayoutManager.findViewByPosition(position);
    if (firstVisibleChildView == null) {
      return 0;
    }
    int itemHeight = firstVisibleChildView.getHeight();
    if (position == 0) {
      return Math.abs(firstVisibleChildView.getTop());
    }
    int height = 0;
    if (null != mAdapter.headerViewHolder) {
      height = mAdapter.headerViewHolder.mHeaderViewContainer.getHeight();
    }
    return (position - 1) * itemHeight + height - firstVisibleChildView.getTop();
  }

}
