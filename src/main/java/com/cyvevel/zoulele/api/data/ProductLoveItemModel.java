/*
 * Product item model. @SerializedName maps snake_case JSON keys onto camelCase fields, and the
 * other fields match by their own names.
 */
package com.cyvevel.zoulele.api.data;

import com.google.gson.annotations.SerializedName;

public class ProductLoveItemModel {

    public String cover;
    @SerializedName("image_name")
    public String imageName;
    @SerializedName("price_str")
    public String priceStr;
    @SerializedName("origin_price_str")
    public String originPriceStr;


    /**
     * commerce is the only int field. Every price, commission and sale count is kept as the string
     * received.
     */
    public int commerce;
    public String commission;
    public String couponUrl;
    public String title;
    public String price;
    public String coupon;
    @SerializedName("origin_price")
    public String originPrice;
    @SerializedName("sale_num")
    public String saleNum;
    public String target;
    @SerializedName("item_id")
    public String itemId;
}
