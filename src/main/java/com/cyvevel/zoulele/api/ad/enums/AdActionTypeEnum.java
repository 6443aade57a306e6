package com.cyvevel.zoulele.api.ad.enums;

/**
 * 广告行为类型
 */
public enum AdActionTypeEnum {
    /**
     * The codes are sent as action_type to /eye/action and /eye/net/action.
     */
    AdActionTypeEnumShow(1, "展示"),
    AdActionTypeEnumClick(2, "点击");
    private int code;
    private String message;

    AdActionTypeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The number sent as action_type; getMessage is only a readable label.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
