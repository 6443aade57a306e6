/*
 * Shows a paged, two-column product feed from the pddHome endpoint. loadData requests a page and
 * records it in the page field only after a successful reply. A server page of 1 resets the
 * adapter with a header model and a titled section, while later pages append items.
 * Pull-to-refresh reloads page 1 and load-more asks for page + 1. The back-to-top button scrolls
 * up by an estimated distance from getScrollYDistance.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.pinduoduo.PinduoduoAdapter;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.pdd.PddHomeModel;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.views.BackToTopButton;
import com.cyvevel.zoulele.detail.love.GridSpacingItemDecoration;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.pdd.PDDManager;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/pinduoduo/home")
public class PinduoduoActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageView mIvBack;

    GridLayoutManager mLayoutManager;

    private PinduoduoAdapter mAdapter;

    BackToTopButton backToTop;

    private RefreshLayout refreshLayout;

    private TextView rightBtn;

    private RelativeLayout rl_bottom_banner;
    private String ruleLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinduoduo);
        GlobalApp.setWhiteThemeColor(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        // Opens ruleLink, which is set only by a page-1 reply with a non-empty link and is null
        // before then.
        rightBtn.setOnClickListener(v -> URLHandler.openURLString(ruleLink));

        backToTop = (BackToTopButton) findViewById(R.id.back_top);
        rl_bottom_banner = (RelativeLayout) findViewById(R.id.rl_bottom_banner);
        rl_bottom_banner.setOnClickListener(v-> PDDManager.acceptMallLink());
        mRecyclerView = findViewById(R.id.my_recycler_view);
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The column count of 2 matches the GridLayoutManager span count set above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, CommonUtils.dip2px(4), false));
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener((rfl) -> loadData(1));
        // The next page is computed from the last page that loaded successfully.
        refreshLayout.setOnLoadmoreListener((rfl) -> loadData(page + 1));
        refreshLayout.setRefreshHeader(new WaterDropHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        backToTop.setBackToTop(mRecyclerView, 2);
        backToTop.setOnBackTopListener(() -> {
            int backHeight = PinduoduoActivity.this.getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -backHeight);
        });

        mAdapter = new PinduoduoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        initOnClick();
        loadData(1);
    }

    /**
     * Holds the last page that loaded successfully. It is 0 before any success, so an early
     * load-more requests page 1.
     */
    private int page;

    /**
     * 加载数据
     */
    private void loadData(int page) {
        // The requested page number is recorded only once its response arrives successfully.
        // The blocking dialog appears only while the list is empty. Refresh and load-more
        // otherwise rely on the layout's own indicators.
        if (this.mAdapter.mData == null || this.mAdapter.mData.size() == 0) {
            showLoadingDialog();
        }
        NetworkService networkService = GlobalApp.getInstance().getNetworkService();
        if (networkService == null) {
            return;
        }
        // The page captured here is the method parameter, which shadows the field.
        networkService.pddHome(page).enqueue(new Callback<PddHomeModel>() {
            @Override
            public void onResponse(Call<PddHomeModel> call, Response<PddHomeModel> response) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                // Both indicators are stopped before the reply is checked, so a non-200 reply
                // leaves the list as it was.
                refreshLayout.finishLoadmore();
                if (response.code() == 200 && response.body() != null) {
                    // The field changes only on success. If it is 2 and loading page 3 fails, the
                    // next load-more asks for 3 again.
                    PinduoduoActivity.this.page = page;
                    PddHomeModel pddHomeModel = response.body();
                    // The branch follows the page number the server reports, not the one
                    // requested.
                    if (pddHomeModel.page == 1) {
                        if (TextUtils.isEmpty(pddHomeModel.ruleLink)) {
                            rightBtn.setVisibility(View.GONE);
                        }else {
                            rightBtn.setVisibility(View.VISIBLE);
                            ruleLink =pddHomeModel.ruleLink;
                        }
                        if (pddHomeModel.hidePinduoduo) {
                            rl_bottom_banner.setVisibility(View.GONE);
                        }else {
                            rl_bottom_banner.setVisibility(View.VISIBLE);
                        }
                        // A first page replaces everything: the header model first, then the
                        // choice items under the "精选爆款" title.
                        mAdapter.clearData();
                        mAdapter.addItem(pddHomeModel);
                        mAdapter.addLoveItems(pddHomeModel.choiceItems,"精选爆款");
                    }else {
                        mAdapter.addLoveItems(pddHomeModel.choiceItems);
                    }
                    if (!pddHomeModel.hasMore) {
                        // Without more data, the footer switches to its no-more state, and further
                        // load-more stops.
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadmore();
                    }
                    // Redraws the whole list, because the adapter changes above do not notify it
                    // themselves.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PddHomeModel> call, Throwable t) {
                // On failure, both indicators stop and the page field keeps its last value.
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(view -> PinduoduoActivity.this.onBackPressed());
    }

    /**
     * 获取RecyclerView滚动的y距离
     */
    public int getScrollYDistance() {
        // Estimates the offset from the first visible item only. It returns 0 when that view is
        // not laid out.
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        }
        // Assumes every item above is as tall as the first visible one. At position 5 with a
        // height of 300 and a top of -120, this gives (5-1)*300 + 120 = 1320.
        return (position - 1) * itemHeight - firstVisiableChildView.getTop();
    }
}
