/*
 * Holds one page of balance records: a page number and a hasMore flag for paging, and under data
 * the balance for the header plus the record list.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.pojo.BalanceItem;
import com.cyvevel.zoulele.pojo.BalanceRecordItem;

import java.util.List;

/**
 * One page of balance records, with the balance amounts for the header under data.
 */
public class BalanceApiResponse extends BaseAPIResponse {

    /**
     * Primitive fields, so when unset page reads as 0 and hasMore as false.
     */
    private int page;

    private boolean hasMore;

    private BalanceData data;

    public int getPage() {
        return page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public BalanceData getData() {
        return data;
    }

    public static class BalanceData {

        private BalanceItem balance;

        private List<BalanceRecordItem> items;

        public BalanceItem getBalance() {
            return balance;
        }

        public List<BalanceRecordItem> getItems() {
            return items;
        }
    }
}
