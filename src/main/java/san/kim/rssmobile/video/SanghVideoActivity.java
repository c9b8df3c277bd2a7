/*
 * Shows videos from the Firestore "videos" collection, newest first and fifteen at a time, with a
 * button that fetches the next page and a row tap that opens a details screen. onCreate applies
 * the stored language, sets up the toolbar, Firestore persistence and the banner ad, and hides the
 * list and button behind a progress bar before it requests the first page. loadData keeps a cursor
 * in lastVisible and appends each page to videoList, the same list the adapter was given, so
 * notifying the adapter is enough to show new rows. The options menu hands its items to ActionUtil
 * helpers.
 */
package san.kim.rssmobile.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.adapter.SanghVideoAdapterListener;
import san.kim.rssmobile.video.adapter.SanghVideoListAdapter;
import san.kim.rssmobile.video.model.Video;

public class SanghVideoActivity extends AppCompatActivity {
    private static final String TAG = SanghVideoActivity.class.getSimpleName();
    //context
    private Context mContext;

    private SanghVideoListAdapter sanghVideoListAdapter;
    private AdView mAdView;
    private FirebaseDatabase database;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private DocumentSnapshot lastVisible;
    private final int limit = 15;
    private final List<Video> videoList = new ArrayList<>();
    private ProgressBar pbLoader;
    private RecyclerView videoRecyclerView;
    private Button loadMoreVideoBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sangh_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mContext = this;

        PrefManager prefManager = new PrefManager(this);
        // The language is applied before the toolbar title string is read below, so the title
        // comes from the chosen locale's resources.
        String lang = prefManager.getLocale();
        setUserLocale(lang);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_sangh_videos));
        }

        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        // Firestore accepts settings only before the instance is first used, so this must come
        // before loadData runs its first query. Persistence lets queries be served from the local
        // cache.
        db.setFirestoreSettings(settings);

        database = FirebaseDatabase.getInstance();

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pbLoader = (ProgressBar) findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        videoRecyclerView = (RecyclerView) findViewById(R.id.video_recycler_view);

        loadMoreVideoBtn = findViewById(R.id.loadMoreVideos);
        // The button and the list stay hidden until loadData has results, leaving only the
        // progress bar visible.
        loadMoreVideoBtn.setVisibility(View.GONE);

        videoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        videoRecyclerView.setVisibility(View.GONE);

        sanghVideoListAdapter = new SanghVideoListAdapter(this, videoList,
                new SanghVideoAdapterListener() {
                    @Override
                    public void listenOnClick(View v, int position) {
                        Log.d(TAG, "shareLabelOnClick at position " + position);
                        Video video = sanghVideoListAdapter.getItem(position);
                        Intent intent = new Intent(mContext, SanghVideoDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The Firestore document id that loadData copied into the model goes to
                        // the details screen under the "sangh_video_id" extra.
                        intent.putExtra("sangh_video_id", video.getVideoDocId());
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void shareLabelOnClick(View v, int position) {
                    }
                });

        videoRecyclerView.setAdapter(sanghVideoListAdapter);
        // The first call runs with lastVisible still null, so it fetches the newest page.
        loadData();

        loadMoreVideoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
    }

    private void loadData() {
        Query nextQuery;
        CollectionReference videoDocumentRef = db.collection("videos");
        // A null cursor means no page has loaded yet; otherwise the query resumes just after the
        // previous page's last document with the same ordering, so pages don't overlap. With 20
        // videos, the first call returns 15 and the second returns the remaining 5.
        if (lastVisible == null) {
            nextQuery = videoDocumentRef
                    .orderBy("timestamp", Query.Direction.DESCENDING)
                    .limit(limit);
        } else {
            nextQuery = videoDocumentRef
                    .orderBy("timestamp", Query.Direction.DESCENDING)
                    .startAfter(lastVisible)
                    .limit(limit);
        }

        nextQuery.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                for (QueryDocumentSnapshot document : documentSnapshots) {
                    Video video = document.toObject(Video.class);
                    // The document id is copied into the model so that a tap can pass it on to the
                    // details screen.
                    video.setVideoDocId(document.getId());
                    videoList.add(video);
                    // The button appears once any document arrives. After a short final page it
                    // stays visible, and the next click returns nothing and hides it; with 20
                    // videos that happens on the third call.
                    loadMoreVideoBtn.setVisibility(View.VISIBLE);
                }

                sanghVideoListAdapter.notifyDataSetChanged();

                // An empty result leaves the cursor unchanged, and if it is the first page the
                // progress bar stays up and the list stays hidden.
                if (documentSnapshots.size() > 0) {
                    pbLoader.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    // This page's last document becomes the cursor for the next startAfter.
                    lastVisible = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
                } else {
                    loadMoreVideoBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Locale.setDefault changes the process-wide default, and updateConfiguration rewrites the
     * base context's resources so that later getString calls resolve in that language.
     */
    private void setUserLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // A recognised item is handled and consumed by returning true; any other item, such as the
        // up arrow enabled in onCreate, goes to the superclass.
        switch (id) {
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
        }

        return super.onOptionsItemSelected(item);
    }
}
