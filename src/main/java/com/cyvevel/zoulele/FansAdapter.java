/*
 * Shows a list of FansItem rows in a RecyclerView, inflating each row from the fans_item layout
 * through data binding with the binding component passed to the constructor. setItems only swaps
 * the list reference and does not notify the adapter, so the caller has to trigger the refresh. A
 * null list counts as empty.
 */
package com.cyvevel.zoulele;

import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvevel.zoulele.databinding.FansItemBinding;
import com.cyvevel.zoulele.pojo.FansItem;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private and set only by setItems; stays null until then.
     */
    List<FansItem> items;

    private Fragment fragment;

    private Context context;

    private final DataBindingComponent dataBindingComponent;

    public FansAdapter(Fragment fragment,Context context,DataBindingComponent dataBindingComponent){
        this.fragment = fragment;
        this.context = context;
        this.dataBindingComponent = dataBindingComponent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        FansItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),R.layout
                .fans_item,parent,false,dataBindingComponent);

        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;

        itemViewHolder.bind(items.get(position));
        // Tags the row's root view with its adapter position, so code holding only the view can
        // read back which item it shows.
        itemViewHolder.binding.getRoot().setTag(position);
    }

    @Override
    public int getItemCount(){
        // A null list means no rows yet, so 0 is returned instead of throwing.
        return null != items ? items.size() : 0;
    }

    public void setItems(List<FansItem> items){
        this.items = items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private FansItemBinding binding;

        public ItemViewHolder(FansItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(FansItem item){
            binding.setItem(item);
            // Applies the item at once instead of on the next frame, so a recycled row never
            // briefly shows the previous item while scrolling.
            binding.executePendingBindings();
        }
    }
}
