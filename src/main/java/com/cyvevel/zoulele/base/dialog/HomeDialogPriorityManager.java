/*
 * Queues the home-screen popups (a newly-user reward alert, a sign-in alert, an app update check
 * and a final "done" event) through the DialogPriorityManager singleton, in slots 0 to 3. start()
 * posts a type-1 HomeDialogsHasShownEvent, sizes the manager and registers the four callbacks.
 * Each of the first three callbacks either shows a dialog or calls
 * DialogPriorityManager.getInstance().next() when there is nothing to show or a step fails. The
 * update step is limited to once per calendar day by a date string kept in preferences.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.data.BaseDataAPIResponse;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.logic.SignDialogUtils;
import com.cyvevel.zoulele.base.event.HomeDialogsHasShownEvent;
import com.cyvevel.zoulele.base.event.zoulele.UserNewlyEvent;
import com.cyvevel.zoulele.base.update.UpdateAgent;
import com.cyvevel.zoulele.base.update.UpdateStatus;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页弹窗管理(新人引导 + 签到弹窗  -->更新)
 */
public class HomeDialogPriorityManager {
    /**
     * Must equal the number of add() calls in start(), which use indices 0 to 3; adding or
     * removing a step means changing both.
     */
    private static final int TOTAL_COUNT = 4;
    /**
     * Preference key holding the yyyy-MM-dd string of the last day shouldCheckUpdate() returned
     * true.
     */
    private static final String CHECK_UPDATE_LASTIME = "CHECK_UPDATE_LASTIME";

    /**
     * Slot 0 asks the server through zllNewlyUser(). The alert appears only when status is 200 and
     * show_newly_alert is true. A null response, body or data, any other status, a network failure
     * or a synchronous exception all call next() instead.
     */
    private DialogPriorityManager.RequestDialogCallBack newlyDialog
            = () -> {
        try {
            GlobalApp.getInstance().getNetworkService().zllNewlyUser().enqueue(new Callback<BaseDataAPIResponse>() {

                @Override
                public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                    if (response == null || response.body() == null || response.body().data == null) {
                        DialogPriorityManager.getInstance().next();
                        return;
                    }
                    if (response.body().status == 200) {
                        Map map = response.body().data;
                        // The default of false means a missing or unparsable flag counts as "no
                        // alert".
                        boolean showDialog = MapUtils.getBooleanValue(map, "show_newly_alert", false);
                        if (showDialog) {
                            // After this the chain advances from the alert's close button, or from
                            // showNewlyAlert's catch block if building the dialog throws.
                            showNewlyAlert(map);
                        } else {
                            DialogPriorityManager.getInstance().next();
                        }

                    } else {
                        DialogPriorityManager.getInstance().next();
                    }
                }

                @Override
                public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                    DialogPriorityManager.getInstance().next();
                }
            });
        } catch (Exception e) {
            DialogPriorityManager.getInstance().next();
        }
    };
    /**
     * Slot 1 follows the same pattern with zllSignInfo() and the show_sign_alert flag. Once the
     * map is handed to SignDialogUtils.signAlert, this callback does not call next() itself.
     */
    private DialogPriorityManager.RequestDialogCallBack homePopDialog = () -> {
        try{
            GlobalApp.getInstance().getNetworkService().zllSignInfo().enqueue(new Callback<BaseDataAPIResponse>() {

                @Override
                public void onResponse(Call<BaseDataAPIResponse> call, Response<BaseDataAPIResponse> response) {
                    if (response == null || response.body() == null || response.body().data == null) {
                        DialogPriorityManager.getInstance().next();
                        return;
                    }
                    if (response.body().status == 200) {
                        Map map = response.body().data;
                        boolean showDialog = MapUtils.getBooleanValue(map, "show_sign_alert", false);
                        if (showDialog) {
                            SignDialogUtils.signAlert(map);
                        } else {
                            DialogPriorityManager.getInstance().next();
                        }
                    } else {
                        DialogPriorityManager.getInstance().next();
                    }
                }

                @Override
                public void onFailure(Call<BaseDataAPIResponse> call, Throwable t) {
                    DialogPriorityManager.getInstance().next();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            DialogPriorityManager.getInstance().next();
        }


    };
    /**
     * Slot 2 passes false so that no "already latest" toast appears on the home screen;
     * checkUpdate() calls next() itself when it skips or finds no update.
     */
    private DialogPriorityManager.RequestDialogCallBack update = () -> {
        try {
            checkUpdate(false);
        } catch (Exception e) {
            DialogPriorityManager.getInstance().next();
        }
    };


    /**
     * Slot 3 is the last queued step, so it calls no next(). It only posts a
     * HomeDialogsHasShownEvent with its type left unset, which lets listeners tell the end apart
     * from the type-1 event posted by start().
     */
    private DialogPriorityManager.RequestDialogCallBack over = () -> {
        EventBus.getDefault().post(new HomeDialogsHasShownEvent());
    };

    /**
     * The start event (type 1) is posted before any popup work is queued.
     */
    public void start() {
        HomeDialogsHasShownEvent event = new HomeDialogsHasShownEvent();
        event.type = 1;
        EventBus.getDefault().post(event);

        // init() comes before the add() calls. The indices give the order: newly alert, sign
        // alert, update, finish event.
        DialogPriorityManager.getInstance().init(TOTAL_COUNT);
        DialogPriorityManager.getInstance().add(newlyDialog, 0);
        DialogPriorityManager.getInstance().add(homePopDialog, 1);
        DialogPriorityManager.getInstance().add(update, 2);
        DialogPriorityManager.getInstance().add(over, 3);

    }

    /**
     * Builds and shows the newly-user alert from the server map. A null map returns without
     * calling next(); any exception caught below advances the chain instead.
     */
    private static void showNewlyAlert(Map map){
        if (map == null) {
            return;
        }

        try{
        // The dialog is built on whatever context PeaApp reports as current at response time.
        Context context = PeaApp.getCurrentContext();
        Dialog dialog = new Dialog(context, R.style.theme_dialog);
        View contentView = View.inflate(context, R.layout.dialog_guide_reward_show_dialog, null);

        ImageView ivCloseBtn = contentView.findViewById(R.id.iv_dialog_close_btn);
        // Defaults to true, so the close button works unless the server sends false. Without it,
        // this listener is never attached and the close button never calls next().
        boolean hasCloseBtn = MapUtils.getBooleanValue(map, "show_close_btn", true);

        if (hasCloseBtn) {
            ivCloseBtn.setVisibility(View.VISIBLE);
            // The close button advances the chain before it dismisses the dialog.
            ivCloseBtn.setOnClickListener(v -> {
                DialogPriorityManager.getInstance().next();
                dialog.dismiss();
            });
        }
        TextView mTitle = contentView.findViewById(R.id.tv_newly_title);
        MTUtils.setTextViewValue(mTitle, MapUtils.getString(map, "title"));

        TextView mRmbnum = contentView.findViewById(R.id.rmb_num);
        MTUtils.setTextViewValue(mRmbnum, MapUtils.getString(map, "award_num"));

        TextView mTip = contentView.findViewById(R.id.tv_newly_tip);
        MTUtils.setTextViewValue(mTip, MapUtils.getString(map, "award_tip"));

        TextView mUnit = contentView.findViewById(R.id.tv_newly_unit);
        MTUtils.setTextViewValue(mUnit, MapUtils.getString(map, "award_unit"));

        TextView mButtonTitle = contentView.findViewById(R.id.tv_button_title);
        MTUtils.setTextViewValue(mButtonTitle, MapUtils.getString(map, "btn_title"));
        // Both values are read once, here, and captured by the button listener and the ad loader
        // below.
        final String type = MapUtils.getString(map, "type");
        final String adEyeScene = MapUtils.getString(map, "ad_eye_scene_banner");


        // 用户协议
        TextView userProtocol = contentView.findViewById(R.id.user_agreement);
        userProtocol.setClickable(true);
        // Spans are located by indexOf on this literal. "《用户协议》" starts at 7 and ends at 7+6=13,
        // and "《隐私政策》" runs from 13 to 19. If either bracketed text is edited here but not below,
        // indexOf gives -1, setSpan throws, and the outer catch calls next() with no dialog shown.
        SpannableString spannableString = new SpannableString("继续即表明同意《用户协议》《隐私政策》");
        int start = spannableString.toString().indexOf("《用户协议》");

        int end = start + "《用户协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL comes from the "policy" config map at tap time. If the config is not a
                // Map, or the user_protocol entry is empty, the tap does nothing; otherwise the
                // URL is placed into the in-app web route.
                final Object config = ConfigManager.getInstance().configForKey("policy");
                if (config != null && config instanceof Map) {
                    String text = MapUtils.getString((Map) config, "user_protocol","");
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", text));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn white with no underline, overriding the default link styling.
                ds.setColor(Color.parseColor("#FFFFFF"));
                ds.setUnderlineText(false);
            }
        }, start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = spannableString.toString().indexOf("《隐私政策》");
        end = start + "《隐私政策》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                final Object config = ConfigManager.getInstance().configForKey("policy");
                if (config != null && config instanceof Map) {
                    // Same flow as the user-protocol span, but it reads the "privacy" entry.
                    String text = MapUtils.getString((Map) config, "privacy","");
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", text));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFFFFF"));
                ds.setUnderlineText(false);
            }
        }, start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        int selBgColor = Color.TRANSPARENT;
        if (spannableString != null) {
            userProtocol.setText(spannableString);
            // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod.
            userProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                // A transparent highlight stops tapped links from showing a selection background.
                // If the lookup throws, the view keeps its default highlight.
                selBgColor = PeaApp.getCurrentContext().getResources().getColor(android.R.color.transparent);
                userProtocol.setHighlightColor(selBgColor);
            } catch (Exception e) {
            }
        }


        final FrameLayout adContentLayout = contentView.findViewById(R.id.ad_content_layout);

        // A banner ad is loaded into the dialog's ad container only when the server sent a
        // non-empty ad_eye_scene_banner.
        if (!TextUtils.isEmpty(adEyeScene)) {
            AdEyeNetworkNativeFlowUtils.loadBannerAds(adEyeScene, adContentLayout, 249, 139, dialog);
        }

        LinearLayout mBtn = contentView.findViewById(R.id.bottom_btn);
        // A logged-out user is sent to /user/login. A logged-in user triggers a UserNewlyEvent
        // carrying the server's "type". Both paths dismiss the dialog, and neither calls next()
        // here.
        mBtn.setOnClickListener(v -> {
            if (!ZouleleUser.isUserLoggedIn()) {
                RouterUtils.open("/user/login");
                dialog.dismiss();
                return;
            }
            UserNewlyEvent userNewlyEvent = new UserNewlyEvent();
            userNewlyEvent.type = type;
            EventBus.getDefault().post(userNewlyEvent);
            dialog.dismiss();
        });
        // With cancelable off, back press and outside taps cannot close the dialog; only its
        // buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            DialogPriorityManager.getInstance().next();
        }
    }

    /**
     * showDialog only controls the "already latest" toast. The shouldCheckUpdate() gate also
     * applies to manual calls, so a second call on the same day just calls next() and returns with
     * no toast.
     */
    public void checkUpdate(final boolean showDialog) {
        if (!shouldCheckUpdate()) {
            DialogPriorityManager.getInstance().next();
            return;
        }
        // The activity is captured now and its FragmentManager is used later, when the
        // asynchronous result arrives.
        Activity activity = PeaApp.getCurrentActivity();
        UpdateAgent mUpdateAgent = UpdateAgent.getInstance();
        mUpdateAgent.setUpdateListener((status, response) -> {
            if (status == UpdateStatus.NO) {  //没更新
                DialogPriorityManager.getInstance().next();
                if (showDialog) {
                    Toast.makeText(PeaApp.getCurrentActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            } else if (status == UpdateStatus.YES) {
                // The update dialog is shown unless a preference keyed by this response's version
                // string is true. UpdateAppDialog.dismiss() writes that flag when its checkbox is
                // checked. Showing the dialog does not call next() here.
                if (response==null || response.version == null
                        || !PreferenceUtils.getBoolean(PeaApp.getApp(), response.version)) {
                    UpdateAppDialog.getInstance().show(activity.getFragmentManager(), response);
                } else {
                    DialogPriorityManager.getInstance().next();
                }
            } else {
                // Any status other than NO or YES advances the chain.
                DialogPriorityManager.getInstance().next();
            }
        });

        // Starts the check; the result is delivered to the listener set above.
        mUpdateAgent.update();
    }

    /**
     * This method has a side effect: each call that returns true records today's date, so calling
     * it only to test uses up the day's check. If the stored string equals today's date in the
     * default locale it returns false; if it is empty or a different day it saves today and
     * returns true.
     */
    public static boolean shouldCheckUpdate() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String lastime = PreferenceUtils.getString(GlobalApp.getApp(), CHECK_UPDATE_LASTIME, "");
        if (!TextUtils.isEmpty(lastime) && lastime.equals(today)) {
            return false;
        }

        PreferenceUtils.setString(GlobalApp.getApp(), CHECK_UPDATE_LASTIME, today);
        return true;
    }
}
