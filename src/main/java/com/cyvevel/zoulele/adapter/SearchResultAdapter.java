/*
 * Feeds a RecyclerView with search result items, each inflated through data binding, plus an
 * optional header row. The header holds sort buttons, a news guide, an ad loop and a grid of
 * category icons. The header exists only when hideHeader() returns false, which it never does
 * here, so every position maps straight to an entry of the list given to setItems. Item clicks
 * arrive at onClick, which reads the position that onBindViewHolder stored as the view's tag and
 * forwards it to the registered OnItemClickListener. Sort clicks in the header change the holder's
 * sort key and ask the fragment to reload through reflection.
 */
package com.cyvevel.zoulele.adapter;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.loopview.AdsLoopView;
import com.cyvevel.zoulele.databinding.SearchNewSingleItemBinding;
import com.cyvevel.zoulele.home.header.CatGridLayoutManager;
import com.cyvevel.zoulele.home.header.CatIconsAdapter;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    /**
     * View type reserved for the header. Integer.MIN_VALUE cannot collide with item view types,
     * which are their non-negative positions.
     */
    private final int HeaderViewType = Integer.MIN_VALUE;
    private final DataBindingComponent dataBindingComponent;
    /**
     * Categories copied into the icon adapter when the header binds. When the list is non-empty,
     * getItemId and onBindViewHolder also shift positions down by one.
     */
    List<Category> cats;
    List<Item> items;
    public HeaderViewHolder headerViewHolder;
    /**
     * Page number from setPage. A value of 1 hides the header's news guide on bind.
     */
    int page;
    private Fragment fragment;
    private Context context;
    private CatIconsAdapter mIconsAdapter;
    private OnItemClickListener onItemClickListener;

    public SearchResultAdapter(Fragment fragment, Context context, DataBindingComponent dataBindingComponent) {
        this.fragment = fragment;
        this.context = context;
        this.dataBindingComponent = dataBindingComponent;
    }

    public SearchResultAdapter(Context context, DataBindingComponent dataBindingComponent) {
        this(null, context, dataBindingComponent);
    }

    @Override
    public int getItemViewType(int position) {
        if (!hideHeader() && position == 0) {
            return HeaderViewType;
        } else {
            // Each item position is its own view type, so RecyclerView never hands one row's
            // holder to a different position by type.
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        if (!hideHeader() && position == 0) {
            return 0;
        }
        if (cats != null && cats.size() != 0) {
            position--;
        }
        // Uses the item's own getPosition() value as its id while the index lies inside the list.
        // Otherwise it falls back to RecyclerView's default, NO_ID.
        if (position < items.size()) {
            return items.get(position).getPosition();
        }
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context must be an Activity, since both the icon adapter and the five-column grid
        // layout manager cast it. The built header is also kept in headerViewHolder.
        if (viewType == HeaderViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View headerViewContainer = inflater.inflate(R.layout.home_page_header, parent, false);
            HeaderViewHolder viewHolder = new HeaderViewHolder(headerViewContainer);
            viewHolder.setContext(context);
            viewHolder.fragment = fragment;

            mIconsAdapter = new CatIconsAdapter((Activity) context, "");

            CatGridLayoutManager layoutManager = new CatGridLayoutManager((Activity) context, 5, 0);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);

            viewHolder.mIconsRecycler.setLayoutManager(layoutManager);

            // Gives every icon cell 12 dp above and 16 dp below, converted to pixels by dip2px.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = CommonUtils.dip2px(12);
                    outRect.bottom = CommonUtils.dip2px(16);
                }
            };
            viewHolder.mIconsRecycler.addItemDecoration(itemDecoration);
            // Nested scrolling is off, so the icon grid does not scroll on its own inside the
            // outer list.
            viewHolder.mIconsRecycler.setNestedScrollingEnabled(false);

            viewHolder.mIconsRecycler.setAdapter(mIconsAdapter);

            headerViewHolder = viewHolder;
            return viewHolder;
        } else {
            // Items inflate with the adapter's DataBindingComponent, and this adapter is the click
            // listener of each item root.
            SearchNewSingleItemBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.search_new_single_item,
                            parent,
                            false, dataBindingComponent);
            binding.getRoot().setOnClickListener(this);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            if (page == 1) {
                ((HeaderViewHolder) holder).newsGuide.setVisibility(View.GONE);
            }
            // On every header bind the sort panel and ad loop are hidden. The icon adapter is
            // refilled only when both it and cats exist.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.containerSortPanel.setVisibility(View.GONE);

            if (mIconsAdapter != null && cats != null) {
                // Clearing before addAll stops repeated binds from duplicating icons.
                mIconsAdapter.clear();
                mIconsAdapter.addAll(cats);
            }

            headerViewHolder.adsLoopView.setVisibility(View.GONE);
            return;
        }
        if (cats != null && cats.size() != 0) {
            position--;
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(items.get(position));
            // The position is stored as the root's tag so that onClick can recover it. The share
            // button gets the same tag.
            itemViewHolder.binding.getRoot().setTag(position);
            ((ItemViewHolder) holder).binding.getRoot().findViewById(R.id.container_btn_share).setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for a shown header plus one per item, and a null item list adds nothing. For
        // example, 20 items with the header hidden give 20.
        int size = !hideHeader() ? 1 : 0;
        if (items != null) {
            size += items.size();
        }
        return size;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returning true keeps the header row out of the count, the view types and the ids.
     */
    public boolean hideHeader() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer stored in onBindViewHolder. A FrameLayout source is reported
        // as a coupon click and any other view as an item click, and without a listener the click
        // is dropped.
        int pos = (int) v.getTag();
        if (this.onItemClickListener != null) {
            if (v instanceof FrameLayout) {
                this.onItemClickListener.onCouponClick(v, pos);
            } else {
                this.onItemClickListener.onItemClick(v, pos);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);

        void onCouponClick(View v, int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private SearchNewSingleItemBinding binding;

        public ItemViewHolder(SearchNewSingleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Item item) {
            this.binding.setItem(item);
            // executePendingBindings applies the item at once, before the title and coupon views
            // are adjusted by hand.
            this.binding.executePendingBindings();

            MTUtils.setTitleWithIcons((TextView) binding.getRoot().findViewById(R.id.tv_title), item.getTitle(), item.getImageName());

            TextView tvNewCoupon = (TextView) binding.getRoot().findViewById(R.id.tv_new_coupon);
            // The coupon label is visible only when the item's coupon text is non-empty, and both
            // branches set the visibility explicitly.
            if (TextUtils.isEmpty(item.getCoupon())) {
                tvNewCoupon.setVisibility(View.GONE);
            } else {
                tvNewCoupon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the header's sort controls. The current sort key lives in mSort, which onRefresh
     * passes to the fragment.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static final String SORT_HOT = "hot";
        public static final String SORT_PRICE = "price";
        public static final String SORT_PRICE_ASC = "price_asc";
        public static final String SORT_PRICE_DESC = "price_desc";
        public static final String SORT_SALE_NUM = "sale_num";
        /**
         * 全部排列按钮
         */
        @BindView(R.id.sort_panel)
        View containerSortPanel;
        @BindView(R.id.ll_sort_panel)
        View hSortPanel;
        /**
         * 综合排列按钮
         */
        @BindView(R.id.ll_filter_composite)
        View hSortComposite;
        /**
         * 销量排列按钮
         */
        @BindView(R.id.ll_sort_sell_volume)
        View hSortSellVolume;
        /**
         * 销售价格排序
         */
        @BindView(R.id.ll_sort_price)
        View hSortPrice;
        @BindView(R.id.iv_sort_price)
        ImageView hIvSortPrice;
        @BindView(R.id.news_guide)
        LinearLayout newsGuide;
        public Fragment fragment;
        public View mHeaderViewContainer;
        @BindView(R.id.ads_loop_view)
        AdsLoopView adsLoopView;
        @BindView(R.id.cat_view)
        RecyclerView mIconsRecycler;
        Map newsGuideMap;
        protected String mSort = SORT_HOT;
        /**
         * One listener shared by the news guide and the three sort buttons, which update tells
         * apart by view id.
         */
        protected View.OnClickListener mOnClickListener = view -> {
            update(view);
        };
        private static final int SORT_ASC = 1;
        private static final int SORT_DESC = 2;
        /**
         * Starts at descending, so the first price click switches to ascending.
         */
        private int mSortConfig = SORT_DESC;
        private Context context;

        public HeaderViewHolder(View headerViewContainer) {
            super(headerViewContainer);
            this.mHeaderViewContainer = headerViewContainer;
            // Fields must be bound before the listeners and selection states below are set on
            // them. The composite button starts out selected.
            ButterKnife.bind(this, mHeaderViewContainer);
            newsGuide.setOnClickListener(mOnClickListener);
            hSortPanel.setSelected(false);
            hSortComposite.setSelected(true);
            hSortComposite.setOnClickListener(mOnClickListener);
            hSortPrice.setOnClickListener(mOnClickListener);
            hSortSellVolume.setOnClickListener(mOnClickListener);
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void update(View view) {
            int id = view.getId();
            if (id == R.id.news_guide) {
                // Opens the map's "target" entry, or an empty string when the map or the key is
                // missing.
                String target = MapUtils.getString(newsGuideMap, "target", "");
                URLHandler.getInstance().openURL(target);
            } else if (id == R.id.ll_filter_composite) {
                hSortComposite.setSelected(true);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(false);
                this.mSort = SORT_HOT;
                onRefresh(view, true);
            } else if (id == R.id.ll_sort_price) {
                mSort = SORT_PRICE;
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(true);
                hSortSellVolume.setSelected(false);
                // Each price click flips the direction. From the initial DESC, the first click
                // sets price_asc with the ascending icon, the second sets price_desc, the third
                // price_asc again. The SORT_PRICE set above is always replaced by one of these two
                // cases.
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
                }
                onRefresh(view, true);
            } else if (id == R.id.ll_sort_sell_volume) {
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(true);
                this.mSort = SORT_SALE_NUM;
                onRefresh(view, true);
            }
        }

        /**
         * Does nothing without a fragment. getMethod finds only a public reload(View, boolean,
         * String) on the fragment's class or its supertypes. A missing method or a failing call is
         * printed and otherwise ignored, so the sort key and button states change but nothing
         * reloads.
         */
        protected void onRefresh(View view, boolean fromHeader) {
            if (this.fragment == null) {
                return;
            }
            try {
                // The fragment is expected to provide reload(View, boolean, String)
                Method reload = this.fragment.getClass().getMethod("reload", View.class, boolean.class, String.class);
                try {
                    reload.invoke(this.fragment, view, fromHeader, this.mSort);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
