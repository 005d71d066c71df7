/*
 * Posts a notification saying a download task has finished. On Android O and later it first
 * creates a high-importance channel. A counter persisted through SPUtils gives each call a new
 * notification id, so earlier notices are not replaced.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.SPUtils;

public class NotificationUtils {

    /**
     * 通知消息
     */
    public static void notificationMessage(Context context) {
        // Any failure, such as a missing notification service, is swallowed, so callers never see
        // an exception from here.
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; on older versions NotificationCompat ignores the
            // channel id passed to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel_1 =
                        new NotificationChannel("channel_id_1", "channel_name_1", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel_1);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_1");
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("下载：")
                    .setContentText("您有一个下载任务完成了")
                    .setAutoCancel(true);
            //每条通知使用递增的id
            int notification_id = SPUtils.getData("notification_id", 1);
            // The stored counter defaults to 1: the first call posts id 1 and saves 2, and the
            // next call posts id 2 as a separate notification.
            manager.notify(notification_id, builder.build());
            SPUtils.putData("notification_id", notification_id + 1);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
