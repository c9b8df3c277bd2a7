/*
 * Shows a scrolling list of quotes and lets the user share, copy or save any one of them. onCreate
 * applies the saved language, reads the "type" and "value" extras, asks QuotesService for either
 * all quotes or one owner's quotes, and hands that list to a QuotesListAdapter in a vertical
 * RecyclerView. openOptionMenu looks up a quote by its adapter position and builds share, copy and
 * save text from it plus the value extra, which also serves as the screen title and the
 * attribution. The banner ad is loaded once in onCreate and is then paused, resumed and destroyed
 * along with the activity.
 */
package san.kim.rssmobile.quotes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import san.kim.rssmobile.R;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.quotes.adapter.QuotesListAdapter;
import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.quotes.service.QuotesService;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class QuoteDetailsActivity extends AppCompatActivity {

    private static final int RESULT_SETTINGS = 1;
    int count = 0;
    private Context mContext;
    private PopupWindow mFloatingButtonPopUpMenu;
    private FloatingActionButton actionAddButton;
    ImageButton fav, shareQuote;
    private AdView mAdView;
    private ShareActionProvider mShareActionProvider;
    private QuotesService quotesService;
    /**
     * Starts as an empty list so the adapter always receives a list, even when the type extra
     * names something other than "owner" and no query runs.
     */
    private List<Quotes> quotes = new ArrayList<>();
    private RecyclerView amratvachanView;
    private QuotesListAdapter quotesListAdapter;
    private MyShakhaDataHelper myShakhaDataHelper;
    private PrefManager pref;
    String userSelectedLocale = "";
    /**
     * Used both as the toolbar title and as the attribution after "---" in shared, copied and
     * saved text, so an empty value leaves a blank title and text that ends in "---".
     */
    private String value="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_details);
        /*init toolbar for the activity*/

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;
        pref = new PrefManager(getApplicationContext());
        // The layout was inflated before this call, so only strings fetched from resources
        // afterwards, such as the share label and the copy toast, follow the saved language.
        setUserLocale(pref.getLocale());
        myShakhaDataHelper  = new MyShakhaDataHelper(mContext);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        quotesService = new QuotesService(this);
        // Null when the caller sent no type, which selects the full quote list below.
        String type = getIntent().getStringExtra("type");
        // With no "value" extra (all quotes) it stays empty.
        if (getIntent().hasExtra("value")) {
            value = getIntent().getStringExtra("value");
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(value);

        }
        // A type of "owner" filters by the value extra; any other non-null type leaves quotes as
        // its initial empty list, and a missing type loads every quote.
        if(type != null ) {
            if (type.equalsIgnoreCase("owner"))
                quotes = quotesService.getFilteredQuotesByOwner(value);
        }else{
            quotes =  quotesService.getQuotes();
        }
        amratvachanView = (RecyclerView) findViewById(R.id.quotedetails_recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        // LinearLayoutManager built with only a context lays items out vertically in a single
        // column.
        amratvachanView.setLayoutManager(layoutManager);
        // The adapter keeps this list, and openOptionMenu later reads quotes back from it by
        // position through getItem.
        quotesListAdapter = new QuotesListAdapter(this, quotes);
        amratvachanView.setAdapter(quotesListAdapter);

        }
    /**
     * Builds a Locale from the language code, makes it the process default and pushes it into the
     * base context's resources, so later getString calls and default-locale string operations use
     * that language.
     */
    private void setUserLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }
    /**
     * Anchors a popup menu to the tapped view and acts on the quote at the given adapter position.
     * The quote is fetched once here, before the menu shows, so every item in this menu acts on
     * that same quote.
     */
    public void openOptionMenu(final View view, final int position){
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        Context wrapper = view.getContext();
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.common_longtap_listener, popup.getMenu());
        final Quotes quotes = quotesListAdapter.getItem(position);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager clipboard = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // With content "Be kind" and value "Owner A" this yields "Be kind---Owner A "
                // followed by the common footer. Shared and copied text carry the footer; the text
                // saved to MyShakha below does not.
                String extraText = quotes.getContent() + "---" + value + " " + ActionUtil
                        .getCommonFooter();
                String myShakhaTxt = quotes.getContent() + "---" + value;
                switch (item.getItemId()) {
                    case R.id.share:
                        startActivity(ActionUtil.getContentShareIntent(
                                getResources().getString(R.string.menu_share), extraText));
                        break;
                    case R.id.copy:
                        clipboard.setPrimaryClip(ClipData.newPlainText("label",
                                extraText));
                        Toast.makeText(mContext.getApplicationContext(),
                                getResources().getString(
                                        R.string.quote_copy),
                                Toast.LENGTH_LONG).show();
                        break;
                    case R.id.add_to_myshakha:
                        // The helper is opened and closed around each single write, so no database
                        // connection stays open between menu taps.
                        myShakhaDataHelper.open();
                        myShakhaDataHelper.updateAmritvachan(myShakhaTxt);
                        myShakhaDataHelper.close();
                        break;
                    default:
                        break;
                }
                // Returning true for every item, including unknown ones, marks the click as
                // handled.
                return true;
            }
        });
        popup.show();
    }

    /**
     * Makes the floating button visible. Each press then builds a new full-screen popup of app
     * actions, where each row and its small button trigger the same share, rate or join action.
     */
    public void showFab() {
        actionAddButton.setVisibility(View.VISIBLE);
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.common_fab_layout, null);
                // MATCH_PARENT on both sides makes the popup cover the whole screen, and focusable
                // true lets it take key events such as back.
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
                        // Closing only dismisses the popup and keeps the floating button shown, so
                        // the next press opens a fresh popup.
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
                // Any touch that reaches the popup's root, meaning one no child view consumed,
                // closes the popup; returning false leaves the event unhandled.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    /**
     * Each known item forwards to the matching ActionUtil helper and reports the click as handled;
     * anything else, such as the home arrow, falls through to the superclass.
     */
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
