/*
 * Holds the list of FansItem entries. items is null until the parser or setItems fills it.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.pojo.FansItem;

import java.util.List;

public class FansResponseData {
    private List<FansItem> items;

    public List<FansItem> getItems() {
        return items;
    }

    public void setItems(List<FansItem> items) {
        this.items = items;
    }
}
