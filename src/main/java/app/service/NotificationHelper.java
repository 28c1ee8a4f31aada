/*
 * Builds and posts the ongoing notification for a service. showForeground makes the service a
 * foreground service, postNotification rebuilds the notification with new text under the same id
 * to update it, and removeForeground and cancelNotification take it down. buildNotification picks
 * the builder and build call by Android version, creates a low-importance channel from Android
 * 8.0, and sends taps to NotificationClickReceiver.
 */
package app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import luo.digitaldashboardgps_pro.huawei.R;

public class NotificationHelper {
    private Service service;
    /**
     * Set once at construction and used as the notification time, so every rebuild shows the same
     * time rather than the time of the update.
     */
    private long startTime = 0;
    private NotificationManager notificationManager = null;

    public NotificationHelper (Service service) {
        this.service = service; startTime = System.currentTimeMillis();
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void removeForeground() {
        // Passing true also removes the foreground notification.
        service.stopForeground(true);
    }

    public void showForeground(int id, String title, String content, String channelId, String channelName) {
        service.startForeground(id, buildNotification(service, title, content, channelId, channelName));
    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification(Context ctx, String title, String content,
                                          String channelId, String channelName) {
        NotificationCompat.Builder builder;

        // 适配android8.0的Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs a channel id; below that, the LOW priority
            // does the work of the channel importance.
            builder = new NotificationCompat.Builder(ctx.getApplicationContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(ctx.getApplicationContext());
            // 低优先级
            builder.setPriority(Notification.PRIORITY_LOW);
        }

        // 设置属性
        builder.setSmallIcon(R.drawable.gps);
        builder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.icon));
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(startTime);
        builder.setOngoing(true);

        // 点击通知时发送广播给NotificationClickReceiver
        Intent intent = new Intent(ctx.getApplicationContext(), NotificationClickReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent across every
        // rebuild.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // 获取Notification
        Notification notification = null;
        // Below Android 4.0 none of these branches match, and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建notificationChannel
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false); channel.enableVibration(false);
            // Creating a channel again with the same id does not change its importance, so this
            // step can run on every update.
            notificationManager.createNotificationChannel(channel);
            notification = builder.build();
        }

        // FLAG_NO_CLEAR, together with setOngoing, keeps clear-all from removing the notification.
        if (notification != null) notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    public void postNotification(int id, String ticker, String content, String channelId, String channelName) {
        Notification notification = buildNotification(service, ticker, content, channelId, channelName);
        notificationManager.notify(id, notification);
    }
}
