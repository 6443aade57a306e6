/*
 * Binds a BalanceRecordItem to the balance_item row, copying its tip, money, time, alipay and
 * title strings into five text views. Setting the item or invalidating marks a bit in mDirtyFlags
 * and schedules a rebind. executeBindings later takes and clears those bits under the lock and
 * writes the texts when any bit is set. A view becomes a binding only if its root carries this
 * layout's tag, which bind checks; every inflate overload ends in bind or in DataBindingUtil.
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

@SuppressWarnings("unchecked")
public class BalanceItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id, not through binding expressions, are mapped here to their slot
        // in the bindings array; ll_clear_cache goes to index 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_clear_cache, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundView0;
    @NonNull
    private final android.widget.TextView boundView2;
    @NonNull
    private final android.widget.TextView boundView5;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.widget.LinearLayout llClearCache;
    // variables
    @Nullable
    private com.cyvevel.zoulele.pojo.BalanceRecordItem mItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public BalanceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, 0 to 6. The constructor casts each slot to a view type, so the slot numbers
        // must agree with the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llClearCache = (android.widget.LinearLayout) bindings[6];
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag the layout placed to locate this view, leaving the tag free for other
        // use.
        this.boundView0.setTag(null);
        this.boundView2 = (android.widget.TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView5 = (android.widget.TextView) bindings[5];
        this.boundView5.setTag(null);
        this.tvDesc = (android.widget.TextView) bindings[4];
        this.tvDesc.setTag(null);
        this.tvName = (android.widget.TextView) bindings[3];
        this.tvName.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[1];
        this.tvStatus.setTag(null);
        setRootTag(root);
        // Forces a first pass so the text views are filled, with nulls if no item has been set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all flag; on its own it still passes the 0x3 mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding knows. Any other id returns false, so the caller
        // can tell the value was not applied.
        if (1 == variableId) {
            setItem((com.cyvevel.zoulele.pojo.BalanceRecordItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.cyvevel.zoulele.pojo.BalanceRecordItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Locked because executeBindings reads and clears the same field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.cyvevel.zoulele.pojo.BalanceRecordItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change is ever handled here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one step means a change made while this pass runs
            // sets a new bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTime = null;
        java.lang.String itemTitle = null;
        java.lang.String itemMoney = null;
        java.lang.String itemTip = null;
        java.lang.String itemAlipay = null;
        com.cyvevel.zoulele.pojo.BalanceRecordItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all five strings null, so the views are cleared rather than
                // left with old text. Example: after setItem(null), the flags hold 0x1, the mask
                // passes, and every text view is set to null.
                if (item != null) {
                    // read item.time
                    itemTime = item.getTime();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.money
                    itemMoney = item.getMoney();
                    // read item.tip
                    itemTip = item.getTip();
                    // read item.alipay
                    itemAlipay = item.getAlipay();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Tip and money fill the unnamed views 2 and 5, while tvName shows alipay and tvStatus
            // shows title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView2, itemTip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView5, itemMoney);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, itemTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemAlipay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, itemTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BalanceItemBinding)DataBindingUtil.<BalanceItemBinding>inflate(inflater, R.layout.balance_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BalanceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.balance_item, null, false), bindingComponent);
    }
    @NonNull
    public static BalanceItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BalanceItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not name this layout, so a wrong view is never cast
        // into these fields.
        if (!"layout/balance_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BalanceItemBinding(bindingComponent, view);
    }

}
