package com.cyvevel.zoulele.search.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A search keyword, used both for suggestions and for the stored search history.
 */
public class SearchSuggestItem {

    @SerializedName("key")
    public String mKey;

    /**
     * Any key is accepted here; addSearchHistory skips null or empty ones.
     */
    public SearchSuggestItem(String key) {
        mKey = key;
    }
}
