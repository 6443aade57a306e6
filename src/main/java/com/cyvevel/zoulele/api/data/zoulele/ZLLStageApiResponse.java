/*
 * Response wrapper whose data holds a ZLLHomeStageInfoData, null when absent.
 */
package com.cyvevel.zoulele.api.data.zoulele;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeStageInfoData;

public class ZLLStageApiResponse extends BaseAPIResponse {
    public ZLLHomeStageInfoData data;
}
