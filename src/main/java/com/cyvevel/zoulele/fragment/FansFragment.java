/*
 * Shows a paged list of fans with pull-to-refresh and load-more, feeding a RecyclerView from a
 * FansViewModel LiveData resource. onCreate injects the fields, and onCreateView binds the views
 * and wires the refresh gestures to first-page and next-page fetches. onActivityCreated then gets
 * the ViewModel through the factory, starts it and observes the results. Each result is
 * accumulated into the items list shown by the adapter, while the EmptyView switches between
 * loading, content, empty and error.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.FansAdapter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.FansApiResponse;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.FansItem;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.viewmodel.FansViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FansFragment extends Fragment implements Injectable {

    @Inject
    FansViewModel viewModel;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    /**
     * Rows accumulated across pages: the observer clears this list when page 1 arrives and appends
     * every page.
     */
    private List<FansItem> items;
    private FansAdapter mAdapter;
    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private LinearLayoutManager mLayoutManager;

    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        ((PeaApp) GlobalApp.getApp()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fans, container, false);

        // The view fields stay null until this call, so every view setup below depends on it
        // running first.
        ButterKnife.bind(this, view);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new FansAdapter(this,getActivity(),dataBindingComponent);

        mRecyclerView.setAdapter(mAdapter);

        //设置下拉刷新和上拉加载监听
        refreshLayout.setOnRefreshListener(refreshlayout -> viewModel.fetchFirstPageData());
        refreshLayout.setOnLoadmoreListener(refreshlayout -> viewModel.fetchNextPageData());

        //设置刷新头部
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));

        //设置底部
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity())
                .setSpinnerStyle(SpinnerStyle.Scale));//设置 Footer 为 球脉冲 样式

        return view;

    }

    /**
     * 重新加载
     */
    private void reload() {
        // The page-1 result that follows replaces the list in the observer.
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initOnClick();
        // Overwrites the injected viewModel with the one held in this fragment's ViewModel store,
        // which the injected factory creates on first request.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FansViewModel.class);
        viewModel.init();

        emptyView.error().setOnClickListener(view -> reload());//重新加载

        emptyView.showLoading();//展示加载状态
        // Removing earlier observers keeps a repeated onActivityCreated from adding a second
        // observer that would append every page twice.
        viewModel.getResource().removeObservers(this);
        viewModel.getResource().observe(this, listResource -> {

            // Both spinners are stopped on every result, whichever gesture started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (listResource.status == Status.SUCCESS) {
                emptyView.showContent();//展示最终状态
                if (listResource.data != null) {
                    // Page 1 means a fresh load. With 10 fans shown, a page-1 result of 5 leaves 5
                    // rows, while a page-2 result of 5 makes 15.
                    if (((FansApiResponse) listResource.data).getPage() == 1) {
                        items.clear();
                    }

                    // This runs only when data is present.
                    items.addAll(((FansApiResponse) listResource.data).getData().getItems());
                }
                // This is checked after appending, so an empty later page still shows content when
                // earlier pages had rows.
                if (items.isEmpty()) {
                    emptyView.showEmpty();//展示空状态
                }

                //更新数据
                mAdapter.setItems(items);

                //判断是否有更多数据，并给列表加上'没有更多'的foot
                if (listResource.data != null && !((FansApiResponse) listResource.data).isHasMore()) {
                    refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                } else {
                    refreshLayout.resetNoMoreData();//会重新进入加载更多。。
                }

            } else {
                // On failure the existing rows stay visible, and the error screen appears only
                // when nothing has loaded yet.
                if (items == null || items.size() == 0) {
                    emptyView.showError();//展示错误状态
                }
            }

            mAdapter.notifyDataSetChanged();
        });
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(v -> getActivity().onBackPressed());
    }
}
