package san.kim.rssmobile;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import san.kim.rssmobile.util.NotificationUtils;

/**
 * Turns FCM data messages into tray notifications that open MainActivity with routing extras.
 */
public class NotificationBarMessageHandler extends FirebaseMessagingService {

    private static final String TAG = NotificationBarMessageHandler.class.getSimpleName();

    private Notification.Builder nb;

    private Context context;
    private String message;
    private String title;
    private String storyKey;
    private String postKey;
    private String sanghVideoKey;
    private String wallpaperKey;
    private String subhashitaKey;
    private String songKey;
    private String key1;
    private String key2;
    private String key3;
    private Bitmap bitmap;

    private static final int NOTIFICATION_ID = 9;
    private static final int NOTIFICATION_ID_MAHAPURUSH = 2;
    private static final int NOTIFICATION_ID_GEET = 3;
    private static final int NOTIFICATION_ID_VIDEO = 4;
    private static final int NOTIFICATION_ID_POST_COMMENT = 5;
    private static final int NOTIFICATION_ID_POST = 6;
    private static final int NOTIFICATION_ID_WALLPAPER = 7;
    private static final int NOTIFICATION_ID_PANCHANG = 8;
    private static final int NOTIFICATION_ID_STORIES = 11;
    private static final int NOTIFICATION_ID_TWITTER = 12;
    private static final int NOTIFICATION_ID_SUBHASHITA = 13;


    private NotificationUtils mNotificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String valueH; //image value
        String valueAction; //string that decides the name of target Activity
        mNotificationUtils = new NotificationUtils(this);

        //get the notification parts
        this.message = message.getData().get("message");
        // Values come from the data payload, and absent keys are null. Fields set here are read
        // later by the generate methods.
        title = message.getData().get("title");
        storyKey = message.getData().get("story_key");
        postKey = message.getData().get("post_key");
        wallpaperKey = message.getData().get("wallpaper_key");
        sanghVideoKey = message.getData().get("sangh_video_key");
        subhashitaKey = message.getData().get("subhashita_key");
        songKey = message.getData().get("song_key");
        // The payload key "alias" is forwarded as "key1".
        key1 = message.getData().get("alias");
        key2 = message.getData().get("key2");
        key3 = message.getData().get("key3");

        //this is the key that tells which other activity is to be called
        //this is what is to be given in the key named 'AnotherActivity' in the json
        valueAction = message.getData().get("AnotherActivity");

        //get the Icon value
        valueH = message.getData().get("image");

        // A missing "image" value drops the whole message, so senders must always include it ("na"
        // for no icon).
        if (valueH == null) {
            //do nothing. notification without an image value is ignored
        } else if (valueH.equalsIgnoreCase("na")) {
            //the json will have "na" as "image" if there should not be any icon
            parseNotificationData(this, title, this.message, valueAction, null);
        } else {
            //otherwise "image" holds the url of the image
            bitmap = getBitmapfromUrl(valueH);
            // If the download fails, bitmap is null and parseNotificationData falls back to the
            // plain notification.
            parseNotificationData(this, title, this.message, valueAction, bitmap);
        }
    }


    private void parseNotificationData(Context context, String title, String message, String key, Bitmap bitmap) {

        // Prepare intent which is triggered if the notification is tapped
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //AnotherActivity is a key set in the json by which the target activity is determined
        intent.putExtra("AnotherActivity", key);

        //k1, k2 and k3 show the key incase we want to load to the specific action state
        intent.putExtra("key1", key1);
        intent.putExtra("key2", key2);
        intent.putExtra("key3", key3);


        //incase its a story, the story-key record ID is set in this key and sent for processing
        intent.putExtra("story_id", storyKey);
        intent.putExtra("post_key", postKey);
        intent.putExtra("wallpaper_key", wallpaperKey);
        intent.putExtra("sangh_video_key", sanghVideoKey);
        intent.putExtra("subhashita_key", subhashitaKey);
        intent.putExtra("song_key", songKey);


        //random request code so that each notification gets its own pending intent
        Random generator = new Random();
        // The range is 1000..9998, so the PendingIntents of most notifications differ.
        // FLAG_ONE_SHOT lets each be sent only once.
        int uniqueId = generator.nextInt(8999) + 1000;
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, uniqueId, intent, PendingIntent.FLAG_ONE_SHOT);

        // This check runs before the key checks, so a comment message wins over any
        // AnotherActivity value. The key matches ignore case. A payload may carry no message.
        if (message != null && message.contains("new comment on your post")) {
            //if its a post comment notification
            nb = mNotificationUtils.getAndroidChannelNotificationForNewComments(title, message, resultPendingIntent);
            // The tag is the current time in ms, so notifications sharing an id stack rather than
            // replace. Two in the same ms replace each other.
            mNotificationUtils.getManager().notify(String.valueOf(System.currentTimeMillis()), NOTIFICATION_ID_POST_COMMENT, nb.build());
        } else if (key != null && key.equalsIgnoreCase("new_story")) {
            //if its notification for a new story
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_STORIES);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_STORIES);
            }
        } else if (key != null && key.equalsIgnoreCase("mahapurush")) {
            //if its a mahapurush notification
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_MAHAPURUSH);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_MAHAPURUSH);
            }
        } else if (key != null && key.equalsIgnoreCase("twitter")) {
            //if its a twitter notification
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_TWITTER);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_TWITTER);
            }
        } else if (key != null && key.equalsIgnoreCase("geet")) {
            //if its a geet notification
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_GEET);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_GEET);
            }
        } else if (key != null && key.equalsIgnoreCase("new_post")) {
            //if its notification for a new post
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_POST);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_POST);
            }
        } else if (key != null && key.equalsIgnoreCase("new_wallpaper")) {
            //if its notification for a new wallpaper
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_WALLPAPER);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_WALLPAPER);
            }
        } else if (key != null && key.equalsIgnoreCase("sangh_video")) {
            //if its notification for a new video
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_VIDEO);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_VIDEO);
            }
        } else if (key != null && key.equalsIgnoreCase("subhashita")) {
            //if its notification for a new subhashita
            if (bitmap != null) {
                generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID_SUBHASHITA);
            } else {
                generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID_SUBHASHITA);
            }
        }else if (bitmap != null) {
            //if its plain notification with an image
            generateNotificaitonsWithoutImage(resultPendingIntent, bitmap, NOTIFICATION_ID);
        } else {
            //if its plain notification without an image
            generateNotificationnnsWithImage(resultPendingIntent, NOTIFICATION_ID);
        }
    }

    /**
     * Create and show a notification with the given image
     */
    private void generateNotificaitonsWithoutImage(PendingIntent resultPendingIntent, Bitmap bitmap, int notificationID) {

        nb = mNotificationUtils.getAndroidChannelNotification(title, message, resultPendingIntent, bitmap);
        mNotificationUtils.getManager().notify(String.valueOf(System.currentTimeMillis()), notificationID, nb.build());
    }


    /***
     * Create and show a plain notification without an image
     */
    private void generateNotificationnnsWithImage(PendingIntent resultPendingIntent, int notificationID) {

        nb = mNotificationUtils.getAndroidChannelNotification(title, message, resultPendingIntent);
        mNotificationUtils.getManager().notify(String.valueOf(System.currentTimeMillis()), notificationID, nb.build());
    }


    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    private Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                return bitmap;
            } finally {
                input.close();
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
