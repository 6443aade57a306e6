/*
 * Shows a list of items from ItemsViewModel in a RecyclerView inside a pull-to-refresh layout,
 * with an EmptyView that covers the loading, empty and error states. onCreate injects dependencies
 * through the app component, onCreateView wires up the views and adapter, and onActivityCreated
 * gets the view model from the factory, starts the fetch and observes the results. The `items`
 * list is shared: the observer fills it, the adapter displays it, and the click callbacks index
 * into it by adapter position, so it must stay in step with what is on screen.
 */
package com.cyvevel.zoulele.fragment;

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

public class MoodsFragment extends Fragment implements Injectable, MyAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RefreshLayout refreshLayout;
    private EmptyView emptyView;

    /**
     * Built with this fragment and handed to MyAdapter so each item's data bindings can use it.
     */
    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);
    private ImageView mIvBack;
    private TextView titleView;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    ItemsViewModel viewModel;

    /**
     * Holds items from every page received so far; a page-1 response clears it, and the same list
     * instance is handed to the adapter.
     */
    private List<Item> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before any view or observer exists, and injection here fills
        // viewModelFactory before onActivityCreated needs it.
        items = new ArrayList<>();
        ((PeaApp) getActivity().getApplication())
                .getAppComponent()
                .inject(this);
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View moodView = inflater.inflate(R.layout.fragment_moods, container, false);

        mIvBack = moodView.findViewById(R.id.iv_back);
        titleView = moodView.findViewById(R.id.tv_top_title);
        titleView.setText("人气排行");

        // Must come after mIvBack is looked up, or the listener would be set on null.
        initOnClick();

        mRecyclerView = (RecyclerView) moodView.findViewById(R.id.my_recycler_view);
        emptyView = moodView.findViewById(R.id.empty_view);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter reports clicks back to this fragment through onItemClick and onCouponClick,
        // passing the row position.
        mAdapter = new MyAdapter(getActivity(), dataBindingComponent);
        ((MyAdapter) mAdapter).setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = (RefreshLayout) moodView.findViewById(R.id.refreshLayout);
        // A pull-down refetches the data; the observer in onActivityCreated stops the refresh
        // animation when the result arrives. The lambda reads the viewModel field when it runs, so
        // it uses whatever instance is current at that time.
        refreshLayout.setOnRefreshListener(refreshlayout -> viewModel.fetchMoodsData());
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));

        return moodView;
    }

    /**
     * Used as the error view's retry: it switches back to the loading state, then fetches again.
     */
    private void reload() {
        emptyView.showLoading();
        viewModel.fetchMoodsData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the injected instance with one scoped to this fragment through
        // ViewModelProviders, so the same view model survives configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemsViewModel.class);
        viewModel.fetchMoodsData();
        emptyView.error().setOnClickListener(view->reload());
        emptyView.showLoading();
        // Clearing earlier observers first keeps a repeated onActivityCreated from registering a
        // second callback on the same data.
        viewModel.getMoodsItems().removeObservers(this);
        viewModel.getMoodsItems().observe(this, responseResource -> {
            // Both indicators are stopped on every result, whether it succeeded or failed.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (responseResource.status == Status.SUCCESS) {
                emptyView.showContent();
                // Page 1 starts the list over. For example, a refresh that returns page 1 with 20
                // items replaces the old list with those 20, while a page-2 response is appended
                // after them.
                if (responseResource.data.getPage() == 1) {
                    items.clear();
                }
                items.addAll(responseResource.data.getData().getItems());
                // If nothing is left after merging, the empty state replaces the content shown
                // just above.
                if (items.isEmpty()) {
                    emptyView.showEmpty();
                }
                ((MyAdapter) mAdapter).setItems(items);
            } else {
                // On failure, items already loaded stay visible; the error state only appears when
                // there is nothing to show.
                if (items == null || items.size() == 0) {
                    emptyView.showError();
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        //路由跳转
        GoodsItemClickHandlerUtils.clickItem(items.get(position));
    }

    @Override
    public void onCouponClick(View view, int position) {
        // Claims the coupon using the item ID of the row at this position.
        AliBaiChuanUtils.acceptCouponFromItemID(items.get(position).getItemId());
    }
}
