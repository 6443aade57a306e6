/*
 * Response wrapper whose data carries a ZLLHomeStepExchangeInfoData, null if not supplied.
 */
package com.cyvevel.zoulele.api.data.zoulele;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLHomeStepExchangeInfoData;

public class ZLLStepExchangeApiResponse extends BaseAPIResponse {
    public ZLLHomeStepExchangeInfoData data;
}
