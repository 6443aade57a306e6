/*
 * Binds Ads items into icon rows: each row loads the item's image with a center crop, shows its
 * name, and on tap opens its target through URLHandler. All rows share one view type, and the
 * image load is tied to the fragment passed in.
 */
package com.cyvevel.zoulele.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

public class MineIconListAdapter extends BaseRecyclerViewAdapter<Ads> {

    public MineIconListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        return new IconViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_item_icon, parent , false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        Ads ads = mData.get(position);
        // Any exception from the image load is swallowed, so the title and click handler are still
        // set.
        try{
            Glide.with(mFragment).load(ads.img).apply(RequestOptions.centerCropTransform()).into(iconViewHolder.ivIcon);
        }catch (Exception e){
        }
        iconViewHolder.tvTitle.setText(ads.name);
        iconViewHolder.itemView.setOnClickListener(view -> {
            // Items with an empty target stay clickable but do nothing.
            if (!TextUtils.isEmpty(ads.target)){
                URLHandler.getInstance().openURL(ads.target);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Calls size() directly, so the inherited mData must be non-null here.
        return mData.size();
    }

    private static class IconViewHolder  extends RecyclerView.ViewHolder{
        ImageView ivIcon;          //图标图片
        TextView  tvTitle;         //图标标题

        IconViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon_img);
            tvTitle = (TextView) view.findViewById(R.id.tv_icon_text);
        }
    }
}
