package com.cyvevel.zoulele.search.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A hot search word; when link is set, tapping it opens the link instead of searching the title.
 */
public class SearchHotLabelItem {

    /**
     * The word shown in the list, and the text searched when mLink is empty.
     */
    public String title;

    @SerializedName("link")
    public String mLink;
}
