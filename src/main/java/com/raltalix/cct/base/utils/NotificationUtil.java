/*
 * Keeps one builder per instance for a download progress notification. showNotification creates it
 * at 0 %, updateProgress changes the bar and text and posts again under the same id, and cancel
 * removes it and drops the builder. The channel is made in the constructor, and ongoing plus
 * alert-once keep repeated updates from alerting again.
 */
package com.raltalix.cct.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The progress notification of the app update download.
 */
public class NotificationUtil {

    public static final String CHANNEL_ID = "tcc_download";

    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;

    public NotificationUtil(Context context) {
        // The application context is kept, so the instance can outlive the activity that created
        // it.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 on, and posting to them needs the
        // channel to be created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Shows the notification at 0 %. */
    public void showNotification(int notificationId) {
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker("开始下载")
                .setContentTitle("正在下载")
                .setContentText("0%")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        notifyNow(notificationId);
    }

    /** Shows progress of total as a percentage, e.g. 512 of 2048 gives 25 %. */
    public void updateProgress(int notificationId, long progress, long total) {
        // An update without an earlier show builds the notification first, so builder is never
        // null on the lines below.
        if (builder == null) {
            showNotification(notificationId);
        }
        // The percentage is capped at 100 and is 0 when total is zero or negative. progress*100 is
        // computed in long, so large byte counts do not overflow before the division.
        int percent = total > 0 ? (int) Math.min(100, progress * 100 / total) : 0;
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        notifyNow(notificationId);
    }

    public void cancel(int notificationId) {
        if (manager != null) {
            manager.cancel(notificationId);
        }
        // A later update then rebuilds the notification instead of reusing the cancelled one.
        builder = null;
    }

    private void notifyNow(int notificationId) {
        // Without a notification service, every call does nothing.
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }
}
