/*
 * Handles a hybrid page request to write calendar events. It asks the hosting BaseActivity for
 * calendar read and write permission, and only once that is granted does it walk the params'
 * "calendars" array, adding each entry through CalendarUtils. The page is answered through the
 * stored callback as {"is_sure": true} after the loop, or false when permission is denied. When
 * the user has chosen never to be asked again, a dialog also offers to open the app's system
 * settings page. If the context is not a BaseActivity, the page gets no reply.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.views.imgs.PermissionListener;
import com.cyvevel.zoulele.util.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加日历提醒
 */
public class HybridActionAddCalendarEvent implements HybridAction {

    /**
     * Callback from the latest doAction call; clickButton reads it, so a second call on the same
     * instance replaces where earlier answers go.
     */
    private HybridActionCallback mCallback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        mCallback = callback;
        // Permission checks need a BaseActivity; for any other context the method returns without
        // calling back.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.startPermissionCheck(
                    new PermissionListener() {
                        @Override
                        public void execute() {
                            // A missing "calendars" array means no events are written, yet the
                            // page still gets is_sure true.
                            JSONArray cals = params.optJSONArray("calendars");
                            boolean deleteBefore = params.optBoolean("delete_before", false);
                            if (cals != null) {
                                for (int i = 0; i < cals.length(); i++) {
                                    try {
                                        JSONObject e = cals.getJSONObject(i);
                                        String title = e.optString("title");
                                        // With delete_before set, events matching a title are
                                        // removed once, before anything is added: only the first
                                        // entry's title is used, and only if that title is
                                        // non-empty.
                                        if (!TextUtils.isEmpty(title) && deleteBefore && i == 0) {
                                            CalendarUtils.deleteCalendarEvent(context, title);
                                        }
                                        // Both times are parsed with this pattern in the device's
                                        // default time zone; an empty or malformed date_time or
                                        // end_time throws ParseException and skips only this
                                        // entry.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        try {
                                            Date date = sdf.parse(e.optString("date_time", ""));
                                            Date endDate = sdf.parse(e.optString("end_time", ""));
                                            CalendarUtils.addCalendarEvent(context, title,
                                                    e.optString("desc", ""), date.getTime(),
                                                    endDate.getTime());
                                        } catch (ParseException e1) {
                                            e1.printStackTrace();
                                        }
                                    } catch (JSONException e) {
                                        // A non-object element also skips only that entry; the
                                        // loop continues with the next one.
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reported after the loop no matter how many entries were skipped.
                            clickButton(true);
                        }

                        @Override
                        public void showDenied() {
                            clickButton(false);
                        }

                        @Override
                        public void showNeverAsk() {
                            // The denied answer reaches the page before the settings dialog
                            // appears.
                            clickButton(false);
                            new HBBaseDialog.Builder(context)
                                    .setTitle(R.string.string_permission_calendar)
                                    .setPositiveButton("去设置", (dialog, which) -> {
                                        gotoPermissionPage();
                                        dialog.dismiss();
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                                    .create()
                                    .show();
                        }
                    }, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
    }

    private void gotoPermissionPage() {
        // Opens this app's system details page, where the user can grant calendar access by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", PeaApp.getApp().getPackageName(), null));
        ActivityUtils.startActivity(intent);
    }

    /**
     * Sends {"is_sure": isSure} with a null error; does nothing if no callback was given.
     */
    private void clickButton(boolean isSure) {

        if (mCallback == null) {
            return;
        }

        Map<String, Boolean> map = new HashMap<>();
        map.put("is_sure", isSure);
        mCallback.actionDidFinish(null, new JSONObject(map));
    }

}
