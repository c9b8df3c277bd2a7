/*
 * Exercises the media screens under Robolectric: the song list and song page, the audio service
 * that plays a song, the ghosh list and its detail page, the surya namaskar page, and the paged
 * Sangh video list with its detail page. Each test builds an activity or service through a
 * controller. It calls TestSupport.idle after setup and after each database write before
 * asserting, and reads started intents back through Robolectric shadows. Four of the tests seed
 * their own rows with TestSupport.seed before the screen is built, so no test depends on data left
 * by another.
 */
package san.kim.rssmobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import san.kim.rssmobile.AudioPlayerService;
import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.geet.activities.GeetActivity;
import san.kim.rssmobile.geet.activities.GeetDetailActivity;
import san.kim.rssmobile.ghosh.GhoshActivity;
import san.kim.rssmobile.ghosh.GhoshDetailsActivity;
import san.kim.rssmobile.suryanamaskar.SuryanamaskarActivity;
import san.kim.rssmobile.video.SanghVideoActivity;
import san.kim.rssmobile.video.SanghVideoDetailsActivity;

/** Geet, ghosh, surya namaskar and the Sangh videos, with their players. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Application context, used to build explicit intents for the song page and the audio service.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Two songs: s1 has only lyrics, while s2 also has lyrics_en, so the song page test can check
     * how the two lyric fields are joined. Only "Vande" contains "van" in any letter case, which
     * the filter test relies on.
     */
    private static final String SONGS = "{\"database\": {\"sections\": {\"songs\": {"
            + "\"s1\": {\"id\": \"s1\", \"name\": \"Vande\", \"language\": \"Hindi\", \"lyrics\": \"First lyrics\", \"audio_url\": \"http://audio.example/1.mp3\"},"
            + "\"s2\": {\"id\": \"s2\", \"name\": \"Other\", \"language\": \"Marathi\", \"lyrics\": \"Second lyrics\", \"lyrics_en\": \"In English\","
            + " \"audio_url\": \"http://audio.example/2.mp3\"}}}}}";

    @Test
    public void geetListFiltersByNameAndOpensTheSong() {
        TestSupport.seed(SONGS);
        // setup runs create, start and resume; the controller is kept so the activity can be
        // destroyed later and the list checked after that.
        ActivityController<GeetActivity> controller = Robolectric.buildActivity(GeetActivity.class).setup();
        GeetActivity activity = controller.get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.geet_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The query "VAN" keeps one of the two rows, so the match ignores case: "Vande" stays and
        // "Other" is dropped.
        activity.onQueryTextChange("VAN");
        assertEquals(1, list.getAdapter().getItemCount());
        // With one row left, position 0 is s1, so the started intent must carry s1's id and its
        // lyrics.
        TestSupport.tapRow(list, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeetDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s1", intent.getStringExtra("songId"));
        assertEquals("First lyrics", intent.getStringExtra("songLyrics"));

        // Clearing the query restores the full list before s2 is deleted, so the count of 1 that
        // follows comes from the removal and not from the filter.
        activity.onQueryTextChange("");
        FirebaseDatabase.getInstance().getReference("sections/songs/s2").setValue(null);
        TestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        controller.destroy();
        // A new song s3 is written after destroy; the count staying at 1 shows the list no longer
        // follows database changes once the activity is gone.
        FirebaseDatabase.getInstance().getReference("sections/songs/s3/name").setValue("Later");
        TestSupport.idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void songScreenLoadsBySongIdShowsLyricsAndStartsPlayback() {
        TestSupport.seed(SONGS);
        // Only songId is passed, so the page must load the name, lyrics and audio URL from the
        // seeded node s2 itself.
        Intent intent = new Intent(context, GeetDetailActivity.class).putExtra("songId", "s2");
        GeetDetailActivity activity = Robolectric.buildActivity(GeetDetailActivity.class, intent).setup().get();
        TestSupport.idle();
        // The two lyric fields are joined with a blank line: "Second lyrics", two newlines, then
        // "In English".
        assertEquals("Second lyrics\n\nIn English", ((TextView) activity.findViewById(R.id.song_lyrics)).getText().toString());
        // Opening the page starts playback by starting the audio service with the song's name and
        // audio URL as extras.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("Other", service.getStringExtra("songName"));
        assertEquals("http://audio.example/2.mp3", service.getStringExtra("audioURL"));
    }

    @Test
    public void audioServicePlaysWithAMediaNotificationThatOpensTheGeetList() {
        Intent intent = new Intent(context, AudioPlayerService.class).putExtra("songName", "Vande").putExtra("audioURL", "http://audio.example/1.mp3");
        // create followed by startCommand with start id 1 delivers the intent to the service as
        // its first start request.
        ServiceController<AudioPlayerService> controller = Robolectric.buildService(AudioPlayerService.class, intent).create().startCommand(0, 1);
        TestSupport.idle();
        AudioPlayerService service = controller.get();
        com.google.android.exoplayer2.SimpleExoPlayer first = service.getPlayer();
        assertNotNull(first);
        // The buffering state shows the player was given the URL and prepared.
        assertEquals(com.google.android.exoplayer2.Player.STATE_BUFFERING, first.getPlaybackState());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        // The notification's content intent is a PendingIntent; its saved intent shows that
        // tapping the notification opens the song list.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GeetActivity.class.getName(), open.getComponent().getClassName());

        // A second start command carries a different URL under start id 2. The first player then
        // reports idle, so the earlier song does not keep playing beside the new one.
        controller.withIntent(new Intent(intent).putExtra("audioURL", "http://audio.example/2.mp3")).startCommand(0, 2);
        TestSupport.idle();
        assertEquals(com.google.android.exoplayer2.Player.STATE_IDLE, first.getPlaybackState());
        controller.destroy();
    }

    @Test
    public void ghoshListOpensLyricsWithAPlayerOnlyWhenThereIsAudio() {
        // No data is seeded here, yet the list has two rows.
        GhoshActivity list = Robolectric.buildActivity(GhoshActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.ghosh_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The floating button is shown first, and clicking it must open a popup window.
        list.showFab();
        list.findViewById(R.id.fab).performClick();
        assertTrue(shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow().isShowing());
        // Row 0 is the entry titled "rachna_1", which has audio; row 1 has none, which the rest of
        // the test contrasts.
        TestSupport.tapRow(rows, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("rachna_1", intent.getStringExtra("ghosh_title"));

        // The details page is built from the very intent the list started, so it receives the same
        // extras.
        GhoshDetailsActivity details = Robolectric.buildActivity(GhoshDetailsActivity.class, intent).setup().get();
        assertTrue(((TextView) details.findViewById(R.id.lyrics)).getText().toString().startsWith("रचना 1"));
        PlayerView player = details.findViewById(R.id.video_view);
        // When the entry has audio, the player view gets a player and stays visible.
        assertNotNull(player.getPlayer());
        assertEquals(View.VISIBLE, player.getVisibility());

        TestSupport.tapRow(rows, 1);
        // For the entry without audio, the player view is made invisible rather than gone, and no
        // player is attached.
        GhoshDetailsActivity silent = Robolectric.buildActivity(GhoshDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(View.INVISIBLE, silent.findViewById(R.id.video_view).getVisibility());
        assertNull(((PlayerView) silent.findViewById(R.id.video_view)).getPlayer());
    }

    @Test
    public void suryanamaskarShowsStepsMantraPlayerAndShares() {
        // Two steps under the "en" locale node; the list must show both.
        TestSupport.seed("{\"database\": {\"sections\": {\"suryanamaskar\": {\"en\": {"
                + "\"1\": {\"name\": \"Pranamasana\", \"description1\": \"Stand\", \"description2\": \"Breathe\", \"image_url\": \"https://img.example/1.png\"},"
                + "\"2\": {\"name\": \"Hastauttanasana\", \"description1\": \"Raise\", \"description2\": \"Inhale\", \"image_url\": \"https://img.example/2.png\"}}}}}}");
        SuryanamaskarActivity activity = Robolectric.buildActivity(SuryanamaskarActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.suryanamaskar_recycler_view)).getAdapter().getItemCount());
        // Besides the seeded steps, the page shows the mantra text and attaches a player to its
        // audio view.
        assertTrue(((TextView) activity.findViewById(R.id.soorya_mantra)).getText().toString().startsWith("ॐ मित्राय नमः"));
        assertNotNull(((PlayerView) activity.findViewById(R.id.suryanamaskar_audio_view)).getPlayer());
        // Clicking share starts an activity whose text is the hashtags, then the phrase, then a
        // link; the started intent is read after idle.
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("#JoinRSS #SaffronApp Surya Namaskar mantra https://share.example/"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sanghVideosPageByTimeAndOpenDetailsThatPlayCountAndShare() {
        // Builds 17 videos, v1 to v17, with timestamps i * 1000, so v17 is the newest. Every video
        // has viewCount 5 and shareCount 2, except v16, whose shareCount is 0.
        StringBuilder json = new StringBuilder("{\"firestore\": {\"videos\": {");
        for (int i = 1; i <= 17; i++) {
            json.append(i > 1 ? "," : "").append(String.format("\"v%d\": {\"description\": \"Video %d\", \"url\": \"http://video.example/%d.mp4\","
                    + " \"thumbnail\": \"https://img.example/%d.png\", \"shareCount\": %d, \"viewCount\": 5, \"timestamp\": %d}", i, i, i, i, i == 16 ? 0 : 2, i * 1000));
        }
        TestSupport.seed(json.append("}}}").toString());
        SanghVideoActivity activity = Robolectric.buildActivity(SanghVideoActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.video_recycler_view);
        // The first page holds 15 of the 17 videos; the load-more button fetches the remaining 2.
        assertEquals(15, list.getAdapter().getItemCount());
        activity.findViewById(R.id.loadMoreVideos).performClick();
        TestSupport.idle();
        assertEquals(17, list.getAdapter().getItemCount());
        // One holder is bound to position 0 and then to position 1. Newest first, position 1 is
        // v16 with a share count of 0. The empty text therefore shows both that a zero count is
        // left blank and that the value left from v17 is cleared on reuse.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.sanghvideo_share_count)).getText().toString());
        // The first laid-out row is v17, the newest, and tapping its thumbnail opens details with
        // its id.
        TestSupport.layOut(list).getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("v17", intent.getStringExtra("sangh_video_id"));

        SanghVideoDetailsActivity details = Robolectric.buildActivity(SanghVideoDetailsActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Video 17", ((TextView) details.findViewById(R.id.sanghvideo_desc)).getText().toString());
        // Details show the stored viewCount of 5, and opening the page writes a record under
        // sanghvideoviews for this video.
        assertEquals("5", ((TextView) details.findViewById(R.id.sanghvideo_view_count)).getText().toString());
        assertNotNull(((PlayerView) details.findViewById(R.id.video_view)).getPlayer());
        assertTrue(TestSupport.read("sanghvideoviews/v17").exists());
        // The share button writes a record under sanghvideoshare, then starts a share whose text
        // holds the hashtags, the description and a link.
        details.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.read("sanghvideoshare/v17").exists());
        String text = shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("#SanghVideo #JoinRSS #SaffronApp Video 17 Watch video here https://links.rssmobile.example/"));
    }
}
