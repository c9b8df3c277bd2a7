/*
 * Shows one story from Firebase Realtime Database and, below it, a list of other stories, with
 * sharing and menu actions around them. onCreate takes the story key from the intent and writes a
 * view entry for it. It then attaches a value listener on that story's node, which fills the text,
 * counters and image, and a child listener on an ordered query of all stories, which fills the
 * list. Tapping a list row reopens this activity for that row's key and finishes the current one.
 * The floating button builds a short dynamic link for the loaded story, opens a share sheet with
 * it and records a share entry. onDestroy releases the ad and detaches both database listeners.
 */
package san.kim.rssmobile.stories.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.AppController;
import san.kim.rssmobile.R;
import san.kim.rssmobile.quotes.RecyclerItemClickListener;
import san.kim.rssmobile.stories.adapters.StoryAdapter;
import san.kim.rssmobile.stories.model.Story;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.ConnectivityUtil;
import san.kim.rssmobile.util.PrefManager;

/**
 * The fields story, storyID and storyShareLink are shared between the database callbacks and the
 * click handlers, so the handlers see whatever the callbacks last stored; story stays null until
 * the first successful read of the story node.
 */
public class StoryDetailsActivity extends AppCompatActivity {

    /**
     * Caps the other-stories query at 20 children, applied through limitToLast, so the list never
     * receives more than 20 entries from one query.
     */
    private final int NO_OF_STORIES = 20;
    private static String localStoryHeading = "qwe", localStoryDescription = "";
    private ConnectivityUtil connectivityUtil;
    private ProgressBar progressBar;
    private PrefManager pref;
    private String todaysDate;
    private String storyURL;
    private TextView txtContent;
    private TextView storyView;
    private TextView storyShareView;
    private ImageView imageView;
    private Boolean isInternetPresent = false;
    private LinearLayout storyViewLayout;
    private LinearLayout storyShareLayout;
    private FloatingActionButton actionAddButton;
    private PopupWindow mFloatingButtonPopUpMenu;
    private AdView mAdView;
    private Context mContext;
    private FloatingActionButton actionRateAppButton;
    private androidx.recyclerview.widget.RecyclerView storyRecyclerView;
    /**
     * The adapter is built over this same list instance, so addItem can append here and only needs
     * to notify the adapter, not hand it a new list.
     */
    private final List<Story> storyList = new ArrayList<>();
    private san.kim.rssmobile.stories.adapters.StoryAdapter storyAdapter;
    private String storyHeading, storyDescription;
    private String storyID;
    private Story story;
    private FirebaseDatabase database;
    private DatabaseReference storyRef, storyListRef;
    private Button btnViewAllStories;
    /**
     * Set only when a short dynamic link finishes successfully, so it is null until the first
     * successful share.
     */
    private String storyShareLink;
    String heading;
    private static final String TAG = StoryDetailsActivity.class.getSimpleName();
    /**
     * Both listeners are kept in fields so that onDestroy can detach the exact instances that were
     * attached.
     */
    ChildEventListener childEventListener;
    ValueEventListener storyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each findViewById below must follow setContentView, because before it the activity has
        // no layout to search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeks_highlights);
        txtContent = findViewById(R.id.story_description);
        storyView = findViewById(R.id.story_view_count);
        storyShareView = findViewById(R.id.story_share_count);
        imageView = findViewById(R.id.image);
        progressBar = findViewById(R.id.pbLoader);
        storyRecyclerView = findViewById(R.id.other_stories_recycler_view);
        btnViewAllStories = findViewById(R.id.viewAllStories);

        storyViewLayout = findViewById(R.id.story_view_ll);
        storyShareLayout = findViewById(R.id.story_share_ll);

        mContext = this;

        pref = new PrefManager(this);
        // Sets the saved language before the toolbar title and other resource lookups that follow,
        // so those read strings for that locale.
        setUserLocale(pref.getLocale());
        setSupportActionBar(findViewById(R.id.toolbar));
        // setSupportActionBar has just installed the toolbar, so the action bar is present here;
        // requireNonNull turns an unexpected null into an immediate exception instead of a later
        // one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitle());

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad request is sent during creation; onPause, onResume and onDestroy below
        // forward the lifecycle to the same AdView.
        mAdView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Typeface font = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        txtContent.setTypeface(font);
        // Text size comes from preferences in scaled pixels (sp), so it also follows the user's
        // system font scale.
        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        // The spinner stays visible until the story callback reads a non-null story; if the node
        // never exists it keeps showing.
        progressBar.setVisibility(View.VISIBLE);

        storyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turning off nested scrolling leaves scrolling of the list to an enclosing scrolling
        // parent, so the list moves together with the story above it.
        storyRecyclerView.setNestedScrollingEnabled(false);

        // A failure while reading the extra is only logged to Crashlytics; storyID then stays null
        // and the fallback below supplies a key.
        try {
            Intent intent = getIntent();
            storyID = intent.getStringExtra("story_id");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("error while getting story data from getIntent...");
        }

        storyAdapter = new StoryAdapter(mContext, storyList);
        storyRecyclerView.setAdapter(storyAdapter);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, StoryDetailsActivity.class.getSimpleName(),null);

        // With no key in the intent, a fixed story key is used, so the screen always has a node to
        // read.
        if (storyID == null) storyID = "-L-u3sUK9SpIqtztc0ZG";

        database = FirebaseDatabase.getInstance();
        // storyRef points at the single story, storyListRef at the parent of all stories; the
        // second one is used for both the list query and the detach in onDestroy.
        storyRef = database.getReference().child("stories/" + storyID);
        storyListRef = database.getReference().child("stories/");

        // push() creates a new unique child each time, so every run of onCreate, including one
        // caused by recreating the activity, adds one more entry under storyviews for this key.
        updateStoryViewForUser();

        storyListener = storyRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                try {
                    // getValue returns null when the node does not exist, and the null checks
                    // below then leave the screen untouched and the spinner running.
                    story = dataSnapshot.getValue(Story.class);

                    if (story != null) {

                        // API 24 and later use the flag-taking fromHtml overload; older releases
                        // only have the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            txtContent.setText(Html.fromHtml(story.getContent(), Html.FROM_HTML_MODE_LEGACY));
                        else
                            txtContent.setText(Html.fromHtml(story.getContent()));

                        // The view counter shows the story's comment_count; a count of 0 hides the
                        // whole row instead of showing 0, and the share counter below follows the
                        // same rule.
                        if (story.getComment_count() != 0) {
                            storyView.setText(String.valueOf(story.getComment_count()));
                        } else {
                            storyViewLayout.setVisibility(View.GONE);
                        }

                        if (story.getShare_count() != 0) {
                            storyShareView.setText(String.valueOf(story.getShare_count()));
                        } else {
                            storyShareLayout.setVisibility(View.GONE);
                        }

                        progressBar.setVisibility(View.GONE);

                        // A failure while starting the image load is logged to Crashlytics rather
                        // than thrown, so the text and counters set above stay in place.
                        try {
                            Glide.with(mContext)
                                    .load(story.getImage_url())
                                    .into(imageView);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(TAG + " Error while loading image. " + e.toString());
                        }
                    }

                    if (story != null) {
                        // The listener detaches after a story has been read, so a missing node
                        // keeps it attached and fills the screen once the node appears; onDestroy
                        // detaches it too. Later edits to a loaded story are not shown.
                        storyRef.removeEventListener(this);
                    }

                } catch (Exception e) {
                    // Any exception in the callback, such as a snapshot that cannot be mapped onto
                    // Story, is recorded to Crashlytics and not rethrown.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The database calls onChildAdded once for each child that falls inside the query, and
        // again whenever a new child enters the query window.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Story story;
                story = dataSnapshot.getValue(Story.class);
                // The snapshot key is copied into the Story so the adapter can hand it back when a
                // row is tapped.
                Objects.requireNonNull(story).setKey(dataSnapshot.getKey());

                // The story already shown on this screen is skipped, so the list holds 19 or 20
                // entries depending on whether that story ranks among the top 20.
                if (!Objects.requireNonNull(dataSnapshot.getKey()).equals(storyID)) 
                    addItem(story);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // orderByChild with limitToLast keeps the 20 children with the highest comment_count, and
        // children arrive in ascending order. The most-commented story therefore ends up last in
        // the list; with counts 3, 9 and 5, rows appear as 3, 5, 9.
        storyListRef.orderByChild("comment_count").limitToLast(NO_OF_STORIES).addChildEventListener(childEventListener);

        /**
         * On Click listener for recycler layout
         */
        storyRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The new instance reads story_id in its own onCreate; finish() keeps the
                        // back stack from growing with each tap through the list.
                        Intent intent = new Intent();
                        intent.putExtra("story_id", storyAdapter.getKey(position));
                        intent.putExtra("story_heading", storyAdapter.getHeading(position));
                        intent.setClass(StoryDetailsActivity.this, StoryDetailsActivity.class);
                        startActivity(intent);
                        finish();
                    }

                })
        );

        // This local variable, not the field of the same name, is the button that gets the
        // listener below.
        FloatingActionButton actionAddButton = findViewById(R.id.fab);

        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // story is non-null only after the value listener has read the node, and the link
                // builder reads its heading, content and image URL, so sharing waits for that
                // read.
                if(story != null) {
                    createStoryShortDynamicLink();
                    // The share entry is written right away, while the link is still being built,
                    // so it is recorded even if link creation later fails.
                    updateStoryShare();

                }else {
                    Toast.makeText(mContext,"Please wait while content is loading...",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnViewAllStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAllStories();
            }
        });

    }

    /**
     * Opens the full story list and finishes this screen, so going back from the list does not
     * return here.
     */
    private void loadAllStories() {
        Intent intent = new Intent();
        intent.setClass(StoryDetailsActivity.this, StoryListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Writes a boolean true under a new push key per call, so views are counted by the number of
     * children under storyviews for this key, not by a stored counter.
     */
    private void updateStoryViewForUser() {
        database.getReference().child("storyviews/" + storyID).push().setValue(true);
    }

    /**
     * Works the same way as the view entry, under storyshares; the FAB calls it on each share tap
     * after a story has loaded.
     */
    private void updateStoryShare() {
        database.getReference().child("storyshares/" + storyID).push().setValue(true);
    }

    /**
     * notifyDataSetChanged rebinds every row after each append, so a query that delivers 20
     * children triggers 20 full refreshes.
     */
    private void addItem(Story story) {
        storyList.add(story);
        storyAdapter.notifyDataSetChanged();
    }

    public void showFab() {
        /**
         * FAB that opens the copy/share popup menu
         */
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.story_week_fab_layout, null);

                mFloatingButtonPopUpMenu = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        true);
                View container = mFloatingButtonPopUpMenu.getContentView().getRootView();

                mFloatingButtonPopUpMenu.showAtLocation(container, Gravity.BOTTOM | Gravity.RIGHT, 0, container.getHeight());

                RelativeLayout copyLayoutFAB = popupView.findViewById(R.id.copy_fab_layout);
                copyLayoutFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                FloatingActionButton copyFAB = popupView.findViewById(R.id.copy_fab);
                copyFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.copyContenttoClipboard(mContext, txtContent.getText().toString(), getResources().getString(R.string.weeks_highlights_copy));
                    }
                });

                RelativeLayout shareLayoutFAB = popupView.findViewById(R.id.share_fab_layout);
                shareLayoutFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getContentShareIntent("#JoinRSS #SaffronApp " + storyHeading, txtContent.getText().toString()));
                    }
                });

                FloatingActionButton shareFAB = popupView.findViewById(R.id.share_fab);
                shareFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = txtContent.getText().toString();
                        startActivity(ActionUtil.getContentShareIntent("#JoinRSS #SaffronApp " + storyHeading.replace("<br>", ""), content.substring(0, Math.min(300, content.length())) + getResources().getString(R.string.read_more) + storyShareLink));
                    }
                });

                RelativeLayout closeLayoutFAB = popupView.findViewById(R.id.close_fab_layout);
                closeLayoutFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                FloatingActionButton closeFAB = popupView.findViewById(R.id.fab_menu_close);
                closeFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                blurBackground(mFloatingButtonPopUpMenu);

                popupView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mFloatingButtonPopUpMenu.dismiss();
                        return false;
                    }
                });

            }

        });
    }

    /**
     * Requires a loaded story, because the social preview fields read story.getHeading, getContent
     * and getImage_url; the FAB handler checks this before calling.
     */
    private void createStoryShortDynamicLink() {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://stories.example/rss_new_story/" + storyID))
                .setDomainUriPrefix("https://YOUR_DOMAIN_PREFIX.app.goo.gl")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(story.getHeading())
                                .setDescription(story.getContent().substring(0, Math.min(100, story.getContent().length())))
                                .setImageUrl(Uri.parse(story.getImage_url()))
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            // The link is stored in storyShareLink before the share intent is
                            // built, so the text below and any later share can use the same link.
                            storyShareLink = Objects.requireNonNull(shortLink).toString();
                            // The share text is the two tags, the heading, the localized read-more
                            // string and the short link, joined by spaces.
                            startActivity(ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share), "#JoinRSS #SaffronApp " + story.getHeading() + " " + getResources().getString(R.string.read_more) + " " + storyShareLink));

                        } else {
                            // Error
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            // On failure nothing is stored in storyShareLink and the user is asked
                            // to tap again.
                            Toast.makeText(mContext,"Unable to create share link, please try again...",Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Must run after the popup is shown: only a root view attached to the window manager carries
     * WindowManager.LayoutParams, and the cast and updateViewLayout rely on that.
     */
    private void blurBackground(PopupWindow mPopupWindow) {
        View container = mPopupWindow.getContentView().getRootView();
        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigning flags this way replaces every flag the popup window had with these two, and
        // FLAG_DIM_BEHIND makes the window manager dim everything under the popup.
        p.flags = WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.5 dims the content behind by half; the range runs from 0 (no dimming) to 1 (fully
        // dark).
        p.dimAmount = 0.5f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Changes both the JVM default locale and the base context's resource configuration; views
     * inflated before this call keep the text they already loaded.
     */
    private void setUserLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext()
                .getResources().getDisplayMetrics());
    }

    private void loadData(boolean forceLoad) {
        todaysDate = ActionUtil.getDateString();
        storyURL = "http://rssmobile.example/service/request/story/" + todaysDate;

        connectivityUtil = new ConnectivityUtil(getApplicationContext());
        isInternetPresent = connectivityUtil.isConnectingToInternet();

        if (isInternetPresent) {
            if (forceLoad) {
                RequestQueue queue = Volley.newRequestQueue(this);

                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, storyURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressBar.setVisibility(View.GONE);
                                    txtContent.setVisibility(View.VISIBLE);
                                    String test = URLDecoder.decode(URLEncoder.encode(response, "iso8859-1"), "UTF-8");

                                    String split[] = test.split("story_break");

                                    try {
                                        storyHeading = split[0];
                                        storyDescription = split[1];
                                    } catch (Exception e) {
                                        storyDescription = "Unknown error occurred. please try again later";
                                    }

                                    txtContent.setText(Html.fromHtml(storyHeading + " " + storyDescription));
                                    localStoryDescription = test;

                                } catch (UnsupportedEncodingException e) {

                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        txtContent.setText(Html.fromHtml("That didn't work!"));
                    }
                });

                // Add the request to the RequestQueue.
                AppController.getInstance().addToRequestQueue(stringRequest, "story");

            } else {
                if (!localStoryDescription.equals("")) {
                    txtContent.setText(Html.fromHtml(localStoryDescription));
                }
            }
        } else {
            localStoryHeading = "Seva Bharti(Seva Hi Paramo Dharmaha)";
            txtContent.setText("The Seva Bharati is a non-governmental organization (NGO) in India. It works especially among the economically weaker sections and the tribal and indigenous communities in India. It runs thousands of service projects across India in the field of education, health care, rural development and rehabilitation of differently abled and special needs children." +
                    " Galvanizing the people for the cause of the unfortunate and channelising their efforts into an organized crusade to combat pain, proverty, inequality and illiteracy is Seva Bharathi." +
                    " Seva Bharathi came into being in 1984." +
                    " Over the years, Seva Bharathi has come a long way in servicing its avowed objective. The modest move has culminated into a massive movement. The humble foundation has flowered into a mammoth institution." +
                    " Today, Seva Bharathi has its presence spread across the entire country with an extensive range of charitable and community development activities." +
                    " Set up in 1989 with moderate means and a canvas of activities, it has grown into an expansive network across. Telangana and Ryalaseema regions." +
                    " There are more than 75,386 activities in all the 602 districts of the country.  " +
                    "One striking feature of the organisation is its commitment for human values and indigenous efforts. The community development model of the organisation has been widely acclaimed for its localised focus." +

                    " Among the activities run by Seva Bharathi are Education on the needy, helath to the unreached & under privileged, sanskaras to mother and child and projects on the line of self-help concepts." +

                    "              " +

                    "Spectrum of activities : " +
                    "  " +
                    "Child Rights : To enable a stronger India the Children are the torchbearers. Seva Bharathi has a special focus and programming for them. The Child Labour Rehabilitaion, Non-formal Schools in the Slum, One Teacher Schools, Affection Homes for the destitue child and Hostels for the Poor children." +
                    " " +
                    "Women Welfare : Bringing then together and train them to strengthan financially." +
                    " " +
                    "Differently abled : Empathetic supportive helping hand to bring out the differently-abled talent hidden on them." +
                    " " +
                    "Rural rejuvenation : Strengthening Indian countryside with technology and also providing them the information they need for more green Revolutions." +
                    " " +
                    "Tribal Welfare : Nurturing the tribal talents & culture Seva Bharathi is trying to empower them with information & skill." +
                    " " +
                    "Need based activity : In times of need during crisises, Seva Bharathi volunteers are the first to reach out the victims, be it floods, accidents or calamities." +
                    " " +
                    "Medical Aid : Health services in general through Tribal Health Centers, and at large through Rural Health Volunteers, Mobile Medical Mission serving the needy at their doorstep." +
                    " " +
                    "Self Reliance : Counseling for handicapped, Micro credit to the skilled youth & Thrift Programmes.");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true tells the framework to show the inflated story menu.
        getMenuInflater().inflate(R.menu.menu_story, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true so the event stops here; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.more_stories:
                // Uses the same path as the view-all button, so this screen is finished as the
                // list opens.
                loadAllStories();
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
    public void onPause() {
        // The ad is paused before super.onPause, while the activity is still fully running, and
        // resumed after super.onResume below.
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
        // The null checks cover an onCreate that stopped early, before the ad view or the database
        // references were assigned.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaching the listeners stops database callbacks from reaching this activity after it is
        // destroyed.
        if (storyRef != null) {
            storyRef.removeEventListener(storyListener);
            // storyListRef is assigned in onCreate right after storyRef, so it is non-null
            // whenever storyRef is.
            storyListRef.removeEventListener(childEventListener);
        }
        // super.onDestroy runs last, after the ad and the listeners have been released.
        super.onDestroy();
    }

}
