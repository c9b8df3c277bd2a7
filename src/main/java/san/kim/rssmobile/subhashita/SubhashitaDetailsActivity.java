/*
 * Shows one subhashita (verse and English meaning), read from the Firestore collection "subhashit"
 * by the id in the launching intent, with a list below it of the five most-shared entries.
 * onCreate sets the locale, fonts and banner ad, then starts the single-document read and the list
 * query; each result fills fields and views later, in its own callback. The listen and floating
 * share buttons do nothing until the document read has set the subhashita field. Sharing builds a
 * short dynamic link and starts a share intent holding the verse, the meaning and the link.
 */
package san.kim.rssmobile.subhashita;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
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

public class SubhashitaDetailsActivity extends AppCompatActivity {

    private static final String TAG = SubhashitaDetailsActivity.class.getSimpleName();

    private AdView mAdView;
    private Context mContext;
    private PrefManager pref;
    private ProgressBar progressBar;
    private TextView subhashitaShareCountTv;
    private TextView slokTv;
    private TextView meaningTv;
    private TextView subhashitaViewCountTv;
    private Button listenBtn;
    private LinearLayout subhashitaShareLl;
    private LinearLayout subhashitaViewLl;

    private FirebaseDatabase database;

    //Setting configuration for subhashit RecyclerView
    private RecyclerView otherSubhashitaRv;
    private SubhashitaListAdapter subhashitaListAdapter;
    /**
     * Document id of the shown entry: the intent extra "subhashita_id", or a fixed id when that is
     * absent, then set again from the loaded snapshot.
     */
    private String subhashitID;
    /**
     * Null until the document read succeeds, so the listen and fab handlers check it and ignore
     * taps made before then.
     */
    private Subhashita subhashita;
    private final int limit = 5;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Backing list handed to the adapter; loadMoreSubhashita appends to this same instance, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private final List<Subhashita> subhashitaList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subhashita_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        mContext = this;

        pref = new PrefManager(this);

        // Sets the default locale and the resource configuration from the saved locale name, so
        // later lookups such as getString in the share link use it.
        setUserLocale(pref.getLocale());

        // Loading banner ad

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        //Getting control to subhashita views
        progressBar = findViewById(R.id.pbLoader);
        slokTv = findViewById(R.id.slok);
        meaningTv = findViewById(R.id.meaning);
        listenBtn = findViewById(R.id.listen);
        otherSubhashitaRv = findViewById(R.id.other_subhashita_recycler_view);

        subhashitaShareCountTv = findViewById(R.id.subhsshita_share_count);
        subhashitaViewCountTv = findViewById(R.id.subhashita_view_count);
        subhashitaShareLl = findViewById(R.id.subhashita_share_ll);

        subhashitaViewLl = findViewById(R.id.subhashita_view_ll);
        subhashitaViewLl.setVisibility(View.GONE);

        // The loader stays visible and listen stays hidden until the document callback succeeds.
        progressBar.setVisibility(View.VISIBLE);
        listenBtn.setVisibility(View.GONE);

        database = FirebaseDatabase.getInstance();

        //Loading RecycleView
        otherSubhashitaRv.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the list scrolls with its parent layout instead of on its
        // own.
        otherSubhashitaRv.setNestedScrollingEnabled(false);

        //Applying custom font and saved font size
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");

        slokTv.setTypeface(custom_font);
        // Both text views use the saved size in scaled pixels, so it also follows the system text
        // scale.
        slokTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        meaningTv.setTypeface(custom_font);
        meaningTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        //Retrieving the passed subhashita id
        try{
            subhashitID = getIntent().getStringExtra("subhashita_id");
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("error while getting video data from getIntent...");
        }

        // getStringExtra returns null when the extra is missing, and this fallback keeps the
        // document lookup below from receiving a null id.
        if(subhashitID == null){
            subhashitID = "BbZ3evqhFryYaMbu8SuI";
        }

        DocumentReference subhashitDocRef = db.collection("subhashit").document(subhashitID);

        subhashitDocRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // On success with an existing document the loader hides and the views fill. A
                // missing document or a failed read is only logged, so the loader stays visible
                // and listen stays hidden.
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        progressBar.setVisibility(View.GONE);
                        subhashitID = document.getId();
                        subhashita = document.toObject(Subhashita.class);
                        // The id is copied from the snapshot so that getSubhashitDocId can supply
                        // it to the share link.
                        subhashita.setSubhashitDocId(subhashitID);
                        slokTv.setText(subhashita.getSlok());
                        meaningTv.setText(subhashita.getMeaningEn());
                        // Appending an empty string turns the count into text, so setText does not
                        // treat it as a resource id.
                        subhashitaShareCountTv.setText(subhashita.getShareCount()+"");
                        listenBtn.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "No such document");
                    }
                } else {
                    Log.d(TAG, "get failed with ", task.getException());
                }
            }
        });

        //Initiate adapter pass references and listen for user actions
        subhashitaListAdapter = new SubhashitaListAdapter(this, subhashitaList,  new SubhashitAdapterListener() {
            @Override
            public void shareLabelOnClick(View v, int position) {

                // getItem may return null for the position; the tap is then ignored. Shares from
                // the list build a link but, unlike the fab, write no share record.
                Subhashita subhashita = subhashitaListAdapter.getItem(position);
                if (subhashita != null) {
                    createSubhashitaShortDynamicLink(subhashita.getSlok(), subhashita.getMeaningEn(), subhashita.getSubhashitDocId());
                }
            }

            @Override
            public void listenOnClick(View v, int position) {

                Subhashita subhashita = subhashitaListAdapter.getItem(position);
                if (subhashita != null) {
                    ActionUtil.openLink(mContext,subhashita.getYoutube());
                }
            }
        });

        otherSubhashitaRv.setAdapter(subhashitaListAdapter);

        // Runs once per onCreate. The top five by shareCount may include the entry shown above.
        loadMoreSubhashita();

        listenBtn.setOnClickListener(v -> {

            if(subhashita !=null){
                ActionUtil.openLink(mContext, subhashita.getYoutube());
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            if(subhashita !=null) {
                // The share record is written before the link is built, so it stays even if link
                // creation fails.
                updateSubhashitaShare(subhashita);
                createSubhashitaShortDynamicLink(subhashita.getSlok(), subhashita.getMeaningEn(), subhashita.getSubhashitDocId());
            }
        });
    }

    /**
     * Reads the five documents with the highest shareCount, in descending order, and appends each
     * with its document id to subhashitaList, then refreshes the adapter. Only success is handled,
     * so a failed query leaves the list empty. Calling it again would append the same top entries
     * a second time.
     */
    private void loadMoreSubhashita() {

        db.collection("subhashit")
                .orderBy("shareCount", Query.Direction.DESCENDING)
                .limit(5)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        for (QueryDocumentSnapshot document : documentSnapshots) {
                            Subhashita newSubhashita = document.toObject(Subhashita.class);
                            newSubhashita.setSubhashitDocId(document.getId());
                            subhashitaList.add(newSubhashita);
                        }
                        subhashitaListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void updateSanghVideoView(String videoId) {

        DatabaseReference reference = database.getReference();
        reference.child("sanghvideoviews/"+videoId).push().setValue(true);

    }

    /**
     * Each share pushes a new child with value true under subhashitaShare/<docId>. Push keys are
     * unique, so shares made at the same time never overwrite each other, and the count is the
     * number of children rather than a stored number.
     */
    private void updateSubhashitaShare(Subhashita s) {

        if(s!=null) {
            DatabaseReference reference = database.getReference();
            reference.child("subhashitaShare/" + s.getSubhashitDocId()).push().setValue(true);
        }
    }

    /**
     * Builds a Locale from the saved name as a language code and sets it as the JVM default. It
     * then applies the locale to the base context's resources through the deprecated
     * updateConfiguration, which is why the warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    private void setUserLocale(String localeName) {

        Locale locale = new Locale(localeName);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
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
        // Each handled item returns true to consume the event; any other id goes to the
        // superclass.
        switch (item.getItemId()) {

            //Menu elements for adding common abstract actions
            // Like rate app, more apps, etc

            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on to the ad view so it stops its work while the screen is
        // not in front.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy, while the activity is still alive.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a short dynamic link to the given document id with Android and iOS parameters. Its
     * social preview uses the subhashit string as title and the verse as description. When the
     * link arrives, the share text is made from hashtags, the verse, the meaning and the short
     * link. The listener is bound to this activity, so it is removed if the activity stops before
     * the result comes back.
     */
    private void createSubhashitaShortDynamicLink(final String selectedSubhashitSlok, final String selectedSubhashitMeaning, String subhashitDocId ) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://rssmobile.example/rss_subhashit/"+subhashitDocId))
                .setDomainUriPrefix("https://share-links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile").build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").setAppStoreId("YOUR_APP_STORE_ID").build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(getString(R.string.subhashit))
                                .setDescription(selectedSubhashitSlok)
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(SubhashitaDetailsActivity.this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // On failure the error is logged and a toast is shown, and nothing is
                        // shared.
                        if (task.isSuccessful()) {
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            startActivity(ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share), "#Subhashita #JoinRSS #SaffronApp " + selectedSubhashitSlok + "  -- " + selectedSubhashitMeaning + " " + Objects.requireNonNull(shortLink).toString()));
                        } else {
                            // Error
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            Toast.makeText(mContext, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
