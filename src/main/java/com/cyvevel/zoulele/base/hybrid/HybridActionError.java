/*
 * Carries an error code and message for a hybrid action, with factories for the two fixed codes.
 */
package com.cyvevel.zoulele.base.hybrid;

/**
 * An action's error, returned to the page as {code, message}.
 */
public class HybridActionError {
    public static final int CODE_FAILED = 1;
    public static final int CODE_INVALID_PARAM = 2;

    public int code;
    public String message;

    public HybridActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static HybridActionError getFailedError() {
        return new HybridActionError(CODE_FAILED, "action failed");
    }

    /**
     * For paramName "url" the message is "invalid param: url", with code 2.
     */
    public static HybridActionError getInvalidParamError(String paramName) {
        return new HybridActionError(CODE_INVALID_PARAM, "invalid param: " + paramName);
    }
}
