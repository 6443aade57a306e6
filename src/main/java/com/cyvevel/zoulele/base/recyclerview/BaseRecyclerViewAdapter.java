/*
 * Holds a context, an optional fragment and a mutable item list, and routes each
 * RecyclerView.Adapter call to a matching abstract method that subclasses fill in. clear and
 * addAll change the list and then refresh the whole view.
 */
package com.cyvevel.zoulele.base.recyclerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses supply the row type, holder, binding and count.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only by the fragment constructor; null when the adapter is built from a Context.
     */
    protected Context mContext;
    protected Fragment mFragment;
    protected List<T> mData;

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list is replaced by an empty ArrayList so that clear and addAll work. A given
        // list is kept as the same object, not copied, so outside changes to it show up on the
        // next refresh.
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseRecyclerViewAdapter(Fragment fragment, List<T> data) {
        // The context is the fragment's activity at construction time.
        this(fragment.getActivity(), data);
        mFragment = fragment;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even when data is null, so the view is refreshed in every case.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getBasicItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindBasicItemView(holder, position);
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    public abstract int getBasicItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();
}
