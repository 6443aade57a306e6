/*
 * Callback for binding a row, with one variant per adapter style: a ListView convertView or a
 * RecyclerView holder.
 */
package com.cyvevel.zoulele.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnDataBindingListener {
    void onBindBasicItemView(View convertView, int position);

    void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);
}
