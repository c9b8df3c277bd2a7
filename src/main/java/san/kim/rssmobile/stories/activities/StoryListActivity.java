/*
 * Shows a paged list of stories read from the Realtime Database node "stories/" in key order, with
 * an ad banner and a shared options menu. onCreate attaches a child listener for the first page.
 * The load-more button attaches another listener that starts at the last key received, so each
 * page starts again at the key the previous one ended on. Each story goes through addItem into
 * storyList, the same list the adapter draws from, and a tap opens StoryDetailsActivity with that
 * story's key and heading. Every story from a later page also triggers setLoadMoreVisibility,
 * which hides the button once the stored story total is reached.
 */
package san.kim.rssmobile.stories.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.stories.adapters.StoryAdapter;
import san.kim.rssmobile.stories.model.Story;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class StoryListActivity extends AppCompatActivity {

    private Context mContext;
    private PrefManager pref;
    private AdView mAdView;
    /**
     * Passed by reference to storyAdapter, so what addItem appends is what the list shows; isShown
     * scans it as well.
     */
    private final List<Story> storyList = new ArrayList<>();
    private RecyclerView storyRecyclerView;

    Story story;
    DatabaseReference storyRef;
    /**
     * Overwritten by every child that arrives, in key order within a page, so after a page it
     * holds that page's last key, which is where the button's query starts.
     */
    private String oldestStoryKey;
    private FirebaseDatabase database;
    private DatabaseReference storyListRef;
    private StoryAdapter storyAdapter;
    private ProgressBar progressBar;
    private Button btnViewAllStories;

    boolean hideLoadMoreButton = false;

    /**
     * Page size for both queries and also the bound on each listener's counter, which lets at most
     * NO_OF_STORIES - 1 (9) children of a page be added.
     */
    private final int NO_OF_STORIES = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        progressBar = findViewById(R.id.pbLoader);
        storyRecyclerView = findViewById(R.id.other_stories_recycler_view);
        btnViewAllStories = findViewById(R.id.viewAllStories);
        mContext = this;
        pref = new PrefManager(this);
        String lang = pref.getLocale();
        setUserLocale(lang);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitle());

        //fire base advertisement
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The loader is hidden only by the first child arriving; with no stories under the node
        // nothing hides it.
        progressBar.setVisibility(View.VISIBLE);

        storyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        storyRecyclerView.setNestedScrollingEnabled(false);

        storyAdapter = new StoryAdapter(mContext, storyList);

        storyRecyclerView.setAdapter(storyAdapter);
        database = FirebaseDatabase.getInstance();
        storyListRef = database.getReference().child("stories/");

        // Listener for the first page; it stays attached, and its counter i lives as long as the
        // listener, counting every child it is given.
        storyListRef.orderByKey().limitToFirst(NO_OF_STORIES).addChildEventListener(new ChildEventListener() {
            int i = 0;

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                progressBar.setVisibility(View.GONE);
                i++;
                Story storyItem = dataSnapshot.getValue(Story.class);
                // Every child moves the cursor, added or not, so the skipped tenth child still
                // becomes the next page's starting key.
                oldestStoryKey = dataSnapshot.getKey();
                Objects.requireNonNull(storyItem).setKey(oldestStoryKey);
                // Example: keys k1..k10 arrive and i runs 1..10, so k1..k9 are added while k10,
                // held in oldestStoryKey, is shown as the first story of the next page. A page of
                // fewer than ten children is added in full.
                if(i < NO_OF_STORIES) {
                    addItem(storyItem);
                }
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
        });

        // Position indexes the adapter's list, which is storyList, so the key and heading come
        // from the tapped story.
        storyRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent storyIntent = new Intent();
                storyIntent.putExtra("story_id", storyAdapter.getKey(position));
                storyIntent.putExtra("story_heading", storyAdapter.getHeading(position));
                storyIntent.setClass(StoryListActivity.this, StoryDetailsActivity.class);
                startActivity(storyIntent);
            }
        }));

        btnViewAllStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startAt is inclusive: with cursor k10 this returns k10..k19, adds k10..k18 and
                // leaves k19 as the new cursor.
                storyListRef.orderByKey().startAt(oldestStoryKey).limitToFirst(NO_OF_STORIES).addChildEventListener(new ChildEventListener() {
                    int i = 0;
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Called once per child, so each arriving story issues its own read of the
                        // count.
                        setLoadMoreVisibility();
                        i++;
                        Story storyItem = dataSnapshot.getValue(Story.class);
                        oldestStoryKey = dataSnapshot.getKey();
                        Objects.requireNonNull(storyItem).setKey(oldestStoryKey);
                        // A story already shown (the last of a short page, or a second tap) is
                        // not added again.
                        if(i < NO_OF_STORIES && !isShown(oldestStoryKey)) {
                            addItem(storyItem);
                        }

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
                });
            }
        });

    }

    /**
     * Reads the total under "storycount" once and shows the button only while storyList holds
     * fewer stories than that total; storyList.size() is taken when the value arrives, not when
     * this method is called.
     */
    private void setLoadMoreVisibility() {
        DatabaseReference storyCountRef = database.getReference().child("storycount");
        // keepSynced keeps this node cached and refreshed by the client, so the read can be
        // answered from the local copy.
        storyCountRef.keepSynced(true);
        storyCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // One reading per call is enough, so the listener goes once it has read.
                storyCountRef.removeEventListener(this);
                Long storyCount = dataSnapshot.getValue(Long.class);
                // A missing count leaves the button shown.
                if (storyCount != null && storyCount <= storyList.size()) {
                    // Example: a count of 25 with 25 stories listed hides the button; with 24
                    // listed it stays visible.
                    btnViewAllStories.setVisibility(View.GONE);
                } else {
                    btnViewAllStories.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Linear scan of storyList by key; key must be non-null, and stories whose key is null never
     * match.
     */
    private boolean isShown(String key) {
        for (Story story : storyList) {
            if (key.equals(story.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each append rebinds every row through notifyDataSetChanged, one full refresh per story
     * added.
     */
    private void addItem(Story story) {
        storyList.add(story);
        storyAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the process-wide default Locale and updates the base context's resource
     * configuration to the language code stored by PrefManager, so resource strings read
     * afterwards use it.
     */
    private void setUserLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each listed item hands off to ActionUtil and reports the event handled; any other item,
        // the Up arrow included, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
