// Stands in for Getui one-click login's GYResponse (com.g.gysdk, vendor-hosted): a result code and its
// JSON message.
package com.g.gysdk;

public class GYResponse {

    private final int mCode;
    private final String mMsg;

    GYResponse(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "GYResponse{code=" + mCode + ", msg=" + mMsg + "}";
    }
}
