package com.cyvevel.zoulele.api;

/**
 * One page of items. page and totalCount are primitive ints, so a reply without them reads as 0.
 */
public class ItemResponse extends BaseAPIResponse {

    private int page;

    /**
     * A missing hasMore reads as false, like the ints reading as 0.
     */
    private boolean hasMore;

    private int totalCount;

    /**
     * Where a search result came from; the sort panel is shown only for 1.
     */
    private int source;

    private boolean hideShowCoupon;

    /**
     * Check for null before reading items, cats or newsGuide.
     */
    private ItemResponseData data;

    public int getPage() {
        return page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSource() {
        return source;
    }

    public boolean isHideShowCoupon() {
        return hideShowCoupon;
    }

    public ItemResponseData getData() {
        return data;
    }
}
