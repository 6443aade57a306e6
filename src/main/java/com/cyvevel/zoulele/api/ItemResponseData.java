package com.cyvevel.zoulele.api;

import com.cyvevel.zoulele.pojo.Category;
import com.cyvevel.zoulele.pojo.Item;

import java.util.List;
import java.util.Map;

/**
 * Body of an item page: the items, and for the first page the category icons, the news guide and
 * whether the sort bar is hidden.
 */
public class ItemResponseData {

    private List<Item> items;

    private List<Category> cats;

    /**
     * A missing hideSort reads as false, so the sort bar is not hidden.
     */
    private boolean hideSort;

    /**
     * A raw Map, so callers read its entries by key and cast them.
     */
    private Map newsGuide;

    public List<Item> getItems() {
        return items;
    }

    public List<Category> getCats() {
        return cats;
    }

    public boolean isHideSort() {
        return hideSort;
    }

    public Map getNewsGuide() {
        return newsGuide;
    }
}
