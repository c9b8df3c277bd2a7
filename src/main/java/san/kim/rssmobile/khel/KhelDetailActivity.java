/*
 * Shows one khel category as a list fed live from Firebase Realtime Database. onCreate reads the
 * category title and alias from the launching intent and applies the saved locale. It then builds
 * the adapter around khelList and attaches a child listener to the database path for that locale
 * and alias. Each child the database reports is mapped to a Khel and appended to the shared list,
 * which the adapter reads directly. The banner ad follows the activity lifecycle, and onDestroy
 * detaches the database listener.
 */
package san.kim.rssmobile.khel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.khel.adapter.KhelDetailsAdapter;
import san.kim.rssmobile.khel.model.Khel;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class KhelDetailActivity extends AppCompatActivity {
    private static final String TAG = KhelDetailActivity.class.getSimpleName();
    private ActionUtil actionUtil;
    private ChildEventListener childEventListener;
    private FirebaseDatabase database;
    /**
     * Shared with the adapter by reference, so addItem must append here and then notify for new
     * rows to appear.
     */
    private final List<Khel> khelList = new ArrayList<>();
    private KhelDetailsAdapter khelDetailsAdapter;
    private AdView mAdView;
    private Context mContext;
    private DatabaseReference myRef;
    private ProgressBar progressBar;
    private RecyclerView rclKhelDetails;
    private FirebaseStorage storage;
    private StorageReference storageRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khel_detail);
        this.mContext = this;
        this.progressBar = (ProgressBar) findViewById(R.id.pbLoader);
        this.rclKhelDetails = (RecyclerView) findViewById(R.id.khel_details_recycler_view);
        this.rclKhelDetails.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.actionUtil = new ActionUtil(this.mContext);
        PrefManager prefManager = new PrefManager(this.mContext);
        // Switches the default locale and this activity's resources to the saved language code, so
        // string lookups after this call resolve in that language.
        setUserLocale(prefManager.getLocale());
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // requireNonNull throws at once if no support action bar was installed from the toolbar,
        // instead of failing on the title call below.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("khel_type_name"));
        // If the alias extra is missing, the string concatenation below puts the literal text
        // "null" into the database path.
        String khelTypeAlias = getIntent().getStringExtra("khel_type_alias");
        this.mAdView = (AdView) findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.khelDetailsAdapter = new KhelDetailsAdapter(this, this.khelList);
        this.rclKhelDetails.setAdapter(this.khelDetailsAdapter);
        this.database = FirebaseDatabase.getInstance();
        // A saved locale of "er", in any letter case, reads the en node. Any other code becomes
        // its own path segment, so locale "hi" and alias "x" give /sections/khel/hi/x.
        if (prefManager.getLocale().equalsIgnoreCase("er")) {
            this.myRef = this.database.getReference().child("/sections/khel/en/" + khelTypeAlias);
        } else {
            this.myRef = this.database.getReference().child("/sections/khel/" + prefManager.getLocale() + "/" + khelTypeAlias);
        }
        this.storage = FirebaseStorage.getInstance();
        this.storageRef = this.storage.getReferenceFromUrl("gs://your-project-id.appspot.com");
        // Only onChildAdded updates the list. Cancellation, change, move and removal callbacks do
        // nothing, so rows already shown stay as first received.
        this.childEventListener = new ChildEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                // A child listener first gets one onChildAdded for each existing child, then one
                // for each child added later, so the list fills item by item. getValue maps the
                // snapshot onto Khel's fields.
                addItem(dataSnapshot.getValue(Khel.class));
                // The loader hides on the first child and stays hidden, and it never hides if the
                // node has no children.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }
        };
        // The listener stays attached until onDestroy removes this same instance.
        this.myRef.addChildEventListener(this.childEventListener);
    }

    /**
     * Appends and then calls notifyDataSetChanged, which rebinds every visible row for each child
     * received.
     */
    private void addItem(Khel khel) {
        this.khelList.add(khel);
        this.khelDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the process-wide default Locale and pushes a Configuration that holds this locale into
     * the base context's resources.
     */
    private void setUserLocale(String localeCode) {
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each menu choice is passed to a static ActionUtil helper and reported as handled. Any
        // other id, such as the up arrow, goes to the superclass.
        switch (menuItem.getItemId()) {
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
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        // The ad pauses before the superclass pause and resumes after the superclass resume, so it
        // only runs while the activity is in the foreground.
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        // Removing the listener stops database callbacks from reaching this destroyed activity's
        // list and adapter. myRef is null only if onCreate never reached the reference setup.
        if (this.myRef != null) {
            this.myRef.removeEventListener(this.childEventListener);
        }
        super.onDestroy();
    }
}
