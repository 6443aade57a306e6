/*
 * Drives a grid RecyclerView for a product detail page from one mixed list, mData, and picks each
 * row's view type by the class of its element. An Item becomes the header, detail image models
 * become full-width images, a LoveTitleModel becomes a section title, and ProductLoveItemModel
 * entries become half-width cards. The header holder keeps a reference back to this adapter.
 * Tapping its "look detail" row flips item.isExpanded and fetches the detail images over the
 * network when none are cached in imageResponse. It then inserts those images right after the
 * header or removes them, and redraws the whole list. addItem has to run before addLoveItems,
 * addImgs or removeImgs, because only addItem creates the list.
 */
package com.cyvevel.zoulele.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.ProductImageResponse;
import com.cyvevel.zoulele.api.data.ProductLoveItemModel;
import com.cyvevel.zoulele.base.loopview.AdsLoopView;
import com.cyvevel.zoulele.detail.recommend.SpacesRecommendItemDecoration;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.GoodsItemClickHandlerUtils;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.VIPCardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE keeps the header type apart from the other three types and from 0, which
     * the base getItemViewType returns for unrecognised elements.
     */
    public static final int HeaderViewType = Integer.MIN_VALUE;
    public static final int ImageType = 2;
    public static final int LOVEViewType = 3;
    public static final int LOVETitleType = 4;
    // 列表数据源
    public List mData;

    private Context context;
    /**
     * Image response from the last successful fetch, shared through the adapter reference that
     * header holders keep; needRequestImgs checks it so images are fetched once and reused on
     * later expand and collapse toggles.
     */
    private ProductImageResponse imageResponse;

    public ProductDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates one layout per view type; the header holder also gets the context for drawables and
     * this adapter so it can edit mData; any other type, such as 0 for an unrecognised element,
     * returns null, so mData should hold only the four handled classes.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HeaderViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_header, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            headerViewHolder.setContext(context);
            headerViewHolder.setAdapter(this);
            return headerViewHolder;
        } else if (viewType == ImageType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_img, parent, false);
            DetailImageViewHolder detailImageViewHolder = new DetailImageViewHolder(view);
            detailImageViewHolder.setContext(context);
            return detailImageViewHolder;
        } else if (viewType == LOVEViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_love_item, parent, false);
            return new LoveItemViewHolder(view);
        } else if (viewType == LOVETitleType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_love_title, parent, false);
            return new LoveTitleViewHolder(view);
        }
        return null;
    }

    /**
     * Casts the element at the same position whose class getItemViewType used to pick the holder,
     * so each cast matches its holder type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind((Item) mData.get(position));
        } else if (holder instanceof DetailImageViewHolder) {
            DetailImageViewHolder detailImageViewHolder = (DetailImageViewHolder) holder;
            detailImageViewHolder.bind((ProductImageResponse.SDItemDetailImgItemModel) mData.get(position));
        } else if (holder instanceof LoveItemViewHolder) {
            LoveItemViewHolder loveItemViewHolder = (LoveItemViewHolder) holder;
            loveItemViewHolder.bind((ProductLoveItemModel)mData.get(position));
        } else if (holder instanceof LoveTitleViewHolder) {
            LoveTitleViewHolder loveTitleViewHolder = (LoveTitleViewHolder) holder;
            loveTitleViewHolder.bind((LoveTitleModel) mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until addItem creates it.
        return mData == null ? 0: mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), fall back to the base type
        // instead of indexing mData.
        if (position < 0) {
            return super.getItemViewType(position);
        }
        Object object = mData.get(position);
        if (object instanceof Item) {
            return HeaderViewType;
        } else if (object instanceof ProductImageResponse.SDItemDetailImgItemModel) {
            return ImageType;
        } else if (object instanceof ProductLoveItemModel) {
            return LOVEViewType;
        } else if (object instanceof LoveTitleModel) {
            return LOVETitleType;
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = getItemViewType(position);
                // Love cards take one span and every other row takes two, so in a two-span grid
                // the header, images and title fill a whole row while the cards sit two to a row.
                if (itemViewType != LOVEViewType) {
                    return 2;
                }
                return 1;
            }
        });
    }

    /**
     * Fills the header layout from one Item and, through the adapter reference, adds or removes
     * the detail image rows.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private TextView price;
        private TextView originPrice;
        private TextView couponBtn;
        private TextView monthSale;
        private AdsLoopView adsLoopView;
        private LinearLayout vipCardll;
        private LinearLayout ll_introduce;
        private TextView tv_introduce;
        private LinearLayout ll_shop;
        private LinearLayout tv_look_detail;
        private Context context;
        private ProductDetailAdapter adapter;
        private RecommendProductsAdapter recommendProductsAdapter;
        private ConstraintLayout cl_recommend;  // 推荐
        private TextView tv_section_title;
        private RecyclerView recommendRV;

        /**
         * The recommendation row is set up once per holder, with a horizontal layout, 6dp spacing
         * and one RecommendProductsAdapter that every later bind reuses.
         */
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            adsLoopView = itemView.findViewById(R.id.ads_loop_view);
            textView = itemView.findViewById(R.id.tv_date_head);
            price = itemView.findViewById(R.id.tv_earn_value);
            originPrice = itemView.findViewById(R.id.tv_origin_price);
            couponBtn = itemView.findViewById(R.id.tv_share);
            monthSale = itemView.findViewById(R.id.tv_sale_num);
            vipCardll = itemView.findViewById(R.id.ll_vip_card);
            vipCardll.setOnClickListener(v -> VIPCardUtil.cardConfig());
            ll_introduce = itemView.findViewById(R.id.ll_introduce);
            tv_introduce = itemView.findViewById(R.id.tv_introduce);
            ll_shop = itemView.findViewById(R.id.ll_shop);
            tv_look_detail = itemView.findViewById(R.id.tv_look_detail);

            cl_recommend = itemView.findViewById(R.id.cl_recommend);
            tv_section_title = itemView.findViewById(R.id.tv_section_title);
            recommendRV = itemView.findViewById(R.id.rv_recommentd);
            recommendRV.setLayoutManager(new LinearLayoutManager(PeaApp.getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false));
            recommendRV.addItemDecoration(new SpacesRecommendItemDecoration(CommonUtils.dip2px(6f)));
            recommendProductsAdapter = new RecommendProductsAdapter();
            recommendRV.setAdapter(recommendProductsAdapter);
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setAdapter(ProductDetailAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Fills the carousel, title, prices, commission and arrow first; if the item is expanded
         * and no images are cached, it starts a silent fetch and returns early, leaving the vip,
         * introduction, shop and recommendation sections for the rebind that follows the fetch.
         */
        public void bind(Item item) {
            if (item != null) {
                adsLoopView.refreshData(item.getImgs());
                MTUtils.setTitleWithIcons(textView, item.getTitle(), item.getImageName());
                price.setText(item.getPrice());
                originPrice.setText(item.getOriginPrice());
                // The strike-through flag is ORed into the current paint flags so the flags
                // already set are kept.
                originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // A null or empty commission hides the button.
                if (TextUtils.isEmpty(item.getCommission())) {
                    couponBtn.setVisibility(View.GONE);
                }else{
                    couponBtn.setText(item.getCommission());
                    couponBtn.setVisibility(View.VISIBLE);
                }
                monthSale.setText(item.getSaleNum());
                TextView tv_look_detail_arrow = tv_look_detail.findViewById(R.id.look_detail_arrow);
                updateLookDetailView(item.isExpanded, tv_look_detail_arrow);
                // Set on every bind so the listener captures the current item; the flag flips
                // before needRequestImgs runs, so expanding with nothing cached fetches with a
                // loading indicator, and any other tap only adds or removes cached images.
                tv_look_detail.setOnClickListener(v -> {
                    item.isExpanded = !item.isExpanded;
                    if (needRequestImgs(item, adapter)) {
                        sendImgsRequest(item, false);
                    }else{
                        refreshData(item);
                    }
                });
                // 图片加载完成后会重新绑定
                if (needRequestImgs(item, adapter)) {
                    // true hides the loading indicator for this automatic fetch, unlike the fetch
                    // started by a tap.
                    sendImgsRequest(item, true);
                    return;
                }
                // 会员卡
                Object vipInfoString = item.getVipInfo();
                // The vip info arrives as an untyped Object, and only a Map shows the card; its
                // keys title, highlight and tip default to empty strings.
                if (vipInfoString != null && vipInfoString instanceof Map) {
                    Map vipInfo = (Map) vipInfoString;
                    vipCardll.setVisibility(View.VISIBLE);
                    TextView title = vipCardll.findViewById(R.id.title);
                    SpannableString result = MTUtils.highlight(MapUtils.getString(vipInfo, "title",""),
                            MapUtils.getString(vipInfo, "highlight", ""), R.color.theme_color);
                    // When highlight returns null, the title keeps whatever text it had before.
                    if (result != null) {
                        title.setText(result);
                    }
                    TextView status = vipCardll.findViewById(R.id.status);
                    status.setText(MapUtils.getString(vipInfo, "tip",""));
                }else{
                    vipCardll.setVisibility(View.GONE);
                }

                // 商品介绍
                if (!TextUtils.isEmpty(item.getIntroduce())) {
                    ll_introduce.setVisibility(View.VISIBLE);
                    tv_introduce.setText(item.getIntroduce());
                }else{
                    ll_introduce.setVisibility(View.GONE);
                }

                // 店铺、 评分
                if (TextUtils.isEmpty(item.getBrandName()) || (item.getScoreMapList() == null || item.getScoreMapList().size() != 3)) {
                    ll_shop.setVisibility(View.GONE);
                }else {
                    ll_shop.setVisibility(View.VISIBLE);  // 店铺、 评分

                    //店铺名称
                    TextView tv_shop_name = ll_shop.findViewById(R.id.tv_shop_name);
                    tv_shop_name.setText(item.getBrandName());

                    // Each score line highlights the score inside its tip text and shows the level
                    // label only when it is non-empty.
                    Map scoreMapOne = (Map) item.getScoreMapList().get(0);
                    TextView tv_tip_one = ll_shop.findViewById(R.id.tv_tip_one);
                    String  tip_one = MapUtils.getString(scoreMapOne, "tip","");
                    String  tip_score = MapUtils.getString(scoreMapOne, "score","");
                    String  tip_level = MapUtils.getString(scoreMapOne, "level","");
                    SpannableString tip_one_result = MTUtils.highlight(tip_one, tip_score, R.color.theme_color);
                    if (tip_one_result != null) {
                        tv_tip_one.setText(tip_one_result);
                    }

                    TextView tv_tip_one_level = ll_shop.findViewById(R.id.tv_tip_one_level);
                    if (!TextUtils.isEmpty(tip_level)) {
                        tv_tip_one_level.setVisibility(View.VISIBLE);
                        tv_tip_one_level.setText(tip_level);
                    }else{
                        tv_tip_one_level.setVisibility(View.GONE);
                    }

                    Map scoreMapTwo = (Map) item.getScoreMapList().get(1);
                    TextView tv_tip_two = ll_shop.findViewById(R.id.tv_tip_two);
                    String  tip_two = MapUtils.getString(scoreMapTwo, "tip","");
                    String  tip_two_score = MapUtils.getString(scoreMapTwo, "score","");
                    String  tip_two_level = MapUtils.getString(scoreMapTwo, "level","");
                    SpannableString tip_two_result = MTUtils.highlight(tip_two, tip_two_score, R.color.theme_color);
                    if (tip_two_result != null) {
                        tv_tip_two.setText(tip_two_result);
                    }

                    TextView tv_tip_two_level = ll_shop.findViewById(R.id.tv_tip_two_level);
                    if (!TextUtils.isEmpty(tip_two_level)) {
                        tv_tip_two_level.setVisibility(View.VISIBLE);
                        tv_tip_two_level.setText(tip_two_level);
                    }else{
                        tv_tip_two_level.setVisibility(View.GONE);
                    }

                    Map scoreMapThree = (Map) item.getScoreMapList().get(2);
                    TextView tv_tip_three = ll_shop.findViewById(R.id.tv_tip_three);
                    String  tip_three = MapUtils.getString(scoreMapThree, "tip","");
                    String  tip_three_score = MapUtils.getString(scoreMapThree, "score","");
                    String  tip_three_level = MapUtils.getString(scoreMapThree, "level","");
                    SpannableString tip_three_result = MTUtils.highlight(tip_three, tip_three_score, R.color.theme_color);
                    if (tip_three_result != null) {
                        tv_tip_three.setText(tip_three_result);
                    }

                    TextView tv_tip_three_level = ll_shop.findViewById(R.id.tv_tip_three_level);
                    if (!TextUtils.isEmpty(tip_three_level)) {
                        tv_tip_three_level.setVisibility(View.VISIBLE);
                        tv_tip_three_level.setText(tip_three_level);
                    }else{
                        tv_tip_three_level.setVisibility(View.GONE);
                    }
                }

                // 推荐
                if (item.recommends != null && item.recommends.size() > 0) {
                    if(!TextUtils.isEmpty(item.recommendTitle)){
                        tv_section_title.setText(item.recommendTitle);
                    }else{
                        tv_section_title.setText("相似推荐");
                    }
                    recommendProductsAdapter.setRecommends(item.recommends);
                    recommendProductsAdapter.notifyDataSetChanged();

                    cl_recommend.setVisibility(View.VISIBLE);
                }else{
                    cl_recommend.setVisibility(View.GONE);
                }
            }
        }

        /**
         * True only when the item is expanded and the adapter holds no non-empty image list, so
         * collapsing never triggers a fetch.
         */
        private boolean needRequestImgs(Item item, ProductDetailAdapter adapter) {
            return item.isExpanded && (adapter.imageResponse == null || adapter.imageResponse.imgs == null || adapter.imageResponse.imgs.isEmpty());
        }

        /**
         * Adds or removes the cached images to match the flag, then redraws every row, which
         * rebinds this header and updates its arrow; when nothing is cached, addImgs and
         * removeImgs change nothing.
         */
        private void refreshData(Item item) {
            if (item != null) {
                if (item.isExpanded) {
                    adapter.addImgs(adapter.imageResponse);
                } else {
                    adapter.removeImgs(adapter.imageResponse);
                }
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Fetches asynchronously with Retrofit's enqueue, which on Android delivers callbacks on
         * the main thread, so the callbacks can change mData and notify the adapter directly.
         */
        private void sendImgsRequest(final Item item, boolean hideLoading) {
            if (item != null) {
                if (!hideLoading) {
                    GlobalApp.getInstance().showLoading();
                }
                retrofit2.Call<ProductImageResponse> call = GlobalApp.getInstance().getNetworkService()
                        .getItemImages(item.getItemUrl(), item.isMall());
                call.enqueue(new retrofit2.Callback<ProductImageResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ProductImageResponse> call, retrofit2.Response<ProductImageResponse> response) {
                        GlobalApp.getInstance().dissLoading();
                        ProductImageResponse productImageResponse = response.body();
                        if (productImageResponse == null) {
                            return;
                        }
                        // Success needs status 200 and at least one image; the response is then
                        // cached on the adapter for later toggles, while any other outcome
                        // collapses the item again and redraws so the arrow points the collapsed
                        // way.
                        if (productImageResponse.status == 200) {
                            if (productImageResponse.imgs != null && productImageResponse.imgs.size() > 0) {
                                adapter.imageResponse = productImageResponse;
                                refreshData(item);
                                return;
                            }
                        }
                        item.isExpanded = false;
                        refreshData(item);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ProductImageResponse> call, Throwable t) {
                        GlobalApp.getInstance().dissLoading();
                        item.isExpanded = false;
                        refreshData(item);
                    }
                });
            }
        }

        /**
         * setCompoundDrawables uses a drawable's existing bounds, so each arrow is first given
         * bounds from its minimum size; the context set by setContext must not be null.
         */
        private void updateLookDetailView(boolean expanded, TextView textView) {
            Drawable drawableRight ;
            if (expanded) {
                drawableRight = context.getResources().getDrawable(R.drawable.ic_arrow_dowm_gray);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                drawableRight = context.getResources().getDrawable(R.drawable.ic_arrow_mid);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawableRight, null);
            }
        }
    }

    /**
     * Shows one detail image at full width.
     */
    public static class DetailImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private Context context;

        public DetailImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.product_detail_img);
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void bind(ProductImageResponse.SDItemDetailImgItemModel imgModel) {
            // Skips loading when the url or context is missing; exceptions from Glide, such as
            // starting a load for a destroyed activity, are ignored.
            if (imgModel != null && imgModel.url != null && this.context != null) {
                try {
                    Glide.with(this.context).load(imgModel.url).into(imageView);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Marker element for the love section header; its class alone selects LOVETitleType.
     */
    public static class LoveTitleModel {
        public String title;
    }

    public static class LoveTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public LoveTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_love);
        }

        /**
         * Falls back to a fixed title when the title is null or empty; loveTitle itself must not
         * be null.
         */
        public void bind(LoveTitleModel loveTitle) {
            String title = "猜你喜欢";
            if (!TextUtils.isEmpty(loveTitle.title)) {
                title = loveTitle.title;
            }
            textView.setText(title);
        }

    }

    /**
     * One half-width product card in the love section.
     */
    public static class LoveItemViewHolder extends RecyclerView.ViewHolder {
        private ProductLoveItemModel data;
        private ImageView imageView;
        private TextView tv_title;

        private TextView couponTV;
        private TextView commissionTV;

        private TextView priceTV;
        private TextView originPriceTV;
        private TextView tv_sale;

        public LoveItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_product);
            tv_title = itemView.findViewById(R.id.tv_title);
            couponTV = itemView.findViewById(R.id.tv_coupon);
            commissionTV = itemView.findViewById(R.id.tv_commission);
            priceTV = itemView.findViewById(R.id.tv_price);
            originPriceTV = itemView.findViewById(R.id.tv_origin_price);
            tv_sale = itemView.findViewById(R.id.tv_sale);
            // The listener is set once and reads the data field at click time, so a click uses the
            // model from the latest bind; before any bind, data is null.
            itemView.setOnClickListener(v -> GoodsItemClickHandlerUtils.clickItem(data));
        }

        public void bind(ProductLoveItemModel loveModel) {
            data = loveModel;
            try {
                // Loads the cover with the current activity and a placeholder; load exceptions are
                // ignored so the text fields are still bound.
                Glide.with(PeaApp.getCurrentActivity()).load(loveModel.cover)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder)).into(imageView);
            } catch (Exception e) {

            }
            MTUtils.setTitleWithIcons(tv_title, loveModel.title, loveModel.imageName);
            if (TextUtils.isEmpty(loveModel.coupon)) {
                couponTV.setVisibility(View.GONE);
            } else {
                couponTV.setVisibility(View.VISIBLE);
                couponTV.setText(loveModel.coupon);
            }
            if (TextUtils.isEmpty(loveModel.commission)) {
                commissionTV.setVisibility(View.GONE);
            } else {
                commissionTV.setVisibility(View.VISIBLE);
                commissionTV.setText(loveModel.commission);
            }
            // The formatted string is used when it is present, otherwise the raw value; the
            // original price below follows the same rule.
            if (TextUtils.isEmpty(loveModel.priceStr)) {
                priceTV.setText(loveModel.price);
            } else {
                priceTV.setText(loveModel.priceStr);
            }

            if (TextUtils.isEmpty(loveModel.originPriceStr)) {
                originPriceTV.setText(loveModel.originPrice);
            } else {
                originPriceTV.setText(loveModel.originPriceStr);
            }
            originPriceTV.setPaintFlags(originPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_sale.setText(loveModel.saleNum);
        }
    }

    /**
     * Creates the list on first use; the first item added becomes index 0, and addImgs inserts
     * images right after that index.
     */
    public void addItem(Item item) {
        if (mData == null) {
            mData = new ArrayList();
        }
        mData.add(item);
    }

    /**
     * A null or empty list adds nothing, not even the title; otherwise the title and then the
     * items are appended, so four items add five rows.
     */
    public void addLoveItems(List<ProductLoveItemModel> loveItemList, String title) {
        if (loveItemList != null && loveItemList.size() > 0) {
            LoveTitleModel loveTitle = new LoveTitleModel();
            loveTitle.title = title;
            mData.add(loveTitle);
            mData.addAll(loveItemList);
        }
    }

    /**
     * Removes any earlier copies, matched by equals, before inserting at index 1, so repeated
     * expands do not duplicate images; for example, [header, title, cards] with three images
     * becomes [header, img, img, img, title, cards]. The list must already hold the header.
     */
    public void addImgs(ProductImageResponse imageResponse) {
        if (imageResponse != null) {
            mData.removeAll(imageResponse.imgs);
            mData.addAll(1, imageResponse.imgs);
        }
    }

    /**
     * Removes the image rows by equality and leaves the cached response intact, so a later expand
     * can add them back without a new request.
     */
    public void removeImgs(ProductImageResponse imageResponse) {
        if (imageResponse != null) {
            mData.removeAll(imageResponse.imgs);
        }
    }
}
