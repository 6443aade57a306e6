/*
 * Binds a FansItem to the fans_item row. Its nick and gmtCreate go into two text views, and its
 * avatar URL is loaded into a circular image view through the component's ItemDataBindingAdapters.
 * Changes follow the same path as BalanceItemBinding: setItem or invalidateAll sets a dirty bit
 * and requests a rebind, and executeBindings swaps the bits out under the lock and rewrites all
 * three views when any bit is set. Unlike the balance row, this binding needs a
 * DataBindingComponent that supplies ItemDataBindingAdapters, such as ItemDataBindingComponent.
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

@SuppressWarnings("unchecked")
public class FansItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so every slot in the bindings array comes from the layout's
        // binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundView0;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivAvatar;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvName;
    // variables
    @Nullable
    private com.cyvevel.zoulele.pojo.FansItem mItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public FansItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: root at 0, avatar at 1, name at 2, description at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Fails fast when no component was given, because the avatar binding calls an instance
        // method on the component's adapters. Inflating or binding with the default component
        // therefore needs a default component set beforehand.
        ensureBindingComponentIsNotNull(ItemDataBindingAdapters.class);
        this.ivAvatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.tvDesc = (android.widget.TextView) bindings[3];
        this.tvDesc.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the catch-all bit; setItem adds the item bit 0x1.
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
        // 1 is the item variable's id, the same id passed to notifyPropertyChanged below.
        if (1 == variableId) {
            setItem((com.cyvevel.zoulele.pojo.FansItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.cyvevel.zoulele.pojo.FansItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that property 1 changed before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.cyvevel.zoulele.pojo.FansItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Cleared at once, so a setItem made during this pass schedules a fresh one.
            mDirtyFlags = 0;
        }
        java.lang.String itemAvatar = null;
        java.lang.String itemGmtCreate = null;
        java.lang.String itemNick = null;
        com.cyvevel.zoulele.pojo.FansItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, bindImage receives a null URL and both texts are cleared.
                if (item != null) {
                    // read item.nick
                    itemNick = item.getNick();
                    // read item.gmtCreate
                    itemGmtCreate = item.getGmtCreate();
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Goes through mBindingComponent, the component checked in the constructor. With
            // ItemDataBindingComponent, this reaches bindImage, which runs Glide against that
            // component's fragment.
            this.mBindingComponent.getItemDataBindingAdapters().bindImage(this.ivAvatar, itemAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, itemGmtCreate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemNick);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    @NonNull
    public static FansItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FansItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FansItemBinding)DataBindingUtil.<FansItemBinding>inflate(inflater, R.layout.fans_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FansItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FansItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached from any parent; bind then verifies the root tag before constructing
        // the binding.
        return bind(inflater.inflate(R.layout.fans_item, null, false), bindingComponent);
    }
    @NonNull
    public static FansItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FansItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Example: a view inflated from balance_item carries a different tag, so it is rejected
        // here with a RuntimeException naming that tag.
        if (!"layout/fans_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FansItemBinding(bindingComponent, view);
    }

}
