/*
 * Runs the app's home screen: a navigation drawer over a fragment container that starts on
 * HomeFragment, plus a banner ad and a drawer header that shows the Firebase user's name and
 * photo. onCreate applies the stored language before inflating any views. It then routes a
 * push-notification payload from the intent extras and, on a first create only, asks Firebase
 * Dynamic Links for a pending deep link. Both paths map a key or URL marker to a detail activity
 * and an id extra. Sign-in runs Google Sign-In through an activity result, exchanges the Google ID
 * token for a Firebase credential, and updateUI copies the user into the MYPREFS preferences and
 * the drawer item title. mAuth, mySharedPreferences and mLoginStatus are set in onCreate and read
 * by the later callbacks, so onCreate must run before any of them.
 */
package san.kim.rssmobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.aboutus.AboutUsActivity;
import san.kim.rssmobile.geet.activities.GeetDetailActivity;
import san.kim.rssmobile.home.fragments.HomeFragment;
import san.kim.rssmobile.mahapurush.activities.MahapurushDetailsActivity;
import san.kim.rssmobile.myshakha.MyShakhaActivity;
import san.kim.rssmobile.poststream.activity.PostDetailsActivity;
import san.kim.rssmobile.settings.SettingsActivity;
import san.kim.rssmobile.stories.activities.StoryDetailsActivity;
import san.kim.rssmobile.subhashita.SubhashitaDetailsActivity;
import san.kim.rssmobile.suryanamaskar.SuryanamaskarActivity;
import san.kim.rssmobile.twitter.TwitterActivity;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.AppRater;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.SanghVideoDetailsActivity;
import san.kim.rssmobile.wallpapers.WallpaperFullScreenActivity;

public class MainActivity extends AppCompatActivity
        implements  NavigationView.OnNavigationItemSelectedListener, HomeFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    CoordinatorLayout coordinatorLayout;

    private static final String TAG = MainActivity.class.getSimpleName();
    private ShareActionProvider share = null;
    String displayName;
    private SharedPreferences mySharedPreferences;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Name of the private preferences file that receives the username, userid and email keys
     * written in onCreate and updateUI.
     */
    private final String MYPREFS = "MyPreferences_001";

    /**
     * Drawer item nav_signin. Its title switches between sign_in and sign_out and is the only
     * login state the menu shows. It is assigned in onCreate, so onStart and the auth callbacks
     * depend on onCreate having run first.
     */
    private MenuItem mLoginStatus;
    private Context mContext;
    AdRequest adRequest;
    ActionBar actionBar;
    private FloatingActionButton actionAddButton;
    private PopupWindow mFloatingButtonPopUpMenu;
    private FirebaseAuth mAuth;
    private PrefManager prefManager;
    /**
     * Reassigned from edit() before each batch of writes, and each batch ends in commit(), which
     * writes synchronously on the calling thread.
     */
    private SharedPreferences.Editor myEditor;

    /**
     * Built with enableAutoManage, so the library connects and disconnects it along with this
     * activity's lifecycle and reports failures to onConnectionFailed. signIn takes its sign-in
     * intent from this client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Shared by the GoogleApiClient and by signOut, so both use the same options. Requesting an ID
     * token here is what gives firebaseAuthWithGoogle a token to build the Firebase credential
     * from.
     */
    private GoogleSignInOptions gso;
    private TextView txtUserName;
    private CircleImageView circleImageView;
    /**
     * Request code for the Google sign-in screen. onActivityResult acts only on results that carry
     * this code.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        prefManager = new PrefManager(this);
        // Language code saved by PrefManager. It is also read again in subscribeToPushService to
        // pick the locale-specific topic.
        String languageCode = prefManager.getLocale();
        // The locale is set before the layout is inflated, so the views take its strings.
        setUserLocale(languageCode);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppRater.app_launched(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer slides so the toolbar icon follows the drawer. syncState
        // below sets the icon to match the drawer's state after the first-launch open.
        drawer.setDrawerListener(toggle);
        // Opens the drawer only on the first launch, then clears the flag so later creates start
        // with it closed.
        if (prefManager.getFirstTimeNavDrawer()) {
            drawer.openDrawer(Gravity.LEFT);
            prefManager.setFirstTimeNavDrawer(false);
        }
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header name and photo views are looked up here and filled only in onCreate; updateUI
        // never touches them.
        View headerView = navigationView.getHeaderView(0);
        txtUserName = headerView.findViewById(R.id.username);
        circleImageView = headerView.findViewById(R.id.profile_image);
        // Every create, a recreation included, replaces whatever the container holds with a fresh
        // HomeFragment.
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AdView mAdView = findViewById(R.id.adView);

        // A plain request with no extra targeting options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Tags the analytics events from this activity with the home screen name.
        mFirebaseAnalytics.setCurrentScreen(this, "Home screen", null);

        final Menu menu = navigationView.getMenu();

        mySharedPreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mAuth = FirebaseAuth.getInstance();

        mLoginStatus = menu.findItem(R.id.nav_signin);
        // A user that FirebaseAuth kept from an earlier session is shown at once, and its name, id
        // and email are copied into MYPREFS. With no user, only the menu title is set.
        if(mAuth.getCurrentUser() != null) {
            txtUserName.setText(mAuth.getCurrentUser().getDisplayName());
            // Glide loads the photo URL into the circular header image asynchronously, tied to
            // this activity's lifecycle.
            Glide.with(this).load(mAuth.getCurrentUser().getPhotoUrl()).into(circleImageView);
            myEditor = mySharedPreferences.edit();
            myEditor.putString("username",mAuth.getCurrentUser().getDisplayName());
            myEditor.putString("userid",mAuth.getCurrentUser().getUid());
            myEditor.putString("email",mAuth.getCurrentUser().getEmail());
            myEditor.commit();
            mLoginStatus.setTitle(R.string.sign_out);
        } else {
            mLoginStatus.setTitle(R.string.sign_in);
        }

        // Extras come from a push notification. They are handled before the dynamic link check, so
        // both can start a screen during the same create. A recreated activity (saved state) has
        // routed them already.
        if(savedInstanceState == null && getIntent().getExtras() != null) {
            // All id keys are read up front, and each branch forwards only the one its screen
            // needs, under the extra name that screen reads. For example, AnotherActivity
            // "new_post" with post_key "p7" opens PostDetailsActivity with post_id "p7". A missing
            // key is forwarded as null.
            Bundle bundle = getIntent().getExtras();
            String vAnotherActivity = bundle.getString("AnotherActivity");
            String vKey1 = bundle.getString("key1");
            String vKey2 = bundle.getString("key2");
            String vKey3 = bundle.getString("key3");
            String storyKey  = bundle.getString("story_id");
            String postKey  = bundle.getString("post_key");
            String wallpaperKey  = bundle.getString("wallpaper_key");
            String sanghVideoKey  = bundle.getString("sangh_video_key");
            String subhashitaKey  = bundle.getString("subhashita_key");
            String songKey  = bundle.getString("song_key");


            // The test uses equalsIgnoreCase, so "Story" or "STORY" also match. This branch passes
            // the word itself as "value" instead of an id.
            if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("story")) {
                Intent intent = new Intent(this, StoryDetailsActivity.class);
                intent.putExtra("value", vAnotherActivity);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("new_story")) {
                Intent intent = new Intent(this, StoryDetailsActivity.class);
                intent.putExtra("story_id",storyKey);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("appupdate")) {
                // Opens the app's store page through whichever app handles the market scheme.
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=san.kim.rssmobile"));
                startActivity(browseIntent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("mahapurush")) {
                Intent intent = new Intent(this, MahapurushDetailsActivity.class);
                intent.putExtra("alias", vKey1);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("twitter")) {
                startActivity(new Intent(this, TwitterActivity.class));
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("my_shakha")) {
                startActivity(new Intent(this, MyShakhaActivity.class));
            }  else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("geet")) {
                Intent intent = new Intent(this, GeetDetailActivity.class);
                intent.putExtra("songId", songKey);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("new_post")) {
                Intent intent = new Intent(this, PostDetailsActivity.class);
                intent.putExtra("post_id", postKey);
                startActivity(intent);
            }  else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("new_wallpaper")) {
                Intent intent = new Intent(this, WallpaperFullScreenActivity.class);
                intent.putExtra("wallpaper_id", wallpaperKey);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("sangh_video")) {
                Intent intent = new Intent(this, SanghVideoDetailsActivity.class);
                intent.putExtra("sangh_video_id", sanghVideoKey);
                startActivity(intent);
            } else if(vAnotherActivity != null && vAnotherActivity.equalsIgnoreCase("subhashita")) {
                Intent intent = new Intent(this, SubhashitaDetailsActivity.class);
                intent.putExtra("subhashita_id", subhashitaKey);
                startActivity(intent);
            }
            else {
                // Reached when AnotherActivity is absent or not recognised, for example an intent
                // that carries some other extras. The new MainActivity intent has no extras, so
                // the new instance skips this block, and finish() removes the current one.
                Intent i = new Intent(this,MainActivity.class);
                startActivity(i);
                finish();
            }
        }

        // Runs before the saved-state return below, so the topics are subscribed on every create,
        // recreations included.
        subscribeToPushService();

        // A recreated activity has routed its link already.
        if (savedInstanceState != null) {
            return;
        }
        // The listeners are registered with this activity, so the Task API removes them when the
        // activity stops, and no screen is started from a stopped activity.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if(pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            // Branches are substring tests checked in order, so the first marker
                            // found in the link wins. The branches that read an id need the marker
                            // and a slash, and take whatever follows. For example,
                            // ".../rss_new_story/abc" gives "abc", and ".../songDetails/12/x" gives
                            // "12/x"; ".../rss_new_story" alone falls through to the next branches.
                            if(Objects.requireNonNull(deepLink).toString().contains("rss_story")) {
                                // Each branch logs its own Analytics event when the instance
                                // exists. The rss_post branch logs none.
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_story_main", null);
                                }
                                // A bare rss_story link opens the story screen with no id extra.
                                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_new_story/")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_new_story_main", null);
                                }
                                Intent intent = new Intent(mContext, StoryDetailsActivity.class);
                                intent.putExtra("story_id",deepLink.toString().split("rss_new_story/")[1]);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_twitter")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_twitter_main", null);
                                }
                                Intent intent = new Intent(mContext, TwitterActivity.class);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_myshakha")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_myshakha_main", null);
                                }
                                Intent intent = new Intent(mContext, MyShakhaActivity.class);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("mahapurush/")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_mahapurush", null);
                                }
                                Intent intent = new Intent(mContext, MahapurushDetailsActivity.class);
                                intent.putExtra("alias",deepLink.toString().split("mahapurush/")[1]);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("songDetails/")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_song_details_main", null);
                                }
                                Intent intent = new Intent(mContext, GeetDetailActivity.class);
                                intent.putExtra("songId",deepLink.toString().split("songDetails/")[1]);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_post/")) {
                                Intent intent = new Intent(mContext, PostDetailsActivity.class);
                                intent.putExtra("post_id",deepLink.toString().split("rss_post/")[1]);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_surya")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_surya", null);
                                }
                                Intent intent = new Intent(mContext, SuryanamaskarActivity.class);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_subhashit/")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_subhashita", null);
                                }
                                Intent intent = new Intent(mContext, SubhashitaDetailsActivity.class);
                                intent.putExtra("subhashita_id",deepLink.toString().split("rss_subhashit/")[1]);
                                startActivity(intent);
                            } else if (deepLink.toString().contains("rss_sanghvideo/")) {
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_sanghvideo", null);
                                }
                                Intent intent = new Intent(mContext, SanghVideoDetailsActivity.class);
                                intent.putExtra("sangh_video_id",deepLink.toString().split("rss_sanghvideo/")[1]);
                                startActivity(intent);
                            }
                            else {
                                // A link with no known marker opens a new MainActivity on top of
                                // this one. Unlike the extras fallback, this instance is not
                                // finished.
                                if (mFirebaseAnalytics != null) {
                                    mFirebaseAnalytics.logEvent("deeplink_main", null);
                                }
                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                            }
                        }


                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup is only logged, and the home screen stays as it is.
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Subscribes to six topics: five fixed names plus "all-" followed by the PrefManager locale. A
     * user with locale "hi" joins "all-hi".
     */
    private void subscribeToPushService() {

        FirebaseMessaging.getInstance().subscribeToTopic("all");

        FirebaseMessaging.getInstance().subscribeToTopic("wallpaper");

        FirebaseMessaging.getInstance().subscribeToTopic("all-" + prefManager.getLocale());

        FirebaseMessaging.getInstance().subscribeToTopic("sanghvideo");

        FirebaseMessaging.getInstance().subscribeToTopic("subhashitanew");

        FirebaseMessaging.getInstance().subscribeToTopic("sanghgeet");

        Log.d(TAG, "Subscribed to prod");


    }

    /**
     * Installs the click handler only. The popup is built again on each tap of actionAddButton,
     * and its reference is kept in mFloatingButtonPopUpMenu so the close handlers can dismiss it.
     */
    public void showFab() {
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater)mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View fabMenu = layoutInflater.inflate(R.layout.common_fab_layout, null);

                // The popup fills the screen and is focusable (last argument true), so it takes
                // touches and the back key while it is shown.
                mFloatingButtonPopUpMenu = new PopupWindow(fabMenu, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
                View view = mFloatingButtonPopUpMenu.getContentView().getRootView();
                mFloatingButtonPopUpMenu.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, view.getHeight());

                // Each action has two targets, its row layout and its button. Both are wired to
                // the same call, so a tap on either one works.
                RelativeLayout relativeLayoutShare = fabMenu.findViewById(R.id.share_app_fab_layout);
                relativeLayoutShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });
                FloatingActionButton fabShare = fabMenu.findViewById(R.id.share_app_fab);
                fabShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                RelativeLayout relativeLayoutRate = fabMenu.findViewById(R.id.rate_app_fab_layout);
                relativeLayoutRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });
                FloatingActionButton fabRate = fabMenu.findViewById(R.id.rate_app_fab);
                fabRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                RelativeLayout relativeLayoutJoinRss = fabMenu.findViewById(R.id.join_rss_fab_layout);
                relativeLayoutJoinRss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });
                FloatingActionButton fabRssJoin = fabMenu.findViewById(R.id.join_rss_fab);
                fabRssJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                RelativeLayout relativeLayoutClose = fabMenu.findViewById(R.id.close_fab_layout);
                relativeLayoutClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });
                FloatingActionButton fabClose = fabMenu.findViewById(R.id.fab_menu_close);
                fabClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);
                // Fires only for touches that no child button takes, so a tap on empty space
                // dismisses the popup. Returning false lets the view's default touch handling run
                // as well.
                fabMenu.setOnTouchListener(new View.OnTouchListener() {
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
     * Sets both the JVM default locale, used by formatting, and the base context's resource
     * configuration. Strings loaded afterwards, including during setContentView, then come from
     * the matching localized resources. A code such as "hi" becomes new Locale("hi").
     */
    private void setUserLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        // A new Configuration that carries only the locale is applied over the base context's
        // resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        // The share item's action provider gets the default share intent once, when the menu is
        // built.
        ShareActionProvider shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        shareProvider.setShareIntent(ActionUtil.getDefaultShareIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only these three ids are consumed here. Any other item, the share item included, goes to
        // the superclass.
        switch (id) {
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home replaces the container with a new HomeFragment even when one is already showing.
        if (id == R.id.nav_home) {
            HomeFragment fragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        } else if (id == R.id.nav_joinrss) {
            ActionUtil.joinRSS(this);
        } else if (id == R.id.nav_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.nav_shareapp) {
            startActivity(ActionUtil.getDefaultShareIntent());
        } else if (id == R.id.nav_aboutus) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.nav_moreapps) {
            ActionUtil.moreApps(this);
        } else if (id == R.id.nav_telegram) {
            ActionUtil.openLink(this, "https://t.me/joinchat/EXAMPLE_INVITE_CODE");
        } else if (id == R.id.nav_youtube) {
            ActionUtil.openYouTubeChannel(this);
        }else if (id == R.id.nav_policy) {
            ActionUtil.policy(this);
        } else if (id == R.id.nav_twitter) {
            startActivity(new Intent(this, TwitterActivity.class));
        } else if (id == R.id.nav_signin) {
            if(mAuth.getCurrentUser() != null) {
                signOut();
            } else {
                signIn();
            }
        }

        // Every item closes the drawer, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Runs after onCreate on every start, so the sign-in title follows the current Firebase
        // user and a signed-in user's keys are written to MYPREFS again.
        updateUI(currentUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Parses the returned intent. A cancelled or failed sign-in takes the else branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(Objects.requireNonNull(account));
            } else {
                // Google Sign In failed, update UI appropriately
                Toast.makeText(mContext, getResources().getString(R.string.login_error), Toast.LENGTH_LONG).show();
                updateUI(null);
            }
        }
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // The Google ID token, present because gso requested one, is the only part of the
        // credential; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success Firebase now holds the user, so updateUI stores it and sets
                        // the title to sign out. On failure the title goes back to sign in.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }

    private void signIn() {
        // The result comes back to onActivityResult under RC_SIGN_IN, which continues the chain
        // through firebaseAuthWithGoogle.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        // Firebase is signed out at once. The Google client built from the same gso is signed out
        // as well, so its cached account is cleared too.
        mAuth.signOut();
        GoogleSignIn.getClient(this, gso).signOut().addOnCompleteListener(
                new OnCompleteListener<Void>() {
                    // onComplete runs whether or not the Google sign-out succeeded, so the title
                    // reset and the toast follow in both cases.
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        updateUI(null);
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.logout_success), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Refreshes only the sign-in item title and the stored user keys. The drawer header name and
     * photo are set only in onCreate. The user id also goes to PrefManager, where the post screens
     * read it. A null user changes the title but leaves the stored username, userid and email as
     * they are.
     */
    private void updateUI(FirebaseUser user) {
        if(user!=null) {
            String name = user.getDisplayName();
            myEditor = mySharedPreferences.edit();
            myEditor.putString("userid",user.getUid());
            myEditor.putString("email",user.getEmail());
            myEditor.putString("username",user.getDisplayName());
            myEditor.commit();
            new PrefManager(this).setUserID(user.getUid());
            mLoginStatus.setTitle(R.string.sign_out);
        } else {
            mLoginStatus.setTitle(R.string.sign_in);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does back fall through
        // to the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Required by HomeFragment.OnFragmentInteractionListener; fragment events are ignored here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Only defers to the superclass; no resume work is done here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called through enableAutoManage when Play services cannot connect. Only a toast is shown,
     * and no retry is made here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Required by View.OnClickListener; the method does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
