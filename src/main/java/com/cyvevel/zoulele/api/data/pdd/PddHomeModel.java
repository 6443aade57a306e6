/*
 * Paged response holding chosen product items, a hidePinduoduo flag and a rule link.
 */
package com.cyvevel.zoulele.api.data.pdd;

import com.cyvevel.zoulele.api.BasePageAPIResponse;
import com.cyvevel.zoulele.api.data.ProductLoveItemModel;

import java.util.List;

public class PddHomeModel extends BasePageAPIResponse {
    public List<ProductLoveItemModel> choiceItems;
    public boolean hidePinduoduo;
    public String ruleLink;
}
