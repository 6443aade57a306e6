/*
 * Pairs the shared BaseAPIResponse fields with one ZLLWheelSubmitApiData.
 */
package com.cyvevel.zoulele.api.data.zoulele.wheel;

import com.cyvevel.zoulele.api.BaseAPIResponse;

public class ZLLWheelSubmitApiResponse extends BaseAPIResponse {
    public ZLLWheelSubmitApiData data;

}
