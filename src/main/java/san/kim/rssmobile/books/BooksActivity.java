/*
 * Shows the books for the user's language as a three-column grid loaded from the Firebase Realtime
 * Database, alongside a banner ad. onCreate applies the saved locale and builds the section path
 * from it. It then attaches a ChildEventListener whose onChildAdded appends each book to the list
 * the adapter reads, and the loader is hidden once the first book or an error arrives. The ad view
 * is paused, resumed and destroyed with the activity, and the database listener is removed in
 * onDestroy. A dialog click listener and the permission result callback handle a storage write
 * permission request.
 */
package san.kim.rssmobile.books;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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

import san.kim.rssmobile.R;
import san.kim.rssmobile.books.adapter.BooksAdapter;
import san.kim.rssmobile.books.model.Book;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.AppConfig;
import san.kim.rssmobile.util.PrefManager;

public class BooksActivity extends AppCompatActivity {
    private Context mContext;
    /**
     * Backing list shared with the adapter. Items are only ever appended to it, through addItem.
     */
    private final List<Book> booksList = new ArrayList<>();

    private static final String TAG = BooksActivity.class.getSimpleName();

    private RecyclerView rclBooks;
    private RecyclerView.LayoutManager mLayoutManager;

    private AdView mAdView;
    private FirebaseDatabase database;
    private DatabaseReference myRef;

    private ProgressBar progressBar;

    private FirebaseStorage storage;
    private StorageReference storageRef;

    private ChildEventListener childEventListener;
    private BooksAdapter booksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);

        mContext = this;
        progressBar = findViewById(R.id.pbLoader);
        rclBooks = findViewById(R.id.books_recycler_view);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // get a reference of action and set the title
        ActionBar myActionBar = getSupportActionBar();
        if (myActionBar != null) {
            myActionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.book_title));
        }

        // get the preference
        PrefManager prefManager = new PrefManager(mContext);
        //Set the locale as per selected language
        setUserLocale(prefManager.getLocale());

        rclBooks.setLayoutManager(new LinearLayoutManager(mContext));

        /**
         * Load Banner AD
         */
        mAdView = findViewById(R.id.adView);

        // A default request with nothing added to the builder loads the banner into the adView
        // from the layout.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Now for Books sections.
        database = FirebaseDatabase.getInstance();
        // Comparing without case maps a stored locale such as EN to the lowercase en node. Any
        // other code, for example fr, is used as given: /sections/books/fr.
        if (prefManager.getLocale().equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            myRef = database.getReference().child("/sections/books/en");
        } else {
            myRef = database.getReference().child("/sections/books/" + prefManager.getLocale());
        }

        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReferenceFromUrl("gs://YOUR_STORAGE_BUCKET");

        // Replaces the linear manager set earlier, so books are shown three per row.
        mLayoutManager = new GridLayoutManager(this, 3);
        rclBooks.setLayoutManager(mLayoutManager);

        booksAdapter = new BooksAdapter(BooksActivity.this, booksList, storageRef);
        rclBooks.setAdapter(booksAdapter);

        //On database add
        childEventListener = new ChildEventListener() {
            // Called once for each book already under the path and again for each one added later,
            // so the list fills one item at a time. If the path has no children and no error
            // occurs, nothing here runs and the loader stays visible.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                Book model = dataSnapshot.getValue(Book.class);
                addItem(model);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {

            }

            // A failed or denied read also ends loading: the loader is hidden, and the message is
            // logged and shown to the user.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, databaseError.getMessage());
                Toast.makeText(mContext, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        myRef.addChildEventListener(childEventListener);

    }

    /**
     * Request code that ties the result in onRequestPermissionsResult back to makeRequest.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    private void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty result array comes back when the request was interrupted, so it is
                // treated like a denial. Granting shows nothing.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, "Please accept storage permission to download this file.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    // fill the RecyclerView model and notify
    private void addItem(Book item) {
        // notifyDataSetChanged rebinds the whole grid for each added book.
        booksList.add(item);
        booksAdapter.notifyDataSetChanged();
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration. Resources
     * read through the base context after this call resolve in that language.
     */
    private void setUserLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu entry hands off to ActionUtil with this activity. Other ids, including the up
        // arrow enabled in onCreate, go to the superclass.
        switch (item.getItemId()) {
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    private class BooksDialogClickListener implements DialogInterface.OnClickListener {
        /**
         * Kept so the click can call makeRequest on that activity.
         */
        final BooksActivity activity;

        /**
         * Constructor
         *
         * @param a the activity that asks for the storage permission
         */
        BooksDialogClickListener(BooksActivity a) {
            activity = a;
        }

        /**
         * Any dialog button starts the permission request, since which is not checked.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.makeRequest();
        }
    }


    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and, in onResume, resumed after the
        // superclass resume.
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
            mAdView.destroy();
        }
        // Detaching the listener stops database callbacks from updating this activity's views
        // after it is destroyed.
        if (myRef != null)
            myRef.removeEventListener(childEventListener);
        super.onDestroy();
    }


}
