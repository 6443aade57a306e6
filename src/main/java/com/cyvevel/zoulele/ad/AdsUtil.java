/*
 * Requests ad slots from the server and posts one AdsCallBackEvent per slot on EventBus. Whenever
 * the home popup slot is requested but will not show, it calls DialogPriorityManager.next(). The
 * popup is limited to once per calendar day, and a new-user flag is kept in PreferenceUtils. The
 * invite-code dialog checks a code, then either submits it or stores it and routes to login.
 */
package com.cyvevel.zoulele.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.UserInfoApiResponse;
import com.cyvevel.zoulele.base.dialog.DialogPriorityManager;
import com.cyvevel.zoulele.base.event.AdsCallBackEvent;
import com.cyvevel.zoulele.base.event.UserNeedRefreshEvent;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.user.User;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsUtil {
    /**
     * Preference key holding the last day, formatted yyyy-MM-dd, on which the home popup was
     * allowed. It is written only by shouldShowHomePopupAd.
     */
    private static final String HOME_POPUP_AD_LASTIME = "HOME_POPUP_AD_LASTIME";
    /**
     * Preference flag that is set once the popup slot returns a non-empty list. While it is unset,
     * popup requests are sent with isNewUser true.
     */
    private final static String HOME_POPUP_NEW_USER = "HOME_POPUP_NEW_USER";


    /**
     * aids is a comma-separated list of slot ids such as "11,16". A null service or empty aids
     * returns without a request and without calling DialogPriorityManager.next().
     */
    public static void startLoadAds(NetworkService networkService, final String aids) {
        if (null == networkService) {
            return;
        }

        if (TextUtils.isEmpty(aids)) {
            return;
        }

        boolean isNewUser = false;
        // The daily limit and the new-user flag apply only when aids is exactly the popup id. A
        // combined list like "11,16" skips both checks and sends isNewUser false.
        if (aids.equals(String.valueOf(AdsConst.AD_HOME_POPUP))) {
            // The check also records today as shown, so a second call on the same day returns
            // false. In that case the queue is advanced here instead of after a response.
            if (!shouldShowHomePopupAd()){
                DialogPriorityManager.getInstance().next();
                return;
            }
            isNewUser = !PreferenceUtils.getBoolean(GlobalApp.getApp(), HOME_POPUP_NEW_USER);
        }

        networkService.ads(aids, isNewUser).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
                boolean popupHandled = false;
                // A non-200 code or a null body posts no events, and only the popup release below
                // runs.
                if (response.code() == 200) {
                    Map map = response.body();
                    if (null != map) {
                        // Slots are handled in request order, and each slot with a non-empty list
                        // gets its own event.
                        for (String key : Arrays.asList(aids.split(","))) {
                            // Each id must parse as an int. Ids missing from ADS_MAPPING are
                            // skipped without an event.
                            int type = Integer.parseInt(key);
                            String jsKey = AdsConst.ADS_MAPPING.get(type);
                            if (TextUtils.isEmpty(jsKey)) {
                                continue;
                            }
                            Object value = MapUtils.getObject(map, jsKey, null);
                            List<Ads> adses = null;

                            // A null or non-list value yields an event with a null list and an
                            // empty title. An empty list yields no event at all.
                            if (value != null && value instanceof List) {
                                List tempAds = (List) value;
                                if (tempAds != null && tempAds.size() > 0) {
                                    // Serializes the raw list of maps back to JSON so that Gson
                                    // can rebuild it as typed Ads objects.
                                    String jsonString = new Gson().toJson(tempAds);
                                    adses = new Gson().fromJson(jsonString, new TypeToken<List<Ads>>() {
                                    }.getType());

                                    if (type == AdsConst.AD_HOME_POPUP) {
                                        // This is set before validation, so even a rejected popup
                                        // ad counts as handled. notExecutePopAd then does not call
                                        // next() a second time.
                                        popupHandled = true;
                                        PreferenceUtils.setBoolean(GlobalApp.getApp(), HOME_POPUP_NEW_USER, true);
                                        if (adses == null || adses.isEmpty()
                                                || adses.get(0) == null) {
                                            DialogPriorityManager.getInstance().next();
                                            continue;
                                        }

                                        Ads ad = adses.get(0);
                                        // A popup ad without a target is dropped: next() is called
                                        // and no event is posted.
                                        if (ad.target == null || TextUtils.isEmpty(ad.target)) {
                                            DialogPriorityManager.getInstance().next();
                                            continue;
                                        }

                                    }

                                    // The slot's title comes from the sibling key with a _title
                                    // suffix, e.g. shengdou_16s_title for slot 16. It defaults to
                                    // an empty string.
                                    String adsTitle = MapUtils.getString(map, String.format("%s_title", jsKey), "");
                                    AdsCallBackEvent adsCallBackEvent = new AdsCallBackEvent(type, adses, adsTitle);
                                    EventBus.getDefault().post(adsCallBackEvent);
                                    continue;
                                }
                            } else {
                                AdsCallBackEvent adsCallBackEvent = new AdsCallBackEvent(type, null, "");
                                EventBus.getDefault().post(adsCallBackEvent);
                            }
                        }
                    }
                }
                // Unless the popup slot was handled with a list, a pending popup still releases
                // the dialog queue.
                if (!popupHandled) {
                    notExecutePopAd(aids);
                }
            }

            @Override
            public void onFailure(Call<Map<String, Object>> call, Throwable t) {
                // 请求广告失败,仍执行服务
                notExecutePopAd(aids);
            }
        });
    }


    /**
     * Calls DialogPriorityManager.next() once for each popup id found in aids, so a popup request
     * that produced nothing still releases the queue. Other ids are ignored.
     */
    private static void notExecutePopAd(String aids) {
        if (aids != null && !TextUtils.isEmpty(aids)) {
            for (String key : Arrays.asList(aids.split(","))) {
                int type = Integer.parseInt(key);

                if (type == AdsConst.AD_HOME_POPUP) {
                    DialogPriorityManager.getInstance().next();
                }
            }
        }
    }


    /**
     * Compares the stored day string with today's, formatted in the default locale. When they
     * differ or nothing is stored, it saves today and returns true, so calling it is not a pure
     * query.
     */
    public static boolean shouldShowHomePopupAd() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long timeToday = System.currentTimeMillis();
        Date dateToday = new Date(timeToday);
        String today = format.format(dateToday);
        String homePopupAdLasttime = PreferenceUtils.getString(GlobalApp.getApp(), HOME_POPUP_AD_LASTIME, "");
        if (!TextUtils.isEmpty(homePopupAdLasttime) && homePopupAdLasttime.equals(today)) {
            return false;
        } else {
            PreferenceUtils.setString(GlobalApp.getApp(), HOME_POPUP_AD_LASTIME, today);
            return true;
        }
    }


    /**
     * Shows a text-input dialog for an invite code tied to ad. An empty entry shows a toast and
     * reopens the dialog by calling itself.
     */
    public static void inputInviteCode(Context context, Ads ad) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请输入邀请码");

        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_text_input, null);
        final EditText input = view.findViewById(R.id.input);
        input.setHint("请输入邀请码");
        input.setInputType(InputType.TYPE_CLASS_TEXT);

        builder.setView(view);

        builder.setPositiveButton("确定", (dialog, which) -> {
            String code = input.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast("邀请码不能为空");
                inputInviteCode(context, ad);
                return;
            }

            NetworkService mService = GlobalApp.getInstance().getNetworkService();
            // checkCode only validates the code. Its msg is shown as a toast whenever it is
            // non-empty, whatever the status.
            mService.checkCode(code).enqueue(new Callback<UserInfoApiResponse>() {
                @Override
                public void onResponse(Call<UserInfoApiResponse> call, Response<UserInfoApiResponse> response) {
                    // HTTP errors, null bodies and network failures end silently without reopening
                    // the dialog.
                    if (response.code() != 200 || response.body() == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(response.body().msg)) {
                        ToastHelper.showToast(response.body().msg);
                    }

                    // Any status other than 200 reopens the dialog for another try.
                    if (response.body().status == 200) {

                        //如果用户已登录,开始提交邀请码
                        if (ZouleleUser.isUserLoggedIn()) {
                            beginSubmitCode(code, ad);

                        } else {
                            //如果用户未登录,保存邀请码并跳转到登录页面
                            PreferenceUtils.setString(GlobalApp.getApp(), HomeAdPopupwindow.kTCInviteCode, code);
                            // Passes source 100 and the ad's target to the login route. The code
                            // stays saved under kTCInviteCode until a successful submit removes
                            // it.
                            ARouter.getInstance().build("/user/login").withInt("source", 100)
                                    .withString("ad_target", ad.target).navigation();
                        }
                    } else {
                        //重新输入
                        inputInviteCode(context, ad);
                    }
                }

                @Override
                public void onFailure(Call<UserInfoApiResponse> call, Throwable t) {
                }
            });
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.cancel());

        builder.show();

    }


    /**
     * Only HTTP 200 with body status 200 updates the stored user type and posts
     * UserNeedRefreshEvent if the type changed. It then clears the pending code and opens the ad
     * target.
     */
    private static void beginSubmitCode(String code, Ads ad) {
        GlobalApp.getInstance().getNetworkService().submitCode(code).enqueue(new Callback<UserInfoApiResponse>() {
            @Override
            public void onResponse(Call<UserInfoApiResponse> call, Response<UserInfoApiResponse> response) {
                if (response.code() != 200) {
                    return;
                }

                if (response.body() != null && !TextUtils.isEmpty(response.body().msg)) {
                    ToastHelper.showToast(response.body().msg);
                }

                if (response.body() != null && response.body().status == 200) {
                    UserInfoApiResponse userInfo = response.body();
                    if (User.getUserType() != userInfo.userType) {
                        Log.d("user", "用户等级变更");
                        User.setUserType(userInfo.userType);
                        EventBus.getDefault().post(new UserNeedRefreshEvent());
                    }

                    PreferenceUtils.removeData(GlobalApp.getApp(), HomeAdPopupwindow.kTCInviteCode);
                    URLHandler.getInstance().openURL(ad.target);
                }
            }

            @Override
            public void onFailure(Call<UserInfoApiResponse> call, Throwable t) {
            }
        });
    }
}
