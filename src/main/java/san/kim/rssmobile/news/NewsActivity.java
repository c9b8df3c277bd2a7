/*
 * Shows a news screen whose single tab lists items parsed from an RSS feed, with a banner ad, a
 * share button and a common options menu. onCreate applies the saved locale, stores the activity
 * in the static mContext and gives the ViewPager a one-page SectionsPagerAdapter. That adapter
 * creates a PlaceholderFragment named after the page title, and the fragment maps the title to a
 * feed URL. When online, the fragment's NewsFeedTask parses the feed in the background and binds
 * the items. The items are also kept in the static localNewsData, which the fragment shows when
 * offline.
 */
package san.kim.rssmobile.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.news.adapter.NewsListAdapter;
import san.kim.rssmobile.news.model.NewsFeed;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class NewsActivity extends AppCompatActivity {

/**
 * Static so the static fragment class can read it. It is assigned in onCreate before the pager
 * adapter is set, and the fragments use it when loading data.
 */
private static Context mContext;
    private AdView mAdView;
    /**
     * Holds the items from the most recent fetch and is shared by all fragment instances. Offline
     * loads display it, and it is empty until a fetch stores items.
     */
    private static List<NewsFeed> localNewsData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		PrefManager pref = new PrefManager(NewsActivity.this);
		String userSelectedLocale = pref.getLocale();
		// Applied before the title string is read below, so the title resolves in the chosen
		// language. The layout set above was inflated before this change.
		setUserLocale(userSelectedLocale);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.news_reader_title));
		
		mContext = this;
		
		SectionsPagerAdapter mSectionsPagerAdapter= new SectionsPagerAdapter(getSupportFragmentManager());

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Set up the ViewPager with the sections adapter.
		ViewPager mViewPager = findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		TabLayout tabLayout = findViewById(R.id.tabs);
		// Tab labels come from the adapter's getPageTitle.
		tabLayout.setupWithViewPager(mViewPager);

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(ActionUtil.getDefaultShareIntent());
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setUserLocale(String userSelectedLocale) {
		// Sets the JVM default locale, then overwrites the base context's resource configuration
		// with a fresh Configuration that carries only this locale.
		Locale locale = new Locale(userSelectedLocale);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}


	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private RecyclerView recyclerView;
		/**
		 * Feed address chosen in onCreateView from the section argument. It stays null when the
		 * argument matches neither feed title.
		 */
		String rssURL;

		public PlaceholderFragment() {
		}

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		static PlaceholderFragment newInstance(String sectionNumber) {
			// The title is passed as a fragment argument so it survives when the system recreates
			// the fragment through its no-argument constructor.
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putString(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_news, container, false);
	        recyclerView =  rootView.findViewById(R.id.news_recycler_view);
	        // requireNonNull throws if the fragment is not attached to an activity at this point.
	        recyclerView.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(getActivity()).getApplicationContext()));
	        
	        // The section argument is the page title. It is compared with the two feed title
	        // strings to pick the matching feed URL.
	        if(Objects.requireNonNull(getArguments().getString(ARG_SECTION_NUMBER)).equals(getResources().getString(R.string.newfeed1))){
	        	rssURL=getResources().getString(R.string.newfeed1_url);
	        }else if(Objects.requireNonNull(getArguments().getString(ARG_SECTION_NUMBER)).equals(getResources().getString(R.string.newfeed2))){
	        	rssURL=getResources().getString(R.string.newfeed2_url);
	        }
	        loadData();
			return rootView;
		}
	    NewsListAdapter adapter;
	    List<NewsFeed> entries;
	    private void loadData() {
	        // Reads the static activity context, so NewsActivity.onCreate must have run first.
	        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);

	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

	        // When online, the feed is fetched in the background. When offline, cached items are
	        // shown if there are any, and the no-internet toast is shown in every offline case.
	        if (networkInfo != null && networkInfo.isConnected()) {
	            new NewsFeedTask(getActivity()).execute();
	        } else {
	        	
	            if (localNewsData.size() > 0) {
	                adapter = new NewsListAdapter(mContext, localNewsData);
	                recyclerView.setAdapter(adapter);
	            }
	            
	            Toast.makeText(mContext, getResources().getString(R.string.no_internet_erro), Toast.LENGTH_LONG).show();
	            

	        }
	        
	    }

	    /**
	     * Shows a progress dialog, then parses the feed off the UI thread into entries and the
	     * shared cache, and binds entries on the UI thread in onPostExecute.
	     */
	    class NewsFeedTask extends AsyncTask<String, Void, String> {

	    	private ProgressDialog Dialog;
	    	final Activity mContex;
	        /**
	         * A constant empty result; onPostExecute reads the entries field, not this value.
	         */
	        final String response = "";

	        NewsFeedTask(Activity context){
	        	mContex=context;
	        }
	        @Override
	        protected void onPreExecute() {
	            Dialog = new ProgressDialog(mContex);
	            Dialog.setMessage(getResources().getString(R.string.news_dialog_message));
	            // Touching outside the dialog does not close it; only the background step
	            // dismisses it.
	            Dialog.setCanceledOnTouchOutside(false);
	            Dialog.show();
	        }

	        @Override
	        protected String doInBackground(String... params) {
				try {
					RSSParser parser = new RSSParser();
					entries = parser.getRSSFeedItems(rssURL);
					// Each completed parse replaces the cache that offline loads display.
					localNewsData = entries;
					Dialog.dismiss();
				} catch (Exception e) {
					Dialog.dismiss();
					final String message = getResources().getString(R.string.exception_error);
					// toasts can only be shown from the UI thread
					mContex.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContex, message, Toast.LENGTH_LONG).show();
						}
					});
				}
	            return response;
	        }

	        @Override
	        protected void onPostExecute(String response) {
	           try {
				   // When entries is null, for example after a failed first parse, no adapter is
				   // set and the list stays as it was.
				   if(entries!=null){
					   adapter = new NewsListAdapter(mContext, entries);
					   recyclerView.setAdapter(adapter);
				   }



	            } catch (Exception e) {

	            }
	            
	        }
	    }
		
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */
	class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each page's fragment gets the page title as its section argument. requireNonNull would
		 * throw for a position with no title, but getCount reports only one page.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given
			// page.
			// Return a PlaceholderFragment.
			return PlaceholderFragment.newInstance(Objects.requireNonNull(getPageTitle(position)).toString());
		}

		@Override
		public int getCount() {
			// Show total pages.
			return 1;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Only position 0 has a title; any other position returns null.
			switch (position) {
			case 0:
				return getResources().getString(R.string.newfeed1);
			}
			return null;
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each known menu id runs its ActionUtil action and returns true to mark the event as
		// handled; any other id goes to the superclass.
		switch (item.getItemId()){
			case (R.id.more_apps):
				ActionUtil.moreApps(this);
				return true;
			case (R.id.join_rss):
				ActionUtil.joinRSS(this);
				return true;
			case (R.id.rate_app):
				ActionUtil.rateAPP(this);
				return true;
			case(R.id.facebook_like):
				ActionUtil.facebookLike(this);
				return true;
			case(R.id.twitter_account):
				ActionUtil.twitterProfile(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}


    /**
     * The ad is paused before the superclass call here, resumed after it in onResume, and
     * destroyed before the superclass teardown in onDestroy.
     */
    @Override
    public void onPause() {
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
        super.onDestroy();
    }
	
}
