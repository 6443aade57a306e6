/*
 * Binds a horizontal row of recommended products, where each list element is an untyped Map read
 * by key into a card with cover, title, coupon, commission and prices. setRecommends only stores
 * the list, so the caller must notify the adapter afterwards. Tapping a card opens the URL under
 * the "target" key of the map bound last.
 */
package com.cyvevel.zoulele.detail.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class RecommendProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the same list reference that the header passes in; it is not copied.
     */
    private List recommends;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Elements that are not Maps are skipped, so a recycled holder keeps its previous content.
        Object item = recommends.get(position);
        if (item instanceof  Map) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind((Map) item);
        }
    }

    @Override
    public int getItemCount() {
        return recommends != null ? recommends.size() : 0;
    }

    public void setRecommends(List recommends) {
        this.recommends = recommends;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tv_title;
        private TextView couponTV;
        private TextView commissionTV;
        private TextView priceTV;
        private TextView originPriceTV;
        private Map data;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_product);
            tv_title = itemView.findViewById(R.id.tv_title);
            couponTV = itemView.findViewById(R.id.tv_coupon);
            commissionTV = itemView.findViewById(R.id.tv_commission);
            priceTV = itemView.findViewById(R.id.tv_price);
            originPriceTV = itemView.findViewById(R.id.tv_origin_price);
            // The target is read at click time from the map bound last; MapUtils.getString yields
            // null for a missing key or a null map.
            itemView.setOnClickListener(v -> URLHandler.getInstance().openURL(MapUtils.getString(data, "target")));
        }

        public void bind(Map item) {
            data = item;
            try {
                Glide.with(PeaApp.getCurrentActivity()).load(MapUtils.getString(item, "cover"))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder)).into(this.imageView);
            } catch (Exception e) {

            }
            // There are no defaults here, so a missing key sets null text.
            tv_title.setText(MapUtils.getString(data, "title"));
            couponTV.setText(MapUtils.getString(data, "coupon"));
            commissionTV.setText(MapUtils.getString(data, "commission"));
            priceTV.setText(MapUtils.getString(data, "price"));
            originPriceTV.setText(MapUtils.getString(data, "origin_price"));
            originPriceTV.setPaintFlags(originPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
