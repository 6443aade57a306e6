/*
 * Binds one Item to the new_single_item layout, a RelativeLayout root holding an image and several
 * text views. The static methods either inflate the layout or wrap an already-inflated view, and
 * the constructor places each view into a slot of a 14-entry array and keeps a field for it.
 * setItem stores the item and sets bit 0x1 in mDirtyFlags, invalidateAll replaces the flags with
 * 0x2, and both request a rebind. executeBindings later takes and clears the flags under the
 * object lock and, when either bit is set, copies the item's strings into the views. Nothing here
 * listens to the Item itself.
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

public class NewSingleItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the five views reached by id rather than by binding tag to slots after the tagged ones
     * (0 to 8): container_pdt_info goes to slot 9 and iv_promotion to slot 13, which is why
     * mapBindings is asked for 14 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_pdt_info, 9);
        sViewsWithIds.put(R.id.container_img, 10);
        sViewsWithIds.put(R.id.iv_sale_out, 11);
        sViewsWithIds.put(R.id.container_btn_share, 12);
        sViewsWithIds.put(R.id.iv_promotion, 13);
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
     * Last value given to setItem and may be null; executeBindings reads it once per pass.
     */
    @Nullable
    private Item mItem;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    public final TextView tvEarn;
    @NonNull
    public final TextView tvEarnValue;
    @NonNull
    public final TextView tvNewCoupon;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaleNum;
    @NonNull
    public final TextView tvTitle;

    /**
     * Bit 0x1 marks a new item and bit 0x2 a full rebind, and executeBindings acts when any bit in
     * 0x3 is set. The starting -1 is replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public NewSingleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Construction fails when no binding component was supplied, because executeBindings takes
        // the image adapter from that component.
        this.ensureBindingComponentIsNotNull(ItemDataBindingAdapters.class);
        this.containerBtnShare = (LinearLayout) bindings[12];
        this.containerImg = (RelativeLayout) bindings[10];
        this.containerPdtInfo = (RelativeLayout) bindings[9];
        this.ivImage = (ImageView) bindings[1];
        // Each tag-located view has its tag cleared after mapping; the views reached by id are
        // left untouched.
        this.ivImage.setTag(null);
        this.ivPromotion = (ImageView) bindings[13];
        this.ivSaleOut = (ImageView) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.tvEarn = (TextView) bindings[4];
        this.tvEarn.setTag(null);
        this.tvEarnValue = (TextView) bindings[5];
        this.tvEarnValue.setTag(null);
        this.tvNewCoupon = (TextView) bindings[7];
        this.tvNewCoupon.setTag(null);
        this.tvPrice = (TextView) bindings[6];
        this.tvPrice.setTag(null);
        this.tvSaleNum = (TextView) bindings[3];
        this.tvSaleNum.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.setRootTag(root);
        // Sets flag 0x2 so the first pass fills every view even before setItem runs, with nulls
        // when there is no item.
        invalidateAll();
    }

    /**
     * Replaces any pending flags with 0x2 rather than OR-ing; a dropped 0x1 changes nothing,
     * because both bits pass the same 0x3 test.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from setItem or invalidateAll until executeBindings has taken and cleared the flags.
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
     * Only variable id 1 is handled, and the value is cast to Item, so an object of another type
     * throws ClassCastException; any other id returns false.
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
     * The item is stored before bit 0x1 is set under the lock; the views change only in the rebind
     * that requestRebind schedules.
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
     * Runs the scheduled rebind: snapshots the flags, then, if 0x1 or 0x2 was set, reads seven
     * strings from the item and writes one image and seven text views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step means a setItem arriving mid-update sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mItemHasPrice = 0;
        java.lang.String mItemSaleNum = null;
        java.lang.String mItemHasPrice1 = null;
        java.lang.String mItemTitle = null;
        java.lang.String mItemCoupon = null;
        java.lang.String mItemEarn = null;
        java.lang.String mItemCommission = null;
        java.lang.String mItemCover = null;
        com.cyvevel.zoulele.pojo.Item item = mItem;
        java.lang.String itemPrice = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every local stays null, so each text view gets null and the
                // price sign becomes empty.
                if (item != null) {
                    mItemSaleNum = item.getSaleNum();
                    mItemTitle = item.getTitle();
                    itemPrice = item.getPrice();
                    mItemCover = item.getCover();
                    mItemCommission = item.getCommission();
                    mItemCoupon = item.getCoupon();
                    mItemEarn = item.getOriginPrice();
                }

                // A non-null price, even an empty one, gives 1 and tvEarn gets the currency sign;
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
                // How the cover string becomes an image is decided by bindImage in the component's
                // ItemDataBindingAdapters.
                this.mBindingComponent.getItemDataBindingAdapters().bindImage(this.ivImage, mItemCover);
                // mboundView8 has no public field and shows the commission; tvEarnValue receives
                // the price, and tvPrice the value from getOriginPrice.
                TextViewBindingAdapter.setText(this.mboundView8, mItemCommission);
                TextViewBindingAdapter.setText(this.tvEarn, mItemHasPrice1);
                TextViewBindingAdapter.setText(this.tvEarnValue, itemPrice);
                TextViewBindingAdapter.setText(this.tvNewCoupon, mItemCoupon);
                TextViewBindingAdapter.setText(this.tvPrice, mItemEarn);
                TextViewBindingAdapter.setText(this.tvSaleNum, mItemSaleNum);
                TextViewBindingAdapter.setText(this.tvTitle, mItemTitle);
        }
    }
    /**
     * Forms without a component use DataBindingUtil's default component, which must not be null or
     * the constructor fails.
     */
    @NonNull
    public static NewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (NewSingleItemBinding)DataBindingUtil.<NewSingleItemBinding>inflate(inflater, R.layout.new_single_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewSingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the new root view directly.
        return bind(inflater.inflate(R.layout.new_single_item, null, false), bindingComponent);
    }
    @NonNull
    public static NewSingleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewSingleItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/new_single_item_0" is accepted; a view from another layout
        // fails here with a RuntimeException.
        if (!"layout/new_single_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewSingleItemBinding(bindingComponent, view);
    }

    /**
     * The super constructor is told there are 0 observed fields, so there is never a field change
     * to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
