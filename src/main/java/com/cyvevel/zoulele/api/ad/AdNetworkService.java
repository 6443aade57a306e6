/*
 * Retrofit interface for two form-encoded POST endpoints that take the same seven fields. The
 * upload utilities call these and enqueue the returned Call objects. Because the paths start with
 * a slash, Retrofit resolves them from the host root of the base URL.
 */
package com.cyvevel.zoulele.api.ad;

import com.cyvevel.zoulele.api.BaseAPIResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdNetworkService {
    /**
     * Used by AdEyeNetworkUploadUtils. A null String argument is omitted from the form rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("/eye/action")
    Call<BaseAPIResponse> eyeAction(@Field("ad_type") int ad_type,
                                    @Field("action_type") int action_type,
                                    @Field("request_id") String request_id,
                                    @Field("position_id") String position_id,
                                    @Field("uid") int uid,
                                    @Field("sdk_version") String sdk_version,
                                    @Field("extra") String extra);


    /**
     * Same fields as eyeAction, posted to a separate path. Used by AdEyeNetNetworkUploadUtils,
     * which always sends a fixed sdk_version.
     */
    @FormUrlEncoded
    @POST("/eye/net/action")
    Call<BaseAPIResponse> eyeNetAction(@Field("ad_type") int ad_type,
                                       @Field("action_type") int action_type,
                                       @Field("request_id") String request_id,
                                       @Field("position_id") String position_id,
                                       @Field("uid") int uid,
                                       @Field("sdk_version") String sdk_version,
                                       @Field("extra") String extra);

}
