/*
 * Response whose payload is a raw Map, so callers must cast the values they read.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

import java.util.Map;

public class BaseDataAPIResponse extends BaseAPIResponse {
    public Map data;
}
