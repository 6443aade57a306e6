package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

/**
 * One page of fans; page is 0 and hasMore false when the reply leaves them out.
 */
public class FansApiResponse extends BaseAPIResponse {

    private int page;

    private boolean hasMore;

    /**
     * Check for null before reading the fans; the page fields default to 0 and false.
     */
    private FansResponseData data;

    public int getPage() {
        return page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public FansResponseData getData() {
        return data;
    }
}
