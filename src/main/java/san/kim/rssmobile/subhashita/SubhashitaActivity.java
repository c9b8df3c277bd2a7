/*
 * Lists subhashita documents from the Firestore collection "subhashit", newest timestamp first and
 * ten at a time, with an ad banner and the shared options menu. loadData runs once from onCreate
 * and again on each tap of the load-more button; it continues after lastVisible, the last document
 * of the previous page, and appends to subhashitaList, which the adapter shows. Row callbacks act
 * on the tapped item: listen opens the link from getYoutube through ActionUtil, and share records
 * an entry in the Realtime Database and builds a short dynamic link that is handed to a share
 * intent. The ad view is paused, resumed and destroyed along with the activity.
 */
package san.kim.rssmobile.subhashita;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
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
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.subhashita.adapter.SubhashitaListAdapter;
import san.kim.rssmobile.subhashita.model.Subhashita;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class SubhashitaActivity extends AppCompatActivity {
    private static final String TAG = SubhashitaActivity.class.getSimpleName();
    private Context mContext;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private final List<Subhashita> subhashitaList = new ArrayList<>();
    /**
     * Paging cursor: null until the first non-empty page arrives, then the last document of the
     * most recent non-empty page.
     */
    private DocumentSnapshot lastVisible;
    private FirebaseDatabase database;
    private ProgressBar pbLoader;
    private SubhashitaListAdapter subhashitaListAdapter;
    private RecyclerView subhashitRecyclerView;
    private AdView mAdView;
    private Button loadMoreSubhashitaBtn;

    /**
     * Page size for every loadData query.
     */
    private final int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subhashita);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        mContext = this;
        PrefManager pref = new PrefManager(this);
        String lang = pref.getLocale();
        setUserLocale(lang);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_subhashita));
        }

        // Turns on on-device persistence; Firestore settings have to be applied before the
        // instance runs any query, so this comes before loadData.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);
        database = FirebaseDatabase.getInstance();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        pbLoader = findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);
        subhashitRecyclerView = findViewById(R.id.subhashita_recycler_view);
        loadMoreSubhashitaBtn = findViewById(R.id.loadMoreSubhashita);
        // The button stays hidden until a page with at least one document arrives.
        loadMoreSubhashitaBtn.setVisibility(View.GONE);


        subhashitRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list stays hidden, and the loader shown, until a non-empty page arrives.
        subhashitRecyclerView.setVisibility(View.GONE);

        subhashitaListAdapter = new SubhashitaListAdapter(this, subhashitaList, new SubhashitAdapterListener() {
            @Override
            public void shareLabelOnClick(View v, int position) {
                // A null item from getItem makes either callback do nothing.
                Subhashita subhashita = subhashitaListAdapter.getItem(position);
                if (subhashita != null) {
                    // The share is recorded before the link is built, whether or not building it
                    // later succeeds.
                    updateSubhashitaShare(subhashita);
                    createSubhashitaShortDynamicLink(subhashita.getSlok(), subhashita.getMeaningEn(), subhashita.getSubhashitDocId());
                }


            }

            @Override
            public void listenOnClick(View v, int position) {
                Subhashita subhashita = subhashitaListAdapter.getItem(position);
                if (subhashita != null) {
                    ActionUtil.openLink(mContext, subhashita.getYoutube());
                }

            }
        });
        subhashitRecyclerView.setAdapter(subhashitaListAdapter);
        loadData();
        loadMoreSubhashitaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap requests the page after lastVisible.
                loadData();
            }
        });

    }

    /**
     * push() creates a new unique child under subhashitaShare/<docId> holding true, so each share
     * adds one entry instead of overwriting a value, and the share total is the number of
     * children.
     */
    private void updateSubhashitaShare(Subhashita subhashita) {
        if (subhashita != null) {
            database.getReference().child("subhashitaShare/" + subhashita.getSubhashitDocId()).push().setValue(true);
        }
    }


    /**
     * Without lastVisible the query takes the first ten documents by descending timestamp,
     * otherwise the ten after lastVisible in that order. Only success is handled; a failed query
     * leaves the list and the button as they were.
     */
    private void loadData() {
        CollectionReference citiesRef = db.collection("subhashit");
        Query query;
        if (lastVisible == null) {
            query = citiesRef.orderBy("timestamp", Query.Direction.DESCENDING).limit(limit);
        } else {
            query = citiesRef.orderBy("timestamp", Query.Direction.DESCENDING).startAfter(lastVisible).limit(limit);
        }

        // A page whose cursor has moved on meanwhile (a second tap before the first answer) is
        // dropped.
        final DocumentSnapshot pageStart = lastVisible;
        query.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot querySnapshot) {
                        if (pageStart != lastVisible) {
                            return;
                        }
                        // toObject does not carry the document ID, so it is stored on the item for
                        // the share record and the link.
                        for (QueryDocumentSnapshot document : querySnapshot) {
                            Subhashita subhashita = document.toObject(Subhashita.class);
                            subhashita.setSubhashitDocId(document.getId());
                            subhashitaList.add(subhashita);
                            // Set inside the loop, so the button is shown only when this page had
                            // documents.
                            loadMoreSubhashitaBtn.setVisibility(View.VISIBLE);
                        }
                        subhashitaListAdapter.notifyDataSetChanged();

                        // Example with 23 documents: pages of 10, 10 and 3 each move lastVisible
                        // to their last document; the fourth tap gets 0 documents, hides the
                        // button and leaves lastVisible unchanged.
                        if (querySnapshot.size() > 0) {
                            pbLoader.setVisibility(View.GONE);
                            subhashitRecyclerView.setVisibility(View.VISIBLE);
                            lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
                        } else {
                            loadMoreSubhashitaBtn.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Builds a short dynamic link that points at this subhashita by document ID, with Android and
     * iOS app parameters and a social preview whose title comes from a string resource and whose
     * description is the slok.
     */
    private void createSubhashitaShortDynamicLink(String selectedSubhashitSlok, String selectedSubhashitMeaning, String docId) {
        String shareLinkPrefix = "https://YOUR_LINK_PREFIX.app.goo.gl";
        String appDynamicLink = "https://links.example/rss_subhashit/";
        String androidPackageName = "san.kim.rssmobile";
        String iosBundleId = "com.san.kim.RSSMobile";
        String appStoreId = "YOUR_APP_STORE_ID";

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(appDynamicLink + docId))
                .setDomainUriPrefix(shareLinkPrefix)
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder(androidPackageName).build())
                // Open links with the iOS app
                .setIosParameters(new DynamicLink.IosParameters.Builder(iosBundleId).setAppStoreId(appStoreId).build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(getString(R.string.subhashit))
                                .setDescription(selectedSubhashitSlok)
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    // The listener is registered with this activity, so it is removed if the
                    // activity stops before the link is built.
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            // The shared text is the hashtags, then the slok, two spaces, "--",
                            // the meaning and the short link, each separated by a space.
                            startActivity(
                                    ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share),
                                            "#Subhashita #JoinRSS #SaffronApp "
                                            + selectedSubhashitSlok + "  -- " + selectedSubhashitMeaning
                                            + " " + Objects.requireNonNull(shortLink).toString()));
                        } else {
                            // On failure the error is logged and the user sees a long toast.
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            Toast.makeText(mContext, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Replaces the process-wide default Locale and updates the base context's resource
     * configuration to the language code stored by PrefManager.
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

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed only after the activity has
        // resumed.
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
        // The ad is destroyed before the activity's own teardown runs.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
