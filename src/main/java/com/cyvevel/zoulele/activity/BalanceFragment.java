/*
 * Drives the balance list from the view model's resource: pull-to-refresh asks for page one and
 * load-more for the next page, and every emission ends both spinners and updates the adapter.
 * Records accumulate in items across pages and are reset when a page-one reply arrives, while the
 * header balance is replaced only when a reply carries one. The fragment is passed to
 * BalanceAdapter along with the binding component, and its onClick posts a withdrawal through the
 * injected network service.
 */
package com.cyvevel.zoulele.activity;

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

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.adapter.BalanceAdapter;
import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.BalanceApiResponse;
import com.cyvevel.zoulele.binding.ItemDataBindingComponent;
import com.cyvevel.zoulele.di.Injectable;
import com.cyvevel.zoulele.pojo.BalanceRecordItem;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.viewmodel.BalanceViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Balance amounts in the list header and the balance records below, paged by pull; tapping the
 * usable amount submits a withdrawal.
 */
public class BalanceFragment extends Fragment implements Injectable, View.OnClickListener {

    @Inject
    BalanceViewModel viewModel;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    NetworkService networkService;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    private EmptyView emptyView;

    private List<BalanceRecordItem> items;
    private BalanceAdapter mAdapter;

    /**
     * Built once per fragment instance with the fragment itself, then given to the adapter in
     * onCreateView.
     */
    DataBindingComponent dataBindingComponent = new ItemDataBindingComponent(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so it outlives view recreation; the adapter is handed it through
        // setItems after each successful reply.
        items = new ArrayList<>();
        ((PeaApp) GlobalApp.getApp()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        mIvBack = view.findViewById(R.id.iv_back);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.empty_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BalanceAdapter(this, getActivity(), dataBindingComponent);
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(refreshlayout -> viewModel.fetchFirstPageData());
        refreshLayout.setOnLoadmoreListener(refreshlayout -> viewModel.fetchNextPageData());
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIvBack.setOnClickListener(v -> getActivity().onBackPressed());

        // The view model used from here on comes from ViewModelProviders with the injected
        // factory, replacing the injected instance; init runs before the resource is observed.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BalanceViewModel.class);
        viewModel.init();

        emptyView.error().setOnClickListener(view -> reload());
        emptyView.showLoading();
        // Drops observers left by an earlier call, so a recreated view does not end up with two
        // observers on the same owner.
        viewModel.getResource().removeObservers(this);
        viewModel.getResource().observe(this, resource -> {
            // Both are finished on every emission because the result may answer either a refresh
            // or a load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (resource.status == Status.SUCCESS && resource.data != null) {
                BalanceApiResponse response = resource.data;
                emptyView.showContent();
                // Page one restarts the list and later pages append. With 10 records per page,
                // pages 1 and 2 give 20 rows, and a refresh that returns page 1 brings the list
                // back to 10.
                if (response.getPage() == 1) {
                    items.clear();
                }
                if (response.getData() != null) {
                    // A reply without a balance keeps the header from the previous reply.
                    if (response.getData().getBalance() != null) {
                        mAdapter.setItem(response.getData().getBalance());
                    }
                    if (response.getData().getItems() != null) {
                        items.addAll(response.getData().getItems());
                    }
                }
                mAdapter.setItems(items);
                // When there are no more pages, load-more stops; otherwise the no-more state is
                // reset so load-more works again after a refresh.
                if (!response.isHasMore()) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.resetNoMoreData();
                }
            } else if (mAdapter.getItemCount() == 0) {
                emptyView.showError();
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Reached from the error view's click: shows loading and asks for page one again.
     */
    private void reload() {
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    /**
     * The usable-amount row of the header: submits a withdrawal, shows the server message, and
     * reloads the balance when it went through.
     */
    @Override
    public void onClick(View v) {
        GlobalApp.getInstance().showLoading();
        networkService.withdraw().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                GlobalApp.getInstance().dissLoading();
                ApiResponse body = response.body();
                // Loading is dismissed on both paths. A null body ends here with no toast; status
                // 200 refetches page one so the new balance shows, and any other status only shows
                // the message.
                if (body == null) {
                    return;
                }
                ToastHelper.showToast(body.getMsg());
                if (body.getStatus() == 200) {
                    viewModel.fetchFirstPageData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                GlobalApp.getInstance().dissLoading();
            }
        });
    }
}
