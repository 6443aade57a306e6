/*
 * Backs a two-column grid from a single raw list holding a PddHomeModel header, section title
 * models and product models. getItemViewType maps each element's runtime class to a view type, and
 * onCreateViewHolder and onBindViewHolder rely on that mapping, reusing ProductDetailAdapter's
 * title and product holders. Once attached, a span lookup lets products take one column while
 * every other row spans both. The list comes into being only through addItem, so addLoveItems
 * calls depend on it having run first. Searches from the header are sent with the "pdd" source
 * tag.
 */
package com.cyvevel.zoulele.activity.pinduoduo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.ProductLoveItemModel;
import com.cyvevel.zoulele.api.data.pdd.PddHomeModel;
import com.cyvevel.zoulele.base.views.AutoCompleteEditText;
import com.cyvevel.zoulele.detail.adapter.ProductDetailAdapter;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.search.SearchUtils;

import java.util.ArrayList;
import java.util.List;

public class PinduoduoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so callers can inspect it; holds PddHomeModel, LoveTitleModel and
     * ProductLoveItemModel elements.
     */
    public List mData;
    /**
     * Integer.MIN_VALUE cannot collide with the other types or with the superclass default of 0.
     */
    public static final int HeaderViewType = Integer.MIN_VALUE;
    public static final int LOVEViewType = 3;
    public static final int LOVETitleType = 4;
    private Context context;

    public PinduoduoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type outside these three produces null.
        if (viewType == HeaderViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pinduoduo_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == LOVEViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_love_item, parent, false);
            return new ProductDetailAdapter.LoveItemViewHolder(view);
        } else if (viewType == LOVETitleType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_love_title, parent, false);
            return new ProductDetailAdapter.LoveTitleViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast is valid because the holder was created for the type derived from this same
        // element.
        if (holder instanceof PinduoduoAdapter.HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(mData.get(position));
        } else if (holder instanceof ProductDetailAdapter.LoveItemViewHolder) {
            ((ProductDetailAdapter.LoveItemViewHolder) holder).bind((ProductLoveItemModel) mData.get(position));
        } else if (holder instanceof ProductDetailAdapter.LoveTitleViewHolder) {
            ((ProductDetailAdapter.LoveTitleViewHolder) holder).bind((ProductDetailAdapter.LoveTitleModel) mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Negative positions return the superclass type, 0, and skip the list lookup.
        if (position < 0) {
            return super.getItemViewType(position);
        }
        Object obj = mData.get(position);
        if (obj instanceof PddHomeModel) {
            return HeaderViewType;
        } else if (obj instanceof ProductLoveItemModel) {
            return LOVEViewType;
        } else if (obj instanceof ProductDetailAdapter.LoveTitleModel) {
            return LOVETitleType;
        }
        // Unrecognised element classes receive the default type 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes a GridLayoutManager; the 2 returned below matches a two-column grid.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: [header, title, p1, p2] yields spans 2, 2, 1, 1, placing the two
                // products side by side.
                return getItemViewType(position) != LOVEViewType ? 2 : 1;
            }
        });
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_search_text;
        public AutoCompleteEditText mEtSearch;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_search_text = itemView.findViewById(R.id.tv_search_text);
            mEtSearch = itemView.findViewById(R.id.et_search_key);
            // Triggers the search only on Enter's down action, so the up event does not repeat it.
            mEtSearch.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    gotoSearch();
                }
                // Only Enter is consumed; other keys reach the search box as usual.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            });
            tv_search_text.setOnClickListener(v -> gotoSearch());
        }

        private void gotoSearch() {
            // After trimming, blank input is treated as empty and only a toast is shown.
            String keywords = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keywords)) {
                ToastHelper.showToast("请输入关键词");
            } else {
                SearchUtils.jumpToSearchResult(keywords, "pdd", true);
            }
        }

        /**
         * The model is ignored; all header behaviour is set up in the constructor.
         */
        public void bind(Object data) {

        }
    }

    /**
     * Clears the contents in place without notifying, so a notify must follow once the list is
     * refilled.
     */
    public void clearData() {
        if (mData != null && mData.size() > 0) {
            mData.clear();
        }
    }

    /**
     * Only this method creates the list, so the header must be added before any product lists.
     */
    public void addItem(PddHomeModel data) {
        if (mData == null) {
            mData = new ArrayList();
        }
        mData.add(data);
    }

    /**
     * Skips both the title and the items for a null or empty list, avoiding a heading with nothing
     * under it; requires mData to exist.
     */
    public void addLoveItems(List<ProductLoveItemModel> dataList, String title) {
        if (dataList != null && dataList.size() > 0) {
            ProductDetailAdapter.LoveTitleModel titleModel = new ProductDetailAdapter.LoveTitleModel();
            titleModel.title = title;
            mData.add(titleModel);
            mData.addAll(dataList);
        }
    }

    /**
     * Appends further products under the existing title, with no new heading.
     */
    public void addLoveItems(List<ProductLoveItemModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            mData.addAll(dataList);
        }
    }
}
