/*
 * Shows one lyrics entry with optional audio streaming. onCreate applies the saved locale and font
 * size, loads an ad, and reads the lyrics map from the ghosh.properties asset. The intent extras
 * pick the entry, set the title and supply the audio URL; "na" hides the player, otherwise an
 * ExoPlayer is built. initializePlayer and releasePlayer pass position, window and play flag
 * through fields so a rebuilt player resumes where the old one stopped. A separate MediaPlayer
 * path, the Player task, is driven by the play and resume button listeners.
 */
package san.kim.rssmobile.ghosh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.ghosh.helper.GhoshPopulatorHelper;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.ConnectivityUtil;
import san.kim.rssmobile.util.PrefManager;

public class GhoshDetailsActivity extends AppCompatActivity {

    private static final int RESULT_SETTINGS = 1;
    private static final int REQUEST_WRITE_STORAGE = 112;
    /**
     * Created by ShareMenuListener on each tap and dismissed by the popup's collapse and touch
     * listeners.
     */
    PopupWindow mFloatingButtonPopUpMenu;
    Context mContext;
    Boolean isInternetPresent = false;
    MediaPlayer mediaPlayer;
    /**
     * True when the MediaPlayer has nothing prepared, so the next play tap runs a new Player task;
     * the completion listener sets it and onPostExecute clears it.
     */
    boolean playPause;
    FloatingActionButton actionAddButton;
    ConnectivityUtil connectivityUtil;
    MediaSource mediaSource;
    PlayerView playerView;

    private GhoshPopulatorHelper ghoshPopulator;
    /**
     * Looked up by the ghosh_title extra; each value is rendered as HTML.
     */
    private Map<String, String> ghoshCollection = new HashMap<>();
    private PrefManager pref;
    private static String ghoshAlias;
    private ShareActionProvider mShareActionProvider;
    private boolean intialStage = true;
    private String audioURL;
    private AdView mAdView;
    String userSelectedLocale = "";
    private TextView ghoshLyrics;
    private SimpleExoPlayer player;
    /**
     * Copied out of the player by releasePlayer and applied by initializePlayer, so a rebuilt
     * player resumes where the old one stopped.
     */
    private boolean playWhenReady = false;
    private int currentWindow = 0;
    private long playbackPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghosh_details);

        Toolbar ghoshToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(ghoshToolbar);

        mContext = this;

        // Switches resources and the default Locale to the stored language code.
        setUserLocale(new PrefManager(this).getLocale());

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mAdView = findViewById(R.id.adView);
        AdRequest adReq = new AdRequest.Builder().build();
        mAdView.loadAd(adReq);
        playerView = findViewById(R.id.video_view);
        pref = new PrefManager(this);

        // An exception at any step here, such as a missing asset or a null audio extra, is caught
        // and ignored; later steps in the block are skipped but the permission check below still
        // runs.
        try {
            ghoshLyrics = findViewById(R.id.lyrics);
            // The stored font size is in scaled pixels.
            ghoshLyrics.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

            ghoshPopulator = GhoshPopulatorHelper.getGeetPopulator();
            Resources resources = getResources();
            AssetManager assetManager = resources.getAssets();

            InputStream inputStream = assetManager.open("ghosh.properties");
            ghoshCollection = ghoshPopulator.getGeetCollection(inputStream);
            String ghoshID = getIntent().getStringExtra("ghosh_title");
            ghoshAlias = getIntent().getStringExtra("ghosh_alias");
            getSupportActionBar().setTitle(ghoshAlias);
            audioURL = getIntent().getStringExtra("ghosh_audio");
            // The literal "na", in any case, marks an entry without audio: no player is built and
            // its view is hidden but keeps its layout space.
            if (!audioURL.equalsIgnoreCase("na")) {
                initializePlayer();
            } else {
                playerView.setVisibility(View.INVISIBLE);
            }
            ghoshLyrics.setText(Html.fromHtml(ghoshCollection.get(ghoshID)));
            ghoshLyrics.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        // Write permission is requested on every create where it is not yet granted; when the
        // system says a rationale should be shown, a dialog explains first and its OK button makes
        // the request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permission to access the SD-CARD is required for this app to Download.")
                        .setTitle("Permission required");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        makeRequest();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                makeRequest();
            }
        }
    }

    /**
     * Does nothing if a player already exists or there is no URL ("na" means none). This makes
     * repeated calls from onCreate and onStart harmless.
     */
    private void initializePlayer() {
        if (player == null) {
            if (audioURL != null && !audioURL.equalsIgnoreCase("na")) {
                Uri uri = Uri.parse(audioURL);
                mediaSource = buildMediaSource(uri);
                player = new SimpleExoPlayer.Builder(this).build();
                playerView.setPlayer(player);
                // Seeking before prepare, with prepare told not to reset position or state, keeps
                // the restored point; a player released at window 0, 42000 ms is rebuilt there,
                // playing or paused as before.
                player.setPlayWhenReady(playWhenReady);
                player.seekTo(currentWindow, playbackPosition);
                player.prepare(mediaSource, false, false);
            }
        }
    }

    /**
     * A progressive source streams a single media file; the string given to the factory is the
     * user agent sent with HTTP requests.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * The system's answer arrives in onRequestPermissionsResult under REQUEST_WRITE_STORAGE.
     */
    private void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    /**
     * Saves play flag, position and window before releasing, then clears the reference so
     * initializePlayer builds a new one; with no player it does nothing, so the overlapping
     * onStop, onBackPressed and onDestroy calls are harmless.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    /**
     * Sets sticky immersive fullscreen flags on the player view, hiding the status and navigation
     * bars.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    /**
     * On API 24 and later the player is built here and released in onStop, so it lives while the
     * activity is visible, including in multi-window mode; below that only onCreate builds it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24) {
            initializePlayer();
        }
    }  @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty result array means the request was interrupted; that and a denial both
                // show the same toast and change nothing else.
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "Please accept storage permission to download this file.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Prepares the activity's MediaPlayer on a background thread while a progress dialog shows,
     * then starts playback on the main thread; the play and resume listeners run it when playPause
     * is true.
     */
    class Player extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog progress = new ProgressDialog(GhoshDetailsActivity.this);

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared;
            try {
                mediaPlayer.setDataSource(audioURL);
                // When the stream ends the player is stopped, reset to idle and playPause set, so
                // the next tap goes through a new Player task and a fresh setDataSource.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playPause = true;
                        isInternetPresent = false;
                        actionAddButton.setImageResource(R.drawable.play);
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });

                // prepare blocks until enough of the stream is buffered, which is why it runs in
                // doInBackground.
                mediaPlayer.prepare();
                prepared = true;

            } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException e) {
                prepared = false;
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (progress.isShowing()) {
                progress.cancel();
            }
            // Clearing playPause routes later taps to the pause and resume branch instead of a new
            // task.
            mediaPlayer.start();
            playPause = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Buffering depends on your internet connection...");
            progress.show();
        }
    }

    /**
     * Sets the JVM default Locale and replaces the base context's resource configuration with a
     * new one holding only that locale.
     */
    private void setUserLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item maps to one ActionUtil call and reports it handled; any other id,
        // including the up arrow enabled in onCreate, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // The ad view is paused before the superclass and resumed after it in onResume; the null
        // check covers an ad view missing from the layout.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Below API 24 only this releases the player.
        releasePlayer();

        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart: on API 24 and later the player is released once the activity is no
        // longer visible, saving its position for the next onStart.
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On API 24 and later the player is released right after super, so audio stops without
        // waiting for onStop.
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

}
