package com.cyvevel.zoulele.api;

import com.cyvevel.zoulele.api.data.ProductLoveItemModel;
import com.cyvevel.zoulele.pojo.Item;

import java.util.List;

/**
 * Item detail: the item itself under data, plus the recommend and "love" lists shown below it.
 */
public class ItemDetailResponse extends BaseAPIResponse {

    private Item data;

    /**
     * A plain public field, so callers can set it directly.
     */
    public boolean isExpanded;

    public String recommendTitle;

    /**
     * A raw list, copied as it is into Item.recommends.
     */
    public List recommends;

    /**
     * Typed, unlike recommends, whose elements callers must cast themselves.
     */
    public List<ProductLoveItemModel> loves;

    public String lovesTitle;

    public Item getData() {
        return data;
    }
}
