/*
 * Shows a refreshable list of sales items in a RecyclerView, backed by ItemsViewModel. onCreate
 * injects dependencies through the application's component, onCreateView builds the views and
 * wires pull-to-refresh to fetchSalesData, and onActivityCreated obtains the view model, starts
 * the first fetch and observes results. Each result updates the shared items list, which the
 * adapter displays and the click handlers index into. Each result also switches the EmptyView
 * between its loading, content, empty and error states.
 */
package com.cyvevel.zoulele.fragment;

import android.annotation.SuppressLint;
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
import com.cyvevel.zoulele.MyAdapter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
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

public class SalesFragment extends Fragment implements Injectable,
    MyAdapter.OnItemClickListener {

  private ImageView mIvBack;
  private TextView titleView;

  private RecyclerView mRecyclerView;
  private RecyclerView.Adapter mAdapter;
  private RecyclerView.LayoutManager mLayoutManager;
  private RefreshLayout refreshLayout;
  private EmptyView emptyView;

  DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

  /**
   * Accumulates pages of results; it is assigned only in onCreate, so the observer and the click
   * handlers all work on the same list.
   */
  private List<Item> items;

  @Inject
  ViewModelProvider.Factory viewModelFactory;
  @Inject
  ItemsViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, not in onActivityCreated, so the list exists before any observer callback or
    // click can reach it.
    items = new ArrayList<>();
    ((PeaApp) getActivity().getApplication())
        .getAppComponent()
        .inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sales, container, false);
    mIvBack = view.findViewById(R.id.iv_back);
    titleView = view.findViewById(R.id.tv_top_title);
    titleView.setText("热销爆款");

    initOnClick();

    mRecyclerView = view.findViewById(R.id.my_recycler_view);
    emptyView = (EmptyView) view.findViewById(R.id.empty_view);
    // use a linear layout manager
    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);

    // specify an adapter
    mAdapter = new MyAdapter(this.getActivity(), dataBindingComponent);
    ((MyAdapter) mAdapter).setOnItemClickListener(this);
    mRecyclerView.setAdapter(mAdapter);

    refreshLayout = view.findViewById(R.id.refreshLayout);
    // Pull-to-refresh only requests data; the observer in onActivityCreated stops the indicator
    // when a result arrives.
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      viewModel.fetchSalesData();
    });
    refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));

    return view;
  }

  private void reload() {
    emptyView.showLoading();
    viewModel.fetchSalesData();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Replaces the injected viewModel with the instance scoped to this fragment, so the fetch
    // below and the observer go through the same object.
    viewModel = ViewModelProviders.of(this, viewModelFactory)
        .get(ItemsViewModel.class);

    viewModel.fetchSalesData();
    emptyView.error().setOnClickListener(view -> reload());
    emptyView.showLoading();
    // Removing earlier observers owned by this fragment keeps a repeated onActivityCreated from
    // registering a second observer and appending each page twice.
    viewModel.getSalesItems().removeObservers(this);
    viewModel.getSalesItems().observe(this, salesResource -> {
      // Both indicators are stopped for every result, success or not, so a failed refresh does not
      // leave the spinner running.
      refreshLayout.finishRefresh();
      refreshLayout.finishLoadmore();
      if (salesResource.status == Status.SUCCESS) {
        emptyView.showContent();
        if (salesResource.data != null) {
          // Page 1 starts a fresh list and later pages append. For example, a refresh returning
          // page 1 with 20 items replaces what was shown, and page 2 with 20 more grows the list
          // to 40.
          if (salesResource.data.getPage() == 1) {
            items.clear();
          }
          if (salesResource.data.getData() != null) {
            items.addAll(salesResource.data.getData().getItems());
          }
        }
        if (items.isEmpty()) {
          emptyView.showEmpty();
        }
        ((MyAdapter) mAdapter).setItems(items);
      } else {
        // On failure the error view appears only when nothing has been loaded yet; otherwise the
        // earlier items stay on screen.
        if (items == null || items.size() == 0) {
          emptyView.showError();
        }
      }
      mAdapter.notifyDataSetChanged();
    });
  }

  @Override
  public void onItemClick(View view, int position) {
    // position is used as an index into items, the same list handed to the adapter, so the two
    // must stay in step.
    GoodsItemClickHandlerUtils.clickItem(items.get(position));
  }

  @Override
  public void onCouponClick(View view, int position) {
    AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
  }

  @SuppressLint("ClickableViewAccessibility")
  private void initOnClick() {
    mIvBack.setOnClickListener(view -> getActivity().onBackPressed());
  }
}
