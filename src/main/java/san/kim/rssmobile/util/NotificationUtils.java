/*
 * Wraps a Context to build notifications for three channels. The constructor registers the daily,
 * comments and general channels on Android O and later. Every public getter then goes through
 * builder, which sets the shared icon, title, text, tap intent and auto-cancel, and some getters
 * add a style. Nothing here posts a notification; callers get a Notification.Builder back.
 */
package san.kim.rssmobile.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Build;

import san.kim.rssmobile.R;

/**
 * Makes the app's notification channels and the builders of its daily panchang, comment and
 * general notifications.
 */
public class NotificationUtils extends ContextWrapper {

    public static final String DAILY_CHANNEL_ID = "daily_panchang";
    public static final String COMMENTS_CHANNEL_ID = "comments";
    public static final String ANDROID_CHANNEL_ID = "general";

    private NotificationManager mManager;

    public NotificationUtils(Context base) {
        super(base);
        // Channels exist only from API 26 on. Creating a channel whose id already exists does not
        // add a second one, so constructing this class many times still leaves three channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager().createNotificationChannel(new NotificationChannel(DAILY_CHANNEL_ID,
                    getString(R.string.channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            getManager().createNotificationChannel(new NotificationChannel(COMMENTS_CHANNEL_ID,
                    getString(R.string.channel_comments), NotificationManager.IMPORTANCE_DEFAULT));
            getManager().createNotificationChannel(new NotificationChannel(ANDROID_CHANNEL_ID,
                    getString(R.string.channel_general), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationManager getManager() {
        // The manager is fetched once and cached for later calls.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public Notification.Builder getDailyPanchangNotification(String title, String body, PendingIntent intent) {
        // BigTextStyle lets the full body show when the notification is expanded, since the
        // content text alone is cut to one line.
        return builder(DAILY_CHANNEL_ID, title, body, intent).setStyle(new Notification.BigTextStyle().bigText(body));
    }

    public Notification.Builder getAndroidChannelNotificationForNewComments(String title, String body, PendingIntent intent) {
        return builder(COMMENTS_CHANNEL_ID, title, body, intent);
    }

    public Notification.Builder getAndroidChannelNotification(String title, String body, PendingIntent intent, Bitmap bitmap) {
        // The bitmap serves as both the large icon and the expanded picture, with the body as the
        // summary line under it.
        return builder(ANDROID_CHANNEL_ID, title, body, intent).setLargeIcon(bitmap)
                .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap).setSummaryText(body));
    }

    public Notification.Builder getAndroidChannelNotification(String title, String body, PendingIntent intent) {
        return builder(ANDROID_CHANNEL_ID, title, body, intent);
    }

    private Notification.Builder builder(String channelId, String title, String body, PendingIntent intent) {
        // Before O the builder has no channel, so the channelId argument only matters from API 26
        // on.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, channelId) : new Notification.Builder(this);
        // setAutoCancel(true) removes the notification when the user taps it.
        return builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(intent)
                .setAutoCancel(true);
    }
}
