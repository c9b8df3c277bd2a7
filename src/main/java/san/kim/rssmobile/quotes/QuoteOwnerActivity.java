/*
 * Shows every distinct quote owner in a two-column grid, lets the user filter it from a search
 * box, and opens QuoteDetailsActivity for the tapped owner. onCreate sets the language, toolbar
 * and banner ad, wires row taps, then starts SyncQuotesFeedTask. That task shows a progress dialog
 * and, once its background step ends, calls setData to load owner names from QuotesService into a
 * new OwnersListAdapter. ownersList holds the full name list, which onQueryTextChange filters on
 * each keystroke, passing matches to the one-argument setData or calling the no-argument one to
 * restore every owner. The ad follows the activity's pause, resume and destroy calls.
 */
package san.kim.rssmobile.quotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import san.kim.rssmobile.R;
import san.kim.rssmobile.quotes.adapter.OwnersListAdapter;
import san.kim.rssmobile.quotes.model.SMSStructure;
import san.kim.rssmobile.quotes.service.QuotesService;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class QuoteOwnerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private static final int RESULT_SETTINGS = 1;
    int count = 0;
    private Context mContext;
    private PopupWindow mFloatingButtonPopUpMenu;
    private FloatingActionButton actionAddButton;
    private AdView mAdView;
    private ShareActionProvider mShareActionProvider;
    /**
     * Full list of distinct owners, refilled by either setData. Search always filters this list,
     * never the subset currently shown.
     */
    private List<String> ownersList = new ArrayList<>();

    static List<SMSStructure> localQuotesList = new ArrayList<SMSStructure>();
    PrefManager pref;
    String text = null;
    String rawQutotes = "";
    private RecyclerView ownersRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OwnersListAdapter ownersListAdapter;

    EditText edSearch;
    String userSelectedLocale = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_owner);
        mContext = this;
        // Applied after the layout is inflated, so the layout's own text keeps the earlier
        // language while the title fetched below follows the saved one.
        setUserLocale(new PrefManager(this).getLocale());

        /*init toolbar for the activity*/

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /*Back button enablement at toolbar */
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.qoutes_owner_title));
        }

        mAdView = (AdView) findViewById(R.id.adView);
        // Request Ads
        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);

        /* initialise the recyclerviews */
        ownersRecyclerView = (RecyclerView) findViewById(R.id.quote_recycler_view);
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        ownersRecyclerView.setLayoutManager(mLayoutManager);
        // The owner is read from the tapped row's txt_owner text rather than by position in
        // ownersList, so a tap still opens the right owner while the grid shows a filtered subset.
        ownersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Receives the item click event from the RecyclerView
                TextView text = (TextView) view.findViewById(R.id.txt_owner);

                String slectedOwner = text.getText().toString();

                /* Start detail activity */


                Intent intent = new Intent(mContext, QuoteDetailsActivity.class);
                // QuoteDetailsActivity reads "type" to choose the by-owner query and uses "value"
                // as both the filter and its title.
                intent.putExtra("type", "owner");
                intent.putExtra("value", slectedOwner) ;
                startActivity(intent);


            }
        }));



        // The grid stays empty until this task finishes and calls setData.
        SyncQuotesFeedTask upgradeTask = new SyncQuotesFeedTask();
        upgradeTask.execute();
    }
    private void setUserLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }
    public void showFab() {
        actionAddButton.setVisibility(View.VISIBLE);
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.common_fab_layout, null);
                mFloatingButtonPopUpMenu = new PopupWindow(layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                View container = mFloatingButtonPopUpMenu.getContentView().getRootView();
                mFloatingButtonPopUpMenu.showAtLocation(container, Gravity.BOTTOM | Gravity.RIGHT, 0, container.getHeight());

                final RelativeLayout shareAppLyt = (RelativeLayout) layout.findViewById(R.id.share_app_fab_layout);
                shareAppLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                FloatingActionButton shareApp = (FloatingActionButton) layout.findViewById(R.id.share_app_fab);
                shareApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });
                final RelativeLayout rateAppLyt = (RelativeLayout) layout.findViewById(R.id.rate_app_fab_layout);
                rateAppLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                FloatingActionButton rateApp = (FloatingActionButton) layout.findViewById(R.id.rate_app_fab);
                rateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                final RelativeLayout joinRssAppLyt = (RelativeLayout) layout.findViewById(R.id.join_rss_fab_layout);
                joinRssAppLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                FloatingActionButton joinRssApp = (FloatingActionButton) layout.findViewById(R.id.join_rss_fab);
                joinRssApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                final RelativeLayout fabCloseLayout = (RelativeLayout) layout.findViewById(R.id.close_fab_layout);
                fabCloseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);

                    }
                });

                FloatingActionButton fabCloseImg = (FloatingActionButton) layout.findViewById(R.id.fab_menu_close);
                fabCloseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFloatingButtonPopUpMenu.dismiss();
                        actionAddButton.setVisibility(View.VISIBLE);
                    }
                });
                // blur behind window
                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);
                layout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        mFloatingButtonPopUpMenu.dismiss();
                        return false;
                    }
                });



            }
        });
    }


    /**
     * Follows the usual AsyncTask order: onPreExecute shows a dialog on the main thread,
     * doInBackground runs on a worker thread, and onPostExecute, back on the main thread, fills
     * the grid and closes the dialog.
     */
    private class SyncQuotesFeedTask extends AsyncTask<Void, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(QuoteOwnerActivity.this);
            dialog.setMessage("loading.....");
            // Touches outside the dialog do not close it, so it stays up until onPostExecute
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... urls) {
            // Only constructs a service and returns null, so onPostExecute always receives null
            // and ignores it. The owner list itself is read later by setData on the main thread.
            QuotesService quotesService = new QuotesService(QuoteOwnerActivity.this);
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // A screen destroyed meanwhile (rotation, back) has no window left to fill or dismiss.
            if (isDestroyed()) {
                return;
            }
            // The grid is filled before the dialog is dismissed, so the dialog stays up until the
            // new adapter is in place.
            setData();
            dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quote_owner, menu);
        // The search field is the action view of the action_search item. Registering this activity
        // as its listener routes every text change to onQueryTextChange.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }
    /**
     * Rebuilds the shown list on every keystroke with a case-insensitive substring match against
     * ownersList. Both sides are upper-cased using the default locale that setUserLocale
     * installed. For example, "ra" becomes "RA", which is found in "RAMA", so the owner "Rama" is
     * kept. An empty query reloads the full list. A query typed before loading finishes matches
     * nothing, because ownersList is still empty.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        List<String> filterOwnersList = new ArrayList<String>();
        if(newText.length()!=0){
            for (String owner : ownersList ) {
                if( owner.toUpperCase().contains(newText.toUpperCase())){
                    filterOwnersList.add(owner);
                }
            }
            setData(filterOwnersList);
        }else{
            setData();
        }


        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case R.id.facebook_like :
                ActionUtil.facebookLike(this);
                return true;
            case R.id.join_rss :
                ActionUtil.joinRSS(this);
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


    /**
     * Queries the owners again on each call, replaces ownersList and sets a new adapter rather
     * than updating the old one.
     */
    private void setData(){

        QuotesService quotes = new QuotesService(this);
        ownersList =  quotes.getUniqueOwners();
        // Set the adapter for the recyclerview
        ownersListAdapter = new OwnersListAdapter(mContext, ownersList);
        ownersRecyclerView.setAdapter(ownersListAdapter);
}

    /**
     * Refreshes ownersList with the full owner list but shows only the given subset, so the next
     * keystroke still filters from every owner, not from the previous matches.
     */
    private void setData(List<String> filterOwnersList){
        QuotesService quotes = new QuotesService(this);
        ownersList =  quotes.getUniqueOwners();
        // Set the adapter for the recyclerview
        ownersListAdapter = new OwnersListAdapter(mContext, filterOwnersList);
        ownersRecyclerView.setAdapter(ownersListAdapter);
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed only after the superclass
        // resume, so it runs only while the activity is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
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
        // The ad is destroyed before the superclass teardown, so its resources are released while
        // the activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


}
