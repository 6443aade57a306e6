/*
 * Paged response with a list of chosen product items, a hideJD flag and a rule link.
 */
package com.cyvevel.zoulele.api.data.jd;

import com.cyvevel.zoulele.api.BasePageAPIResponse;
import com.cyvevel.zoulele.api.data.ProductLoveItemModel;

import java.util.List;

public class JDHomeModel extends BasePageAPIResponse {
    public List<ProductLoveItemModel> choiceItems;
    public boolean hideJD;
    public String ruleLink;
}
