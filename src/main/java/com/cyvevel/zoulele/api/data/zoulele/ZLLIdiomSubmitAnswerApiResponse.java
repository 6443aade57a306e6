/*
 * Response wrapper whose data holds a ZLLIdiomSubmitAnswerApiData, null if the server omits it.
 */
package com.cyvevel.zoulele.api.data.zoulele;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.data.zoulele.data.ZLLIdiomSubmitAnswerApiData;

public class ZLLIdiomSubmitAnswerApiResponse extends BaseAPIResponse {
    public ZLLIdiomSubmitAnswerApiData data;
}
