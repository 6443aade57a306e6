/*
 * Builds two non-cancelable sign-in dialogs from one loosely typed config map. signAlert shows a
 * seven-day check-in grid, an optional highlighted tip, a banner ad and two buttons. The normal
 * button posts a UserSignEvent. The advance button opens advancedSignAlert, whose image posts a
 * UserSignEvent with signLevel 1. Either button can also call writeCalendar, which asks the
 * current BaseActivity for calendar permissions and writes the notes listed in the map. Every
 * setting is read from the map with a default, and exceptions while building are swallowed, so a
 * failure simply leaves no dialog on screen.
 */
package com.cyvevel.zoulele.base.dialog.logic;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.dialog.DialogPriorityManager;
import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.event.zoulele.UserSignEvent;
import com.cyvevel.zoulele.base.util.ad.NativeExpressAdsUtility;
import com.cyvevel.zoulele.base.util.ad.eye.AdEyeNetworkNativeFlowUtils;
import com.cyvevel.zoulele.base.views.imgs.PermissionListener;
import com.cyvevel.zoulele.util.CalendarUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MTUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

public class SignDialogUtils {

    /**
     * Inflates the check-in dialog on the current context and reads every option from dataMap. It
     * must run on a thread with a Looper, because the no-argument Handler below binds to the
     * calling thread. If it does not, the exception is caught and nothing is shown.
     */
    public static void signAlert(final Map dataMap) {
        try {
            Context context = PeaApp.getCurrentContext();
            final Dialog dialog = new Dialog(context, R.style.theme_dialog);
            View view = View.inflate(context, R.layout.activity_sign_in, null);
            final FrameLayout adLayout = (FrameLayout) view.findViewById(R.id.fl_sign_award_ad_layout);

            // 广告宽度(dp)，高度按 178:100 的比例计算
            final int adWidth = CommonUtils.getWidthInDP(PeaApp.getApp()) - 86 - 10;
            // The height keeps a 178:100 ratio using integer division, which truncates. For
            // example, a 360dp screen gives an adWidth of 360 - 96 = 264 and an adHeight of 26400
            // / 178 = 148.
            final int adHeight = adWidth * 100 / 178;
            final ImageView iv_dialog_close_btn = (ImageView) view.findViewById(R.id.iv_dialog_close_btn);

            // A missing key counts as true. When the flag is false, the close button gets no
            // listener and no delayed reveal, so it keeps whatever state the layout gives it.
            boolean show_sign_close_btn = MapUtils.getBooleanValue(dataMap, "show_sign_close_btn", true);
            if (show_sign_close_btn) {
                iv_dialog_close_btn.setOnClickListener(v -> {
                    // Only the close path advances DialogPriorityManager. The two sign buttons
                    // dismiss the dialog without calling next().
                    DialogPriorityManager.getInstance().next();
                    dialog.dismiss();
                });

                // postDelayed takes milliseconds, so ok_show_time is a delay in ms. The default of
                // 0 reveals the button on the next pass of the message loop.
                int ok_show_time = MapUtils.getIntValue(dataMap, "ok_show_time", 0);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            iv_dialog_close_btn.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                }, ok_show_time);
            }

            final String sign_tip = MapUtils.getString(dataMap, "sign_tip");

            TextView mtextview = (TextView) view.findViewById(R.id.tv_sign_title);

            // The tip is first set as plain text. The styled version replaces it only when
            // highlight 1 is non-empty and MTUtils.highlight returns a non-null span string.
            if (!TextUtils.isEmpty(sign_tip)) {
                mtextview.setVisibility(View.VISIBLE);
                mtextview.setText(sign_tip);
                String hightlight1 = MapUtils.getString(dataMap, "sign_tip_hightlight_1");
                if (!TextUtils.isEmpty(hightlight1)) {
                    SpannableString highlightSS = MTUtils.highlight(sign_tip, hightlight1, R.color.sign_tip_color);
                    if (highlightSS != null) {

                        String hightlight2 = MapUtils.getString(dataMap, "sign_tip_hightlight_2");
                        if (!TextUtils.isEmpty(hightlight2)) {
                            ForegroundColorSpan openColorSpan = new ForegroundColorSpan(GlobalApp.getApp().getResources().getColor(R.color.sign_tip_color));
                            // indexOf finds only the first occurrence. For the tip "Sign for 100
                            // coins" with highlight 2 set to "100", openIndex is 9 and the span
                            // covers 9 to 12. A missing substring gives -1, and the second colour
                            // span is skipped.
                            int openIndex = sign_tip.indexOf(hightlight2);
                            if (openIndex != -1)
                                highlightSS.setSpan(openColorSpan, openIndex, openIndex + hightlight2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        mtextview.setText(highlightSS);
                    }
                }
            } else {
                mtextview.setVisibility(View.GONE);
            }

            // Days 1 to already_sign_cnt are drawn as signed. A count of 3 fills days 1–3, a count
            // of 0 or less fills none, and anything above 7 fills all seven.
            int already_sign_cnt = MapUtils.getIntValue(dataMap, "already_sign_cnt", 0);

            int[] sign_items = {R.id.sign_day_1, R.id.sign_day_2, R.id.sign_day_3,
                    R.id.sign_day_4, R.id.sign_day_5, R.id.sign_day_6, R.id.sign_day_7};

            // Each of the seven items is first reset to gray, then restyled if it falls inside the
            // signed range.
            for (int i = 0; i < 7; i++) {
                FrameLayout layout = (FrameLayout) view.findViewById(sign_items[i]);

                TextView day = (TextView) layout.findViewById(R.id.tv_day);
                day.setTextColor(context.getResources().getColor(R.color.gray_99));
                int day_number = i + 1;
                day.setText(String.valueOf(day_number));
                TextView day_tip = (TextView) layout.findViewById(R.id.tv_day_label);
                day_tip.setTextColor(context.getResources().getColor(R.color.gray_99));

                // Indexes 2 and 6 (days 3 and 7) get the gift icon. If that day is already signed,
                // the open-coin icon set below overwrites it.
                if (i == 2 || i == 6) {
                    ImageView iv_coin = (ImageView) layout.findViewById(R.id.iv_coin);
                    iv_coin.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sign_in_item_gift));
                }

                if (already_sign_cnt > 0 && day_number <= already_sign_cnt) {
                    RelativeLayout item_content = (RelativeLayout) layout.findViewById(R.id.item_content);
                    item_content.setBackground(context.getResources().getDrawable(R.drawable.icon_sign_item_view_selected));
                    day.setTextColor(context.getResources().getColor(R.color.white));
                    day_tip.setTextColor(context.getResources().getColor(R.color.white));

                    ImageView iv_coin = (ImageView) layout.findViewById(R.id.iv_coin);
                    iv_coin.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sign_coin_open));
                }
            }

            final String ad_scene = MapUtils.getString(dataMap, "ad_scene");
            final String type = MapUtils.getString(dataMap, "type");

            // The ad-eye banner key wins over ad_scene. Only the ad-eye loader receives the
            // dialog. If both keys are empty, the ad frame stays empty.
            String ad_eye_scene_banner = MapUtils.getString(dataMap, "ad_eye_scene_banner");
            if (!TextUtils.isEmpty(ad_eye_scene_banner)) {
                AdEyeNetworkNativeFlowUtils.loadBannerAds(ad_eye_scene_banner, adLayout, adWidth, adHeight, dialog);
            } else if (!TextUtils.isEmpty(ad_scene)) {
                NativeExpressAdsUtility.loadBannerAds(ad_scene, adLayout, adWidth, adHeight);
            }

            // This flag is captured by both button listeners, so the calendar write follows either
            // sign path.
            boolean calendar_sign_action = MapUtils.getBooleanValue(dataMap, "calendar_sign_action", false);

            TextView normalSingBtn = (TextView) view.findViewById(R.id.tv_normal_sign);
            boolean hide_general_sign_btn = MapUtils.getBooleanValue(dataMap, "hide_general_sign_btn", false);
            // Hiding only sets the button to GONE. Its listener is still attached below.
            if (hide_general_sign_btn) {
                normalSingBtn.setVisibility(View.GONE);
            }
            // The order is to post the event carrying the map's type, then write the calendar if
            // enabled, then dismiss.
            normalSingBtn.setOnClickListener(v -> {
                UserSignEvent event = new UserSignEvent();
                event.type = type;
                EventBus.getDefault().post(event);

                if (calendar_sign_action) {
                    writeCalendar(dataMap);
                }

                dialog.dismiss();
            });

            TextView advanceSignBtn = (TextView) view.findViewById(R.id.tv_advance_sign_btn);
            // The advance dialog is built and shown before this one is dismissed. Both dialogs
            // take their context from PeaApp.getCurrentContext().
            advanceSignBtn.setOnClickListener(v -> {
                advancedSignAlert(dataMap);

                if (calendar_sign_action) {
                    writeCalendar(dataMap);
                }

                dialog.dismiss();
            });

            // Because the dialog is not cancelable, the back key and outside touches do nothing.
            // Only the wired buttons close it.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless the current activity is a BaseActivity. Otherwise it requests READ and
     * WRITE calendar permissions and hands the work to the listener's callbacks: execute writes
     * the notes, showNeverAsk offers the settings page, and showDenied does nothing.
     */
    private static void writeCalendar(Map dataMap) {
        try {
            Activity context = PeaApp.getCurrentActivity();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).startPermissionCheck(new PermissionListener() {
                    @Override
                    public void execute() {
                        // 日历记事
                        Object noteListObject = MapUtils.getObject(dataMap, "calendar_note_list", null);
                        // calendar_note_list must be a List. Any element that is not a Map is
                        // skipped.
                        if (noteListObject != null && noteListObject instanceof List) {
                            List noteList = (List) noteListObject;
                            for (int i = 0; i < noteList.size(); i++) {
                                Object jsonObject = noteList.get(i);
                                if (jsonObject instanceof Map) {
                                    Map map = (Map<String, Object>) jsonObject;

                                    final String title = MapUtils.getString(map, "title");
                                    // Only when the first element is a Map with a non-empty title
                                    // are existing events with that title deleted before anything
                                    // is added. Titles of later notes never trigger a delete.
                                    if (!TextUtils.isEmpty(title) && i == 0) {
                                        CalendarUtils.deleteCalendarEvent(context, title);
                                    }

                                    // Both times must match this pattern and are parsed in the
                                    // device's default time zone. A missing key defaults to "",
                                    // which throws ParseException. That note is skipped, and the
                                    // loop continues with the next one.
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    try {
                                        String startTime = MapUtils.getString(map, "date_time", "");
                                        Date startDate = dateFormat.parse(startTime);

                                        String endTime = MapUtils.getString(map, "end_time", "");
                                        Date endDate = dateFormat.parse(endTime);

                                        CalendarUtils.addCalendarEvent(context, title, MapUtils.getString(map, "desc", ""), startDate.getTime(), endDate.getTime());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void showNeverAsk() {
                        // Offers a settings shortcut when the permission can no longer be
                        // requested through the normal prompt.
                        HBBaseDialog.Builder builder = new HBBaseDialog.Builder(context);
                        builder.setTitle(R.string.string_permission_calendar)
                                .setPositiveButton("去设置", (dialog, which) -> {
                                    gotoPermissionPage();
                                    dialog.dismiss();
                                })
                                .setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void showDenied() {

                    }
                }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's details page in the system settings. FLAG_ACTIVITY_NEW_TASK lets the launch
     * work even when no activity context is behind it.
     */
    private static void gotoPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", PeaApp.getApp().getPackageName(), null));
        ActivityUtils.startActivity(intent);
    }

    /**
     * Builds the second dialog from the same map. The title, tip and writer text come from the rp_
     * keys.
     */
    private static void advancedSignAlert(final Map dataMap) {
        try {
            Context context = PeaApp.getCurrentContext();
            final Dialog dialog = new Dialog(context, R.style.theme_dialog);
            View view = View.inflate(context, R.layout.sign_in_advance_redpacket_dialog_layout, null);

            TextView rewardMoney = (TextView) view.findViewById(R.id.reward_money);
            String rp_title = MapUtils.getString(dataMap, "rp_title");
            MTUtils.setTextViewValue(rewardMoney, rp_title);

            TextView tvTitleTip = (TextView) view.findViewById(R.id.tv_title_tip);
            String rp_title_tip = MapUtils.getString(dataMap, "rp_title_tip");
            MTUtils.setTextViewValue(tvTitleTip, rp_title_tip);

            TextView tvCPWriter = (TextView) view.findViewById(R.id.tv_cp_writer);
            String rp_cp_writer = MapUtils.getString(dataMap, "rp_cp_writer");
            MTUtils.setTextViewValue(tvCPWriter, rp_cp_writer);

            String ad_eye_scene_video = MapUtils.getString(dataMap, "ad_eye_scene_video");

            ImageView close_btn = (ImageView) view.findViewById(R.id.close_btn);
            // This works like the first dialog's close button, using its own flag (default true)
            // and a millisecond delay (default 0).
            boolean show_red_package_close_btn = MapUtils.getBooleanValue(dataMap, "show_red_package_close_btn", true);
            if (show_red_package_close_btn) {
                close_btn.setOnClickListener(v -> {
                    DialogPriorityManager.getInstance().next();
                    dialog.dismiss();
                });
                int red_package_ok_show_time = MapUtils.getIntValue(dataMap, "red_package_ok_show_time", 0);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            close_btn.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                }, red_package_ok_show_time);
            }

            // ad_eye_scene_video is read when the dialog is built, but type is read at click time.
            // The event sets signLevel to 1, while the normal button's event leaves signLevel
            // untouched.
            ImageView lottieView = (ImageView) view.findViewById(R.id.lottie_view);
            lottieView.setOnClickListener(v -> {
                UserSignEvent event = new UserSignEvent();
                String type = MapUtils.getString(dataMap, "type");
                event.signLevel = 1;
                event.type = type;
                event.ad_eye_scene_video = ad_eye_scene_video;
                EventBus.getDefault().post(event);
                dialog.dismiss();
            });

            dialog.setCancelable(false);
            dialog.setContentView(view);
            dialog.show();
        } catch (Exception e) {

        }
    }

}
