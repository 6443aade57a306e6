/*
 * Reply listing product image urls with heights, carrying its own status and msg fields instead of
 * extending BaseAPIResponse.
 */
package com.cyvevel.zoulele.api;

import java.util.List;

public class ProductImageResponse {
    public int status;
    public String msg;
    public List<com.cyvevel.zoulele.api.ProductImageResponse.SDItemDetailImgItemModel> imgs;

    public static class SDItemDetailImgItemModel {
        public String url;
        public int height;
    }
}
