package com.cyvevel.zoulele.api;

import com.cyvevel.zoulele.pojo.Category;

import java.util.List;

/**
 * Category list for one theme; data is null when the reply has none.
 */
public class CategoryResponse extends BaseAPIResponse {

    private List<Category> data;

    /**
     * Returns the stored list itself; check it for null before iterating.
     */
    public List<Category> getData() {
        return data;
    }
}
