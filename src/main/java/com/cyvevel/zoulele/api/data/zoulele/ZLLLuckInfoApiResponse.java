/*
 * Response wrapper whose data is a ZLLHomeLuckLimitInfoData, null when not returned.
 */
package com.cyvevel.zoulele.api.data.zoulele;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeLuckLimitInfoData;

public class ZLLLuckInfoApiResponse extends BaseAPIResponse {
    public ZLLHomeLuckLimitInfoData data;
}
