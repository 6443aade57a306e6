/*
 * Adds paging to the status envelope; page and pageSize are boxed Longs, so they stay null when
 * unset.
 */
package com.cyvevel.zoulele.api;

public class BasePageAPIResponse extends BaseAPIResponse {

    public Long page;

    public Long pageSize;

    public boolean hasMore;
}
