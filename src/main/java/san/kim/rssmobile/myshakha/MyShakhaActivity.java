/*
 * Shows four daily texts on one screen (panchang, amratvachan, geet and subhashita) and lets the
 * user copy or share each one from an overflow popup menu. Today's panchang is read from the local
 * database first; only when none is stored does a Firebase child listener on the locale's panchang
 * node collect entries into panchangList, save them locally, read today's entry back and display
 * it. Amratvachan and subhashita come from MyShakhaDataHelper, and the geet comes from a listener
 * on the user's songs path built from the stored "userid". A short dynamic link is requested at
 * the end of onCreate and is appended to every copied or shared text, and onDestroy detaches
 * whatever database listeners were attached.
 */
package san.kim.rssmobile.myshakha;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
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
import san.kim.rssmobile.geet.model.Song;
import san.kim.rssmobile.home.model.Panchang;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.myshakha.model.OldPanchang;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.AppConfig;
import san.kim.rssmobile.util.ConnectivityUtil;
import san.kim.rssmobile.util.PrefManager;

public class MyShakhaActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    ConnectivityUtil connectivityUtil;
    Boolean isInternetPresent = false;
    String homeDataURL;
    PrefManager prefManager;
    ImageView imgOverflowPanchang, imgOverflowAmratvachan, imgOverflowGeet, imgOverflowSubhashit;
    /**
     * Static, so these values are shared by every instance of the activity; loadData and the
     * server response in fillActivity fill them, and an empty string means no stored notice or
     * panchang.
     */
    static String localNoticeBoard = "";
    static String localPunchang = "";
    TextView panchangView, amratvachanView, geetView = null;
    TextView subhashitaView;
    /**
     * "na" marks that no song has arrived yet; the copy and share checks treat both "" and "na" as
     * nothing to copy.
     */
    String geet = "na";
    private FloatingActionButton actionAddButton;
    OldPanchang oldPanchang;
    RelativeLayout linearLayout;
    private PopupWindow mFloatingButtonPopUpMenu;
    String subhashita, amratvachan;
    MyShakhaDataHelper myShakhaDataHelper;
    PanchangDataHelper panchangDataHelper;
    // Panchang
    Panchang panchang;
    String locale;

    String todaysDate, todaysDay;
    FirebaseDatabase database;
    DatabaseReference songsRef, panchangRef;
    /**
     * The user's songs path is built from this preference file's "userid" value.
     */
    String songID, songLyrics, audioURL, songName, songLyricsEn;
    // The long link that the short one stands for, until createMyShakhaShortDynamicLink makes it.
    String myShakhaDeepLink = "https://app.example/rss_myshakha";

    final String MYPREFS = "MyPreferences_001";
    SharedPreferences mySharedPreferences;
    SharedPreferences.Editor myEditor;
    String uid;
    boolean isSongLiked = false;
    private GoogleApiClient mGoogleApiClient;
    private static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;
    String[] seperate;
    /**
     * Collects every panchang child received, and the whole list is passed to saveFBToDB on each
     * callback, not just the new entry.
     */
    List<Panchang> panchangList = new ArrayList<Panchang>();
    ChildEventListener childEventListener, panchangListener;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shakha);
        mContext = this;
        // The stored locale drives the resource configuration, the weekday name and which Firebase
        // panchang node is read below.
        prefManager = new PrefManager(MyShakhaActivity.this);
        locale = prefManager.getLocale();
        setUserLocale(locale);
        // get the actionbar and show the back navigation button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        linearLayout = findViewById(R.id.content_layout);
        panchangView = findViewById(R.id.panchang);
        amratvachanView = findViewById(R.id.amratvachan);
        geetView = findViewById(R.id.geet);
        subhashitaView = findViewById(R.id.subhashita);
        imgOverflowPanchang = findViewById(R.id.overflow_panchag);
        imgOverflowAmratvachan = findViewById(R.id.overflow_amratvachan);
        imgOverflowGeet = findViewById(R.id.overflow_geet);
        imgOverflowSubhashit = findViewById(R.id.overflow_subhashita);

        // Shared AdMob View
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        database = FirebaseDatabase.getInstance();
        myShakhaDataHelper = new MyShakhaDataHelper(mContext);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_shakha));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These two strings are appended to every panchang text this activity builds.
        todaysDate = ActionUtil.getDateString();
        todaysDay = ActionUtil.getTodaysDay(prefManager.getLocale());

        DatabaseReference databaseReference = null;
        // Each of en, hi, kn and gu has its own node, and any other stored locale falls back to
        // the English node; for example "mr" reads /panchang/en/.
        if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            databaseReference = database.getReference().child("/panchang/en/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
            databaseReference = database.getReference().child("/panchang/hi/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
            databaseReference = database.getReference().child("/panchang/kn/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
            databaseReference = database.getReference().child("/panchang/gu/");
        } else {
            databaseReference = database.getReference().child("/panchang/en/");
        }

        // This listener is attached to the panchang reference only through the local variable
        // below. The field is reassigned to the songs listener further down, so afterwards it
        // refers only to the songs listener; panchangListener keeps this one for onDestroy.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                // Firebase calls onChildAdded once for each existing child when the listener is
                // attached, so with N stored entries fetchSaveDisplay runs N times, and the view
                // fills in once today's entry has been saved.
                Panchang panchang = dataSnapshot.getValue(Panchang.class);
                panchangList.add(panchang);
                fetchSaveDisplay(panchangList);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Panchang panchang = dataSnapshot.getValue(Panchang.class);
                // The changed entry replaces the one for the same day.
                for (int i = 0; i < panchangList.size(); i++) {
                    // Entries are matched by timestamp; requireNonNull throws if the snapshot maps
                    // to null, and a changed entry with no match leaves the list as it was,
                    // although it is still saved and redisplayed.
                    if (Objects.equals(panchangList.get(i).getTimestamp(), Objects.requireNonNull(panchang).getTimestamp())) {
                        panchangList.set(i, panchang);
                    }
                }
                fetchSaveDisplay(panchangList);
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

        // Reading the local database first means a stored entry for today costs no network read;
        // only a missing entry attaches the listener and records the reference and listener for
        // onDestroy.
        String todaysPanchang = getTodaysPanchang();

        if (todaysPanchang == null) {
            databaseReference.addChildEventListener(childEventListener);
            panchangRef = databaseReference;
            panchangListener = childEventListener;
        } else {
            displayPachangOnView(todaysPanchang);
        }

        // Amratvachan
        myShakhaDataHelper.open();
        amratvachan = myShakhaDataHelper.getAmratvachan();
        // An empty value and the text "na" are both treated as missing and replaced by the
        // localized "not available" string.
        if (!amratvachan.equalsIgnoreCase("") && !amratvachan.equalsIgnoreCase("na")) {
            amratvachanView.setText(amratvachan);
        } else {
            amratvachanView.setText(getResources().getString(R.string.my_shakha_apratvachan_na));
        }

        mySharedPreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
        uid = mySharedPreferences.getString("userid", "na");
        database = FirebaseDatabase.getInstance();
        // When no userid is stored, the default "na" ends up in this path.
        songsRef = database.getReference().child("sections/users/" + uid + "/" + "myshakha" + "/" + "songs/");

        if (!(uid == null)) {
            // The placeholder is shown first and is replaced only when a song child arrives.
            geetView.setText(getResources().getString(R.string.my_shakha_geet_na));
            // If userid is not null, listen for the user's songs
            childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    try {
                        // Each added song overwrites both geet and the view, so with several
                        // children the last one delivered stays on screen. If mapping fails, the
                        // placeholder text returns and geet keeps its earlier value.
                        Song song = dataSnapshot.getValue(Song.class);
                        geet = song.getLyrics();
                        // The lyrics and the English lyrics are joined with no separator between
                        // them.
                        geetView.setText(song.getLyrics() + song.getLyrics_en());
                    } catch (Exception e) {
                        geetView.setText(getResources().getString(R.string.my_shakha_geet_na));
                    }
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

            songsRef.addChildEventListener(childEventListener);

        }

        // Subhashitani
        subhashita = myShakhaDataHelper.getSubhashita();
        if (!subhashita.equalsIgnoreCase("") && !subhashita.equalsIgnoreCase("na")) {
            // Each stored newline is replaced with the platform line separator before display.
            subhashitaView.setText(subhashita.replace("\n", System.getProperty("line.separator")));
        } else {
            subhashitaView.setText(getResources().getString(R.string.my_shakha_subhashitani_na));
        }
        myShakhaDataHelper.close();

        // The four type keys set here must match the strings compared in showOptionMenu exactly,
        // including the spelling "amartvachan_copy".
        imgOverflowPanchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "panchang_copy";
                showOptionMenu(view, action);
            }
        });
        imgOverflowAmratvachan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "amartvachan_copy";
                showOptionMenu(view, action);
            }
        });
        imgOverflowGeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "geet_copy";
                showOptionMenu(view, action);
            }
        });
        imgOverflowSubhashit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action = "subhashitani_copy";
                showOptionMenu(view, action);
            }
        });

        createMyShakhaShortDynamicLink();
    } // End of onCreate

    /**
     * The list is saved first and today's entry is then read back from the database, so the view
     * shows what was stored, not the list itself. If saving fails and no entry for today exists,
     * the null result leaves the view unchanged.
     */
    private void fetchSaveDisplay(List<Panchang> panchangList) {
        saveFBToDB(panchangList);
        String s = getTodaysPanchang();
        displayPachangOnView(s);
    }

    /**
     * Html.fromHtml strips the markup, and joining its result with + turns it into plain text. For
     * example, content "<b>X</b>" becomes "X", followed by the wish, the date, the day label, the
     * weekday and the closing wish.
     */
    private void displayPachangOnView(String s) {
        if (s != null) {
            panchangView.setText(Html.fromHtml(s) + " "
                    + getResources().getString(R.string.panchang_wish1) + " "
                    + todaysDate
                    + ", " + getResources().getString(R.string.panchange_day)
                    + " " + todaysDay
                    + " " + getResources().getString(R.string.panchang_wish2));
        }
    }

    /**
     * One popup serves all four sections; the type passed in decides which text is built, copied
     * and shared.
     */
    public void showOptionMenu(View view, final String type) {

        PopupMenu optionMenu = new PopupMenu(view.getContext(), view, Gravity.TOP);
        MenuInflater inflater = optionMenu.getMenuInflater();
        inflater.inflate(R.menu.common_longtap_listener1, optionMenu.getMenu());
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip;
                String s = "";
                // The panchang text is always built. The other three are built only when their
                // source field holds real content, and the text taken is what the view currently
                // shows, so a geet copy includes the English lyrics as displayed.
                if (type.equalsIgnoreCase("panchang_copy")) {
                    s = panchangView.getText().toString() + "  " + getResources().getString(R.string.read_more) + " " + myShakhaDeepLink;
                } else if (type.equalsIgnoreCase("amartvachan_copy")) {
                    if (!amratvachan.equalsIgnoreCase("") && !amratvachan.equalsIgnoreCase("na")) {
                        s = amratvachanView.getText().toString() + "  " + getResources().getString(R.string.read_more) + " " + myShakhaDeepLink;
                    }
                } else if (type.equalsIgnoreCase("geet_copy")) {
                    if (!geet.equalsIgnoreCase("") && !geet.equalsIgnoreCase("na")) {
                        s = geetView.getText().toString() + "  " + getResources().getString(R.string.share_geet) + " " + myShakhaDeepLink;
                    }

                } else if (type.equalsIgnoreCase("subhashitani_copy")) {
                    if (!subhashita.equalsIgnoreCase("") && !subhashita.equalsIgnoreCase("na")) {
                        s = subhashitaView.getText().toString() + "  " + getResources().getString(R.string.read_more) + " " + myShakhaDeepLink;
                    }
                }
                // The clipboard is written before the menu item is checked, so Share also replaces
                // the clipboard. For an unknown type, s stays empty and an empty clip is set. The
                // appended link is the long one until createMyShakhaShortDynamicLink has completed
                // successfully.
                clip = ClipData.newPlainText("label", s);
                clipboard.setPrimaryClip(clip);

                String str = "";

                // Copy only confirms with a snackbar, because the clipboard has already been
                // written above. Share hands the same text to ActionUtil's share intent, and
                // missing content produces the matching "not available" snackbar for both items.
                switch (item.getItemId()) {
                    case R.id.copy:
                        if (type.equalsIgnoreCase("panchang_copy")) {
                            str = getResources().getString(R.string.panchang_copy);
                            ActionUtil.showSnakebar(view, str);
                        } else if (type.equalsIgnoreCase("amartvachan_copy")) {
                            if (amratvachan.equalsIgnoreCase("") || amratvachan.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.fab_amaratvachan_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                str = getResources().getString(R.string.amaratvachan_copy);
                                ActionUtil.showSnakebar(view, str);
                            }
                        } else if (type.equalsIgnoreCase("geet_copy")) {
                            if (geet.equalsIgnoreCase("") || geet.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.fab_geet_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                str = getResources().getString(R.string.geet_copy);
                                ActionUtil.showSnakebar(view, str);
                            }
                        } else if (type.equalsIgnoreCase("subhashitani_copy")) {
                            if (subhashita.equalsIgnoreCase("") || subhashita.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.my_shakha_subhashitani_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                str = getResources().getString(R.string.subhashita_copy);
                                ActionUtil.showSnakebar(view, str);
                            }
                        }
                        break;
                    case R.id.share:
                        // The panchang is shared without a content check, unlike the other three
                        // sections.
                        if (type.equalsIgnoreCase("panchang_copy")) {
                            String appName = mContext.getResources().getString(R.string.menu_share);
                            String shareContent = s;
                            mContext.startActivity(ActionUtil.getContentShareIntent(appName, shareContent));
                        } else if (type.equalsIgnoreCase("amartvachan_copy")) {
                            if (amratvachan.equalsIgnoreCase("") || amratvachan.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.fab_amaratvachan_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                String appName = mContext.getResources().getString(R.string.menu_share);
                                String shareContent = s;
                                mContext.startActivity(ActionUtil.getContentShareIntent(appName, shareContent));
                            }
                        } else if (type.equalsIgnoreCase("geet_copy")) {
                            if (geet.equalsIgnoreCase("") || geet.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.fab_geet_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                String appName = mContext.getResources().getString(R.string.menu_share);
                                String shareContent = s;
                                mContext.startActivity(ActionUtil.getContentShareIntent(appName, shareContent));
                            }
                        } else if (type.equalsIgnoreCase("subhashitani_copy")) {
                            if (subhashita.equalsIgnoreCase("") || subhashita.equalsIgnoreCase("na")) {
                                Snackbar.make(view, getResources().getString(R.string.my_shakha_subhashitani_na), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                            } else {
                                String appName = mContext.getResources().getString(R.string.menu_share);
                                String shareContent = s;
                                mContext.startActivity(ActionUtil.getContentShareIntent(appName, shareContent));
                            }
                        }
                        break;
                }
                // Returning true marks the click as handled for both items and for any other item
                // id.
                return true;
            }
        });
        optionMenu.show();
    }

    /**
     * Builds a short link for the fixed long link, with Android and iOS app parameters and a
     * social preview title and description taken from resources. The task runs asynchronously, and
     * binding the listener to this activity keeps the callback tied to its lifecycle.
     */
    private void createMyShakhaShortDynamicLink() {

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://app.example/rss_myshakha"))
                .setDynamicLinkDomain("https://YOUR_DYNAMIC_LINK_PREFIX.app.goo.gl")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile").build())
                // Open links with this app on iOS
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(mContext.getResources().getString(R.string.deep_link_preview_title))
                                .setDescription(mContext.getResources().getString(R.string.deep_link_preview_desc))
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            // The field is set only on success. On failure it keeps its previous
                            // value, which is the long link on first creation.
                            myShakhaDeepLink = shortLink.toString();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Sets the JVM default locale and pushes a configuration carrying only that locale into the
     * base context's resources; the string is used as a language code such as "hi".
     */
    private void setUserLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each app-wide item delegates to ActionUtil with this activity as context, and any other
        // id, including the toolbar's up button, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.join_rss:
                ActionUtil.joinRSS(MyShakhaActivity.this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(MyShakhaActivity.this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(MyShakhaActivity.this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(MyShakhaActivity.this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(MyShakhaActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A new helper is opened and closed for each call. As a side effect the panchang field is set,
     * and null is returned when the database has no entry for today.
     */
    private String getTodaysPanchang() {
        panchangDataHelper = new PanchangDataHelper(this);
        panchangDataHelper.open();
        // Retrieve today's Panchang from the local db
        panchang = panchangDataHelper.getTodaysPunchang();
        panchangDataHelper.close();
        if (panchang != null) {
            return panchang.getContent();
        }
        return null;
    }

    /**
     * The helper is opened here and stays open, because the server response in fillActivity reads
     * from it and closes it.
     */
    private void loadData(boolean isConnected) {
        panchangDataHelper = new PanchangDataHelper(this);
        panchangDataHelper.open();
        // Retrieve the Notice & Punchang saved in the local db
        oldPanchang = panchangDataHelper.getTodaysNoticePunchang();

        if (!isConnected) {     // Not connected to internet, display the last downloaded message

            // Stored data counts as present when either the notice or the panchang is non-empty.
            // For example, being offline with nothing stored calls fillActivity(true), which finds
            // no connection, leaves the statics empty and shows the "data not available" text.
            if (oldPanchang != null && (!oldPanchang.getNotice().equalsIgnoreCase("") || !oldPanchang.getPanchang().equalsIgnoreCase(""))) {
                localNoticeBoard = oldPanchang.getNotice();
                localPunchang = oldPanchang.getPanchang();
                fillActivity(false);
            } else {
                fillActivity(true);
            }
        } else {    // Only update the panchang and notice board
            fillActivity(true);
        }

    }

    /**
     * The parameter asks for a server fetch, but connectivity is checked again here, so the
     * outcome is a fetch only when both are true, the stored statics when online without a fetch
     * request, or the offline branch otherwise.
     */
    private void fillActivity(boolean isInternetConnected) {
        // Show fetched data from server

        homeDataURL = "http://homedata.example/service/request/homeData/all"; // Server URL
        connectivityUtil = new ConnectivityUtil(getApplicationContext());
        isInternetPresent = connectivityUtil.isConnectingToInternet();

        if (isInternetPresent) {
            if (isInternetConnected) {
                RequestQueue mVolleyRequestQueue = Volley.newRequestQueue(this);
                StringRequest jsonObjectRequest = new StringRequest
                        (Request.Method.GET, homeDataURL, new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String data) {
                                try {
                                    // URLEncoder percent-encodes each character as its ISO-8859-1
                                    // byte, and URLDecoder then rebuilds those bytes as UTF-8. For
                                    // example, UTF-8 text read as Latin-1 shows "Ã©", and this
                                    // round trip turns it back into "é". Characters outside
                                    // Latin-1 become "?".
                                    String unicodeContent = URLDecoder.decode(URLEncoder.encode(data.toString(), "iso8859-1"), "UTF-8");
                                    saveToDB(unicodeContent);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Today's notice and panchang are read back from the database
                                // after saving, and the helper opened in loadData is closed here.
                                OldPanchang la = panchangDataHelper.getTodaysNoticePunchang();
                                panchangDataHelper.close();
                                if (la != null) {
                                    localNoticeBoard = la.getNotice();
                                    localPunchang = la.getPanchang();
                                    panchangView.setText(Html.fromHtml(localPunchang) + " "
                                            + getResources().getString(R.string.panchang_wish1) + " "
                                            + todaysDate
                                            + ", " + getResources().getString(R.string.panchange_day)
                                            + " " + todaysDay
                                            + " " + getResources().getString(R.string.panchang_wish2));
                                } else {
                                    panchangView.setText("something went wrong, please try again later.");
                                }
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                panchangView.setText(getResources().getString(R.string.panchang_data_na));
                            }
                        });

                // Adding request to volley request queue
                AppController.getInstance().addToRequestQueue(jsonObjectRequest, "oldPanchang");
            } else {        // Displaying locally stored data
                panchangView.setText(Html.fromHtml(localPunchang) + " "
                        + getResources().getString(R.string.panchang_wish1) + " "
                        + todaysDate
                        + ", " + getResources().getString(R.string.panchange_day)
                        + " " + todaysDay
                        + " " + getResources().getString(R.string.panchang_wish2));
                linearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // The stored panchang is shown only when both statics are non-empty; for example, an
            // empty notice with a stored panchang still shows the "data not available" text.
            if (localNoticeBoard.equalsIgnoreCase("") || localPunchang.equalsIgnoreCase("")) {
                panchangView.setText(getResources().getString(R.string.panchang_data_na));
            } else {
                panchangView.setText(Html.fromHtml(localPunchang) + " "
                        + getResources().getString(R.string.panchang_wish1) + " "
                        + todaysDate
                        + ", " + getResources().getString(R.string.panchange_day)
                        + " " + todaysDay
                        + " " + getResources().getString(R.string.panchang_wish2));
            }
        }
    }

    /**
     * Splits the server text on the literal marker "punchang_end". For example, "A punchang_end B"
     * gives ["A ", " B"], and text without the marker gives a one-element array. The caller must
     * have opened panchangDataHelper beforehand.
     */
    public void saveToDB(String panchang) {
        String[] noticeBoardArray = null;
        noticeBoardArray = panchang.split("punchang_end");

        panchangDataHelper.saveNoticePunchang(noticeBoardArray);
    }


    /**
     * Any exception is swallowed, so a failed save leaves the database as it was and the caller
     * simply reads back whatever is already stored for today.
     */
    public void saveFBToDB(List<Panchang> panchangList) {
        try {
            panchangDataHelper = new PanchangDataHelper(this);
            // Open DB connection
            panchangDataHelper.open();
            panchangDataHelper.saveFirebasePunchang(panchangList);
            panchangDataHelper.close();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause and resumed after the superclass resume,
        // mirroring the lifecycle order.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaching the listeners stops database callbacks from reaching this activity after it is
        // destroyed.
        if (panchangRef != null)
            panchangRef.removeEventListener(panchangListener);
        if (songsRef != null)
            songsRef.removeEventListener(childEventListener);
        super.onDestroy();
    }

}
