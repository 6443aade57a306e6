/*
 * Runs as a foreground service that shows an ongoing notification, and tapping the notification
 * reopens HomeActivity. onCreate gets the NotificationManager and, on Android O and later,
 * registers a high-importance channel. It then calls startForeground with the notification built
 * by getNotification. The channel has to exist first, because on those versions the notification
 * refers to it by ID. onBind returns null, so clients cannot bind to the service.
 */
package com.cyvevel.zoulele.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;

public class ResidentNotificationService extends Service {

    /**
     * Serves as the channel ID when the channel is created and again in setChannelId, so both uses
     * stay in step through this single field.
     */
    private String notificationId = "stickyNotificationId";
    private String notificationName = "stickyNotificationName";
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // An exception from channel setup or from startForeground is caught and ignored. The
            // service then carries on without a foreground notification.
            startForeground(1, getNotification());
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification getNotification() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // 设置Category属性
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 设置Component
        intent.setClass(PeaApp.getCurrentContext(), HomeActivity.class);
        // 设置启动模式
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The request code is taken from uptime, so calls made at different moments get distinct
        // PendingIntents. FLAG_UPDATE_CURRENT only matters when a code repeats, in which case the
        // older PendingIntent's extras are replaced.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(PeaApp.getCurrentContext(), (int) SystemClock.uptimeMillis(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("\u8d70\u8def\u8d5a\u94b1")
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentText("\u70b9\u6211\uff01\u70b9\u6211\uff01\u6709\u94b1\u8d5a\uff01");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }
}
