/*
 * Loads one video document from Firestore, fills in the description and counts, and plays the
 * video's URL with ExoPlayer. onCreate records a view in the Realtime Database and starts the
 * fetch, and the success callback stores the Video and builds the player. onStop releases the
 * player and onStart rebuilds it once video is known. initializePlayer guards against building a
 * second player.
 */
package san.kim.rssmobile.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.video.model.Video;

/**
 * Plays one Sangh video (Firestore videos/<sangh_video_id>) with its description and counts,
 * records the view, and shares it as the home screen's video card does.
 */
public class SanghVideoDetailsActivity extends AppCompatActivity {
    private String videoId;
    private Video video;
    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sangh_video_details);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerView = findViewById(R.id.video_view);
        final TextView descriptionView = findViewById(R.id.sanghvideo_desc);
        final TextView shareCountView = findViewById(R.id.sanghvideo_share_count);
        final TextView viewCountView = findViewById(R.id.sanghvideo_view_count);

        videoId = getIntent().getStringExtra("sangh_video_id");
        // push() makes a new unique child each time, so every opening of the screen, rotations
        // included, adds one more entry under sanghvideoviews/<id>.
        FirebaseDatabase.getInstance().getReference().child("sanghvideoviews/" + videoId).push().setValue(true);
        // Passing the activity scopes the listener so that it is removed when the activity stops;
        // a fetch that completes after that is dropped.
        FirebaseFirestore.getInstance().collection("videos").document(videoId).get().addOnSuccessListener(this, document -> {
            if (document.exists()) {
                video = document.toObject(Video.class);
                video.setVideoDocId(videoId);
                descriptionView.setText(video.getDescription());
                shareCountView.setText(String.valueOf(video.getShareCount()));
                viewCountView.setText(String.valueOf(video.getViewCount()));
                initializePlayer();
            }
        });

        findViewById(R.id.fab).setOnClickListener(v -> {
            // The share button does nothing until the document has loaded.
            if (video != null) {
                FirebaseDatabase.getInstance().getReference().child("sanghvideoshare/" + videoId).push().setValue(true);
                ActionUtil.createSanghVideoShortDynamicLink(this, videoId, video.getDescription(), video.getThumbnail());
            }
        });
    }

    private void initializePlayer() {
        // The player == null check stops a second player from being built when both onStart and
        // the fetch callback call this; a null or empty url leaves no player.
        if (player == null && video.getUrl() != null && !video.getUrl().isEmpty()) {
            player = new SimpleExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "rss_mobile"))
                    .createMediaSource(Uri.parse(video.getUrl())), false, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (video != null) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Releasing in onStop frees the player while the screen is hidden; the new player
            // built in onStart starts from the beginning.
            player.release();
            player = null;
        }
    }
}
