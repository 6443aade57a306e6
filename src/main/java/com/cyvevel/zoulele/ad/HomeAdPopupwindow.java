/*
 * Builds a full-screen, focusable popup that shows a single ad image over a translucent backdrop,
 * sized from the ad's width and height. Tapping the image opens the ad through URLHandler and
 * closes the popup, while the close icon only closes it. Closing also sets GlobalApp's
 * pasteDialogNotShownOnce flag. The invite-code preference key is shared with AdsUtil, and the
 * submit routine here follows the same steps as the one in AdsUtil.
 */
package com.cyvevel.zoulele.ad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.UserInfoApiResponse;
import com.cyvevel.zoulele.base.event.UserNeedRefreshEvent;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.base.user.User;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeAdPopupwindow extends PopupWindow {
    /**
     * Preference key for an invite code awaiting submission. AdsUtil writes it before routing to
     * login, and a successful submit removes it.
     */
    public static final String kTCInviteCode = "kTCInviteCode";


    /**
     * Inflates through the application context's inflater, while Glide loads with the given
     * context.
     */
    public HomeAdPopupwindow(Context context, Ads ad) {
        super(context);

        LayoutInflater inflater =
                (LayoutInflater) GlobalApp.getApp().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_home_ads, null);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivAds = view.findViewById(R.id.iv_ad);

        // When both dimensions are known, only the image height is set, to 270 dp scaled by
        // height/width using integer division. For example, a 750x1000 ad gives 270*1000/750 = 360
        // dp, which dip2px converts to pixels. Otherwise the layout's own size stays.
        if (ad.width != 0 && ad.height != 0) {
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) ivAds.getLayoutParams();
            int imgWidth = 270;
            int imgHeight = imgWidth * ad.height / ad.width;
            adParams.height = CommonUtils.dip2px(imgHeight);
            ivAds.setLayoutParams(adParams);
        }

        // GIF URLs load as animated GIFs and are centre-cropped only when the view was sized to
        // the ad's ratio. Any exception from a load is swallowed, which leaves the image empty.
        if (ad.img.endsWith(".gif")) {
            if (ad.width != 0 && ad.height != 0) {
                try {
                    Glide.with(context).asGif()
                            .apply(RequestOptions.centerCropTransform())
                            .load(ad.img).into(ivAds);
                } catch (Exception e) {
                }
            } else {
                try {
                    Glide.with(context).asGif()
                            .load(ad.img).into(ivAds);
                } catch (Exception e) {
                }
            }

        } else {
            try {
                Glide.with(context).load(ad.img).into(ivAds);
            } catch (Exception e) {
            }
        }

        // Both buttons go through close, so the GlobalApp flag is set along with the dismiss.
        ivClose.setOnClickListener(v -> close());

        ivAds.setOnClickListener(v -> {
            URLHandler.open(ad);
            close();
        });

        // 设置PopupWindow的View
        this.setContentView(view);

        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);

        // 设置PopupWindow弹出的背景色
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));

        // 设置点击PopupWindow之外的区域,PopupWindow不消失
        this.setOutsideTouchable(false);
    }

    private void close() {
        dismiss();
        GlobalApp.getInstance().pasteDialogNotShownOnce = true;
    }


    /**
     * Only HTTP 200 with body status 200 syncs the user type and posts UserNeedRefreshEvent if it
     * changed, then clears kTCInviteCode and opens the ad target. Other statuses show at most the
     * server message, and failures do nothing.
     */
    private void beginSubmitCode(String code, Ads ad) {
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

                    PreferenceUtils.removeData(GlobalApp.getApp(), kTCInviteCode);
                    URLHandler.getInstance().openURL(ad.target);
                }
            }

            @Override
            public void onFailure(Call<UserInfoApiResponse> call, Throwable t) {
            }
        });
    }

}
