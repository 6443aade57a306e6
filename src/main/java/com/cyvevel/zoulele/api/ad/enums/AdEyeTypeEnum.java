/*
 * Ad kinds, each with a numeric code and a display label. The upload utilities post getCode as the
 * ad_type field.
 */
package com.cyvevel.zoulele.api.ad.enums;

/**
 * 广告类型
 */
public enum AdEyeTypeEnum {
    /**
     * Codes run from 10001 to 10005 in declaration order.
     */
    AdEyeTypeEnumInter(10001, "插屏广告"),
    AdEyeTypeEnumExpress(10002, "信息流广告"),
    AdEyeTypeEnumRewardVideo(10003, "激励视频广告"),
    AdEyeTypeEnumBanner(10004, "Banner广告"),
    AdEyeTypeEnumSplash(10005, "开屏广告");
    private int code;
    private String message;

    AdEyeTypeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
