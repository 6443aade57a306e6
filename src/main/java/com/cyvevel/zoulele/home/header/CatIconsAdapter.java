/*
 * Fills a RecyclerView with category cells, each showing a Category's name and its img loaded
 * through Glide with a placeholder drawable. Every cell uses one view type and the same layout. A
 * tap copies the category's target and name into a new Ads object and hands it to URLHandler.open,
 * which decides where the tap leads. The list starts as null, so the adapter shows nothing until
 * the base adapter receives data.
 */
package com.cyvevel.zoulele.home.header;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.recyclerview.BaseRecyclerViewAdapter;
import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

/**
 * 分类
 */

public class CatIconsAdapter  extends BaseRecyclerViewAdapter<Category> {

    private String mTabName;

    public CatIconsAdapter(Activity context, String tabName) {
        // Passes null as the initial list, and getBasicItemCount treats that as zero items until
        // the base class receives data.
        super(context, null);
        mTabName = tabName;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_cat_icons_item, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        final Category item = mData.get(position);
        if (holder instanceof FunctionHolder) {
            ((FunctionHolder) holder).mTvTitle.setText(item.getName());

            try {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_icon_placeholder);
                // Any exception from the Glide request is dropped, so binding still finishes with
                // the title already set.
                Glide.with(mContext).load(item.img).apply(options).into(((FunctionHolder) holder).mImg);
            } catch (Exception ignore) {
            }

            ((FunctionHolder) holder).itemView.setOnClickListener(v -> {
                // Only target and name are copied into the Ads object; its other fields keep their
                // defaults when URLHandler.open reads it.
                Ads ads = new Ads();
                ads.target = item.target;
                ads.name = item.getName();
                URLHandler.open(ads);

            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public TextView mTvTitle;

        public FunctionHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.iv_func_icon);
            mTvTitle = view.findViewById(R.id.tv_func_title);
        }
    }
}
