/*
 * Adds a public ZLLScratchHomeApiData field to the shared BaseAPIResponse fields.
 */
package com.cyvevel.zoulele.api.data.zoulele.scratch;

import com.cyvevel.zoulele.api.BaseAPIResponse;

public class ZLLScratchHomeApiResponse extends BaseAPIResponse{
    public ZLLScratchHomeApiData data;
}
