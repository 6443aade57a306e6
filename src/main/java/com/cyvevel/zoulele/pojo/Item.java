/*
 * Holds one product record that Gson fills from JSON. @SerializedName maps snake_case keys such as
 * origin_price and item_id onto camelCase fields, and under Gson's default naming the unannotated
 * fields match keys of their own name. Prices, commissions, coupon amounts and sale counts are
 * kept as strings, so parsing and formatting happen wherever they are read. Every accessor is a
 * plain get or set with no checks. Because the class is Serializable, Java serialization also
 * writes imgs, recommends, scoreMapList and vipInfo, so their contents must be serializable for
 * that to succeed.
 */
package com.cyvevel.zoulele.pojo;

import com.google.gson.annotations.SerializedName;
import com.cyvevel.zoulele.base.loopview.Ads;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 商品项
 */

public class Item implements Serializable {
    private String title;
    private String cover;
    private String commission;
    private String price;
    /**
     * Filled from origin_price; Gson does not link it to the separate originPriceStr field below.
     */
    @SerializedName("origin_price")
    private String originPrice;
    private String coupon;
    @SerializedName("sale_num")
    private String saleNum;
    @SerializedName("image_name")
    private String imageName;

    /**
     * Has no key annotation, so it stays null unless the payload has an originPriceStr key or
     * setOriginPriceStr is called.
     */
    private String originPriceStr;

    /**
     * Each element deserializes as an Ads object.
     */
    private List<Ads> imgs;
    /**
     * Boolean read from is_mall; its accessors are isMall and setMall, so the field and the getter
     * share a name.
     */
    @SerializedName("is_mall")
    private boolean isMall;

    @SerializedName("coupon_click_url")
    private String couponClickUrl;
    /**
     * Unannotated, unlike couponClickUrl, so it reads a couponUrl key.
     */
    private String couponUrl;

    @SerializedName("item_id")
    private String itemId;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("brand_name")
    private String brandName;
    /**
     * Primitive int: a missing key leaves 0, and a non-numeric JSON value makes Gson throw.
     */
    private int commerce;
    @SerializedName("item_url")
    private String itemUrl;
    private String target;
    private String shareMsg;

    private String downloadLine;
    private String titleLine;

    /**
     * Not annotated and normally set through setPosition; defaults to 0.
     */
    private int position;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Declared after its accessors; like position, it defaults to 0 when absent.
     */
    private int source;

    /**
     * Read from award_commission and kept separate from commission above.
     */
    @SerializedName("award_commission")
    private String awardCommission;
    @SerializedName("buy_desc")
    private String buyDesc;

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public List<Ads> getImgs() {
        return imgs;
    }

    public void setImgs(List<Ads> imgs) {
        this.imgs = imgs;
    }

    public boolean isMall() {
        return isMall;
    }

    public void setMall(boolean mall) {
        isMall = mall;
    }

    public String getCouponClickUrl() {
        return couponClickUrl;
    }

    public void setCouponClickUrl(String couponClickUrl) {
        this.couponClickUrl = couponClickUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBuyDesc() {
        return buyDesc;
    }

    public void setBuyDesc(String buyDesc) {
        this.buyDesc = buyDesc;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getDownloadLine() {
        return downloadLine;
    }

    public void setDownloadLine(String downloadLine) {
        this.downloadLine = downloadLine;
    }

    public String getTitleLine() {
        return titleLine;
    }

    public void setTitleLine(String titleLine) {
        this.titleLine = titleLine;
    }

    public String getAwardCommission() {
        return awardCommission;
    }

    public void setAwardCommission(String awardCommission) {
        this.awardCommission = awardCommission;
    }

    public String getCouponPriceStr() {
        return couponPriceStr;
    }

    public void setCouponPriceStr(String couponPriceStr) {
        this.couponPriceStr = couponPriceStr;
    }

    public String getOriginPriceStr() {
        return originPriceStr;
    }

    public void setOriginPriceStr(String originPriceStr) {
        this.originPriceStr = originPriceStr;
    }

    /**
     * Backs getCouponPriceStr and setCouponPriceStr above; unannotated, like originPriceStr.
     */
    private String couponPriceStr;

    /**
     * Public and also reachable through isExpanded and setExpanded; it starts false, and Gson
     * fills it only from an isExpanded key.
     */
    public boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String recommendTitle;

    /**
     * Raw list: with no element type, Gson builds JSON objects as maps and numbers as Double.
     */
    public List recommends;

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public List getRecommends() {
        return recommends;
    }

    public void setRecommends(List recommends) {
        this.recommends = recommends;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCommerce() {
        return commerce;
    }

    public void setCommerce(int commerce) {
        this.commerce = commerce;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }


    /**
     * Read from the scores key; each element is an untyped map, so numeric values inside arrive as
     * Double.
     */
    @SerializedName("scores")
    private List<Map> scoreMapList;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Declared after its accessors; read from an introduce key.
     */
    private String introduce;

    public List<Map> getScoreMapList() {
        return scoreMapList;
    }

    public void setScoreMapList(List<Map> scoreMapList) {
        this.scoreMapList = scoreMapList;
    }

    /**
     * Read from vip_info as an untyped map, so callers must cast its values.
     */
    @SerializedName("vip_info")
    private Map vipInfo;



    public Map getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(Map vipInfo) {
        this.vipInfo = vipInfo;
    }
}
