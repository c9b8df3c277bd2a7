/*
 * Plays one audio track from a URL in a started service and shows it in a media notification that
 * keeps the service in the foreground. onStartCommand reads the track name and URL from the
 * intent, releases any earlier player, then calls initializePlayer. initializePlayer builds a
 * progressive media source, creates and prepares the player, and attaches a notification manager.
 * That manager's listener calls startForeground when a notification is posted and stopSelf when it
 * is cancelled, which leads to onDestroy releasing the player.
 */
package san.kim.rssmobile;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import san.kim.rssmobile.geet.activities.GeetActivity;

public class AudioPlayerService extends Service{

    MediaSource mediaSource;
    private SimpleExoPlayer player;
    private MediaSessionCompat mediaSession;
    private PlayerNotificationManager playerNotificationManager;

    /**
     * These three start values are never changed here, so each new player starts at window 0,
     * position 0, and begins playing as soon as it is prepared.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private String songName, audioURL;
    public static final int PLAYBACK_NOTIFICATION_ID = 1;
    public static final String PLAYBACK_CHANNEL_ID = "playback_channel";
    public static final String MEDIA_SESSION_TAG = "audio_demo";
    public static final int DOWNLOAD_NOTIFICATION_ID = 2;
    public static final String DOWNLOAD_CHANNEL_ID = "download_channel";
    /**
     * Id of the player notification; the same id is handed to startForeground when the
     * notification is posted.
     */
    private int notificationId = 1234;


    public AudioPlayerService() {// Do nothing here
    }

    public class MyBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
   }

    @Override
    public void onDestroy() {
        // Detaching the manager first lets it stop watching the player before the player is
        // released.
        playerNotificationManager.setPlayer(null);
        player.release();
        player = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        songName = intent.getStringExtra("songName");
        audioURL = intent.getStringExtra("audioURL");
        // A later start plays its own track, so the player and notification of the last one go.
        if (player != null) {
            playerNotificationManager.setPlayer(null);
            player.release();
        }
        initializePlayer();
        // START_REDELIVER_INTENT asks the system to recreate the service if it is killed while
        // started, and to hand it the last intent again, which names the track.
        return START_REDELIVER_INTENT;
    }

    private void initializePlayer() {

        // Relies on audioURL having been set by onStartCommand.
        mediaSource = buildMediaSource(Uri.parse(audioURL));
        player = new SimpleExoPlayer.Builder(this).build();
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        // Passing false for both reset flags keeps the seek made just above instead of resetting
        // position and state.
        player.prepare(mediaSource, false, false);

        // The notification is posted on the "daily_panchang" channel, with the channel name taken
        // from R.string.channel_name.
        playerNotificationManager = new PlayerNotificationManager.Builder(
                this, notificationId, "daily_panchang", new PlayerNotificationManager.MediaDescriptionAdapter() {
            @Override
            public String getCurrentContentTitle(Player player) {
                return songName;
            }

            @Override
            public PendingIntent createCurrentContentIntent(Player player) {
                Intent activityIntent = new Intent(getApplicationContext(), GeetActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent that opens
                // GeetActivity, updating it rather than adding another.
                return PendingIntent.getActivity(getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            @Override
            public String getCurrentContentText(Player player) {
                return "ContentText";
            }

            @Override
            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                // Returning null means the notification shows no large icon.
                Bitmap bitmap = null;
                return bitmap;
            }

            @Override
            public String getCurrentSubText(Player player) {
                return "Sub text";
            }

        }).setChannelNameResourceId(R.string.channel_name).setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                // Called on every post, so each notification update keeps the service in the
                // foreground.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Stops the service when the notification goes away, which triggers onDestroy.
                stopSelf();
            }
        }).build();

        playerNotificationManager.setPlayer(player);
    }

    private MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

    /**
     * Builds a player from the current audioURL if none exists yet.
     */
    public SimpleExoPlayer getPlayer() {
        // creates the player on first use
        if (player == null) {
            initializePlayer();
        }
        return player;
    }
}
