/*
 * Shows one page of orders for a given commerce and cat: groups of CellData in a RecyclerView with
 * pull-to-refresh and load-more, plus an optional styled header banner. The arguments are read in
 * onCreate and copied into OrdersViewModel before init() in onActivityCreated. The observer merges
 * each result page into `items`, styles the header from the response's map, and switches the
 * no-more-data footer on or off. Tapping the header opens the map's "target" through URLHandler.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.adapter.OrdersAdapter;
import com.cyvevel.zoulele.api.data.CellData;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;
import com.cyvevel.zoulele.viewmodel.OrdersViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections4.MapUtils;

public class OrdersPageFragment extends Fragment {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.my_recycler_view)
    RecyclerView mRecyclerView;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private LinearLayoutManager mLayoutManager;
    private OrdersAdapter mAdapter;
    @Inject
    OrdersViewModel viewModel;

    /**
     * Each entry is one group of cells; groups from every page are kept in order and cleared when
     * a page-1 response arrives.
     */
    private List<List<CellData>> items;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.tv_header_title)
    TextView headerTitleView;

    private String cat;
    private String commerce;

    /**
     * Keeps the latest header map so the click handler can read its "target".
     */
    Map headerTitleData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        // getArguments() is used without a null check, so the fragment is expected to be created
        // with a bundle. Unlike commerce, cat has no default and can be null; OrdersFragment only
        // passes it to the matching tab.
        cat = getArguments().getString("cat");
        commerce = getArguments().getString("commerce", "tb");
        ((PeaApp) getActivity().getApplication())
                .getAppComponent()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_orders_page, container, false);
        // Fills the @BindView fields; the views are configured right after.
        ButterKnife.bind(this, layout);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new OrdersAdapter(this, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout = (RefreshLayout) layout.findViewById(R.id.refreshLayout);
        // Refresh asks for the first page and load-more for the next one; the view model keeps
        // track of the paging.
        refreshLayout.setOnRefreshListener(refreshlayout -> viewModel.fetchFirstPageData());
        refreshLayout.setOnLoadmoreListener(refreshlayout -> viewModel.fetchNextPageData());
        refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrdersViewModel.class);
        // cat and commerce are assigned before init(), so init can already use them.
        viewModel.cat = cat;
        viewModel.commerce = commerce;
        viewModel.init();
        emptyView.error().setOnClickListener(view -> reload());
        emptyView.showLoading();
        // Removing earlier observers keeps a repeated onActivityCreated from registering duplicate
        // callbacks.
        viewModel.getResource().removeObservers(this);
        viewModel.getResource().observe(this, resource -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (resource.status == Status.SUCCESS) {
                emptyView.showContent();
                // A page-1 response replaces the list, and later pages append to it.
                if (resource.data != null &&
                        resource.data.getPage() == 1) {
                    items.clear();
                }
                // Runs on every successful response, so a null header map hides a banner shown
                // earlier.
                refreHeaderData(resource.data.getHeaderTitle());
                // A response with null groups adds nothing, but the page is still counted as a
                // success.
                if (resource.data.getGroups() != null) {
                    items.addAll(resource.data.getGroups());
                }
                if (items.isEmpty()) {
                    emptyView.showEmpty();
                }
                mAdapter.setItems(items);

                // When hasMore is false, load-more is disabled and the footer shows no more data;
                // when it is true, resetNoMoreData turns load-more back on after an earlier end.
                if (!resource.data.isHasMore()) {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                } else {
                    refreshLayout.resetNoMoreData();
                }

            } else {
                // On failure, rows already shown are kept; the error view appears only when the
                // list is empty.
                if (items == null || items.size() == 0) {
                    emptyView.showError();
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    private void reload() {
        emptyView.showLoading();
        viewModel.fetchFirstPageData();
    }

    /**
     * Hides the banner when the map is null or its height is 0, and otherwise styles it from the
     * map's keys. For example, {height: 40, content: "Hi", textAlignment: 1} gives a 40dp-high
     * banner with the default 12sp text, centered.
     */
    private void refreHeaderData(Map headerTitle) {
        headerTitleData = headerTitle;
        if (headerTitle == null) {
            headerTitleView.setVisibility(View.GONE);
        } else {
            headerTitleView.setVisibility(View.VISIBLE);

            // The height is in dp and is converted to pixels by dip2px.
            float height = MapUtils.getFloatValue(headerTitle, "height", 0f);
            if (height == 0) {
                headerTitleView.setVisibility(View.GONE);
            } else {
                headerTitleView.setHeight(CommonUtils.dip2px(height));

                String textColor = MapUtils.getString(headerTitle, "text_color", "");
                if (!TextUtils.isEmpty(textColor)) {
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse.
                    headerTitleView.setTextColor(Color.parseColor(textColor));
                }

                // setTextSize(float) treats the value as sp.
                float fontSize = MapUtils.getFloatValue(headerTitle, "font_size", 12.0f);
                headerTitleView.setTextSize(fontSize);

                String content = MapUtils.getString(headerTitle, "content", "");
                if (!TextUtils.isEmpty(content)) {
                    headerTitleView.setText(content);
                }

                // This lookup has no default, so a missing key returns null, which
                // TextUtils.isEmpty treats as empty.
                String bgColor = MapUtils.getString(headerTitle, "a_bg_color");
                if (!TextUtils.isEmpty(bgColor)) {
                    headerTitleView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // 0 means left, 1 center and 2 right; any other value leaves the previous gravity
                // in place.
                int textAlign = MapUtils.getIntValue(headerTitle, "textAlignment", 0);
                if (textAlign == 0) {
                    headerTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (textAlign == 1) {
                    headerTitleView.setGravity(Gravity.CENTER);
                } else if (textAlign == 2) {
                    headerTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
        }
    }

    @OnClick(R.id.tv_header_title)
    public void clickHeaderTitle() {
        // headerTitleData is null before the first response or when the response had no header; a
        // missing target is passed as "".
        if (headerTitleData != null) {
            String target = MapUtils.getString(headerTitleData, "target", "");
            URLHandler.getInstance().openURL(target);
        }
    }

}
