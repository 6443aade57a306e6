package com.cyvevel.zoulele.search.pojo;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Suggestions for the typed text; null or empty when there are none.
 */
public class SearchSuggestResult extends BaseAPIResponse {

    /**
     * Null when the reply has no "items" key, so check for both null and empty.
     */
    @SerializedName("items")
    public List<SearchSuggestItem> mSearchSuggestItems;
}
