/*
 * Declares the app's HTTP endpoints as a Retrofit interface: a Retrofit instance builds the
 * implementation, and each method returns an unstarted Call whose reply body is parsed into the
 * named type. GET methods send their arguments as URL query parameters, form-encoded POSTs send
 * them as form fields, and the other POSTs declare no fields at all. A Call does nothing until it
 * is executed or enqueued, and it can run only once, so repeating a request needs a clone. Several
 * endpoints are declared more than once with different parameter sets, and the overload a caller
 * picks decides which fields the server receives.
 */
package com.cyvevel.zoulele.api;

import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.api.data.AuthOpenAppModel;
import com.cyvevel.zoulele.api.data.BalanceApiResponse;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.api.data.FansApiResponse;
import com.cyvevel.zoulele.api.data.OrdersApiResponse;
import com.cyvevel.zoulele.api.data.SettingsModel;
import com.cyvevel.zoulele.api.data.UserInfoApiResponse;
import com.cyvevel.zoulele.api.data.jd.JDHomeModel;
import com.cyvevel.zoulele.api.data.pdd.PddHomeModel;
import com.cyvevel.zoulele.api.data.zoulele.ZLLHomeInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLHomePopularActivitiesApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLIdiomHomeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLIdiomSubmitAnswerApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLLuckInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStageApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStepExchangeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLStepOfflineCoinInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ZLLUserInfoApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.api.data.zoulele.scratch.ZLLScratchHomeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelHomeApiResponse;
import com.cyvevel.zoulele.api.data.zoulele.wheel.ZLLWheelSubmitApiResponse;
import com.cyvevel.zoulele.base.update.UpdateResponse;
import com.cyvevel.zoulele.search.pojo.SearchHotLabelList;
import com.cyvevel.zoulele.search.pojo.SearchSuggestResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NetworkService {

    /**
     * Only the shared status and msg envelope is parsed from the reply.
     */
    @GET("/user/logout")
    Call<BaseAPIResponse> logout();

    @GET("/jd/mall_link")
    Call<ApiResponse> acceptJdMallLink();

    @GET("/pdd/mall_link")
    Call<ApiResponse> acceptPddMallLink();

    /**
     * The link is sent as a query value, so Retrofit URL-encodes it: a link containing & or ? is
     * escaped and does not split the query.
     */
    @GET("/jd/convert_link")
    Call<ApiResponse> convertJdLink(@Query("link") String link);

    /**
     * The keyword argument goes out under the query name target, next to the numeric type.
     */
    @GET("/pdd/convert_link")
    Call<ApiResponse> convertPddLink(@Query("type") int type, @Query("target") String keyword);

    @GET("/sales/items")
    Call<ItemResponse> getSalesItems();

    @GET("/moods/items")
    Call<ItemResponse> getMoodsItems();

    @GET("/jd/home")
    Call<JDHomeModel> jdHome(@Query("page") int page);

    @GET("/pdd/home")
    Call<PddHomeModel> pddHome(@Query("page") int page);

    @GET("/order/list")
    Call<OrdersApiResponse> orders(@Query("page") int page, @Query("cat") String cat, @Query("commerce") String commerce);

    @GET("/balance/info")
    Call<BalanceApiResponse> balanceInfo(@Query("page") int page);

    @GET("/fans/list")
    Call<FansApiResponse> fans(@Query("page") int page);

    /**
     * Both ads overloads call the same path. This one leaves new_user out entirely, and the next
     * sends it as true or false. The reply is parsed into a loose map, so callers read keys and
     * cast the values themselves.
     */
    @GET("/app/ads")
    Call<Map<String, Object>> ads(@Query("ad_id") String ad_id);

    @GET("/app/ads")
    Call<Map<String, Object>> ads(@Query("ad_id") String ad_id, @Query("new_user") boolean new_user);

    /**
     * Like ads, config and rtConfig below return untyped maps keyed by the reply's field names.
     */
    @GET("/app/config")
    Call<Map<String, Object>> config();

    @GET("/app/rt_config")
    Call<Map<String, Object>> rtConfig();

    @GET("/app/card_config")
    Call<ApiResponse> cardConfig();

    /**
     * The two getItems overloads share a name but call different paths. This one searches by text
     * q and category, with show_coupon sent as true or false. The next lists home items by numeric
     * cid.
     */
    @GET("/search/v2/items")
    Call<ItemResponse> getItems(@Query("q") String q, @Query("cat") String cat, @Query("page") int page, @Query("sort") String baseSort, @Query("show_coupon") boolean b);

    @GET("/home/v2/items")
    Call<ItemResponse> getItems(@Query("cid") int i, @Query("page") int page, @Query("sort") String baseSort);

    @GET("/search/hot/words")
    Call<SearchHotLabelList> hotwordsList(@Query("cat") String cat);

    @GET("/search/item/suggest")
    Call<SearchSuggestResult> suggestWords(@Query("keyword") String keyword);

    /**
     * Filters by both a theme id and a category id, plus the page and sort order.
     */
    @GET("/theme/items")
    Call<ItemResponse> getThemeItems(@Query("tid") int tid, @Query("cid") int cid, @Query("page") int page, @Query("sort") String baseSort);

    /**
     * goodsId is sent under the query name item_id, together with a numeric source.
     */
    @GET("/detail/v2/item")
    Call<ItemDetailResponse> getDetailItem(@Query("item_id") String goodsId, @Query("source") int source);

    @GET("/cat/all")
    Call<CategoryResponse> getCats(@Query("tid") int tid);

    @GET("/user/info")
    Call<ZLLUserInfoApiResponse> zllUserInfo();

    /**
     * Posts the code as a form field. submitCode below posts the same field to /user/invite and
     * parses the same response type.
     */
    @FormUrlEncoded
    @POST("/invite/check")
    Call<UserInfoApiResponse> checkCode(@Field("code") String code);

    /**
     * The shorter overload omits couponUrl from the query. The longer one sends it URL-encoded,
     * like any other query value.
     */
    @GET("/zll/coupon/accept")
    Call<ApiResponse> acceptCoupon(@Query("item_id") String item_id, @Query("cat") String cat);

    @GET("/zll/coupon/accept")
    Call<ApiResponse> acceptCoupon(@Query("item_id") String item_id, @Query("cat") String cat, @Query("couponUrl") String couponUrl);

    /**
     * isMall is sent as is_mall with the value true or false. The reply is a list of image urls
     * with heights.
     */
    @GET("/detail/urls")
    Call<ProductImageResponse> getItemImages(@Query("item_url") String item_url, @Query("is_mall") boolean isMall);

    @FormUrlEncoded
    @POST("/action/click")
    Call<BaseDataAPIResponse> actionClick(@Field("ad_scene") String adScene);

    @FormUrlEncoded
    @POST("/user/invite")
    Call<UserInfoApiResponse> submitCode(@Field("code") String code);

    /**
     * mAppSource is sent under the form field name app_info.
     */
    @FormUrlEncoded
    @POST("/app/android/check_app_update")
    Call<UpdateResponse> checkAppUpdate(@Field("app_info") String mAppSource);

    /**
     * Both login calls parse AuthQuickAppResponse. This one posts three tokens as gyuid, gytoken
     * and token, while authQuick posts passport and token.
     */
    @FormUrlEncoded
    @POST("/user/gy/login")
    Call<AuthQuickAppResponse> authOneKey(@Field("gyuid") String gyuid, @Field("gytoken") String gytoken, @Field("token") String token);

    @FormUrlEncoded
    @POST("/user/login")
    Call<AuthQuickAppResponse> authQuick(@Field("passport") String passport, @Field("token") String token);

    @FormUrlEncoded
    @POST("/sms/send")
    Call<BaseAPIResponse> codeSend(@Field("mobile_no") String phone);

    @FormUrlEncoded
    @POST("/order/submit")
    Call<BaseAPIResponse> submitOrder(@Field("order_no") String orderNumber);

    /**
     * vendor goes out as push_src, and switchStatus goes out as enable, a number rather than a
     * boolean.
     */
    @FormUrlEncoded
    @POST("/app/push/token/update")
    Call<BaseAPIResponse> pushTokenUpdate(@Field("token") String token, @Field("push_src") String vendor, @Field("enable") int switchStatus);

    @FormUrlEncoded
    @POST("/alipay/modify")
    Call<BaseAPIResponse> alipay(@Field("alipay") String alipay);

    @FormUrlEncoded
    @POST("/app/open/auth")
    Call<AuthOpenAppModel> authOpenApp(@Field("code") String code);

    @FormUrlEncoded
    @POST("/detail/v2/createShareCode")
    Call<ApiResponse> createShareCode(@Field("item_id") String itemId, @Field("title") String title, @Field("cover") String cover);

    /**
     * A POST with no form annotation and no parameters sends no fields. The same holds for
     * marketLaunch, wheelSubmit and the bare receive and withdraw calls.
     */
    @POST("/vip/clear")
    Call<BaseAPIResponse> unboundTBAuth();

    /**
     * getAd, getEyeAd and getEyeAppStartAd each post only ad_scene. The two eye endpoints share
     * AdEyeResponse.
     */
    @FormUrlEncoded
    @POST("/ad/new_ad")
    Call<AdResponse> getAd(@Field("ad_scene") String ad_scene);

    @FormUrlEncoded
    @POST("/ad/eye")
    Call<AdEyeResponse> getEyeAd(@Field("ad_scene") String ad_scene);

    @FormUrlEncoded
    @POST("/ad/eye/app_start")
    Call<AdEyeResponse> getEyeAppStartAd(@Field("ad_scene") String ad_scene);

    @POST("/zll/market/launch")
    Call<AdResponse> marketLaunch();

    // Start
    // zou le le

    @GET("/home/info")
    Call<ZLLHomeInfoApiResponse> zllHomeInfo(@Query("today_step") int todayStep);

    @GET("/sign/info")
    Call<BaseDataAPIResponse> zllSignInfo();

    @GET("/newly/user")
    Call<BaseDataAPIResponse> zllNewlyUser();

    @GET("/scratch/home")
    Call<ZLLScratchHomeApiResponse> scratchHome();

    @GET("/wheel/home")
    Call<ZLLWheelHomeApiResponse> wheelHome();

    @POST("/wheel/submit")
    Call<ZLLWheelSubmitApiResponse> wheelSubmit();

    /**
     * Even though it accepts an award, this is a GET, so award_progress travels in the URL query.
     */
    @GET("/wheel/extra_award/accept")
    Call<BaseDataAPIResponse> wheelExtraAwardAccept(@Query("award_progress") int awardProgress);

    @GET("/idiom/home")
    Call<ZLLIdiomHomeApiResponse> idiomHome();

    @GET("/home/popular_activities")
    Call<ZLLHomePopularActivitiesApiResponse> homePopularActivities();

    /**
     * isRight is sent as the form value true or false.
     */
    @FormUrlEncoded
    @POST("/idiom/action")
    Call<BaseDataAPIResponse> idiomAction(@Field("is_right") boolean isRight);

    @FormUrlEncoded
    @POST("/idiom/submit_answer")
    Call<ZLLIdiomSubmitAnswerApiResponse> idiomSubmitAnswer(@Field("idiom_id") String idiomId, @Field("answer") String answer);

    /**
     * Four receiveAwards overloads post to the same path, and the server sees only the fields of
     * the one chosen. Java picks the overload by argument type: receiveAwards(type, true) sends
     * type and from_ad_video=true, while receiveAwards(type, 50) sends type and expect_gold=50.
     */
    @FormUrlEncoded
    @POST("/receive/awards")
    Call<BaseDataAPIResponse> receiveAwards(@Field("type") String type);

    @FormUrlEncoded
    @POST("/receive/awards")
    Call<BaseDataAPIResponse> receiveAwards(@Field("type") String type, @Field("from_ad_video") boolean fromAdVideo);

    @FormUrlEncoded
    @POST("/receive/awards")
    Call<BaseDataAPIResponse> receiveAwards(@Field("type") String type, @Field("from_ad_video") boolean fromAdVideo, @Field("extra_params") String extraParams);

    @FormUrlEncoded
    @POST("/receive/awards")
    Call<BaseDataAPIResponse> receiveAwards(@Field("type") String type, @Field("expect_gold") int expectGold);

    @FormUrlEncoded
    @POST("/receive/ad_awards")
    Call<BaseDataAPIResponse> receiveAdAwards(@Field("coin_uuid") String coinUuid, @Field("type") String type);

    /**
     * The step count is posted as the walk_steps form field.
     */
    @FormUrlEncoded
    @POST("/steps/report_steps")
    Call<BaseAPIResponse> reportSteps(@Field("walk_steps") int walkSteps);

    @FormUrlEncoded
    @POST("/receive/luck")
    Call<ZLLLuckInfoApiResponse> receiveLuck(@Field("type") String type);

    /**
     * Both random-coin calls below are bare POSTs that differ only in path. Their replies come
     * back in the generic data envelope.
     */
    @POST("/receive/random_coin_info")
    Call<BaseDataAPIResponse> receiveRandomCoinInfo();

    @POST("/receive/check_random_coin_info")
    Call<BaseDataAPIResponse> receiveCheckRandomCoinInfo();

    @POST("/receive/step_exchange")
    Call<ZLLStepExchangeApiResponse> receiveStepExchange();

    @POST("/receive/stage")
    Call<ZLLStageApiResponse> receiveStage();

    @POST("/receive/offline_coin_info")
    Call<ZLLStepOfflineCoinInfoApiResponse> receiveOfflineCoinInfo();

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root. With a base URL ending in /api/, this becomes /api/task/config/devlog,
     * while /task/get_task_info below stays at the root.
     */
    @GET("task/config/devlog")
    Call<BaseDataAPIResponse> getTaskDevLogUrl();

    /**
     * get_task_info and get_task_count_down_info both pass the task kind as the task_type query.
     */
    @GET("/task/get_task_info")
    Call<BaseDataAPIResponse> get_task_info(@Query("task_type") String type);

    @GET("/task/get_task_count_down_info")
    Call<BaseDataAPIResponse> get_task_count_down_info(@Query("task_type") String type);

    @POST("/withdraw/submit")
    Call<ApiResponse> withdraw();

    /**
     * This path also lacks a leading slash, so it resolves relative to the base URL's path.
     */
    @GET("zll/settings/info")
    Call<SettingsModel> settingsInfo();

    // End
    // zou le le
}
