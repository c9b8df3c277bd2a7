package san.kim.rssmobile.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import san.kim.rssmobile.R;
import san.kim.rssmobile.YoutubeCard;
import san.kim.rssmobile.books.BooksActivity;
import san.kim.rssmobile.explore.ExploreSanghActivity;
import san.kim.rssmobile.geet.activities.GeetActivity;
import san.kim.rssmobile.ghosh.GhoshActivity;
import san.kim.rssmobile.home.model.Banner;
import san.kim.rssmobile.home.model.Panchang;
import san.kim.rssmobile.home.model.TwitterSocialBuzz;
import san.kim.rssmobile.khel.KhelTypeActivity;
import san.kim.rssmobile.mahapurush.activities.MahapurushActivity;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.news.NewsActivity;
import san.kim.rssmobile.poststream.activity.PostStreamActivity;
import san.kim.rssmobile.quotes.QuoteOwnerActivity;
import san.kim.rssmobile.stories.activities.StoryDetailsActivity;
import san.kim.rssmobile.stories.activities.StoryListActivity;
import san.kim.rssmobile.stories.model.Story;
import san.kim.rssmobile.subhashita.SubhashitaActivity;
import san.kim.rssmobile.subhashita.model.Subhashita;
import san.kim.rssmobile.suryanamaskar.SuryanamaskarActivity;
import san.kim.rssmobile.twitter.TwitterActivity;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.AppConfig;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.SanghVideoActivity;
import san.kim.rssmobile.video.model.Video;
import san.kim.rssmobile.wallpapers.WallpaperActivity;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach throws a
 * ClassCastException otherwise. Every card callback checks that activity is set and isAdded()
 * before it touches resources, which stops late Firebase results from crashing after the fragment
 * has gone.
 */
public class HomeFragment extends Fragment {
    /**
     * Keys for the two optional string arguments. newInstance writes them, and both onCreate and
     * onCreateView read them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "HomeFragment";
    List<String> thumbnailList = new ArrayList<>();
    /**
     * onActivityCreated appends nine thumbnail URLs here each time it runs. The list is never
     * cleared, so the index drawn from nextInt(9) always falls inside the first nine entries.
     */
    private final List<String> wallpaperList = new ArrayList<>();
    /**
     * One thumbnail list per supported locale (en, hi, kn, gu). onActivityCreated fills each with
     * four URLs, and one entry is picked at random for the mahapurush card.
     */
    private final List<String> mahapurushEnList = new ArrayList<>();
    private final List<String> mahapurushHiList = new ArrayList<>();
    private final List<String> mahapurushKnList = new ArrayList<>();
    private final List<String> mahapurushGuList = new ArrayList<>();
    /**
     * Collects every Panchang the Realtime Database listener delivers, both added and changed
     * children. The whole list is passed to saveFBToDB on every event, so each save sees all
     * entries received so far.
     */
    private final List<Panchang> panchangList = new ArrayList<>();
    /**
     * Holds the number drawn for the subhashit query, which is used as the lower bound on the
     * "random" field. Inside onActivityCreated, a local Random also named random hides this field
     * after the wallpaper section starts.
     */
    private int random = 0;
    /**
     * Built in initializePlayer from the video URL and handed to the player in prepare.
     */
    MediaSource mediaSource;
    DatabaseReference songsRef;
    /**
     * Points at the "stories" node after fetchLiveStory runs. The live story listener uses it to
     * detach the previous listener and attach the new one.
     */
    private DatabaseReference storyRef;
    DatabaseReference storyShareCountRef;
    DatabaseReference storyViewsCountRef;
    private String mParam1;
    private String mParam2;
    private TextView panchangView;
    private TextView storyHeadingView;
    private TextView twitterHeadingView;
    private TextView storyView;
    private TextView storyShareView;
    private TextView userCountView;
    private TextView messageCountView;
    private TextView userNameView;
    private TextView bannerView;
    private ImageView geetImageView;
    private ImageView storyImageView;
    private ImageView twitterImageView;
    private ImageView wallpaperImageView;
    private ImageView mahapurushImageView;
    private Button geetBtn;
    private Button storyBtn;
    private Button twitterBtn;
    private Button wallpaperBtn;
    private Button mahapurushBtn;
    private Button joinMovementBtn;
    private Button khelBtn;
    private Button exploreBtn;
    private Button videoBtn;
    private Button suryanamaskarBtn;
    private Button ghoshBtn;
    private Button booksBtn;
    private Button subhashitaniBtn;
    private Button amratvachanBtn;
    private Button newsBtn;
    private Button readMoreStoryBtn;
    private Button sanghVideoShareButton;
    private Button shareTwitterBtn;
    private Button sharePanchangBtn;
    private Button bannerBtn;
    private Button listenBtn;
    private Button shareSubhashitaBtn;
    private Button youtubeListemButton;
    private CardView newsCV;
    private CardView amratvachanCV;
    private CardView subhashitaniCV;
    private CardView booksCV;
    private CardView ghoshCV;
    private CardView suryanamaskarCV;
    private CardView videosCV;
    private CardView exploreCV;
    private CardView khelCV;
    private LinearLayout movementLayout;
    private LinearLayout storyViewLayout;
    private LinearLayout storyShareLayout;
    private LinearLayout bannerLayout;
    private RelativeLayout bannerBtnLayout;
    private LinearLayout subhashitaLayout;
    private RelativeLayout geetLayout;
    private TextView slokView;
    private TextView meaningView;
    private TextView subhashitaLoadingView;
    private Button sanghMoreVideosButton;
    private TextView videoHeadingView;
    private LinearLayout youtubeLayout;
    private TextView youtubeDescriptionView;
    private ImageView youtubeImageView;
    /**
     * Set in onAttach and cleared in onPause, onDestroyView and onDetach. onButtonPressed
     * therefore forwards only between attach and the first pause.
     */
    private OnFragmentInteractionListener mListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirebaseFirestore firestore;
    /**
     * Created lazily by initializePlayer and set back to null by releasePlayer. The null check in
     * initializePlayer depends on this, so that only one player exists at a time.
     */
    private SimpleExoPlayer player;
    /**
     * Saved playback state. releasePlayer copies it from the old player, and initializePlayer
     * applies it to the new one. The defaults mean the first player starts paused at window 0,
     * position 0.
     */
    private boolean playWhenReady = false;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private Panchang panchang;
    private Banner banner;
    /**
     * The newest document from the "videos" collection. It stays null until that query completes,
     * so an initializePlayer call from onResume before then does nothing.
     */
    private Video video;
    private String videoId;
    private String userName;
    /**
     * Read from PrefManager in onCreateView. Every locale branch compares it case-insensitively
     * with the LANGUAGES names en, hi, kn and gu, so "HI" selects Hindi and any other value falls
     * back to en.
     */
    private String locale;
    private FirebaseDatabase database;
    /**
     * Share links. Each is filled by its create...ShortDynamicLink method, first with a long link
     * where one is built and then with the short link once the Dynamic Links task succeeds.
     */
    private String myShakhaDeepLink;
    private String storyShareDeepLink;
    private String panchgCopyContent;
    private String twitterShareDeepLink;
    /**
     * Key of the story currently featured, taken from the "livestory" node. The story listener
     * compares each child key with it, and the story click handlers pass it on as "story_id".
     */
    private String liveStoryId;
    private String storyId;
    private String storyHeading;
    private String subhashitDocId;
    private Subhashita subhashita;
    private TwitterSocialBuzz twitterSocialBuzz;
    /**
     * Holds the panchang ChildEventListener first. fetchLiveStory then overwrites it with the
     * story listener, so after the first livestory event this field refers only to the story
     * listener.
     */
    private ChildEventListener panchangEventListener;
    /**
     * Set to getActivity() in onCreateView and used for intents, Glide and resources. Each started
     * activity uses FLAG_ACTIVITY_NEW_TASK because startActivity is called on this context.
     */
    private Context context;
    private PanchangDataHelper panchangDataHelper;
    /**
     * Assigned in onActivityCreated, so it is null while onCreateView runs. Every "activity !=
     * null && isAdded()" guard also skips work in that window.
     */
    private Activity activity;
    private PlayerView playerView;
    private YoutubeCard youtubeCard;
    private PrefManager prefManager;
    int mahapurushRandomValue;

    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the two strings into the arguments bundle. The framework keeps arguments when it
     * recreates the fragment through the empty constructor, so onCreate can still read them after
     * recreation.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments only when a bundle was set. A fragment built with the bare constructor
     * keeps both params null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Runs after onCreateView and depends on the context, locale, prefManager, database, firestore
     * and view fields that onCreateView set. Each block below either starts an asynchronous read
     * whose callback fills a card later, or attaches click handlers. None of the reads block, so
     * cards fill in whatever order the results arrive.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        //Remote Config keys
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Uses the context that onCreateView stored. If the order of the lifecycle calls changed,
        // this would get a null context.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // No options are set, so the library's default fetch settings apply. fetchConfig later
        // asks for a fetch with a zero cache age of its own.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();

        // Defaults returned by getString until fetched values are activated. "randomm_subhashit"
        // must parse as an integer, because both the subhashit block and
        // updateLocalRemoteConfigValues call Integer.parseInt on it.
        Map<String, Object> remoteConfigDefaults = new HashMap<>();
        remoteConfigDefaults.put("geet_thumbnail", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/app-files%2Fdefault-songs-image01.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        remoteConfigDefaults.put("randomm_subhashit", "1");
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // This task is kept so the subhashit block can wait until the defaults are stored. Without
        // that wait, the first getString could return an empty value and parseInt would throw.
        Task<Void> defaultsStored = mFirebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);


        // Uses the Firestore instance from onCreateView, because the reassignment further down
        // comes after this line. One banner document exists per locale, named after the locale.
        CollectionReference bannerRef = firestore.collection("banner");
        Task<DocumentSnapshot> bannerTask = null;
        // For example, locale "kn" reads banner/kn, while "ta" or an empty locale reads banner/en.
        if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            bannerTask = bannerRef.document(AppConfig.LANGUAGES.en.name()).get();
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
            bannerTask = bannerRef.document(AppConfig.LANGUAGES.hi.name()).get();
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
            bannerTask = bannerRef.document(AppConfig.LANGUAGES.kn.name()).get();
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
            bannerTask = bannerRef.document(AppConfig.LANGUAGES.gu.name()).get();
        } else {
            bannerTask = bannerRef.document(AppConfig.LANGUAGES.en.name()).get();
        }

        // Only success is handled. On a failed read, the banner views are left as they are.
        bannerTask.addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // toObject returns null when the document does not exist, which the null check
                // covers. A disabled banner is skipped the same way.
                banner = documentSnapshot.toObject(Banner.class);
                if (banner != null && (!banner.isDisabled())) {
                    // A tap on the banner button stores its message through setBannerDefaultText.
                    // While the stored text matches the current message (ignoring case), the
                    // banner stays hidden, and a new message makes it appear again.
                    if (prefManager.getBannerDefaultText().equalsIgnoreCase(banner.getMessage())) {
                        Log.d(TAG, "Don't show promotional banner");
                    } else {
                        Log.d(TAG, "Show promotional banner");
                        bannerLayout.setVisibility(View.VISIBLE);
                        // The button row is shown only for banners with a link enabled. The button
                        // text comes from the same document.
                        if (banner.isIslinkenabled()) {
                            bannerBtnLayout.setVisibility(View.VISIBLE);
                            bannerBtn.setText(banner.getButtonText());
                        }
                        bannerView.setText(banner.getMessage());
                    }
                }
            }
        });

        // Stores the message before opening the link, so on the next load the check above hides
        // this banner. It reads the banner field that the success callback filled.
        bannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefManager.setBannerDefaultText(banner.getMessage());
                ActionUtil.openLink(context, banner.getLink());
            }
        });

        // Activates whatever it fetches, so later getString calls may see server values instead of
        // the defaults. fetchConfig runs its own fetch as well.
        mFirebaseRemoteConfig.fetchAndActivate();
        firestore = FirebaseFirestore.getInstance();
        CollectionReference collectionReference = firestore.collection("videos");
        // Newest first with a limit of 1, so the loop body runs at most once. An empty collection
        // or a failed query leaves video null, and the player is never built.
        collectionReference.orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(1).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // The result of a successful task is expected to be non-null.
                            // requireNonNull throws a NullPointerException if it is not.
                            for (QueryDocumentSnapshot dsp : Objects.requireNonNull(task.getResult())) {
                                videoId = dsp.getId();
                                video = dsp.toObject(Video.class);
                                videoHeadingView.setText(video.getDescription());
                                // initializePlayer returns at once when a player already exists,
                                // for example one created in onResume for an earlier video.
                                initializePlayer(video);
                            }
                        }
                    }
                });

        //More videos button
        sanghMoreVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full video list only after the newest video has loaded and its URL is
                // non-empty.
                if (video != null && (!video.getUrl().equals(""))) {
                    Intent intent = new Intent(context, SanghVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        //Video share button
        sanghVideoShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only after the video document and its id are known. ActionUtil builds the
                // share link, and push() adds a new child holding true under sanghvideoshare/<id>,
                // so the number of children counts the shares.
                if (video != null && videoId != null && (!videoId.equalsIgnoreCase(""))) {
                    ActionUtil.createSanghVideoShortDynamicLink(Objects.requireNonNull(getActivity()), videoId, video.getDescription(), video.getThumbnail());
                    DatabaseReference videoShareRef = database.getReference().child("sanghvideoshare/" + videoId);
                    videoShareRef.push().setValue(true);
                }
            }
        });

        //Random subhashit, and the config fetch, once the defaults above are stored
        defaultsStored.addOnCompleteListener(defaults -> {
        fetchConfig();
        int max_subhashit = Integer.parseInt(mFirebaseRemoteConfig.getString("randomm_subhashit"));
        // This reads randomm_subhashit right after fetchConfig has started. It sees only values
        // that are already active, and otherwise the default "1" set above.
        // Integer.parseInt throws NumberFormatException if the value is not an integer.
        int s = ActionUtil.getRandomNumber(max_subhashit);
        random = s;

        CollectionReference collectionReference1 = firestore.collection("subhashit");
        // Picks the first document whose "random" value is at least the drawn number, in ascending
        // order. For example, with documents at 2, 5 and 9 and a draw of 4, the query returns the
        // one at 5. A draw above 9 returns nothing, and the card keeps its loading text.
        collectionReference1.whereGreaterThanOrEqualTo("random", random)
                .orderBy("random")
                .limit(1).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot dsp : Objects.requireNonNull(task.getResult())) {
                                subhashitDocId = dsp.getId();
                                subhashita = dsp.toObject(Subhashita.class);
                                // Replaces the loading text with the heading string once a
                                // subhashita has arrived.
                                subhashitaLoadingView.setText(R.string.subhashita_meaning);
                                slokView.setText(subhashita.getSlok());
                                meaningView.setText(subhashita.getMeaningEn());
                                // The listen and share buttons are enabled here only when their
                                // fields are non-empty. Their click handlers read the subhashita
                                // field, which is filled by the time this runs.
                                if (!subhashita.getYoutube().equals("")) {
                                    listenBtn.setEnabled(true);
                                }
                                if (!subhashita.getSlok().equals("")) {
                                    shareSubhashitaBtn.setEnabled(true);
                                }
                                Log.d(TAG, subhashita.getSlok());
                            }
                        }
                    }
                });
        });

        //Listen youtub button
        listenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openLink(context, subhashita.getYoutube());
            }
        });

        //Subhashitani share button
        shareSubhashitaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a share by pushing true under subhashitaShare/<doc id>, one child per
                // share, in the same way as video shares.
                DatabaseReference subhashitaRef = database.getReference().child("subhashitaShare/" + subhashitDocId);
                subhashitaRef.push().setValue(true);
                // The shared text is the hashtags, the slok, the English meaning and then the
                // YouTube link, separated by spaces.
                String subhashita_copy_paste = "#Subhashita #JoinRSS #SaffronApp " + subhashita.getSlok() + "  -- " + subhashita.getMeaningEn() + " " + subhashita.getYoutube();
                startActivity(ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share), subhashita_copy_paste));
            }
        });

        //Subhashitani card click
        subhashitaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card opens the full list only after a subhashita with a non-empty slok has
                // loaded.
                if (subhashita != null && !subhashita.getSlok().equals("")) {
                    Intent intent = new Intent(context, SubhashitaActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // Youtube card implementation
        CollectionReference youtubeReference = firestore.collection("youtubecard");
        // Reads every document in "youtubecard". Each one overwrites youtubeCard in turn, so the
        // last document decides the link that the button opens. A disabled document hides the
        // layout, and a later enabled one sets the text but does not make the layout visible
        // again.
        youtubeReference.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot dsp : Objects.requireNonNull(task.getResult())) {
                                youtubeCard = dsp.toObject(YoutubeCard.class);
                                if (youtubeCard.isEnabled()) {
                                    youtubeListemButton.setEnabled(true);
                                    youtubeDescriptionView.setText(youtubeCard.getDescription());
                                    try {
                                        // Glide.with throws when the context's activity is already
                                        // destroyed. The exception is swallowed so that a late
                                        // callback cannot crash, and the image view keeps what it
                                        // had.
                                        Glide.with(context).load(youtubeCard.getThumbnail()).into(youtubeImageView);
                                    } catch (Exception e) {

                                    }
                                } else {
                                    youtubeLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

        //Youtube listen button on home page
        youtubeListemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL of the last card read. The button is enabled only when that read
                // found an enabled card.
                ActionUtil.openLink(context, youtubeCard.getUrl());
            }
        });

        //Set user's name
        userNameView.setText(getResources().getString(R.string.namaste) + " " + userName);

        //Join movement button
        joinMovementBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostStreamActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        //Join movement
        movementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostStreamActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //Show total users
        DatabaseReference userCountRef = database.getReference("sections/user_count/count");
        userCountRef.keepSynced(true);
        userCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Long userCount = dataSnapshot.getValue(Long.class);
                if (activity != null && isAdded()) {
                    userCountView.setText(userCount + " " + getResources().getString(R.string.swayamsevak_joined));
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        //Show total messages
        DatabaseReference messageCountRef = database.getReference("sections/message_count/count");
        messageCountRef.keepSynced(true);

        messageCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Long messagesCount = snapshot.getValue(Long.class);
                if (activity != null && isAdded()) {
                    // Unlike the other counters, this label is a fixed English string and not a
                    // string resource.
                    messageCountView.setText(messagesCount + " messages & counting...");
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.d(TAG, "messageCountRef-->" + "onCancelled");
            }
        });

        //Show panchang
        DatabaseReference panchangRef = null;
        // Picks panchang/<locale>, with the same en fallback as the banner and social-buzz
        // lookups.
        if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            panchangRef = database.getReference().child("/panchang/en/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
            panchangRef = database.getReference().child("/panchang/hi/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
            panchangRef = database.getReference().child("/panchang/kn/");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
            panchangRef = database.getReference().child("/panchang/gu/");
        } else {
            panchangRef = database.getReference().child("/panchang/en/");
        }

        final DatabaseReference finalPanchangRef = panchangRef;
        // Built before the cache check below, but attached only when the local database has
        // nothing for today. Every added or changed child is appended to panchangList, saved, and
        // then read back for display.
        panchangEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Panchang newPanchang = dataSnapshot.getValue(Panchang.class);
                panchangList.add(newPanchang);
                fetchSaveDisplay(panchangList);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // A changed child is appended as well, not swapped in, so the list can hold both
                // the old and the new version of the same entry.
                Panchang newPanchang = dataSnapshot.getValue(Panchang.class);
                panchangList.add(newPanchang);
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
        // The local database is read first. If it already has today's entry, that entry is shown
        // and no Realtime Database listener is attached for the panchang.
        String psd = getTodaysPanchang();
        if (psd == null) {
            finalPanchangRef.addChildEventListener(panchangEventListener);

        } else {
            displayPachangOnView(psd);
        }

        //Share panchang from here
        sharePanchangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dynamic link is built on each tap, and the share sheet opens only when link
                // creation succeeds.
                createMyShakhaShortDynamicLink();
            }
        });


        // Get thumbnail for geet
        if (activity != null && isAdded()) {
            try {
                String geetThumbnailUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/app-files%2Fdefault-songs-image01.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
                setGeetThumbnail(geetThumbnailUrl);
            } catch (Exception e) {

            }
        }
        //Geet button - Its on home fragment

        geetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GeetActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        //Geet Layout - Its on home fragment

        geetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GeetActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });


        //Story - its on home fragment
        DatabaseReference liveStoryIdRef = database.getReference().child("livestory");
        // keepSynced makes the live story id available from the local cache even before the server
        // answers.
        liveStoryIdRef.keepSynced(true);

        liveStoryIdRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The value is null when "livestory" does not exist. The story listener then finds
                // no key equal to it and leaves the card empty.
                liveStoryId = snapshot.getValue((String.class));
                // The listener for the last live story goes before the next one is attached.
                if (storyRef != null) {
                    storyRef.removeEventListener(panchangEventListener);
                }
                fetchLiveStory(liveStoryId);
                // fetchLiveStory must run before this line. It assigns storyRef and replaces the
                // panchangEventListener field with the story listener, so the listener attached
                // here is the story one, not the panchang one.
                storyRef.addChildEventListener(panchangEventListener);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        //Show total story read
        DatabaseReference storyCountRef = database.getReference().child("storycount");
        storyCountRef.keepSynced(true);

        storyCountRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The count may be null when the node is missing. With a count of 42, for example,
                // the button reads the read_all_stories text followed by " (42)".
                Long count = snapshot.getValue(Long.class);
                if (activity != null && isAdded()) {
                    readMoreStoryBtn.setText(getResources().getString(R.string.read_all_stories) + " (" + count + ")");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        //Story button
        storyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the live story id and the heading. The heading stays null until the story
                // listener has matched the live story.
                Intent intent = new Intent(context, StoryDetailsActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("story_id", liveStoryId);
                intent.putExtra("story_heading", storyHeading);
                context.startActivity(intent);
            }
        });

        //Story Heading
        storyHeadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoryDetailsActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("story_id", liveStoryId);
                intent.putExtra("story_heading", storyHeading);
                context.startActivity(intent);

            }
        });

        //Story image
        storyImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoryDetailsActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("story_id", liveStoryId);
                intent.putExtra("story_heading", storyHeading);
                context.startActivity(intent);

            }
        });

        //Share twitter
        shareTwitterBtn.setVisibility(View.GONE);

        DatabaseReference twitterSocialBuzzHomeReference = null;
        // Picks socialmedia/socialbuzz/twitter/<locale>, falling back to en.
        if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            twitterSocialBuzzHomeReference = database.getReference("/socialmedia/socialbuzz/twitter/en");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
            twitterSocialBuzzHomeReference = database.getReference("/socialmedia/socialbuzz/twitter/hi");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
            twitterSocialBuzzHomeReference = database.getReference("/socialmedia/socialbuzz/twitter/kn");
        } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
            twitterSocialBuzzHomeReference = database.getReference("/socialmedia/socialbuzz/twitter/gu");
        } else {
            twitterSocialBuzzHomeReference = database.getReference("/socialmedia/socialbuzz/twitter/en");
        }
        // Every child added or changed overwrites twitterSocialBuzz and redraws the card, so the
        // child delivered last is the one shown.
        twitterSocialBuzzHomeReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                twitterSocialBuzz = snapshot.getValue(TwitterSocialBuzz.class);
                if (activity != null && isAdded() && twitterSocialBuzz != null) {
                    twitterHeadingView.setText(twitterSocialBuzz.getHome_desc());
                    try {
                        Glide.with(context).load(twitterSocialBuzz.getHome_image()).into(twitterImageView);
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                twitterSocialBuzz = snapshot.getValue(TwitterSocialBuzz.class);
                if (activity != null && isAdded() && twitterSocialBuzz != null) {
                    twitterHeadingView.setText(twitterSocialBuzz.getHome_desc());
                    try {
                        Glide.with(context).load(twitterSocialBuzz.getHome_image()).into(twitterImageView);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        //Twitter button
        twitterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TwitterActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        //Twitter image
        twitterImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TwitterActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        //Twitter heading
        twitterHeadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TwitterActivity.class);
                //Start in a new task
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //Twitter share
        shareTwitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String join_trend = getResources().getString(R.string.join_twitter_trend);
                // The share text is the heading as shown, the join-trend string and the stored
                // link.
                String shareCopyPasteText = twitterHeadingView.getText().toString() + " " + join_trend + " " + twitterShareDeepLink;
                startActivity(ActionUtil.getContentShareIntent(context.getResources().getString(R.string.menu_share), shareCopyPasteText));
            }
        });

        //Wallpaper

        Random random = new Random();
        // nextInt(9) returns 0 to 8, one index for each of the nine URLs added below.
        int wallpaperNumber = random.nextInt(9);
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fakahand-bharat.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fmohanbhagwat01.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fsawarkar.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fshivaji-001.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fshreeram.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fwallpaper11.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fwallpaper12.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fwallpaper13.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        wallpaperList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/wallpapers%2Fthumbnails%2Fwallpaper22.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        if (activity != null && isAdded()) {
            try {
                // Loaded only while attached. Exceptions from Glide are swallowed, leaving the
                // image view unchanged.
                Glide.with(context).load(wallpaperList.get(wallpaperNumber)).into(wallpaperImageView);
            } catch (Exception e) {

            }
        }

        //Wallpaper button
        wallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WallpaperActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //Wallpaper image button
        wallpaperImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WallpaperActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        Random rand = new Random();

        //Mahapurush
        mahapurushEnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fen%2Fbhagatsingh.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushEnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fen%2Fkhudiram-en.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushEnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fen%2Fvivekanand-en.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushEnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fen%2Fdoctorjien.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushGuList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fgu%2Fbhagatsingh-gu.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushGuList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fgu%2Fkhudiram-gu.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushGuList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fgu%2Fvivekanand-gu.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushGuList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fgu%2Fdoctorjigu.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushHiList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fhi%2Fbhagatsingh-hi.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushHiList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fhi%2Fkhudiram-hi.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushHiList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fhi%2Fvivekanand-hi.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushHiList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fhi%2Fdoctorjihi.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushKnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fkn%2Fbhagatsingh-kn.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushKnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fkn%2Fkhudiram-kn.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushKnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fkn%2Fvivekanand-kn.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        mahapurushKnList.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/mahapurush%2Fthumbnails%2Fkn%2Fdoctorjikn.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        // Each locale list has four entries, so nextInt(size) returns 0 to 3. Any locale other
        // than en, hi, kn or gu uses the English list.
        if (activity != null && isAdded()) {
            try {
                if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
                    int size = mahapurushEnList.size();
                    Glide.with(context).load(mahapurushEnList.get(random.nextInt(size))).into(mahapurushImageView);
                } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
                    int size = mahapurushHiList.size();
                    Glide.with(context).load(mahapurushHiList.get(random.nextInt(size))).into(mahapurushImageView);
                } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
                    int size = mahapurushKnList.size();
                    Glide.with(context).load(mahapurushKnList.get(random.nextInt(size))).into(mahapurushImageView);
                } else if (locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
                    int size = mahapurushGuList.size();
                    Glide.with(context).load(mahapurushGuList.get(random.nextInt(size))).into(mahapurushImageView);
                } else {
                    int size = mahapurushEnList.size();
                    Glide.with(context).load(mahapurushEnList.get(random.nextInt(size))).into(mahapurushImageView);
                }
            } catch (Exception e) {

            }
        }

        //Mahapurush button
        mahapurushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MahapurushActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //Mahapurush image button
        mahapurushImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MahapurushActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        //News
        newsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//news card
        newsCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//Amratvachan
        amratvachanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuoteOwnerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//Amratvachan card
        amratvachanCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuoteOwnerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

//Subhashitani
        subhashitaniBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubhashitaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//SubhashitaniCard
        subhashitaniCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubhashitaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

//Books
        booksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BooksActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//Books card
        booksCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BooksActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

//Ghosh
        ghoshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GhoshActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//Ghosh Card
        ghoshCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GhoshActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
//Suryanamaskar
        suryanamaskarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SuryanamaskarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
// Suryanamaskar Card
        suryanamaskarCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SuryanamaskarActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
// Video
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video button and video card open the YouTube channel through ActionUtil. The
                // more-videos button above opens SanghVideoActivity instead.
                ActionUtil.openYouTubeChannel(context);
            }
        });
// Video Card
        videosCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openYouTubeChannel(context);
            }
        });

// Explore Sangh
        exploreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleExplore = new Bundle();
                // Logs the event with an empty bundle before navigating. The card below logs the
                // same event name, so card taps and button taps are not told apart.
                mFirebaseAnalytics.logEvent("home_explore_event", bundleExplore);

                Intent intent = new Intent(context, ExploreSanghActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
// Explore Sangh card
        exploreCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleExplore = new Bundle();
                mFirebaseAnalytics.logEvent("home_explore_event", bundleExplore);
                Intent intent = new Intent(context, ExploreSanghActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

// Khel
        khelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleKhel = new Bundle();
                // Logs the event and then starts the same activity as the card below.
                mFirebaseAnalytics.logEvent("home_khel_event", bundleKhel);
                Intent khelIntent = new Intent(context, KhelTypeActivity.class);
                khelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(khelIntent);
            }
        });

// Khel Card
        khelCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleKhel = new Bundle();
                mFirebaseAnalytics.logEvent("home_khel_event", bundleKhel);
                Intent khelIntent = new Intent(context, KhelTypeActivity.class);
                khelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(khelIntent);
            }
        });

        //Read more stories button
        readMoreStoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Logs the event, then opens the full story list.
                mFirebaseAnalytics.logEvent("home_more_stories_event", bundle);
                Intent intent = new Intent(context, StoryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Points storyRef at the whole "stories" node and stores a new listener in
     * panchangEventListener without attaching it. The caller attaches it. The listener then sees
     * every story child but acts only on the one whose key equals liveStoryId, which is captured
     * from the parameter at build time.
     */
    private void fetchLiveStory(String liveStoryId) {
        storyRef = database.getReference().child("stories" + "/");
        panchangEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                // Deserialised before the attachment check. Only a child whose key matches the
                // live story uses it.
                Story newStory = snapshot.getValue(Story.class);
                if (activity != null && isAdded()) {

                    // Set for every child delivered, so after the initial load storyId holds the
                    // key of the last child seen and not necessarily the live story's key.
                    storyId = snapshot.getKey();
                    if (Objects.requireNonNull(storyId).equals(liveStoryId)) {
                        storyHeading = Objects.requireNonNull(newStory).getHeading();
                        storyHeadingView.setText(storyHeading);
                        // A zero comment count hides the counter row. Because only onChildAdded
                        // does any work, a later change to the count is not shown.
                        if (newStory.getComment_count() != 0) {
                            storyView.setText(newStory.getComment_count() + " ");
                        } else {
                            if (storyViewLayout != null) {
                                storyViewLayout.setVisibility(View.GONE);
                            }
                        }

                        // The share counter follows the same rule: a count of zero hides its row.
                        if (newStory.getShare_count() != 0) {
                            storyShareView.setText(newStory.getShare_count() + " ");
                        } else {
                            if (storyShareLayout != null) {
                                storyShareLayout.setVisibility(View.GONE);
                            }
                        }
                        try {
                            // The thumbnail load is wrapped like the other Glide calls, so a
                            // destroyed activity does not crash the callback.
                            Glide.with(context).load(newStory.getThumbnail_url()).into(storyImageView);
                        } catch (Exception e) {

                        }

                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };
    }

    /**
     * Fills the fields that onActivityCreated relies on: context, prefManager, locale, the user
     * name, both database instances and every view reference. None of the card data is loaded
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();

        prefManager = new PrefManager(context);
        locale = prefManager.getLocale();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The user's name comes from the "username" key of this private preferences file and
        // defaults to an empty string.
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPreferences_001", Context.MODE_PRIVATE);
        String uid = sharedpreferences.getString("userid", "na");

        //Set user's name
        String name = sharedpreferences.getString("username", "");
        userName = name;
        database = FirebaseDatabase.getInstance();
        firestore  = FirebaseFirestore.getInstance();
        //Textfields
        panchangView = (TextView) view.findViewById(R.id.panchang);
        storyHeadingView = (TextView) view.findViewById(R.id.story_heading);
        twitterHeadingView = (TextView) view.findViewById(R.id.twitter_heading);
        userCountView = (TextView) view.findViewById(R.id.user_count);
        messageCountView = (TextView) view.findViewById(R.id.message_count);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        storyView = (TextView) view.findViewById(R.id.story_view_count);
        storyShareView = (TextView) view.findViewById(R.id.story_share_count);
        bannerView = view.findViewById(R.id.banner_text);

        //Imageview
        storyImageView = (ImageView) view.findViewById(R.id.img_story);
        twitterImageView = (ImageView) view.findViewById(R.id.img_twitter);
        geetImageView = (ImageView) view.findViewById(R.id.img_geet);
        wallpaperImageView = (ImageView) view.findViewById(R.id.img_wallpaper);
        mahapurushImageView = (ImageView) view.findViewById(R.id.img_mahapurush);

        //Button

        sharePanchangBtn = view.findViewById(R.id.share_panchang_btn);
        geetBtn = view.findViewById(R.id.btn_geet);
        storyBtn = view.findViewById(R.id.btn_story);
        twitterBtn = view.findViewById(R.id.btn_twitter);
        shareTwitterBtn = view.findViewById(R.id.share_twitter_btn);
        wallpaperBtn = view.findViewById(R.id.btn_wallpaper);
        mahapurushBtn = view.findViewById(R.id.btn_mahapurush);
        joinMovementBtn = view.findViewById(R.id.btn_movement);
        khelBtn = view.findViewById(R.id.btn_khel);
        exploreBtn = view.findViewById(R.id.btn_explore);
        videoBtn = view.findViewById(R.id.btn_video);
        suryanamaskarBtn = view.findViewById(R.id.btn_suryanamaskar);
        ghoshBtn = view.findViewById(R.id.btn_ghosh);
        booksBtn = view.findViewById(R.id.btn_books);
        subhashitaniBtn = view.findViewById(R.id.btn_subhashitani);
        amratvachanBtn = view.findViewById(R.id.btn_amratvachang);
        newsBtn = view.findViewById(R.id.btn_news);
        readMoreStoryBtn = view.findViewById(R.id.read_more_story_btn);
        bannerBtn = view.findViewById(R.id.banner_button);

        //CardView
        newsCV = (CardView) view.findViewById(R.id.cv_sangh_news);
        amratvachanCV = (CardView) view.findViewById(R.id.cv_quotes);
        subhashitaniCV = (CardView) view.findViewById(R.id.cv_subhashitani);
        booksCV = (CardView) view.findViewById(R.id.cv_sangh_books);
        ghoshCV = (CardView) view.findViewById(R.id.cv_sangh_ghosh);
        suryanamaskarCV = (CardView) view.findViewById(R.id.cv_suryanamaskar);
        videosCV = (CardView) view.findViewById(R.id.cv_sangh_videos);
        exploreCV = (CardView) view.findViewById(R.id.cv_explore_sangh);
        khelCV = (CardView) view.findViewById(R.id.cv_sangh_khel);

        //Layout

        movementLayout = view.findViewById(R.id.movement_layout);
        storyViewLayout = view.findViewById(R.id.story_view_ll);
        storyShareLayout = view.findViewById(R.id.story_share_ll);
        bannerLayout = view.findViewById(R.id.banner_layout);
        geetLayout = view.findViewById(R.id.geet_layout);
        bannerBtnLayout = view.findViewById(R.id.banner_button_view);


        //Listening view
        slokView = view.findViewById(R.id.slok);
        meaningView = view.findViewById(R.id.meaning);
        listenBtn = view.findViewById(R.id.listen);
        shareSubhashitaBtn = view.findViewById(R.id.share_subhashita_btn);
        subhashitaLoadingView = view.findViewById(R.id.subhashit_loading);
        subhashitaLayout = view.findViewById(R.id.subhashita_llview);

        //Youtube view
        youtubeLayout = view.findViewById(R.id.youtube_ll);
        youtubeDescriptionView = view.findViewById(R.id.youtube_heading);
        youtubeImageView = view.findViewById(R.id.img_youtube);
        youtubeListemButton = view.findViewById(R.id.watch_youtube_btn);

        //Video view
        playerView = view.findViewById(R.id.video_view);
        videoHeadingView = view.findViewById(R.id.video_heading);
        sanghMoreVideosButton = view.findViewById(R.id.btn_more_videos);
        sanghVideoShareButton = view.findViewById(R.id.share_video_btn);

        return view;
    }

    /**
     * Forwards the Uri to the host only while mListener is set, which is between onAttach and the
     * first onPause.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The deprecated Activity overload of onAttach. A host that does not implement the interface
     * makes this throw a ClassCastException naming the host.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Above API 24 the player was released in onPause, so it is rebuilt here. At API 24 or below
     * it is rebuilt only if none exists. Either way, initializePlayer does nothing while video is
     * still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ((Util.SDK_INT > 24 || player == null)) {
            initializePlayer(video);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause and not restored in onResume, so onButtonPressed forwards nothing
        // after the first pause.
        mListener = null;
        if (Util.SDK_INT > 24) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mListener = null;
        // Above API 24 onPause has released it already; at or below 24 only this releases it.
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // A second release above API 24 is harmless, because releasePlayer does nothing once
        // player is null.
        if (Util.SDK_INT > 24) {
            releasePlayer();
        }

    }

    // release the player
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }

    /**
     * Builds a Dynamic Link with Android and iOS parameters and social preview tags, then opens
     * the share sheet when the short link arrives. For example, a panchang text of 80 characters
     * gives a 30-character preview, a 12-character text is used whole, and an empty text gives an
     * empty preview.
     */
    private void createMyShakhaShortDynamicLink() {
        // Link preview shows at most the first 30 characters of the panchang
        String panchangText = panchangView.getText().toString();
        String panchangPreview = panchangText.substring(0, Math.min(30, panchangText.length()));
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://rssmobile.example/rss_myshakha"))
                .setDomainUriPrefix("https://links.rssmobile.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile").build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile").setAppStoreId("YOUR_APP_STORE_ID").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(panchangPreview)
                        .setDescription(panchangPreview)
                        .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(Objects.requireNonNull(getActivity()), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            // Kept in a field as well as used in the shared text below.
                            myShakhaDeepLink = Objects.requireNonNull(shortLink).toString();
                            // The shared text is the full panchang text as displayed, which already
                            // holds the localized wording around today's date, and the short link.
                            // Only the preview metadata above is cut to 30 characters.
                            panchgCopyContent = "#JoinRSS #SaffronApp " + panchangView.getText().toString() + "   -via " + myShakhaDeepLink;
                            // The callback is tied to the activity passed to addOnCompleteListener
                            // above, so it is dropped if that activity stops first.
                            context.startActivity(ActionUtil.getContentShareIntent(context.getResources().getString(R.string.menu_share), panchgCopyContent));

                        } else {
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            // On failure the exception is logged and a toast asks the user to try
                            // again.
                            Toast.makeText(context, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Builds a long link for the live story and starts shortening it. Until the task succeeds,
     * storyShareDeepLink holds the long form, and on success it is replaced by the short link.
     */
    private void createStoryShortDynamicLink() {
        storyShareDeepLink = ActionUtil.generateDeepLink("https://rssmobile.example/rss_new_story/" + liveStoryId);
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(storyShareDeepLink))
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            storyShareDeepLink = shortLink.toString();

                        }
                    }
                });
    }

    private void createTwitterShortDynamicLink() {
        // The long link is stored first, so the field holds a usable link even if shortening
        // fails, in which case the error is only logged.
        twitterShareDeepLink = ActionUtil.generateDeepLink("https://rssmobile.example/rss_twitter");

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(Uri.parse(twitterShareDeepLink))
                .buildShortDynamicLink()
                .addOnCompleteListener(Objects.requireNonNull(getActivity()), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            Uri flowchartLink = task.getResult().getPreviewLink();
                            twitterShareDeepLink = Objects.requireNonNull(shortLink).toString();
                        } else {
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                        }
                    }
                });
    }

    /**
     * Returns the content of today's entry from the local database. It returns null when the
     * fragment is not attached, when no entry exists, or when the database call throws. If the
     * call throws before assigning, the panchang field keeps any earlier value, and that value's
     * content is returned.
     */
    private String getTodaysPanchang() {
        String result = null;
        if (activity != null && isAdded()) {
            try {
                // Opens and closes a fresh helper on each call, so no database handle stays open
                // between calls.
                panchangDataHelper = new PanchangDataHelper(activity);
                panchangDataHelper.open();
                panchang = panchangDataHelper.getTodaysPunchang();
                panchangDataHelper.close();
            } catch (Exception e) {

            }

            if (panchang != null) {
                result = panchang.getContent();
            }
        }
        return result;
    }

    /**
     * Saves first and then reads back, so the view shows whatever the local database treats as
     * today's entry, not simply the last child received.
     */
    private void fetchSaveDisplay(List<Panchang> panchangSaveList) {
        saveFBToDB(panchangSaveList);
        String psd = getTodaysPanchang();
        displayPachangOnView(psd);
    }

    /**
     * Writes the whole list on each call. Exceptions are swallowed, so a failed save just leaves
     * the next read without today's entry.
     */
    private void saveFBToDB(List<Panchang> panchangList) {
        if (activity != null && isAdded()) {
            try {
                panchangDataHelper = new PanchangDataHelper(activity);
                panchangDataHelper.open();
                panchangDataHelper.saveFirebasePunchang(panchangList);
                panchangDataHelper.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Html.fromHtml strips the markup, and string concatenation turns the result into plain text,
     * so styling is dropped. For content "<b>Ekadashi</b>", the text becomes "Ekadashi", then the
     * daily_notification_before string, today's date and the daily_notification_wishes string,
     * joined by spaces.
     */
    private void displayPachangOnView(String psd) {
        if (activity != null && isAdded()) {
            if (psd != null) {
                panchangView.setText(Html.fromHtml(psd) + " " + context.getResources().getString(R.string.daily_notification_before) + " " + ActionUtil.getDateString() + " " + context.getResources().getString(R.string.daily_notification_wishes));
            }
        }
    }

    /**
     * fetch(0) asks for server values with a zero cache age. Success activates them and failure
     * logs the error, and both paths then apply whatever values getString returns.
     */
    private void fetchConfig() {
        //Fetch remote config
        mFirebaseRemoteConfig.fetch(0)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Make the fetched config available via
                        // FirebaseRemoteConfig get<type> calls.
                        mFirebaseRemoteConfig.activate();
                        updateLocalRemoteConfigValues();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.w(TAG, "Error fetching config", exception);
                        updateLocalRemoteConfigValues();
                    }
                });
    }

    /**
     * Applies the geet thumbnail from the config. Integer.parseInt throws a NumberFormatException
     * if "randomm_subhashit" is not an integer.
     */
    private void updateLocalRemoteConfigValues() {
        setGeetThumbnail(mFirebaseRemoteConfig.getString("geet_thumbnail"));
        Log.d(TAG, "mFirebaseRemoteConfig.getString(AppConfig.RANNDOM_SUBHASHIT)1 :" + mFirebaseRemoteConfig.getString("randomm_subhashit"));
        int max_subhashit = Integer.parseInt(mFirebaseRemoteConfig.getString("randomm_subhashit"));
    }

    /**
     * Skips the load when not attached and swallows Glide exceptions, so late config callbacks are
     * harmless.
     */
    private void setGeetThumbnail(String url) {
        if (activity != null && isAdded()) {
            try {
                Glide.with(context).load(url).into(geetImageView);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a player only when a video is known and none exists yet. It streams the URL as a
     * progressive source, attaches the player to the view and restores the saved play-when-ready
     * state and position. Both prepare flags are false, so the seek set just before is kept.
     */
    private void initializePlayer(Video video) {
        if (video != null && player == null) {
            Uri url = Uri.parse(video.getUrl());
            // "rss_mobile" is the user-agent string sent with the media requests.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "rss_mobile");
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(url);
            player = new SimpleExoPlayer.Builder(context).build();
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            player.seekTo(currentWindow, playbackPosition);
            player.prepare(mediaSource, false, false);
        }
    }

    /**
     * Define an interface that must be implemented by the hosting activity
     * allowing this fragment to communicate to the activity
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
