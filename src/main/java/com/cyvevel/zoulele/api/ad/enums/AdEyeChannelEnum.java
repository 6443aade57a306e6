/*
 * Lists the two ad channels, each with a code string matched against the reply and a Chinese label
 * for display.
 */
package com.cyvevel.zoulele.api.ad.enums;

/**
 * 广告渠道，与 /ad/eye 返回的 type 比较
 */
public enum AdEyeChannelEnum {
    AdEyeChannelEnumNET("net", "网盟"),
    AdEyeChannelEnumPangolin("pangolin", "穿山甲");
    private String code;
    private String message;

    AdEyeChannelEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
