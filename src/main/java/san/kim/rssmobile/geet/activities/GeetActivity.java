/*
 * Lists songs from a Firebase Realtime Database path in a RecyclerView, with name search, a banner
 * ad and an options menu of outside actions. onCreate applies the saved locale, sets up the
 * toolbar, ad and list, then attaches a ChildEventListener that adds or removes Song objects in
 * songList and refreshes the current adapter. Typing a search builds a new adapter over a filtered
 * copy, and clearing it builds one over songList again. Item taps read the song's fields from
 * whichever adapter is current and pass them to GeetDetailActivity. The database listener is
 * detached in onDestroy.
 */
package san.kim.rssmobile.geet.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.geet.adapter.GeetListAdapter;
import san.kim.rssmobile.geet.model.Song;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class GeetActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    static final String KEY_ID = "id";
    static final String KEY_LANGUAGE = "language";
    static final String KEY_TITLE = "title";
    static final String KEY_URL = "url";
    static final String KEY_TAG = "song";
    private static final int RESULT_SETTINGS = 1;
    int count = 0;
    /**
     * The full song list. The database callbacks change it directly, and the unfiltered adapter
     * wraps this same instance, while filtered adapters get a separate list.
     */
    private final List<Song> songList = new ArrayList<>();
    String rawQutotes = "";
    String text = null;
    ListView ownersListView;
    PrefManager pref;
    EditText edSearch;
    Menu menu;
    private ShareActionProvider mShareActionProvider;
    private Context mContext;
    private PopupWindow mFloatingButtonPopUpMenu;
    private FloatingActionButton actionAddButton;
    String userSelectedLocale = "";
    private AdView mAdView;
    private RecyclerView rclGeet;
    /**
     * Replaced by setData on every search change; the click listener and database callbacks always
     * use whatever instance is current.
     */
    private GeetListAdapter _adapter;
    private MenuItem searchItem;
    private String searchQuery = "";
    private ChildEventListener childEventListener;
    private ProgressBar progressBar;


    private FirebaseDatabase database;
    private DatabaseReference songsRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geet);
        // The stored locale is applied before the title string below is read, and it also becomes
        // the JVM default that the search upper-casing uses.
        setUserLocale(new PrefManager(this).getLocale());
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // Stored so that the anonymous listeners below can start activities and build popups with
        // this activity as context.
        mContext = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.geet_title));
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The loader is hidden only in onChildAdded, so it stays visible if the songs path has no
        // children or the read is cancelled.
        progressBar = findViewById(R.id.pbLoader);

        rclGeet = findViewById(R.id.geet_recycler_view);
        rclGeet.setLayoutManager(new LinearLayoutManager(this));
        rclGeet.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    // position indexes the current adapter; during a search that is the filtered
                    // list, so the extras come from the song the user actually tapped.
                    @Override public void onItemClick(View view, int position) {
                        Intent geetDetailIntent = new Intent();
                        geetDetailIntent.putExtra("audioURL", _adapter.getAudioURL(position));
                        geetDetailIntent.putExtra("songId", _adapter.getSongId(position));
                        geetDetailIntent.putExtra("songName", _adapter.getSongName(position));
                        geetDetailIntent.putExtra("songLyrics", _adapter.getGeetLyrics(position));
                        geetDetailIntent.putExtra("songLyricsEn", _adapter.getGeetLyricsEn(position));
                        geetDetailIntent.setClass(mContext, GeetDetailActivity.class);
                        startActivity(geetDetailIntent);
                    }
                })
        );
        database = FirebaseDatabase.getInstance();
        // Database path where the songs are stored.
        songsRef = database.getReference().child("sections/songs/");
        // This adapter wraps songList itself, so songs appended by the listener show up after
        // notifyDataSetChanged.
        _adapter = new GeetListAdapter(this, songList);
        rclGeet.setAdapter(_adapter);

        childEventListener = new ChildEventListener() {
            // Fires once for each existing child when the listener is attached and again for each
            // child added later. While a search is active, the new song goes only into songList,
            // so it appears in the results only after the query changes.
            @Override public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Song song = dataSnapshot.getValue(Song.class);
                songList.add(song);
                progressBar.setVisibility(View.GONE);
                _adapter.notifyDataSetChanged();
            }
            // An edit to an existing song leaves its entry in songList unchanged.
            @Override public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }
            @Override public void onChildRemoved(DataSnapshot dataSnapshot) {
                Song removed = dataSnapshot.getValue(Song.class);
                // Removal goes through the iterator so the list can shrink during the loop without
                // a ConcurrentModificationException. Every entry whose id equals the removed one
                // is dropped, including duplicates, and a snapshot that maps to null makes
                // requireNonNull throw.
                for (Iterator<Song> songs = songList.iterator(); songs.hasNext(); ) {
                    if (Objects.equals(songs.next().getId(), Objects.requireNonNull(removed).getId())) {
                        songs.remove();
                    }
                }
                _adapter.notifyDataSetChanged();
            }
            @Override public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                // A move only refreshes the list; songList keeps its order.
                _adapter.notifyDataSetChanged();
            }
            @Override public void onCancelled(DatabaseError databaseError) {
            }
        };
        // The adapter is already set, so the first onChildAdded callbacks have something to
        // notify.
        songsRef.addChildEventListener(childEventListener);
    }

    private void setUserLocale(String localeName) {

        // The name is passed as a language code. setDefault changes the default locale for the
        // whole process, not only this screen.
        Locale myLocale = new Locale(localeName);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Each tap on the button inflates a new full-screen popup and overwrites
     * mFloatingButtonPopUpMenu, so the close handlers dismiss the latest popup.
     */
    public void showFab() {
        actionAddButton.setVisibility(View.VISIBLE);
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                @SuppressLint("InflateParams") View popUpFabView = layoutInflater.inflate(R.layout.common_fab_layout, null);
                // The final true makes the popup focusable, so it takes input while shown;
                // MATCH_PARENT in both directions makes it cover the window.
                mFloatingButtonPopUpMenu = new PopupWindow(popUpFabView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
                View container = mFloatingButtonPopUpMenu.getContentView().getRootView();
                mFloatingButtonPopUpMenu.showAtLocation(container, Gravity.RIGHT | Gravity.BOTTOM, 0, container.getHeight());
                // Each action is bound to both its row layout and its small button, so tapping
                // either one does the same thing.
                RelativeLayout shareAppLayout = popUpFabView.findViewById(R.id.share_app_fab_layout);
                shareAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });
                FloatingActionButton shareApp = popUpFabView.findViewById(R.id.share_app_fab);
                shareApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                RelativeLayout rateAppLayout = popUpFabView.findViewById(R.id.rate_app_fab_layout);
                rateAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });
                FloatingActionButton rateApp = popUpFabView.findViewById(R.id.rate_app_fab);
                rateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                RelativeLayout joinRSSLayout = popUpFabView.findViewById(R.id.join_rss_fab_layout);
                joinRSSLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });
                FloatingActionButton joinRSS = popUpFabView.findViewById(R.id.join_rss_fab);
                joinRSS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                RelativeLayout closeAppLayout = popUpFabView.findViewById(R.id.close_fab_layout);
                closeAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the popup also makes the main button visible again.
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);
                    }
                });
                FloatingActionButton closeApp = popUpFabView.findViewById(R.id.fab_menu_close);
                closeApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);
                    }
                });
                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);
                popUpFabView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch that reaches the popup's root dismisses it. Returning false
                        // leaves the event unconsumed by this listener.
                        mFloatingButtonPopUpMenu.dismiss();
                        return false;
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_geet_list, menu);
        searchItem = menu.findItem(R.id.action_search);
        // Routes the search field's callbacks to onQueryTextChange and onQueryTextSubmit in this
        // activity.
        SearchView mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnQueryTextListener(this);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recognised menu ids return true to mark the event handled; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        List<Song> filteredModelList = new ArrayList<>();
        // Matching is a case-insensitive substring test made by upper-casing both sides in the
        // default locale. For example, query "ma" matches "Namaste" because "NAMASTE" contains
        // "MA".
        if (newText.length() != 0) {
            searchQuery = newText;
            for (Song model : songList) {
                String text = model.getName().toUpperCase();
                if (text.contains(searchQuery.toUpperCase())) {
                    filteredModelList.add(model);
                }
            }
            // A new adapter is built on every keystroke. An empty query goes to the other branch
            // and restores the full list.
            setData(filteredModelList);
        } else {
            searchQuery = "";
            setData();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }

    private void setData(List<Song> filteredModelList) {

        // Replacing _adapter here makes item clicks resolve positions against the filtered list.
        this._adapter = new GeetListAdapter(this, filteredModelList);
        rclGeet.setAdapter(_adapter);
    }

    private void setData() {

        // The full list is wrapped again instead of copied, so later database updates reach this
        // adapter directly.
        this._adapter = new GeetListAdapter(this, songList);
        rclGeet.setAdapter(_adapter);
    }


    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, and resumed only after the superclass
        // resume.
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
        if (mAdView != null) {
            // Releases the ad view before the activity is torn down.
            mAdView.destroy();
        }
        // Detaching the listener stops database callbacks from reaching this activity after it is
        // destroyed.
        if (songsRef != null)
            songsRef.removeEventListener(childEventListener);
        super.onDestroy();
    }
}
