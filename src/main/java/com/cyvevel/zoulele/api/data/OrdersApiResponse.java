package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

import java.util.List;
import java.util.Map;

/**
 * One page of orders. Each group is one order drawn as a list of cells; headerTitle is a raw map
 * that styles the line above the list.
 */
public class OrdersApiResponse extends BaseAPIResponse {

    private int page;

    private boolean hasMore;

    /**
     * A raw map, so its entries are read by key and cast.
     */
    private Map headerTitle;

    /**
     * The outer list has one entry per order; each inner list holds that order's cells.
     */
    private List<List<CellData>> groups;

    public int getPage() {
        return page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public Map getHeaderTitle() {
        return headerTitle;
    }

    public List<List<CellData>> getGroups() {
        return groups;
    }
}
