/*
 * Wraps a ZLLWheelHomeApiData in the shared BaseAPIResponse fields.
 */
package com.cyvevel.zoulele.api.data.zoulele.wheel;

import com.cyvevel.zoulele.api.BaseAPIResponse;

public class ZLLWheelHomeApiResponse extends BaseAPIResponse {
    public ZLLWheelHomeApiData data;
}
