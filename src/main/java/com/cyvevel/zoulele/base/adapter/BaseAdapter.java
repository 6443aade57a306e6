/*
 * Generic list adapter base: it holds the hosting Activity and a backing list, answers count, item
 * and id queries from that list, and leaves row creation to subclasses. The mutators change the
 * list without calling notifyDataSetChanged, so callers refresh afterwards.
 */
package com.cyvevel.zoulele.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个简单的Adapter封装
 */
public class BaseAdapter<T> extends android.widget.BaseAdapter  {
    protected Activity mActivity;
    protected List<T> mData;
    private OnDataBindingListener mOnDataBindingListener;
    public BaseAdapter(Activity ct) {
        this(ct, new ArrayList<T>());
    }

    /**
     * A null list is replaced by a new empty one; a non-null list is kept by reference, so the
     * caller's later changes to it show here.
     */
    public BaseAdapter(Activity ct, List<T> data) {
        mActivity = ct;
        mData = data;
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    public void setDataBindListener(OnDataBindingListener listener){
        mOnDataBindingListener = listener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        Object data = null;
        // Out-of-range positions are caught and yield null instead of throwing.
        try {
            data = mData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public List<T> getData() {
        return mData;
    }
    /**
     * Swaps the list without a refresh and may store null, which is why the count methods check
     * for null.
     */
    @Deprecated
    public void setData(List<T> data) {
        mData = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected void onBindBasicItemView(View convertView ,int position){
        if (mOnDataBindingListener != null){
            mOnDataBindingListener.onBindBasicItemView(convertView,position);
        }
    }

    public void append(T entity) {
        if (mData != null) {
            mData.add(entity);
        }
    }
    @Deprecated
    public void append(List<T> data) {
        if (mData != null) {
            mData.addAll(data);
        }
    }
    public void appendAll(List<? extends T> data){
        if (mData != null) {
            mData.addAll(data);
        }
    }
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }
    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

}
