/*
 * Handles a notification tap. A non-empty "target" extra is opened as a URL through URLHandler.
 * Otherwise the app's current activity, if there is one, is brought back to the front.
 */
package com.cyvevel.zoulele.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("target");
        if (TextUtils.isEmpty(url)) {
            Activity activity = PeaApp.getCurrentActivity();
            if (activity != null) {
                Intent it = new Intent();
                it.setComponent(activity.getComponentName());
                // The intent names the current activity's component. SINGLE_TOP reuses that
                // instance if it is already on top instead of stacking a copy, and NEW_TASK allows
                // the start from outside an activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PeaApp.getApp().startActivity(it);
            }
        } else {
            URLHandler.getInstance().openURL(url);
        }
    }
}
