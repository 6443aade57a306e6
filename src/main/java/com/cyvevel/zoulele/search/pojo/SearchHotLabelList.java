package com.cyvevel.zoulele.search.pojo;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hot words for one search tab, the red-envelope keywords, and the tip shown as the input hint.
 */
public class SearchHotLabelList extends BaseAPIResponse {

    /**
     * Gson leaves a field null when its key is missing, so each list can be null as well as empty.
     */
    @SerializedName("hot_words")
    public List<SearchHotLabelItem> mSearchHotLabelItems;

    @SerializedName("red_envelopes")
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;

    /**
     * Shown as the input hint in place of fixed text.
     */
    @SerializedName("search_tip")
    public String mSearchTip;

    /**
     * Opened when the user searches with an empty box while the tip is shown.
     */
    @SerializedName("search_tip_link")
    public String mSearchTipLink;
}
