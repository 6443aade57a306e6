/*
 * Shows IdiomTopicItem titles as text cells and hides each cell whose isShow flag is false by
 * setting its root view to GONE. Cells have no click handling. Text and visibility are the only
 * per-item state applied at bind time.
 */
package com.cyvevel.zoulele.home.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.recyclerview.BaseRecyclerViewAdapter;
import com.cyvevel.zoulele.pojo.IdiomTopicItem;

import java.util.List;

public class IdiomTopicIconsAdapter extends BaseRecyclerViewAdapter<IdiomTopicItem> {

    public IdiomTopicIconsAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scenesdk_idiom_answer_topic_item, parent, false);
        return new FunctionHolder(view);
    }


    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        final IdiomTopicItem item = mData.get(position);
        if (holder instanceof FunctionHolder) {
            ((FunctionHolder) holder).mTvTitle.setText(item.title);

            // Both branches must set visibility because RecyclerView reuses holders; without the
            // VISIBLE branch, a recycled cell hidden for one item would stay hidden for the next.
            if (item.isShow) {
                ((FunctionHolder) holder).itemView.setVisibility(View.VISIBLE);

            } else {
                ((FunctionHolder) holder).itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        // Null data yields zero cells.
        return mData == null ? 0 : mData.size();
    }


    public static class FunctionHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public FunctionHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.chose_text);
        }
    }
}
