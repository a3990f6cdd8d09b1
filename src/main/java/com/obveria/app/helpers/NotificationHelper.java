package com.obveria.app.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obveria.app.SplashScreenActivity;
import com.obveria.app.database.VideoItem;
import com.obveria.app.justplay.R;

public final class NotificationHelper {
    private static final String CHANNEL_ID = "videos";

    /**
     * Posts a notification for the video; tapping it opens the video through SplashScreenActivity.
     * The token names this device for push messages and is not needed for a local notification.
     */
    public static void showNotification(String token, VideoItem video) {
        Intent intent = new Intent(AppUtils.appContext, SplashScreenActivity.class);
        intent.putExtra("yt_video_id", video.videoId);
        intent.putExtra("message", video.title);
        post(AppUtils.appContext, String.valueOf(video.videoId).hashCode(), video.title,
                AppUtils.appContext.getString(R.string.notification_watch), intent);
    }

    /** Posts a notification with the given id whose tap starts the given intent. */
    public static void post(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
