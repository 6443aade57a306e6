/*
 * Shows one product's detail page. It reads an item id and source from the launching intent and
 * asks the injected ItemViewModel to fetch the detail. On each successful result it copies the
 * response extras onto the Item, fills the coupon bar through dataToView, and hands the item and
 * its love items to a two-column grid adapter. The back-to-top button scrolls up by the distance
 * that getScrollYDistance estimates. The coupon bar opens a coupon for the item, while the coupon
 * amount requests a share code and routes to a share screen. Injection runs in onCreate before the
 * factory is used.
 */
package com.cyvevel.zoulele.activity;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ApiResponse;
import com.cyvevel.zoulele.api.ItemDetailResponse;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.user.User;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.views.BackToTopButton;
import com.cyvevel.zoulele.detail.adapter.ProductDetailAdapter;
import com.cyvevel.zoulele.detail.love.GridSpacingItemDecoration;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AliBaiChuanUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.viewmodel.ItemViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections4.MapUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened through the router path /product/detail; callers pass item_id, which is required, and
 * source as intent extras.
 */
@Route(path = "/product/detail")
public class ItemDetailActivity extends BaseActivity {
    private ProductDetailAdapter mAdapter;
    /**
     * Id of the product to show, taken from the item_id extra and passed to every fetch, including
     * retries.
     */
    private String item_id;
    private ImageView mIvBack;

    private ConstraintLayout couponLayout;

    /**
     * Set by ItemDetailActivity_MembersInjector when inject(this) runs, which happens before
     * onCreate reads it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Injected, then replaced in onCreate by the instance the factory returns for this activity.
     */
    @Inject
    ItemViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        GlobalApp.setWhiteThemeColor(this);
        ((PeaApp) getApplication()).getAppComponent().inject(this);

        // Without an item_id, setup stops here: the layout is shown but no listeners, adapter or
        // fetch are created.
        item_id = getIntent().getStringExtra("item_id");
        if (item_id == null) {
            return;
        }

        // Defaults to 0 when absent and is sent with the id on each fetch.
        source = getIntent().getIntExtra("source", 0);

        couponLayout = findViewById(R.id.accept_coupon_constraintLayout);

        EmptyView emptyView = findViewById(R.id.empty_view);

        mIvBack = findViewById(R.id.iv_back);
        backToTop = findViewById(R.id.back_top);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        // Two-column grid; the spacing decoration uses the same span count of 2 and a 4dp gap
        // converted to pixels.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                2, CommonUtils.dip2px(4f), false
        ));
        backToTop.setBackToTop(mRecyclerView, 2);
        // Scrolls up by the estimated offset, so the list animates back to roughly the top.
        backToTop.setOnBackTopListener(() -> {
            int height = getScrollYDistance();
            mRecyclerView.smoothScrollBy(0, -height);
        });
        // Ignored until the first successful load sets item, since the coupon needs the item's id.
        couponLayout.setOnClickListener(v -> {
            if (item == null) {
                return;
            }

            AliBaiChuanUtils.acceptCouponFromItemID(item.getItemId());
        });

        findViewById(R.id.coupon_amount).setOnClickListener(v -> {
            goShare();
        });

        mAdapter = new ProductDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        initOnClick();

        // The observer below is attached to this factory-provided instance, not to the injected
        // one.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ItemViewModel.class);
        emptyView.showLoading();
        // Retry shows the spinner again and repeats the same fetch; its result arrives through the
        // observer registered below.
        emptyView.error().setOnClickListener(v -> {
            emptyView.showLoading();
            viewModel.fetchData(item_id, source);
        });
        viewModel.fetchData(item_id, source);
        viewModel.getDetailItem().observe(this, data -> {
            // Any non-SUCCESS status shows the error view, whose click retries.
            if (data.status == Status.SUCCESS) {
                emptyView.showContent();
                if (data.data != null && data.data.getData() != null) {
                    item = data.data.getData();
                    if (item != null) {
                        // The item carries the wrapper's expand flag and recommendations into the
                        // adapter together with its own data.
                        item.isExpanded = data.data.isExpanded;
                        item.recommendTitle = data.data.recommendTitle;
                        item.recommends = data.data.recommends;

                        dataToView();
                    }
                    // Runs on every successful emission, including after a retry.
                    mAdapter.addItem(item);
                    mAdapter.addLoveItems(data.data.loves, data.data.lovesTitle);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                emptyView.showError();
            }
        });
    }

    /**
     * Requests a share code for the current item. On status 200 with a non-empty model and
     * shareUrl, it opens the share route through RouterUtils with the response values plus the
     * item's text, price and image fields. Status 20011 starts goAuth, and other non-200 statuses
     * toast the server message. A null body, null data, or an empty model or shareUrl returns
     * without feedback.
     */
    private void goShare() {
        showLoadingDialog();
        if (item == null) {
            return;
        }
        GlobalApp.getInstance().getNetworkService().createShareCode(item.getItemId(), item.getTitle(), item.getCover())
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Closed first so that every response path, including the early returns,
                        // leaves no dialog up.
                        dismissLoadingDialog();
                        ApiResponse body = response.body();
                        if (body == null) {
                            return;
                        }
                        if (body.getStatus() != 200) {
                            if (response.body().getStatus() == 20011) {
                                AliBaiChuanUtils.goAuth();
                            } else {
                                ToastHelper.showToast(response.body().getMsg());
                            }
                        } else {
                            HashMap data = body.getData();
                            if (data == null) {
                                return;
                            }
                            // A missing model, shareUrl or introduce defaults to an empty string;
                            // shortTitle has no default and is put in the map only when present.
                            String model =
                                    MapUtils.getString(data, "model", "");
                            String shareUrl =
                                    MapUtils.getString(data, "shareUrl", "");
                            String introduce = MapUtils.getString(data, "introduce", "");
                            String shortTitle = MapUtils.getString(data, "shortTitle");
                            if (model.isEmpty() || shareUrl.isEmpty()) {
                                return;
                            }
                            boolean showCommission = MapUtils.getBoolean(data, "showCommission", false);
                            Map<String, Object> map = new HashMap<>();
                            // target selects the destination route, and the model value travels
                            // under the key taocode.
                            map.put("target", "sd/product/c_share");
                            map.put("taocode", model);
                            map.put("shareUrl", shareUrl);
                            map.put("introduce", introduce);
                            if (shortTitle != null) {
                                map.put("shortTitle", shortTitle);
                            }
                            map.put("showCommission", showCommission);
                            map.put("title", item.getTitle());
                            map.put("shareMsg", item.getShareMsg());
                            map.put("downloadLine", item.getDownloadLine());
                            map.put("titleLine", item.getTitleLine());
                            map.put("cover", item.getCover());
                            map.put("awardCommission", item.getAwardCommission());
                            ArrayList<Object> list = new ArrayList<>();
                            // Only each Ads entry's img is forwarded, as a plain list.
                            for (Ads ads : item.getImgs()) {
                                list.add(ads.img);
                            }
                            map.put("imgs", list);
                            map.put("price", item.getPrice());
                            map.put("imageName", item.getImageName());
                            map.put("couponPriceStr", item.getCouponPriceStr());
                            map.put("originPriceStr", item.getOriginPriceStr());
                            RouterUtils.open(map);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A network failure only dismisses the dialog; no message is shown.
                        dismissLoadingDialog();
                    }
                });
    }

    BackToTopButton backToTop;
    private RecyclerView mRecyclerView;
    private int source;

    /**
     * Last successfully loaded item; it stays null until then, which the coupon and share clicks
     * check.
     */
    Item item;
    /**
     * Kept so that getScrollYDistance can read the first visible position and its view.
     */
    GridLayoutManager mLayoutManager;

    /**
     * Fills the bottom coupon bar from item: a styled price line when a price is present, and the
     * buy description in one of two text slots, depending on the user's login state and type.
     */
    private void dataToView() {
        couponLayout = findViewById(R.id.accept_coupon_constraintLayout);
        couponLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(item.getPrice())) {
            couponLayout.setVisibility(View.VISIBLE);
            TextView priceAfterCoupon = findViewById(R.id.price_after_coupon);
            // The price follows a fixed label, and every span offset is computed from that same
            // label. For a price "9.90", the range runs from the label length to label length + 4
            // and is coloured, bold and 1.5 times larger. The currency sign alone also gets the
            // theme colour.
            SpannableString priceString = new SpannableString("券后价: ¥ " + item.getPrice());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_color));
            priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), "券后价: ¥ ".indexOf("¥"), "券后价: ¥ ".indexOf("¥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(colorSpan, "券后价: ¥ ".length(), "券后价: ¥ ".length() + item.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new StyleSpan(Typeface.BOLD), "券后价: ¥ ".length(), "券后价: ¥ ".length() + item.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new RelativeSizeSpan(1.5f), "券后价: ¥ ".length(), "券后价: ¥ ".length() + item.getPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceAfterCoupon.setText(priceString);
        }

        TextView acceptCouponOnly = findViewById(R.id.accept_coupon_textView_only);
        TextView acceptCoupon = findViewById(R.id.coupon_amount);
        TextView acceptCouponPlus = findViewById(R.id.accept_coupon_textView);

        // All three views are hidden first, so that only the branch below decides which ones show.
        acceptCouponOnly.setVisibility(View.GONE);
        acceptCoupon.setVisibility(View.GONE);
        acceptCouponPlus.setVisibility(View.GONE);

        // Logged-in users who are not common users get the coupon amount, which opens sharing,
        // plus the description; everyone else gets only the description.
        if (ZouleleUser.isUserLoggedIn() && !User.isCommonUser()) {
            acceptCoupon.setVisibility(View.VISIBLE);
            acceptCouponPlus.setVisibility(View.VISIBLE);
            acceptCouponPlus.setText(item.getBuyDesc());
        } else {
            acceptCouponOnly.setVisibility(View.VISIBLE);
            acceptCouponOnly.setText(item.getBuyDesc());
        }
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Estimates how far the list has scrolled. At position 0 it returns the absolute top offset of
     * the first child; otherwise it returns (position - 1) times the first visible child's height,
     * minus that child's top. For example, position 3, height 200 and top -50 gives 2*200+50 = 450
     * px. It returns 0 when no view is laid out at that position.
     */
    public int getScrollYDistance() {
        int position = mLayoutManager.findFirstVisibleItemPosition();

        View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        } else if (position == 0) {
            return Math.abs(firstVisiableChildView.getTop());
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position - 1) * itemHeight - firstVisiableChildView.getTop();
    }

}
