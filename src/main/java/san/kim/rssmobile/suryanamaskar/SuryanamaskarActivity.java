/*
 * Shows the Suryanamaskar screen: a bold mantra rendered from an HTML string resource, a banner
 * ad, an ExoPlayer player for one audio file, and a list of entries streamed from Firebase
 * Realtime Database into SuryanamaskarAdapter. onCreate applies the saved locale, wires the views,
 * builds the player, and attaches a ChildEventListener that appends each arriving entry to
 * suryanamaskarList. On API 24 and above the player is created in onStart and released in onStop.
 * On release, the play state, window and position are copied into fields, so initializePlayer
 * resumes from them. The floating button builds a short dynamic link and opens a share intent.
 */
package san.kim.rssmobile.suryanamaskar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.suryanamaskar.adapter.SuryanamaskarAdapter;
import san.kim.rssmobile.suryanamaskar.model.Suryanamaskar;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class SuryanamaskarActivity extends AppCompatActivity {
    private static final String TAG = SuryanamaskarActivity.class.getSimpleName();

    private FirebaseDatabase database;

    private Context mContext;
    private AdView mAdView;
    private ProgressBar progressBar;
    private RecyclerView rclSuryanamaskar;
    private RecyclerView.LayoutManager mLayoutManager;

    private SuryanamaskarAdapter suryanamaskarAdapter;
    /**
     * The adapter is handed this same list, so items appended by addItem appear in it after
     * notifyDataSetChanged.
     */
    private final List<Suryanamaskar> suryanamaskarList = new ArrayList<>();

    private DatabaseReference myRef;
    private ChildEventListener childEventListener;

    private PlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * These hold the playback state across release and rebuild. They start paused at window 0,
     * position 0, so the first play needs the user to press play.
     */
    private boolean playWhenReady = false;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    MediaSource mediaSource;
    private String audioURL;
    private FirebaseStorage storage;
    private StorageReference storageRef;

    private TextView sooryMantraTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suryanamaskar);
        mContext = this;

        progressBar = (ProgressBar) findViewById(R.id.pbLoader);
        rclSuryanamaskar = (RecyclerView) findViewById(R.id.suryanamaskar_recycler_view);
        sooryMantraTextView = (TextView) findViewById(R.id.soorya_mantra);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_suryanamaskar));
        }
        PrefManager pref = new PrefManager(mContext);
        // Sets the default Locale and the base context's resources to the saved locale before the
        // mantra string and the database path below are read.
        setUserLocale(pref.getLocale());

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        sooryMantraTextView.setTypeface(myCustomFont);
        sooryMantraTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        rclSuryanamaskar.setLayoutManager(new LinearLayoutManager(mContext));

        //Banner Ad
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //Audio View
        playerView = findViewById(R.id.suryanamaskar_audio_view);

        // initializePlayer does nothing while this is null, so it must be assigned before the call
        // below.
        audioURL = "https://firebasestorage.googleapis.com/v0/b/audio-bucket.example/o/mp3%2FSuryanamaskar.mp3?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER";

        // On API 24 and above, onStart calls initializePlayer again. The player != null guard
        // stops a second player from being built there.
        initializePlayer();

        database = FirebaseDatabase.getInstance();
        // "er" reads the English path. Any other code becomes the last path segment unchanged, so
        // "hi" reads /sections/suryanamaskar/hi.
        if (pref.getLocale().equalsIgnoreCase("er")){
            myRef = database.getReference().child("/sections/suryanamaskar/en");
        }else {
            myRef = database.getReference().child("/sections/suryanamaskar/" + pref.getLocale());
        }
        // Create a storage reference from our app
        storage = FirebaseStorage.getInstance();
        // This root storage reference is passed to SuryanamaskarAdapter.
        storageRef = storage.getReferenceFromUrl("gs://storage-bucket.example");
        //set the text in html format
        String sooryamantra = getString(R.string.surya_mantra);
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            sooryMantraTextView.setText(Html.fromHtml(sooryamantra, Html.FROM_HTML_MODE_COMPACT));
        else
            sooryMantraTextView.setText(Html.fromHtml(sooryamantra));

        //Setup RecyclerView
        mLayoutManager = new GridLayoutManager(SuryanamaskarActivity.this, 1);
        // Replaces the LinearLayoutManager set earlier with a one-column grid, which also lays the
        // rows out vertically.
        rclSuryanamaskar.setLayoutManager(mLayoutManager);
        // Add the scrolling view
        suryanamaskarAdapter = new SuryanamaskarAdapter(this, suryanamaskarList, storageRef);
        rclSuryanamaskar.setAdapter(suryanamaskarAdapter);


        // onChildAdded fires once for each child already at the path when the listener is
        // attached, then once for each child added later. The other callbacks are empty, so edits,
        // removals and moves never reach the list.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Suryanamaskar suryanamaskar = dataSnapshot.getValue(Suryanamaskar.class);
                // Entries are appended in the order the database delivers them.
                addItem(suryanamaskar);
                // The bar is hidden when the first child arrives. If the path has no children,
                // this never runs and the bar stays visible.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // The listener stays attached until onDestroy removes it.
        myRef.addChildEventListener(childEventListener);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSooryaMantraShortDynamicLink();
            }
        });
    }

    private void initializePlayer() {
        if (player == null) {
            if (audioURL != null) {
                // Build the media item.
                mediaSource = buildMediaSource(Uri.parse(audioURL));
                // Create a SimpleExoPlayer and set it as the player for playerView.
                player = new SimpleExoPlayer.Builder(this).build();
                playerView.setPlayer(player);
                // Prepare the player with the media source.
                player.setPlayWhenReady(playWhenReady);
                // The saved window and position are applied before prepare, and prepare is called
                // with resetPosition false, so that position is kept. With the initial values 0
                // and 0, playback starts at the beginning.
                player.seekTo(currentWindow, playbackPosition);
                player.prepare(mediaSource, false, false);
            }
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // The string is the user-agent sent with HTTP requests. ProgressiveMediaSource plays a
        // single file such as this MP3 directly, without a manifest.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer-codelab");
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

    /**
     * Builds a long link with Android and iOS parameters and social preview tags, then asks
     * Firebase Dynamic Links to shorten it asynchronously. The completion listener is registered
     * with this activity, so it is dropped when the activity stops.
     */
    private void createSooryaMantraShortDynamicLink() {
        Uri endLink = Uri.parse("https://app.example/rss_surya/");
        FirebaseDynamicLinks
                .getInstance()
                .createDynamicLink()
                .setLink(endLink)
                .setDomainUriPrefix("https://share.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.rssmobile")
                                .setAppStoreId("APP_STORE_ID_PLACEHOLDER")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                //OG Title
                                .setTitle(getString(R.string.surya_mantra_title))
                                //OG Description
                                .setDescription(getString(R.string.surya_mantra_desc))
                                //OG Image URL
                                .setImageUrl(Uri.parse
                                        ("https://firebasestorage.googleapis.com/v0/b/storage-bucket.example/o/app-files%2Fsuryamantra.jpg?alt=media&token=DOWNLOAD_TOKEN_PLACEHOLDER"))
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // On success, the share text is the hashtags, the mantra title and the
                        // short link joined by spaces. On failure, the exception is logged and a
                        // toast is shown.
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            startActivity(ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share),
                                    "#JoinRSS #SaffronApp " + getString(R.string.surya_mantra_title) + " " + Objects.requireNonNull(shortLink).toString()));
                        } else {
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            // Error
                            Toast.makeText(mContext, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void addItem(Suryanamaskar suryanamaskar) {
        suryanamaskarList.add(suryanamaskar);
        // notifyDataSetChanged rebinds every visible row for each added child. For n children this
        // means n full refreshes.
        suryanamaskarAdapter.notifyDataSetChanged();
    }

    //To change the locale of the App
    private void setUserLocale(String localeValue) {
        // The code is used as a language only, with no country. For example, "hi" gives a Locale
        // whose language is "hi".
        Locale locale = new Locale(localeValue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // The new Configuration carries only this locale before it is passed to
        // updateConfiguration.
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_common, menu);
        // Returning true makes the inflated common menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the event. Any other item, including the
        // toolbar's up arrow, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.rate_app:
                ActionUtil.rateAPP(SuryanamaskarActivity.this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(SuryanamaskarActivity.this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(SuryanamaskarActivity.this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(SuryanamaskarActivity.this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(SuryanamaskarActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The state is read before release() because the player cannot be queried afterwards.
            // Setting it to null lets initializePlayer build a fresh player next time.
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 24 the activity can stay visible while paused in multi-window, so the player
        // follows onStart and onStop. Below 24 it is built only in onCreate. Util.SDK_INT matches
        // the device API level.
        if (Util.SDK_INT >= 24) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Below API 24 nothing else releases the player; above, onStop has and this does nothing.
        releasePlayer();
        // Removing the listener stops onChildAdded from touching the views and adapter after
        // destruction. The null check covers a destroy that happens before myRef is set.
        if (myRef != null)
            myRef.removeEventListener(childEventListener);
        super.onDestroy();
    }
}
