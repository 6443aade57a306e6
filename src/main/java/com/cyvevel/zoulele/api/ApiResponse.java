package com.cyvevel.zoulele.api;

import java.util.HashMap;

/**
 * Generic reply: status and msg at the top level and a free-form data map.
 */
public class ApiResponse {

    private int status;

    private String msg;

    /**
     * A raw HashMap, so callers read its values by key; null when the reply has no data.
     */
    private HashMap data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap getData() {
        return data;
    }
}
