/*
 * Shows a song's title, name and lyrics, and starts audio playback when the song has an audio
 * address. If the intent carries "songName", the song is shown straight from the intent's extras.
 * Otherwise the activity listens on the song's database node, shows the first non-null value it
 * receives, then stops listening.
 */
package san.kim.rssmobile.geet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import san.kim.rssmobile.AudioPlayerService;
import san.kim.rssmobile.R;
import san.kim.rssmobile.geet.model.Song;

/**
 * Shows one geet's name and lyrics and plays its audio through AudioPlayerService. Started from
 * the list with the whole song, or from a push or link with "songId" alone, when the song is read
 * from sections/songs/<songId>.
 */
public class GeetDetailActivity extends AppCompatActivity {
    private TextView songNameView;
    private TextView songLyricsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geet_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        songNameView = findViewById(R.id.song_name);
        songLyricsView = findViewById(R.id.song_lyrics);

        Intent intent = getIntent();
        // The presence of "songName" alone picks the branch. The lyrics and audio extras are then
        // read as given, even when they are null.
        if (intent.getStringExtra("songName") != null) {
            showSong(intent.getStringExtra("songName"), intent.getStringExtra("songLyrics"),
                    intent.getStringExtra("songLyricsEn"), intent.getStringExtra("audioURL"));
        } else {
            final DatabaseReference songRef = FirebaseDatabase.getInstance().getReference()
                    .child("sections/songs/" + intent.getStringExtra("songId"));
            // addValueEventListener fires with the node's current value and again on every later
            // change. That is why the listener detaches itself once it has a song.
            songRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Song song = dataSnapshot.getValue(Song.class);
                    if (song != null) {
                        // Removing the listener before showing means one song yields one showSong
                        // call, so the playback service is not started again if the data changes
                        // later.
                        songRef.removeEventListener(this);
                        showSong(song.getName(), song.getLyrics(), song.getLyrics_en(), song.getAudio_url());
                    }
                }

                // A cancelled or denied read is ignored, so the title and text views stay as the
                // layout left them.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }
    }

    private void showSong(String name, String lyrics, String lyricsEn, String audioURL) {
        getSupportActionBar().setTitle(name);
        songNameView.setText(name);
        // English lyrics, when present, go after the main lyrics with a blank line between. For
        // example, "A" and "B" show as "A\n\nB". When they are absent, only the main lyrics are
        // shown.
        songLyricsView.setText(lyricsEn == null ? lyrics : lyrics + "\n\n" + lyricsEn);
        // A null or empty audio address skips playback. Otherwise the song name and address are
        // passed to the service as extras.
        if (audioURL != null && !audioURL.isEmpty()) {
            startService(new Intent(this, AudioPlayerService.class)
                    .putExtra("songName", name)
                    .putExtra("audioURL", audioURL));
        }
    }
}
