/*
 * Shows a list of entries read from the bundled ghosh XML resource, each holding a title, an audio
 * value and an alias, and opens GhoshDetailsActivity with those three values when a row is tapped.
 * onCreate applies the saved locale, sets up the toolbar and banner ad, and parses the XML into a
 * list of string maps. It then hands that list to GhoshListAdapter, which the click handler
 * queries by position. The options menu and the floating-button popup start rate, share and other
 * actions through ActionUtil, and the lifecycle callbacks pause, resume and destroy the ad along
 * with the activity.
 */
package san.kim.rssmobile.ghosh;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.ghosh.adapter.GhoshListAdapter;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class GhoshActivity extends AppCompatActivity {
	// Locale Key
	String userSelectedLocale = "";
	// XML node keys
	private static final String KEY_TAG = "content"; // parent node
	private static final String KEY_TITLE = "title";
	private static final String KEY_AUDIO = "audio";
	private static final String KEY_ALIAS = "alias";
	ListView list;
	private GhoshListAdapter _adapter;
	private RecyclerView ghoshRecyclerView;
	private Context mContext;
	private PopupWindow mFloatingButtonPopUpMenu;
	private ShareActionProvider mShareActionProvider;
	private FloatingActionButton actionAddButton;
	private List<HashMap<String, String>> ghoshDataCollection;
	private static final int RESULT_SETTINGS = 1;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ghosh);
		mContext = this;
		actionAddButton = findViewById(R.id.fab);
		PrefManager pref = new PrefManager(this);
		// Runs before the toolbar title is looked up below, so that string comes from the saved
		// locale.
		setUserLocale(pref.getLocale());
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.ghosh_title));
		}
		// Load ad in the Main content.
		mAdView = findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Recycler View
		ghoshRecyclerView = findViewById(R.id.ghosh_recycler_view);
		// use a linear layout manager
		LinearLayoutManager _layoutManager = new LinearLayoutManager(this);
		ghoshRecyclerView.setLayoutManager(_layoutManager);
		// The handler reads _adapter, which is assigned only at the end of onCreate; taps arrive
		// after onCreate returns, so it is set by then.
		ghoshRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent in = new Intent();
				in.putExtra("ghosh_alias", _adapter.getGhoshAlias(position));
				in.putExtra("ghosh_title", _adapter.getGhoshTitle(position));
				in.putExtra("ghosh_audio", _adapter.getGhoshAudio(position));
				in.setClass(GhoshActivity.this, GhoshDetailsActivity.class);
				startActivity(in);
			}
		})
				);
		// hashmap for ghosh list
		ghoshDataCollection = new ArrayList<>();
		// Try-with-resources closes the parser. Any exception, from the parser or from the null
		// checks below, is swallowed, and the entries collected up to that point are still shown.
		try (XmlResourceParser xmlPullParser = getResources().getXml(R.xml.ghosh)) {
			String text = "";
			HashMap<String, String> map = null;
			// Advancing once before reading the event type steps past START_DOCUMENT, so the loop
			// starts at the first tag.
			xmlPullParser.next();
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null on TEXT events, but only the START_TAG and END_TAG branches use
				// it.
				String name = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (name.equalsIgnoreCase(KEY_TAG)) {
							// Each content element starts a fresh map. The title, audio and alias
							// end tags fill it, and the content end tag appends it. For
							// <content><title>A</title><audio>B</audio><alias>C</alias></content>
							// the list gains {title=A, audio=B, alias=C}.
							map = new HashMap<>();
						}
						break;
					case XmlPullParser.TEXT:
						// Keeps only the latest text event, including whitespace between tags. An
						// end tag stores it right after its own body, so the value is that
						// element's text; an element with no text keeps the value from the
						// previous text event.
						text = xmlPullParser.getText();
						break;
					case XmlPullParser.END_TAG:
						if (name.equalsIgnoreCase(KEY_TAG)) {
							ghoshDataCollection.add(map);
						} else if (name.equalsIgnoreCase(KEY_TITLE)) {
							// Throws if a field tag closes before any content tag has opened,
							// which ends the parse through the catch below.
							Objects.requireNonNull(map).put("title", text);
						} else if (name.equalsIgnoreCase(KEY_AUDIO)) {
							Objects.requireNonNull(map).put("audio", text);
						} else if (name.equalsIgnoreCase(KEY_ALIAS)) {
							Objects.requireNonNull(map).put("alias", text);
						}
						break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception ignored) {
		}
		// If the resource yields no complete content element, the list is empty and the screen
		// shows no rows.
		_adapter = new GhoshListAdapter(this, ghoshDataCollection);
		// assign adapter to RecyclerView
		ghoshRecyclerView.setAdapter(_adapter);
	}
	// Locale
	private void setUserLocale(String localeName) {
		// The stored name is used as a language code. setDefault also changes the process-wide
		// default locale, so formatting elsewhere in the app follows it.
		Locale locale;
		locale = new Locale(localeName);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
				.updateConfiguration(config,
						getBaseContext().getResources().getDisplayMetrics());
	}
	// Floating Action button
	public void showFab() {
		// The button is only made visible and given its click action when this method is called.
		actionAddButton.setVisibility(View.VISIBLE);
		actionAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popUpView = layoutInflater.inflate(
						R.layout.common_fab_layout, null); // inflating popup
				// layout
				mFloatingButtonPopUpMenu = new PopupWindow(popUpView,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, true);
				View container = mFloatingButtonPopUpMenu.getContentView().getRootView();
				// The popup fills the screen and is anchored to the clicked button, placed by
				// bottom-right gravity.
				mFloatingButtonPopUpMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, container.getHeight());
				// Intent layout listener
				RelativeLayout mShareAppLayout = popUpView
						.findViewById(R.id.share_app_fab_layout);
				// Each action has both a row layout and a small button wired to the same call, so
				// a tap on either works.
				mShareAppLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(ActionUtil.getDefaultShareIntent());
					}
				});
				// Intent FAB listener
				FloatingActionButton mShareAppButton = popUpView
						.findViewById(R.id.share_app_fab);
				mShareAppButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(ActionUtil.getDefaultShareIntent());
					}
				});
				// Intent layout listener
				RelativeLayout mRateAppLayout = popUpView
						.findViewById(R.id.rate_app_fab_layout);
				mRateAppLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionUtil.rateAPP(mContext);
					}
				});
				// Intent FAB listener
				FloatingActionButton mRateAppButton = popUpView
						.findViewById(R.id.rate_app_fab);
				mRateAppButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionUtil.rateAPP(mContext);
					}
				});

				// Intent layout listener
				RelativeLayout mJoinAppLayout = popUpView
						.findViewById(R.id.join_rss_fab_layout);
				mJoinAppLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionUtil.joinRSS(mContext);
					}
				});
				// Intent FAB listener
				FloatingActionButton mJoinAppButton = popUpView
						.findViewById(R.id.join_rss_fab);
				mJoinAppButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActionUtil.joinRSS(mContext);
					}
				});

				// Intent layout listener
				RelativeLayout mCloseLayout = popUpView
						.findViewById(R.id.close_fab_layout);
				mCloseLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Closing dismisses the popup and leaves the main button visible.
						mFloatingButtonPopUpMenu.dismiss();
						actionAddButton.setVisibility(View.VISIBLE);
					}
				});
				// Intent FAB listener
				FloatingActionButton mCloseButton = popUpView
						.findViewById(R.id.fab_menu_close);
				mCloseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mFloatingButtonPopUpMenu.dismiss();
						actionAddButton.setVisibility(View.VISIBLE);
					}
				});
				ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);
				// to hide fab menu on touching outside
				popUpView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch that reaches the popup's root view dismisses it. Returning
						// false leaves the event unconsumed, so the view's own touch handling
						// still runs.
						mFloatingButtonPopUpMenu.dismiss();
						return false;
					}
				});
			}
		});
	}
	// to inflate the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids not listed here, such as the home arrow enabled in onCreate, go to the superclass.
		switch (item.getItemId()) {
			case R.id.rate_app:
				ActionUtil.rateAPP(this);
				return true;
			case R.id.join_rss:
				ActionUtil.joinRSS(this);
				return true;
			case R.id.facebook_like:
				ActionUtil.facebookLike(this);
				return true;
			case R.id.twitter_account:
				ActionUtil.twitterProfile(this);
				return true;
			case R.id.more_apps:
				ActionUtil.moreApps(this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onPause() {
		// The ad is paused before the activity pauses and resumed after it resumes, so it is never
		// running while the screen is paused.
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
		// The null check covers a destroy call when onCreate did not get as far as finding the ad
		// view.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
