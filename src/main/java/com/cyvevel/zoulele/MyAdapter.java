/*
 * Feeds a RecyclerView with an optional header at position 0, followed by one row per Item. The
 * header appears unless sorting is hidden and there are no categories. Every position offset uses
 * that same test, so while the header shows, the data index is the adapter position minus one. The
 * header holder tracks the chosen sort key and, on each sort click, asks the owning fragment to
 * reload through a reflective call. Item rows carry their data index in view tags, which onClick
 * reads to report item or coupon clicks to the registered listener.
 */
package com.cyvevel.zoulele;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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

import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.loopview.AdsLoopView;
import com.cyvevel.zoulele.databinding.NewSingleItemBinding;
import com.cyvevel.zoulele.fragment.ThemePageFragment;
import com.cyvevel.zoulele.home.fragment.HomePageFragment;
import com.cyvevel.zoulele.home.header.CatGridLayoutManager;
import com.cyvevel.zoulele.home.header.CatIconsAdapter;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Item;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Integer.MIN_VALUE can never equal an item view type, because those are adapter positions and
     * never negative.
     */
    private final int HeaderViewType = Integer.MIN_VALUE;
    private final DataBindingComponent dataBindingComponent;

    int page;
    private CatIconsAdapter mIconsAdapter;
    @Override
    public int getItemViewType(int position) {
        // Rows other than the header use their own position as their view type, so each item row
        // has a distinct type. onCreateViewHolder treats any non-header type as an item.
        return !hideHeader() && position == 0 ? HeaderViewType : position;
    }

    @Override
    public long getItemId(int position) {
        if (!hideHeader() && position == 0)
            return 0L;

        // This test is the negation of hideHeader(), so it removes the header slot exactly when
        // one is shown. For example, with a header, position 3 maps to items index 2.
        if (cats != null && cats.size() != 0 || !hideSort) {
            position -= 1;
        }
        if (position < items.size()) {
            return items.get(position).getPosition();
        }
        // Positions past the end of items fall back to the base adapter's default id.
        return super.getItemId(position);
    }

    public boolean hideHeader() {
        // The header is hidden only when sorting is hidden and the category list is null or empty;
        // categories alone keep it visible.
        return hideSort && (cats == null || cats.size() == 0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        @BindView(R.id.news_guide)
        LinearLayout newsGuide;
        Map newsGuideMap;

        @BindView(R.id.sort_panel)
        View containerSortPanel;
        @BindView(R.id.ll_sort_panel)
        View hSortPanel;
        @BindView(R.id.ll_filter_composite)
        View hSortComposite;
        @BindView(R.id.ll_sort_sell_volume)
        View hSortSellVolume;
        @BindView(R.id.ll_sort_price)
        View hSortPrice;

        @BindView(R.id.iv_sort_price)
        ImageView hIvSortPrice;

        private final static int SORT_ASC = 1;
        private final static int SORT_DESC = 2;
        /**
         * Starts at descending so the first price tap switches to ascending. The first tap sends
         * price_asc, the second price_desc, and the third price_asc again.
         */
        private int mSortConfig = SORT_DESC;

        @BindView(R.id.ads_loop_view)
        AdsLoopView adsLoopView;

        @BindView(R.id.cat_view)
        RecyclerView mIconsRecycler;

        public View mHeaderViewContainer;
        /**
         * Matches the composite button, which the constructor marks as selected.
         */
        protected String mSort = SORT_HOT;
        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the constructor attaches it to the buttons.
         */
        protected View.OnClickListener mOnClickListener = (v) -> update(v);

        public final static String SORT_HOT = "hot";
        public final static String SORT_SALE_NUM = "sale_num";
        public final static String SORT_PRICE = "price";
        public final static String SORT_PRICE_ASC = "price_asc";
        public final static String SORT_PRICE_DESC = "price_desc";

        public HeaderViewHolder(View headerViewContainer) {
            super(headerViewContainer);
            mHeaderViewContainer = headerViewContainer;
            ButterKnife.bind(this, mHeaderViewContainer);

            newsGuide.setOnClickListener(mOnClickListener);

            // The initial selection mirrors mSort = SORT_HOT: composite is selected, while price
            // and sell volume are not.
            hSortPanel.setSelected(false);
            hSortComposite.setSelected(true);
            hSortComposite.setOnClickListener(mOnClickListener);
            hSortPrice.setOnClickListener(mOnClickListener);
            hSortSellVolume.setOnClickListener(mOnClickListener);
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public Fragment fragment;

        public void update(View v) {
            int i = v.getId();
            if (i == R.id.news_guide) {
                // A null map or a missing key yields an empty target string.
                String target = MapUtils.getString(newsGuideMap, "target", "");
                URLHandler.getInstance().openURL(target);
            } else if (i == R.id.ll_filter_composite) {
                // Each sort branch selects its own button and deselects the others, resets or
                // swaps the price arrow, stores the sort key, then reloads with clean set to true.
                hSortComposite.setSelected(true);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(false);

                mSort = SORT_HOT;
                onRefresh(v, true);
            } else if (i == R.id.ll_sort_price) {
                mSort = SORT_PRICE;

                hSortComposite.setSelected(false);
                hSortPrice.setSelected(true);
                hSortSellVolume.setSelected(false);

                // The mode flips on every price tap, and the key and arrow icon follow the new
                // mode, replacing the plain price key set just above.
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

                onRefresh(v, true);
            } else if (i == R.id.ll_sort_sell_volume) {
                hSortComposite.setSelected(false);
                hSortPrice.setSelected(false);
                hIvSortPrice.setImageResource(R.drawable.search_ic_price_default);
                hSortSellVolume.setSelected(true);
                mSort = SORT_SALE_NUM;

                onRefresh(v, true);
            }
        }

        // Calls the fragment's reload(View, boolean, String) by reflection
        protected void onRefresh(View v, boolean clean) {
            // Without a fragment, a sort click only changes the header's own state.
            if (fragment == null) return;
            try {
                // getMethod finds only public methods, including inherited ones. If the fragment
                // has no public reload(View, boolean, String), the exception is printed and
                // nothing reloads.
                Method method = fragment.getClass().getMethod("reload", View.class, boolean.class, String.class);
                try {
                    // update() has already stored the new key in mSort, so the fragment receives
                    // the freshly chosen sort.
                    method.invoke(fragment, v, clean, mSort);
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

    List<Category> cats;
    List<Item> items;
    public List<Ads> ads;
    Map newsGuide;
    boolean hideSort;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private NewSingleItemBinding binding;

        public ItemViewHolder(NewSingleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Item item) {
            binding.setItem(item);
            // Applies the bound values now rather than at the next frame, before the title view is
            // set by hand below.
            binding.executePendingBindings();
            TextView title = binding.getRoot().findViewById(R.id.tv_title);
            MTUtils.setTitleWithIcons(title, item.getTitle(), item.getImageName());
            TextView tvNewCoupon = binding.getRoot().findViewById(R.id.tv_new_coupon);
            // TextUtils.isEmpty treats null as empty, so items without a coupon hide the badge.
            if (TextUtils.isEmpty(item.getCoupon())) {
                tvNewCoupon.setVisibility(View.GONE);
            } else {
                tvNewCoupon.setVisibility(View.VISIBLE);
            }
        }
    }

    private Context context;
    private Fragment fragment;
    public HeaderViewHolder headerViewHolder;

    public MyAdapter(Fragment fragment, Context context, DataBindingComponent dataBindingComponent) {
        this.fragment = fragment;
        this.context = context;
        this.dataBindingComponent = dataBindingComponent;
        // A null fragment, as passed by the two-argument constructor, fails both instanceof
        // checks, so sorting starts hidden.
        this.hideSort = !(fragment instanceof HomePageFragment || fragment instanceof ThemePageFragment);
    }

    public MyAdapter(Context context, DataBindingComponent dataBindingComponent) {
        this(null, context, dataBindingComponent);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HeaderViewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View headerView = inflater.inflate(R.layout.home_page_header, parent, false);
            HeaderViewHolder vh = new HeaderViewHolder(headerView);
            vh.setContext(context);
            vh.fragment = fragment;

            // The cast requires the adapter's context to be an Activity. A new icons adapter is
            // made each time a header is created, and onBindViewHolder fills the most recent one.
            mIconsAdapter = new CatIconsAdapter((Activity) context, "");
            CatGridLayoutManager linearLayoutManager = new CatGridLayoutManager((Activity) context, 5, 0);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            vh.mIconsRecycler.setLayoutManager(linearLayoutManager);

            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Gives every category icon 12dp of space above and 16dp below, converted to
                    // pixels.
                    outRect.top = CommonUtils.dip2px(12f);
                    outRect.bottom = CommonUtils.dip2px(16f);
                }
            };
            vh.mIconsRecycler.addItemDecoration(decoration);
            // Leaves scrolling to the outer list, so the icon grid does not scroll on its own.
            vh.mIconsRecycler.setNestedScrollingEnabled(false);
            vh.mIconsRecycler.setAdapter(mIconsAdapter);

            // Kept so code outside the adapter can reach the current header holder.
            headerViewHolder = vh;

            return vh;
        } else {
            NewSingleItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.new_single_item, parent, false, dataBindingComponent);
            // The adapter itself handles row clicks; onClick reads the position tag set in
            // onBindViewHolder.
            binding.getRoot().setOnClickListener(this);
            return new ItemViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The news guide is refreshed only when page is 1; on any other page the header keeps
            // what it showed before.
            if (page == 1) {
                ((HeaderViewHolder) holder).newsGuideMap = newsGuide;
                if (newsGuide != null) {
                    ((HeaderViewHolder) holder).newsGuide.setVisibility(View.VISIBLE);
                    TextView leftTitle = ((HeaderViewHolder) holder).newsGuide.findViewById(R.id.tv_left_title);
                    leftTitle.setText(MapUtils.getString(newsGuide, "left_title"));

                    TextView rightTitle = ((HeaderViewHolder) holder).newsGuide.findViewById(R.id.tv_right_title);
                    rightTitle.setText(MapUtils.getString(newsGuide, "right_title"));

                    Object tips = MapUtils.getObject(newsGuide, "tips", null);
                    if (tips != null && tips instanceof List) {
                        List<Map> tipsList = (List<Map>) tips;
                        List<TextView> textViewList = new ArrayList<>();
                        TextView tv_tip_one = ((HeaderViewHolder) holder).newsGuide.findViewById(R.id.tv_tip_one);
                        textViewList.add(tv_tip_one);
                        TextView tv_tip_two = ((HeaderViewHolder) holder).newsGuide.findViewById(R.id.tv_tip_two);
                        textViewList.add(tv_tip_two);
                        TextView tv_tip_three = ((HeaderViewHolder) holder).newsGuide.findViewById(R.id.tv_tip_three);
                        textViewList.add(tv_tip_three);
                        // Tips are written only when the list has exactly three entries, one per
                        // text view in order. Entries that are not maps are skipped, and a missing
                        // tip key shows an empty string.
                        if (tipsList.size() == 3) {
                            for (int i = 0; i < 3; i++) {
                                Object o = tipsList.get(i);
                                if (o instanceof Map) {
                                    Map map = (Map) o;
                                    TextView textView = textViewList.get(i);
                                    String tip = MapUtils.getString(map, "tip", "");
                                    textView.setText(tip);
                                }
                            }
                        }
                    }
                } else {
                    ((HeaderViewHolder) holder).newsGuide.setVisibility(View.GONE);
                }
            }

            // Re-applies the constructor's rule on every bind, so no setter can show the sort
            // panel for a fragment other than the home or theme page.
            if (!(fragment instanceof HomePageFragment || fragment instanceof ThemePageFragment)) {
                hideSort = true;
            }

            if (hideSort) {
                ((HeaderViewHolder) holder).containerSortPanel.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder) holder).containerSortPanel.setVisibility(View.VISIBLE);
            }

            // The icon grid is cleared and refilled from cats on every header bind. A null cats
            // list leaves the previous icons in place.
            if (mIconsAdapter != null && cats != null) {
                mIconsAdapter.clear();
                mIconsAdapter.addAll(cats);
            }

            AdsLoopView adsLoopView = ((HeaderViewHolder) holder).adsLoopView;
            // Null ads hide the carousel, while an empty list is still passed to it and left
            // visible.
            if (ads == null) {
                adsLoopView.setVisibility(View.GONE);
            } else {
                adsLoopView.refreshData(ads);
                adsLoopView.setVisibility(View.VISIBLE);
            }
        } else {
            // Uses the same header test as getItemId to turn the adapter position into an items
            // index.
            if (cats != null && cats.size() != 0 || !hideSort) {
                position -= 1;
            }
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(items.get(position));
                ((ItemViewHolder) holder).binding.getRoot().setTag(position);
                ((ItemViewHolder) holder).binding.getRoot().findViewById(R.id.container_btn_share).setTag(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, ten items with the header shown give a count of 11, and a null items list
        // counts as zero.
        return (hideHeader() ? 0 : 1) + (items == null ? 0 : items.size());
    }

    public void setPage(int page) {
        // Read only when the header binds, where a value of 1 enables the news guide refresh.
        this.page = page;
    }

    public void setItems(List<Item> items) {
        // These setters only store the reference and notify nothing, so the list redraws only once
        // the adapter is notified.
        this.items = items;
    }

    public void setCats(List<Category> cats) {
        this.cats = cats;
    }

    public void setNewsGuide(Map newsGuide) {
        this.newsGuide = newsGuide;
    }

    @Override
    public void onClick(View v) {
        // The clicked view needs an Integer tag, since unboxing a missing tag throws.
        int position = (Integer) v.getTag();
        if (onItemClickListener != null) {
            // FrameLayout views are reported as coupon clicks and all other views as item clicks.
            // Without a listener, the click is ignored.
            if (v instanceof FrameLayout) {
                onItemClickListener.onCouponClick(v, position);
            } else {
                onItemClickListener.onItemClick(v, position);
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHideSort(boolean hideSort) {
        // Passing false clears the flag only for the home or theme page; any other fragment keeps
        // sorting hidden.
        this.hideSort = hideSort || !(fragment instanceof HomePageFragment || fragment instanceof ThemePageFragment);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCouponClick(View v, int position);
    }
}
