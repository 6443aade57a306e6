/*
 * Shows one Item in the views of the single_item layout. The constructor takes the layout's views
 * from the array built by mapBindings, then schedules a first bind. setItem records the item, sets
 * a dirty bit and requests a rebind. executeBindings later reads and clears the dirty bits under
 * the object's lock and copies the item's strings into the text views and the image adapter. The
 * static inflate and bind methods create instances, and bind first checks the root view's tag.
 */
package com.cyvevel.zoulele.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.binding.ItemDataBindingAdapters;
import com.cyvevel.zoulele.pojo.Item;

public class SingleItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 9 to 18 of the array that mapBindings fills. Slots 0 to 8 hold the
     * views that receive item values; the constructor clears their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container_date_head, 9);
        sViewsWithIds.put(R.id.v_date_head_divider, 10);
        sViewsWithIds.put(R.id.tv_date_head, 11);
        sViewsWithIds.put(R.id.container_pdt_info, 12);
        sViewsWithIds.put(R.id.container_img, 13);
        sViewsWithIds.put(R.id.iv_sale_out, 14);
        sViewsWithIds.put(R.id.container_btn_share, 15);
        sViewsWithIds.put(R.id.container_btn_sell_out, 16);
        sViewsWithIds.put(R.id.tv_sell_out, 17);
        sViewsWithIds.put(R.id.iv_promotion, 18);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout containerBtnSellOut;
    @NonNull
    public final android.widget.FrameLayout containerBtnShare;
    @NonNull
    public final android.widget.LinearLayout containerDateHead;
    @NonNull
    public final android.widget.RelativeLayout containerImg;
    @NonNull
    public final android.widget.RelativeLayout containerPdtInfo;
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.ImageView ivPromotion;
    @NonNull
    public final android.widget.ImageView ivSaleOut;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvDateHead;
    @NonNull
    public final android.widget.TextView tvEarn;
    @NonNull
    public final android.widget.TextView tvEarnValue;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvSaleCount;
    @NonNull
    public final android.widget.TextView tvSaleNum;
    @NonNull
    public final android.widget.TextView tvSellOut;
    @NonNull
    public final android.widget.Button tvShare;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final View vDateHeadDivider;
    // variables
    @Nullable
    private Item mItem;

    public SingleItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means the binding watches no observable fields, which is why onFieldChange never
        // has anything to handle.
        super(bindingComponent, root, 0);
        // 19 is the array length, covering slots 0 to 18. Each slot index used in the casts below
        // must stay in that range and match the view's type in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Fails early if the component cannot supply ItemDataBindingAdapters, since
        // executeBindings calls getItemDataBindingAdapters on it for the cover image.
        ensureBindingComponentIsNotNull(ItemDataBindingAdapters.class);
        this.containerBtnSellOut = (android.widget.FrameLayout) bindings[16];
        this.containerBtnShare = (android.widget.FrameLayout) bindings[15];
        this.containerDateHead = (android.widget.LinearLayout) bindings[9];
        this.containerImg = (android.widget.RelativeLayout) bindings[13];
        this.containerPdtInfo = (android.widget.RelativeLayout) bindings[12];
        this.ivImage = (android.widget.ImageView) bindings[1];
        // Tags are cleared on each value view (slots 0 to 8); views reached only by id keep
        // theirs.
        this.ivImage.setTag(null);
        this.ivPromotion = (android.widget.ImageView) bindings[18];
        this.ivSaleOut = (android.widget.ImageView) bindings[14];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDateHead = (android.widget.TextView) bindings[11];
        this.tvEarn = (android.widget.TextView) bindings[5];
        this.tvEarn.setTag(null);
        this.tvEarnValue = (android.widget.TextView) bindings[6];
        this.tvEarnValue.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[7];
        this.tvPrice.setTag(null);
        this.tvSaleCount = (android.widget.TextView) bindings[3];
        this.tvSaleCount.setTag(null);
        this.tvSaleNum = (android.widget.TextView) bindings[4];
        this.tvSaleNum.setTag(null);
        this.tvSellOut = (android.widget.TextView) bindings[17];
        this.tvShare = (android.widget.Button) bindings[8];
        this.tvShare.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.vDateHeadDivider = (View) bindings[10];
        // Stores this binding on the root so DataBindingUtil can later find it from the view.
        setRootTag(root);
        // Forces the first bind, so the views are filled even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. A pending item bit (0x1) is overwritten, but bit
                // 0x2 alone still passes the 0x3 mask in executeBindings, so every view is
                // rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, not only the item bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the "item" variable
        if (1 == variableId) {
            setItem((Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable Item Item) {
        // The field is written outside the lock and only the flag update is synchronized.
        // executeBindings reads mItem after taking its flag snapshot.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property listeners that the item variable (id 1) changed, before the
        // rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public Item getItem() {
        return mItem;
    }

    /**
     * There are no observed fields, so no change ever marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock. A setItem arriving during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String item7OriginPrice = null;
        java.lang.String item3Price = null;
        java.lang.String itemSaleNum = null;
        // This default prefix is kept only when the price is non-null. Otherwise the empty string
        // on the next line is used.
        java.lang.String itemSaleNumTvsPrice = "\u00A5";
        java.lang.String itemSaleNumTvsPriceTvPrice = "";
        java.lang.String item8Cover = null;
        java.lang.String item7Title = null;
        java.lang.String item8Commission = null;
        java.lang.String item5Coupon = null;
        boolean itemSaleNumTvsPriceTvPriceItem3PriceTvPriceJavaLangObjectNull = false;

        Item item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, every string stays null and the price test below is false.
                // tvEarn then gets "" and the other text views get null.
                if (item != null) {
                    // read item.saleNum
                    itemSaleNum = item.getSaleNum();
                    // read item.title
                    item7Title = item.getTitle();
                    // read item.price
                    item3Price = item.getPrice();
                    // read item.cover
                    item8Cover = item.getCover();
                    // read item.commission
                    item8Commission = item.getCommission();
                    // read item.coupon
                    item5Coupon = item.getCoupon();
                    // read item.originPrice
                    item7OriginPrice = item.getOriginPrice();
                }


                // read (item.price) != null
                itemSaleNumTvsPriceTvPriceItem3PriceTvPriceJavaLangObjectNull = (item3Price) != (null);
            // Bit 0x8 records the non-null-price branch and bit 0x4 the null branch, matching the
            // flag mapping at the end of the class.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSaleNumTvsPriceTvPriceItem3PriceTvPriceJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (item.price) != null ? "\u00A5" : ""
                itemSaleNumTvsPrice = ((itemSaleNumTvsPriceTvPriceItem3PriceTvPriceJavaLangObjectNull) ? (itemSaleNumTvsPrice) : (itemSaleNumTvsPriceTvPrice));
        }

        // Example: a price of "19.9" gives tvEarn the text "¥" and tvEarnValue "19.9". The mapping
        // goes by the code, not the view names: tvPrice shows originPrice, tvSaleCount shows
        // commission, tvShare shows coupon and tvSaleNum shows saleNum.
        if ((dirtyFlags & 0x3L) != 0) {

                // The cover is loaded through the component's adapter rather than a standard
                // setter. This is why the constructor checks that the component supplies
                // ItemDataBindingAdapters.
                this.mBindingComponent.getItemDataBindingAdapters().bindImage(this.ivImage, item8Cover);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarn, itemSaleNumTvsPrice);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEarnValue, item3Price);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, item7OriginPrice);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSaleCount, item8Commission);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSaleNum, itemSaleNum);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvShare, item5Coupon);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, item7Title);
        }
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.single_item and returns the binding created for its
        // root, cast to this type.
        return (SingleItemBinding) DataBindingUtil.inflate(inflater, R.layout.single_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then binds the new root, which checks its tag.
        return bind(inflater.inflate(R.layout.single_item, null, false), bindingComponent);
    }

    @NonNull
    public static SingleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SingleItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of single_item carries this tag. Any other view, or one already bound,
        // fails here with its actual tag in the message.
        if (!"layout/single_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): (item.price) != null ? "\u00A5" : ""
        flag 3 (0x8L): (item.price) != null ? "\u00A5" : ""
    flag mapping end*/
}
