/*
 * Binds one Item to the search_new_single_item layout, a RelativeLayout root with an image and
 * nine text views, including one that shows the item's brand name. Static methods inflate the
 * layout or wrap an existing view, and the constructor places each view into a slot of a 15-entry
 * array and keeps a field for it. setItem stores the item and sets bit 0x1 in mDirtyFlags,
 * invalidateAll replaces the flags with 0x2, and both ask for a rebind. executeBindings later
 * takes and clears the flags under the object lock and, if either bit is set, copies eight strings
 * from the item into the views. Changes inside the same Item object are not observed.
 */
package com.cyvevel.zoulele.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.binding.ItemDataBindingAdapters;
import com.cyvevel.zoulele.pojo.Item;

public class SearchNewSingleItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the five id-located views to slots after the tagged ones (0 to 9): container_pdt_info
     * lands in slot 10 and iv_promotion in slot 14, so mapBindings is asked for 15 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_pdt_info, 10);
        sViewsWithIds.put(R.id.container_img, 11);
        sViewsWithIds.put(R.id.iv_sale_out, 12);
        sViewsWithIds.put(R.id.container_btn_share, 13);
        sViewsWithIds.put(R.id.iv_promotion, 14);
    }

    @NonNull
    public final LinearLayout containerBtnShare;
    @NonNull
    public final RelativeLayout containerImg;
    @NonNull
    public final RelativeLayout containerPdtInfo;
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ImageView ivPromotion;
    @NonNull
    public final ImageView ivSaleOut;
    /**
     * Last value passed to setItem; may be null, and it is read once per rebind.
     */
    @Nullable
    private Item mItem;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView9;
    @NonNull
    public final TextView tvEarn;
    @NonNull
    public final TextView tvEarnValue;
    @NonNull
    public final TextView tvNewCoupon;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaleCount;
    @NonNull
    public final TextView tvSaleNum;
    @NonNull
    public final TextView tvTitle;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full rebind; executeBindings acts when any bit in 0x3
     * is set. The initial -1 is overwritten with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public SearchNewSingleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        // Stops construction when no binding component was given, since executeBindings gets the
        // image adapter from it.
        this.ensureBindingComponentIsNotNull(ItemDataBindingAdapters.class);
        this.containerBtnShare = (LinearLayout) bindings[13];
        this.containerImg = (RelativeLayout) bindings[11];
        this.containerPdtInfo = (RelativeLayout) bindings[10];
        this.ivImage = (ImageView) bindings[1];
        // Tags of the tag-located views are cleared once mapped; the id-located views are not
        // touched.
        this.ivImage.setTag(null);
        this.ivPromotion = (ImageView) bindings[14];
        this.ivSaleOut = (ImageView) bindings[12];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvEarn = (TextView) bindings[5];
        this.tvEarn.setTag(null);
        this.tvEarnValue = (TextView) bindings[6];
        this.tvEarnValue.setTag(null);
        this.tvNewCoupon = (TextView) bindings[8];
        this.tvNewCoupon.setTag(null);
        this.tvPrice = (TextView) bindings[7];
        this.tvPrice.setTag(null);
        this.tvSaleCount = (TextView) bindings[3];
        this.tvSaleCount.setTag(null);
        this.tvSaleNum = (TextView) bindings[4];
        this.tvSaleNum.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.setRootTag(root);
        // Flag 0x2 makes the first pass fill every view even without an item, writing nulls.
        invalidateAll();
    }

    /**
     * Replaces pending flags with 0x2 instead of OR-ing; losing 0x1 changes nothing because both
     * bits pass the same 0x3 test.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True between a setItem or invalidateAll call and the executeBindings pass that clears the
     * flags.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1 is handled and its value is cast to Item, so a value of another type
     * throws ClassCastException; other ids return false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((Item) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item first, then sets bit 0x1 under the lock; the views are updated only when the
     * rebind requested at the end runs.
     */
    public void setItem(@Nullable Item item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Item getItem() {
        return mItem;
    }

    /**
     * Snapshots the flags and, when 0x1 or 0x2 was set, reads eight strings from the item and
     * writes them to one image and eight text views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together inside the lock means a setItem during the
            // update sets a new bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mItemSaleNum = null;
        int mItemHasPrice = 0;
        java.lang.String mItemBrandName = null;
        java.lang.String mItemHasPrice1 = null;
        java.lang.String mItemCoupon = null;
        java.lang.String mItemTitle = null;
        java.lang.String mItemCommission = null;
        com.cyvevel.zoulele.pojo.Item item = mItem;
        java.lang.String itemPrice = null;
        java.lang.String mItemCover = null;
        java.lang.String mItemEarn = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // For a null item all eight strings stay null, so every text view gets null and
                // the price sign is empty.
                if (item != null) {
                    mItemSaleNum = item.getSaleNum();
                    mItemBrandName = item.getBrandName();
                    mItemTitle = item.getTitle();
                    itemPrice = item.getPrice();
                    mItemCover = item.getCover();
                    mItemCommission = item.getCommission();
                    mItemCoupon = item.getCoupon();
                    mItemEarn = item.getOriginPrice();
                }

                // A non-null price, even an empty one, gives 1 and tvEarn shows the currency sign;
                // a null price gives 0 and tvEarn gets "".
                mItemHasPrice = ((itemPrice) != null) ? 1 : 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if(mItemHasPrice!=0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // currency sign only when a price is present
                mItemHasPrice1 = ((mItemHasPrice != 0) ? ("\u00a5") : (""));
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // The image shown for the cover string depends on bindImage in the component's
                // ItemDataBindingAdapters.
                this.mBindingComponent.getItemDataBindingAdapters().bindImage(this.ivImage, mItemCover);
                // mboundView9 has no public field and shows the commission; tvEarnValue gets the
                // price and tvPrice the value from getOriginPrice.
                TextViewBindingAdapter.setText(this.mboundView9, mItemCommission);
                TextViewBindingAdapter.setText(this.tvEarn, mItemHasPrice1);
                TextViewBindingAdapter.setText(this.tvEarnValue, itemPrice);
                TextViewBindingAdapter.setText(this.tvNewCoupon, mItemCoupon);
                TextViewBindingAdapter.setText(this.tvPrice, mItemEarn);
                // tvSaleCount receives the brand name, while the sale number goes to tvSaleNum
                // below.
                TextViewBindingAdapter.setText(this.tvSaleCount, mItemBrandName);
                TextViewBindingAdapter.setText(this.tvSaleNum, mItemSaleNum);
                TextViewBindingAdapter.setText(this.tvTitle, mItemTitle);
        }
    }
    /**
     * Without an explicit component the default from DataBindingUtil is used, and it must not be
     * null or the constructor fails.
     */
    @NonNull
    public static SearchNewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchNewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SearchNewSingleItemBinding)DataBindingUtil.<SearchNewSingleItemBinding>inflate(inflater, R.layout.search_new_single_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SearchNewSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchNewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attaching, then binds the new root view.
        return bind(inflater.inflate(R.layout.search_new_single_item, null, false), bindingComponent);
    }
    @NonNull
    public static SearchNewSingleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SearchNewSingleItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/search_new_single_item_0" is accepted; a view inflated from
        // new_single_item or any other layout fails here with a RuntimeException.
        if (!"layout/search_new_single_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SearchNewSingleItemBinding(bindingComponent, view);
    }

    /**
     * No observable fields are registered, since the super constructor is passed 0, so this has
     * nothing to react to and always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
