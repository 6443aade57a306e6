/*
 * Shows a two-column product grid for this screen, filled from the network service's jdHome
 * endpoint one page at a time. loadData enqueues the request, and its callback decides what to do
 * from the server's page number. Page 1 clears the adapter and refills it with the header model, a
 * titled section and the products, and it also updates the rule button and the bottom banner. Any
 * later page only appends products. Pull-to-refresh and load-more share the page field, which the
 * callback advances only on success, and the back-to-top button scrolls up by a distance estimated
 * from the first visible row.
 */
package com.cyvevel.zoulele.activity.jd;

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
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.jd.JDHomeModel;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.views.BackToTopButton;
import com.cyvevel.zoulele.detail.love.GridSpacingItemDecoration;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.JDManager;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter opens this screen by this path string rather than by class reference.
 */
@Route(path = "/jd/home")
public class JDActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView rightBtn;
    /**
     * Set only from a page-1 response whose ruleLink is non-empty; when the link is empty the
     * button is hidden and any earlier value stays here.
     */
    private String ruleLink;
    private RecyclerView mRecyclerView;
    private JDAdapter mAdapter;
    GridLayoutManager mLayoutManager;
    private RefreshLayout refreshLayout;
    /**
     * Holds 0 until the first successful response, so a load-more before then requests page 1.
     */
    private int page;
    BackToTopButton backToTop;
    private RelativeLayout rl_bottom_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);
        GlobalApp.setWhiteThemeColor(this);
        mIvBack = findViewById(R.id.iv_back);
        rightBtn = findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(v -> URLHandler.openURLString(ruleLink));
        backToTop = findViewById(R.id.back_top);
        rl_bottom_banner = findViewById(R.id.rl_bottom_banner);
        rl_bottom_banner.setOnClickListener(v -> {
            JDManager.acceptMallLink();
        });
        mRecyclerView = findViewById(R.id.my_recycler_view);
        // The span count of 2 must match the adapter's span lookup, which gives full-width rows 2
        // spans and products 1, and the decoration's column count.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, CommonUtils.dip2px(4), false));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            loadData(1);
        });
        refreshLayout.setOnLoadmoreListener((RefreshLayout refreshlayout) -> {
            loadData(page + 1);
        });
        refreshLayout.setRefreshHeader(new WaterDropHeader(this));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        backToTop.setBackToTop(mRecyclerView, 2);
        backToTop.setOnBackTopListener(() -> {
            int scrollYDistance = getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -scrollYDistance);
        });
        // The adapter must exist before loadData runs, because loadData reads mAdapter.mData to
        // decide whether to show the loading dialog.
        mAdapter = new JDAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        initOnClick();
        loadData(1);
    }

    /**
     * Records the requested page only once its response succeeds, so a load-more after a failed
     * request asks for that same page again.
     */
    private void loadData(int pageNo) {
        // The blocking dialog appears only while the list is empty, as on the first load;
        // refreshes and load-mores over existing content rely on the refresh layout's own header
        // and footer.
        if (mAdapter.mData == null || mAdapter.mData.size() == 0) {
            showLoadingDialog();
        }
        NetworkService service = GlobalApp.getInstance().getNetworkService();
        if (service != null) {
            service.jdHome(pageNo).enqueue(new Callback<JDHomeModel>() {
                @Override
                public void onResponse(Call<JDHomeModel> call, Response<JDHomeModel> response) {
                    dismissLoadingDialog();
                    // Both indicators are stopped because the callback cannot tell whether a
                    // refresh or a load-more issued the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    // Any other status or a null body only stops the indicators, leaving the list
                    // and page unchanged.
                    if (response.code() == 200 && response.body() != null) {
                        JDHomeModel result = response.body();
                        page = pageNo;
                        // The branch follows the page number the server reports, not pageNo, so a
                        // response reporting page 1 always replaces the whole list.
                        if (result.page == 1) {//刷新列表
                            if (TextUtils.isEmpty(result.ruleLink)) {
                                rightBtn.setVisibility(View.GONE);
                            } else {
                                rightBtn.setVisibility(View.VISIBLE);
                                ruleLink = result.ruleLink;
                            }
                            if (result.hideJD) {
                                rl_bottom_banner.setVisibility(View.GONE);
                            } else {
                                rl_bottom_banner.setVisibility(View.VISIBLE);
                            }
                            // Order matters: after clearing, the header model lands at position 0,
                            // where the adapter turns it into the full-width search header,
                            // followed by the title row and products.
                            mAdapter.clearData();
                            mAdapter.addItem(result);
                            mAdapter.addLoveItems(result.choiceItems, "精选爆款");
                        } else {
                            mAdapter.addLoveItems(result.choiceItems);
                        }
                        // When the server reports no more data, the footer stops offering
                        // load-more until a refresh resets it.
                        if (!result.hasMore) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        // A full refresh covers both the replace and append paths.
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<JDHomeModel> call, Throwable t) {
                    // On failure the page number is not advanced, so the list stays as it was.
                    dismissLoadingDialog();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                }
            });
        }
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Estimates how far the list has scrolled, assuming every row below position 0 has the height
     * of the first visible one, and returns 0 when no view is found for that position. Example:
     * first visible position 5, height 200, top -50 gives (5 - 1) * 200 + 50 = 850 pixels.
     */
    public int getScrollYDistance() {
        int position = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisiterView = mLayoutManager.findViewByPosition(position);
        if (firstVisiterView == null) {
            return 0;
        }
        if (position == 0) {//第0个位置
            return Math.abs(firstVisiterView.getTop());
        }
        int itemHeight = firstVisiterView.getHeight();
        return (position - 1) * itemHeight - firstVisiterView.getTop();
    }
}
