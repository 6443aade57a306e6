/*
 * Shows IdiomOptionItem titles as tappable text cells of a single view type. A tap on any cell
 * passes that item's title to the listener set through setOnItemClickListener. With no listener
 * set, the tap does nothing, and any exception the listener throws is caught and dropped.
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
import com.cyvevel.zoulele.pojo.IdiomOptionItem;

import java.util.List;

public class IdiomOptionIconsAdapter extends BaseRecyclerViewAdapter<IdiomOptionItem> {
    private OnItemClickListener onItemClickListener;

    public IdiomOptionIconsAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scenesdk_idiom_answer_chose_text_item, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        final IdiomOptionItem item = mData.get(position);
        if (holder instanceof FunctionHolder) {
            ((FunctionHolder) holder).mTvTitle.setText(item.title);

            ((FunctionHolder) holder).itemView.setOnClickListener(v -> {
                try {
                    // The listener is read at tap time, so a listener set after binding still
                    // receives clicks on existing cells.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.title);
                    }

                } catch (Exception ignore) {
                }

            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // Null data yields zero cells instead of a crash.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped item's title text, not a position.
         */
        void onItemClick(String id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passing null turns clicks back into no-ops.
        this.onItemClickListener = listener;
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;

        public FunctionHolder(View view) {
            super(view);
            // The topic item layout uses this same view id.
            mTvTitle = view.findViewById(R.id.chose_text);
        }
    }
}
