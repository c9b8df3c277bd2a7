/*
 * Shows wallpapers from the Firestore "wallpapers" collection in a two-column RecyclerView grid
 * and opens a full-screen activity for the one tapped. onCreate applies the saved locale before
 * inflating the layout and loads a banner ad. It then hides the grid behind a progress bar, starts
 * the asynchronous Firestore read and attaches an adapter over the shared wallpaperList. When the
 * read succeeds, each document becomes a Wallpaper appended to that same list, and the adapter is
 * refreshed before the grid is shown. The ad view follows the activity's pause, resume and destroy
 * calls, and back navigation leads to MainActivity.
 */
package san.kim.rssmobile.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.MainActivity;
import san.kim.rssmobile.R;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.wallpapers.adapter.WallpaperListAdapter;
import san.kim.rssmobile.wallpapers.model.Wallpaper;

public class WallpaperActivity extends AppCompatActivity {
    private static final String TAG = WallpaperActivity.class.getSimpleName();
    /**
     * Obtained when the activity object is constructed, before onCreate runs.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Shared by reference: the Firestore callback fills it, the adapter displays it, and the click
     * handler reads the tapped item from it.
     */
    private List<Wallpaper> wallpaperList;
    private WallpaperListAdapter adapter;
    private GridView gridView;
    private ActionUtil utils;
    private RecyclerView wallpapersRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar pbLoader;
    private PrefManager pref;
    private PopupWindow mFloatingButtonPopUpMenu;
    private FloatingActionButton actionAddButton;
    private Context mContext;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        utils = new ActionUtil(this);


        // Load shared prefrences for setting user language
        PrefManager prefMgr = new PrefManager(this);
        // Runs before setContentView so that the layout and its strings resolve in the saved
        // language.
        setUserLocale(prefMgr.getLocale());

        setContentView(R.layout.activity_wallpaper);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable action bar app icon and behave as action buttons
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.wallpaper_title));
        }

        // Initializing ads
        // Admob Banner
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        wallpaperList = new ArrayList<>();
        pref = new PrefManager(this);

        // Initaialize the grid
        wallpapersRecyclerView = findViewById(R.id.wallpaer_recycler_view);
        // The two columns are fixed here; the column count stored in preferences is read only by
        // InitilizeGridLayout.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        wallpapersRecyclerView.setLayoutManager(mLayoutManager);
        // The grid stays hidden and the loader stays visible until the Firestore read succeeds;
        // after a failure they remain this way.
        wallpapersRecyclerView.setVisibility(View.GONE);
        pbLoader = findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        // Reads wallpapers from Firestore
        firestore.collection("wallpapers")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // This listener runs later on the main thread, after onCreate has
                        // returned, so adapter has already been assigned below by the time
                        // notifyDataSetChanged is called.
                        if (task.isSuccessful()) {
                            List<String> list = new ArrayList<>();
                            // requireNonNull throws if a successful task carries no result;
                            // Firestore maps each document's fields onto a new Wallpaper.
                            for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                                Wallpaper wallpaper = document.toObject(Wallpaper.class);
                                wallpaperList.add(wallpaper);
                            }
                            Log.d(TAG, list.toString());
                            // Needed because items were added straight into the list the adapter
                            // holds, so the adapter has no other way to learn of them.
                            adapter.notifyDataSetChanged();
                            pbLoader.setVisibility(View.GONE);
                            wallpapersRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // The failure is only logged, and the progress bar keeps showing.
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });

        adapter = new WallpaperListAdapter(this, wallpaperList);

        wallpapersRecyclerView.setAdapter(adapter);
        wallpapersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, WallpaperFullScreenActivity.class);
                // Passes the tapped item's getFull_url value under the extra key "wallpaper_id".
                intent.putExtra("wallpaper_id", wallpaperList.get(position).getFull_url());
                startActivity(intent);
            }
        }));

    }

    /**
     * Sets the JVM default locale and updates the base context's resource configuration, so later
     * resource lookups use the language code from preferences, for example "en".
     */
    private void setUserLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * actionAddButton must be assigned before this is called. Each tap inflates a fresh
     * full-screen popup, shows it at the bottom right and wires its rows; each row and its own
     * button trigger the same action.
     */
    public void showFab() {
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.common_fab_layout, null);
                mFloatingButtonPopUpMenu = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        true
                );
                View viewAtTop = mFloatingButtonPopUpMenu.getContentView().getRootView();
                // The popup's own root view is the anchor, and that view's height is passed as the
                // y offset.
                mFloatingButtonPopUpMenu.showAtLocation(viewAtTop, Gravity.BOTTOM | Gravity.RIGHT, 0, viewAtTop.getHeight());

                RelativeLayout shareAppLayout = customView.findViewById(R.id.share_app_fab_layout);
                shareAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                FloatingActionButton shareAppFab = customView.findViewById(R.id.share_app_fab);
                shareAppFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                RelativeLayout rateApplayout = customView.findViewById(R.id.rate_app_fab_layout);
                rateApplayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                FloatingActionButton rateAppFab = customView.findViewById(R.id.rate_app_fab);
                rateAppFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                RelativeLayout joinRSS_Layout = customView.findViewById(R.id.join_rss_fab_layout);
                joinRSS_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                FloatingActionButton joinRSS_fab = customView.findViewById(R.id.join_rss_fab);
                joinRSS_fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                RelativeLayout fabCloseLayout = customView.findViewById(R.id.close_fab_layout);
                fabCloseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing discards this popup; the next tap on the add button builds a
                        // new one.
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                FloatingActionButton fabClose = customView.findViewById(R.id.fab_menu_close);
                fabClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                // blur background
                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);

                // Closing the fab layout when background is touched
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {
                        // Returning false leaves the touch event unconsumed after the popup is
                        // dismissed.
                        mFloatingButtonPopUpMenu.dismiss();
                        return false;
                    }
                });

            }
        });
    }


    /**
     * Fits the configured number of equal columns plus padding into the screen width. For example,
     * with a 1080 px screen, 3 columns and 4 dp padding at 3x density (12 px), the width is (1080
     * - 4 * 12) / 3 = 344. gridView must be assigned before this is called.
     */
    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4.0F, r.getDisplayMetrics());

        // There is one more gap than there are columns, one before each column and one after the
        // last; the cast to int truncates.
        int columnWidth = (int) ((utils.getScreenWidth() - ((pref.getNoOfGridColumns() + 1) * padding)) / pref
                .getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the computed width instead of letting GridView widen columns to fill
        // leftover pixels.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    /**
     * Each handled item returns true to mark the event consumed; any other item, including the
     * home/up button, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle items on the action bar.
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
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
        // The ad is paused and destroyed before the superclass call, and resumed after it, so it
        // follows the activity's lifecycle.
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
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this activity, MainActivity is started
        // explicitly, so back always lands on it, even when it was not underneath.
        super.onBackPressed();
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        startActivity(i);
        finish();
    }


}
