/*
 * Renders a flat list of orders built from groups of server-described cells. Each cell's cellType
 * string picks a header, product, or blank spacer layout. setItems flattens the groups into one
 * list and puts a spacer cell before each group; the view-type lookup, the count and the binding
 * all read that flattened list. Header and product rows read their text, image URL and colours
 * from each cell's properties map. Tapping one of these rows passes the cell's action to
 * MTUtils.handleActionData.
 */
package com.cyvevel.zoulele.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.CellData;
import com.cyvevel.zoulele.util.MTUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CellData> items;
    /**
     * View type codes chosen by getItemViewType from a cell's cellType.
     */
    private int HeaderViewType = 0x00000000;
    private int ProductViewType = 0x00000001;
    private int SpaceViewType = 0x00000002;

    private Context context;
    private Fragment fragment;

    public OrdersAdapter(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type that is not header or space, including the position returned for an
        // unknown cellType, inflates a product row.
        if (viewType == HeaderViewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_header,
                            parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(view);
            // Each holder needs the context before its first bind because Glide.with is called
            // with it there.
            holder.setContext(context);
            return holder;
        } else if(viewType == SpaceViewType){
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_space_vertical_common,
                            parent, false);
            return new SpaceViewHolder(view);
        }else {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_product,
                            parent, false);
            ProductViewHolder holder = new ProductViewHolder(view);
            holder.setContext(context);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer rows carry no data, so only header and product holders are bound.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder vh = (HeaderViewHolder) holder;
            CellData item = items.get(position);
            vh.bind(item);
        }else if(holder instanceof ProductViewHolder){
            ProductViewHolder vh = (ProductViewHolder) holder;
            CellData item = items.get(position);
            vh.bind(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is reached only when items is non-null, because getItemCount returns 0 until
        // setItems has run.
        CellData cellData = items.get(position);
        if("header".equals(cellData.cellType)){
            return HeaderViewType;
        }else if("product".equals(cellData.cellType)){
            return ProductViewType;
        }else if("space".equals(cellData.cellType)){
            return SpaceViewType;
        }else {
            // An unrecognised cellType falls back to the position number.
            return position;
        }
    }

    @Override
    public int getItemCount() {
        int num = 0;
        if (items != null) {
            num += items.size();
        }
        return num;
    }

    /**
     * For example, [[h,p],[h,p,p]] becomes [space,h,p,space,h,p,p], which counts 7. A null
     * argument yields an empty list, and an empty group still adds its spacer. The list is
     * replaced without calling any notify method.
     */
    public void setItems(List<List<CellData>> items) {
        List<CellData> tmp = new ArrayList<>();
        if(items!=null){
            // each order group is preceded by a spacer cell
            for(List<CellData> item : items){
                CellData cellData = new CellData();
                cellData.cellType = "space";
                tmp.add(cellData);
                tmp.addAll(item);
            }
        }
        this.items = tmp;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_order_header;
        private ImageView tv_left_icon;
        private TextView tv_left_title;
        private TextView tv_right_title;
        private CellData item;
        private Context context;

        public HeaderViewHolder(View view) {
            super(view);
            ll_order_header = view.findViewById(R.id.ll_order_header);
            tv_left_icon = view.findViewById(R.id.tv_left_icon);
            tv_left_title = view.findViewById(R.id.tv_left_title);
            tv_right_title = view.findViewById(R.id.tv_right_title);
            // The listener reads item at click time, so it acts on whichever cell was bound most
            // recently.
            this.ll_order_header.setOnClickListener(v->{
                if(this.item != null){
                    //do action
                    MTUtils.handleActionData(item.action);
                }
            });
        }

        public void bind(CellData item) {
            // MapUtils.getString returns the "" default for a missing key or a null map. Each
            // empty value skips its view, so that view keeps what it showed before.
            if(item != null){
                this.item = item;
                Map properties = item.properties;
                String leftIcon = MapUtils.getString(properties, "leftIcon", "");
                String leftTitle = MapUtils.getString(properties, "leftTitle", "");
                String leftTitleColor = MapUtils.getString(properties, "leftTitleColor", "");
                String rightTitle = MapUtils.getString(properties, "rightTitle", "");
                String rightTitleColor = MapUtils.getString(properties, "rightTitleColor", "");
                if(!TextUtils.isEmpty(leftIcon)){
                    // Any exception from starting the Glide load is swallowed, and the icon view
                    // is left unchanged.
                    try {
                        Glide.with(this.context)
                            .load(leftIcon)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder))
                            .into(tv_left_icon);
                    }catch (Exception e){
                    }
                }
                if(!TextUtils.isEmpty(leftTitle)){
                    tv_left_title.setText(leftTitle);
                    if(!TextUtils.isEmpty(leftTitleColor)){
                        // Colours arrive as hex without '#'; for example, "FF6600" is parsed as
                        // "#FF6600".
                        tv_left_title.setTextColor(Color.parseColor(String.format("#%s", leftTitleColor)));
                    }
                }
                if(!TextUtils.isEmpty(rightTitle)){
                    tv_right_title.setText(rightTitle);
                    if(!TextUtils.isEmpty(rightTitleColor)){
                        tv_right_title.setTextColor(Color.parseColor(String.format("#%s", rightTitleColor)));
                    }
                }
            }
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_order_product;
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_commission;
        private TextView tv_sale_num;
        private CellData item;
        private Context context;

        /**
         * Same click handling as the header: the cell's action is taken from the most recently
         * bound item.
         */
        public ProductViewHolder(View view) {
            super(view);
            rl_order_product = view.findViewById(R.id.rl_order_product);
            iv_image = view.findViewById(R.id.iv_image);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
            tv_commission = view.findViewById(R.id.tv_commission);
            tv_sale_num = view.findViewById(R.id.tv_sale_num);
            this.rl_order_product.setOnClickListener(v->{
                if(this.item != null){
                    //do action
                    MTUtils.handleActionData(item.action);
                }
            });
        }

        public void bind(CellData item) {
            if(item != null){
                this.item = item;
                Map properties = item.properties;
                String leftIcon = MapUtils.getString(properties, "leftIcon", "");
                String title = MapUtils.getString(properties, "title", "");
                String price = MapUtils.getString(properties, "price", "");
                String cmsTitle = MapUtils.getString(properties, "cmsTitle", "");
                String cmsAmt = MapUtils.getString(properties, "cmsAmt", "");
                String num = MapUtils.getString(properties, "num", "");

                // Unlike the header, an empty icon URL resets the image to the placeholder, so a
                // recycled row drops the previous product's picture.
                if(!TextUtils.isEmpty(leftIcon)){
                    try {
                        Glide.with(this.context)
                                .load(leftIcon)
                                .apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder))
                                .into(iv_image);
                    }catch (Exception e){
                    }
                }else {
                    iv_image.setImageResource(R.drawable.ic_icon_placeholder);
                }
                // These four fields are always overwritten, with "" when absent, so no stale text
                // survives reuse.
                tv_title.setText(title);
                tv_price.setText(price);
                // The label and amount are joined by one space; for example, "Commission" and
                // "3.20" give "Commission 3.20", and two empty values give " ".
                tv_commission.setText(String.format("%s %s", cmsTitle, cmsAmt));
                tv_sale_num.setText(num);
            }
        }

        public void setContext(Context context) {
            this.context = context;
        }
    }

    /**
     * Holds only the inflated spacer layout; onBindViewHolder never binds it.
     */
    public static class SpaceViewHolder extends RecyclerView.ViewHolder{

        public SpaceViewHolder(View view) {
            super(view);
        }
    }
}
